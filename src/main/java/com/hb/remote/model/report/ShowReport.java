/*
 * Holder for one request's impression report, filled through setters; only requestId and showCount
 * have getters.
 */
package com.hb.remote.model.report;

import com.hb.remote.model.ad.AdInfo;

/**
 * The impressions of one ad request, as reported to the ad server.
 */
public class ShowReport {
    private String requestId;
    /**
     * A String here while AdRecord.showCount is an int, so building a report from a record needs a
     * conversion such as String.valueOf(3) giving "3".
     */
    private String showCount;
    private String event;
    private String adType;
    private String placementId;
    private AdInfo adInfo;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
