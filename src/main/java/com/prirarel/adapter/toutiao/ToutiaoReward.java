/*
 * Bridges Toutiao's rewarded video SDK to IHbAd: the SDK's load and interaction callbacks are
 * turned into IHbAdListener calls, and the one field carries a loaded video from the load callback
 * to the next show.
 */
package com.prirarel.adapter.toutiao;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAd;
import com.prirarel.ad.IHbAdListener;

import org.json.JSONObject;

// 激励视频
/**
 * Rewarded video adapter. load() keeps the loaded video, isReady() says whether one is kept, and
 * show() plays it once; a video is not played twice.
 */
public class ToutiaoReward implements IHbAd {
    /**
     * Null until a load succeeds, and set back to null when show takes the video.
     */
    TTRewardVideoAd rewardVideoAd;

    @Override
    public boolean isReady() {
        return null != rewardVideoAd;
    }

    @Override
    public void load(Activity act, ViewGroup container, String codeId, JSONObject params, final IHbAdListener listener) {
        TTAdNative ad = TTAdSdk.getAdManager().createAdNative(act);
        // codeId is the placement id passed to load; the request asks for deep-link support and a
        // 1080 by 1920 image size.
        ad.loadRewardVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // The SDK's own error code and message are passed on unchanged.
                        if (null != listener) {
                            listener.onAdFailed(new HbAdError(i, s));
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // A null video counts as a failure and carries the -1 code of the
                        // one-argument HbAdError.
                        if (null == ttRewardVideoAd) {
                            if (null != listener) {
                                listener.onAdFailed(new HbAdError("null == ttRewardVideoAd"));
                            }
                            return;
                        }

                        // Replaces any video not yet shown, so a second load before show drops the
                        // first.
                        rewardVideoAd = ttRewardVideoAd;
                        if (null != listener) {
                            listener.onAdReady();
                        }
                    }
                });
    }

    @Override
    public void show(Activity act, ViewGroup container, String codeId, JSONObject params, final IHbAdListener listener) {
        // Showing without a loaded video reports a failure to the listener instead of throwing.
        if (null == rewardVideoAd) {
            if (null != listener) {
                listener.onAdFailed(new HbAdError("reward video is not loaded"));
            }
            return;
        }

        TTRewardVideoAd ad = rewardVideoAd;
        // Cleared before playing so isReady turns false at once and a second show fails instead of
        // replaying.
        rewardVideoAd = null;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (null != listener) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // The reward is passed on only when the SDK verifies it; the amount and name are
                // ignored.
                if (rewardVerify && null != listener) {
                    listener.onAdReward();
                }
            }

            @Override
            public void onAdClose() {
                if (null != listener) {
                    listener.onAdDismissed();
                }
            }
        });
        // The SDK plays the video over the activity, so container and params go unused.
        ad.showRewardVideoAd(act);
    }

    /**
     * No effect; the SDK plays the video itself, outside any container.
     */
    @Override
    public void setVisibility(boolean b) {
    }

    /**
     * The lifecycle hooks below do nothing for this adapter.
     */
    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onDestory(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }
}
