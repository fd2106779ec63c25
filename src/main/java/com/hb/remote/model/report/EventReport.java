/*
 * Write-mostly holder for one event of one ad request; only event has a getter, so the other
 * private fields can be read only by reflection, as Ut.toJson does when it walks declared instance
 * fields.
 */
package com.hb.remote.model.report;

import com.hb.remote.model.ad.AdInfo;

/**
 * One ad event of one request, as reported to the ad server.
 */
public class EventReport {
    private String adType;
    private String placementId;
    private AdInfo adInfo;
    private String requestId;
    private String event;
    private String extras;

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
