/*
 * Stand-in for the ad SDK's background loader (auto-refreshing interstitials), whose real work
 * would outgrow its one caller: what the loader reports back.
 */
package com.hb.adsdk.loader;

import com.hb.remote.model.ad.AtClickInfo;

public interface LoadListener {
    void onAtClick(AtClickInfo info);
}
