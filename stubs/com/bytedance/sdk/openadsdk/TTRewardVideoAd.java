/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * The rewarded video is a dialog: tapping the placeholder clicks its bar, and closing it with
 * Close counts as the video watched, which earns the reward. Leaving it with Back earns none.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdNative.showDialog(activity, "Ad (rewarded video)", Color.rgb(106, 27, 154), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdVideoBarClick();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Fixed amount and name; the SDK reports those set for the ad slot.
                listener.onRewardVerify(true, 1, "reward");
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
    }
}
