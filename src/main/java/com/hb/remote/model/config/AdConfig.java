/*
 * Immutable pair of the chosen ad's AdInfo and its interstitial refresh settings, set once in the
 * constructor; either may be null, since nothing checks them.
 */
package com.hb.remote.model.config;

import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.interstitial.InterstitialConfig;

public class AdConfig {
    private AdInfo adInfo;
    private InterstitialConfig interstitialConfig;

    public AdConfig(AdInfo adInfo, InterstitialConfig interstitialConfig) {
        this.adInfo = adInfo;
        this.interstitialConfig = interstitialConfig;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public InterstitialConfig getInterstitialConfig() {
        return interstitialConfig;
    }
}
