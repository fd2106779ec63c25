package com.hb.adsdk.core;

/**
 * An impression kept in the local store until the ad server has accepted its report.
 */
public class AdRecord {
    /**
     * requestId together with channel is what AdRecordStore finds, updates and deletes a record
     * by.
     */
    public String requestId;
    public int showCount;
    public String adType;
    public String placementId;
    public String extras;
    public String script;
    public String code;
    public String channel;
}
