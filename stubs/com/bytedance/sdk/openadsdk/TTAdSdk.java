/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager sManager = new TTAdManager();

    /**
     * Does nothing; the SDK sets itself up from the config here.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
