/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    public boolean isValid() {
        return true;
    }

    /**
     * A fixed string, not a URL; the SDK gives the ad image's URL.
     */
    public String getImageUrl() {
        return "placeholder";
    }
}
