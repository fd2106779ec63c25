/*
 * Loads an interstitial ad for a given code id and shows it at once, passing failure, show, click
 * and dismiss events to an optional listener. All of the work happens in show: a new native loader
 * requests an ad sized to a 300 dp square, and the load callback attaches the event listener
 * before calling showInteractionAd. load and setVisibility are empty and isReady always returns
 * true, so callers rely on show alone.
 */
package com.prirarel.adapter.toutiao;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAd;
import com.prirarel.ad.IHbAdListener;

import org.json.JSONObject;

// 半屏插屏
public class ToutiaoInterstial implements IHbAd {

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(Activity act, ViewGroup container, String id, JSONObject params, IHbAdListener listener) {

    }

    @Override
    public void show(final Activity act, ViewGroup container, String codeId, JSONObject params, final IHbAdListener listener) {
        // The container and params arguments are not used here.
        TTAdNative ad = TTAdSdk.getAdManager().createAdNative(act);
        // 300 dp converted to pixels for the device density, used for both width and height.
        int size = Ut.dip2px(act, 300);
        ad.loadInteractionAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                        .setImageAcceptedSize(size, size)
                        .build(),
                new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        if (null != listener) {
                            listener.onAdFailed(new HbAdError(i, s));
                        }
                    }

                    @Override
                    public void onInteractionAdLoad(final TTInteractionAd ttInteractionAd) {
                        // A null ad is reported as a failure and nothing is shown.
                        if (null == ttInteractionAd) {
                            if (null != listener) {
                                listener.onAdFailed(new HbAdError("null == ttInteractionAd"));
                            }
                            return;
                        }

                        // The listener is attached before the ad is shown, so no event that fires
                        // once the ad is on screen is missed.
                        ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (null != listener) {
                                    listener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (null != listener) {
                                    listener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdDismiss() {
                                if (null != listener) {
                                    listener.onAdDismissed();
                                }
                            }
                        });

                        // The ad appears on the activity passed to show as soon as the load
                        // finishes; there is no separate show step.
                        ttInteractionAd.showInteractionAd(act);
                    }
                });
    }

    @Override
    public void setVisibility(boolean b) {

    }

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
