/*
 * Names the ad lifecycle events, each carrying a fixed camel-case key string that getKey hands
 * back unchanged.
 */
package com.hb.adsdk.core;

public enum AdEvent {
    ON_AD_READY("onAdReady"),
    ON_AD_SHOW("onAdShow"),
    ON_AD_CLICK("onAdClick"),
    ON_AD_DISMISS("onAdDismiss"),
    ON_AD_REWARD("onAdReward"),
    ON_AD_FAILED("onAdFailed"),
    /**
     * UiEventTask's switch has no case for this event, so there it reaches no listener.
     */
    ON_AD_AT_CLICK("onAdAtClick");

    private final String key;

    AdEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
