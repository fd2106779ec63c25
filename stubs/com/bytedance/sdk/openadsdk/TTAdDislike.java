/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
