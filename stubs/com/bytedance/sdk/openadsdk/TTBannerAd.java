/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A long press on the placeholder stands for the "not interested" choice of the dislike menu. */
public class TTBannerAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final View view;

    TTBannerAd(View view) {
        this.view = view;
    }

    public View getBannerView() {
        return view;
    }

    /**
     * Ignored; the SDK rotates the banner at this interval.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
        // Runs once the view is attached to a window, i.e. when the banner is on screen.
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public void setShowDislikeIcon(final TTAdDislike.DislikeInteractionCallback callback) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onSelected(0, "not interested");
                return true;
            }
        });
    }
}
