package com.hb.api;

/**
 * The ad types; an adapter's class is named after its channel and the type's capitalised name,
 * e.g. ToutiaoInterstial.
 */
public enum HbAdType {
    BANNER("banner"),
    FEED("feed"),
    /**
     * The constant's name, not adType, builds the adapter class name, so renaming a constant
     * changes the class looked up.
     */
    INTERSTIAL("interstial"),
    REWARD("reward");

    private final String adType;

    HbAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
