/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** The interstitial is a dialog: tapping the placeholder clicks it, Close dismisses it. */
public class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        TTAdNative.showDialog(activity, "Ad (interstitial)", Color.rgb(46, 125, 50), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        });
    }
}
