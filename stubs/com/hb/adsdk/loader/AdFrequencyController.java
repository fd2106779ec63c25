/*
 * Stand-in for the ad SDK's background loader of auto-refreshing interstitials. It keeps whether
 * it is running; it loads nothing, never clicks and never reports a click.
 */
package com.hb.adsdk.loader;

import android.content.Context;

import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.interstitial.InterstitialConfig;

public class AdFrequencyController {

    private boolean running;

    public AdFrequencyController(Context context, AdInfo adInfo, InterstitialConfig config, LoadListener listener) {
    }

    public void load() {
        running = true;
    }

    public void cancel() {
        running = false;
    }
}
