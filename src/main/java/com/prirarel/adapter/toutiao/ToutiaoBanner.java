/*
 * Shows a banner ad from the openadsdk SDK inside a container the caller supplies, and passes
 * failure, show, click and dismiss events on to an IHbAdListener. show stores the container, asks
 * for one banner asynchronously, and on success replaces the container's children with the banner
 * view at full width and 60 dp height. The visible flag is shared by setVisibility and the load
 * callback, so a visibility set before the ad arrives is applied once the ad is added. The
 * lifecycle hooks do nothing.
 */
package com.prirarel.adapter.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;
import com.prirarel.ad.banner.BaseHbBanner;

import org.json.JSONObject;

public class ToutiaoBanner extends BaseHbBanner {
    /**
     * Last requested visibility; it starts true, so a banner loaded without any setVisibility call
     * is shown.
     */
    boolean visible = true;
    /**
     * Set by show; while it is null, setVisibility only records the flag.
     */
    ViewGroup container;

    @Override
    public void setVisibility(boolean b) {
        visible = b;
        if (null != container) {
            if (b) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show(final Activity act, final ViewGroup container, String id, final JSONObject params, final IHbAdListener listener) {
        // Stored before the asynchronous load because the callbacks read this field when they run;
        // a later show call therefore sends a pending callback's banner to the newer container.
        this.container = container;

        // A new native loader is created on each call; the slot allows deep links and asks for a
        // 600 by 150 image.
        TTAdSdk.getAdManager().createAdNative(act).loadBannerAd(
                new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 150)
                        .build(),
                new TTAdNative.BannerAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        if (null != listener) {
                            listener.onAdFailed(new HbAdError(i, s));
                        }
                    }

                    @Override
                    public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                        // A null ad or a null banner view is reported as a failure, and the
                        // container is left untouched.
                        if (null == ttBannerAd) {
                            if (null != listener) {
                                listener.onAdFailed(new HbAdError("null == ttBannerAd"));
                            }
                            return;
                        }

                        View view = ttBannerAd.getBannerView();

                        if (null == view) {
                            if (null != listener) {
                                listener.onAdFailed(new HbAdError("null == bannerView"));
                            }
                            return;
                        }

                        // Clearing first keeps repeated loads from stacking banners; the params
                        // JSON goes to the inherited genLayoutParams before the view is added.
                        ToutiaoBanner.this.container.removeAllViews();
                        genLayoutParams(ToutiaoBanner.this.container, params);
                        ToutiaoBanner.this.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, Ut.dip2px(act, 60));
                        // Reapplies the stored flag, so a hide that came in during loading also
                        // hides the new banner.
                        setVisibility(visible);

                        ttBannerAd.setSlideIntervalTime(30 * 1000);
                        ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (null != listener) {
                                    listener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (null != listener) {
                                    listener.onAdShow();
                                }
                            }
                        });

                        // Choosing a dislike reason empties the container and reports a dismiss;
                        // cancelling keeps the banner and reports nothing.
                        ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int i, String s) {
                                Ut.logI("position: " + i + " ,value: " + s);
                                ToutiaoBanner.this.container.removeAllViews();

                                if (null != listener) {
                                    listener.onAdDismissed();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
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
