/*
 * Mutable bean for asking for an ad's config: ad type, placement id and the integrated channel
 * names, which HbAdEntryMgr.getIntegratedChannels can supply. The list is stored by reference, not
 * copied.
 */
package com.hb.remote.model.config;

import java.util.List;

public class ConfigRequest {
    private String adType;
    private String placementId;
    private List<String> integratedChannels;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public List<String> getIntegratedChannels() {
        return integratedChannels;
    }

    public void setIntegratedChannels(List<String> integratedChannels) {
        this.integratedChannels = integratedChannels;
    }
}
