/*
 * Loads one feed ad and draws it into a container the caller supplies: either a single image or
 * the SDK's video view, with a small text label at the bottom left and a logo slot at the bottom
 * right. show saves the activity, listener and container in fields and starts an asynchronous
 * request; on load it keeps the first ad and calls setVisibility with the stored flag. Once an ad
 * exists, every setVisibility(true) rebuilds the whole layout through renderAd, while false only
 * hides the container. Unsupported image modes, missing or invalid images and a null video view
 * are reported through onAdFailed.
 */
package com.prirarel.adapter.toutiao;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAd;
import com.prirarel.ad.IHbAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToutiaoFeed implements IHbAd {
    /**
     * Created on the first show and reused by later ones.
     */
    private AQuery2 imageQuery;
    private TTAdNative adNative;
    private Activity activity;
    private ViewGroup container;
    /**
     * First ad of the latest successful load; while it is null, setVisibility never renders.
     */
    TTFeedAd feedAd;
    IHbAdListener listener;
    /**
     * Requested visibility, shown by default; read again when the ad arrives.
     */
    boolean visible = true;

    /**
     * The listener must be non-null because it is called directly. Each call starts by clearing
     * the container, so rendering again replaces the old layout instead of adding to it.
     */
    private void renderAd(Activity act, TTFeedAd feedAd, final IHbAdListener listener) {
        container.removeAllViews();

        // 原生广告容器
        RelativeLayout rlAd = new RelativeLayout(act);
        RelativeLayout.LayoutParams rlLayParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Only modes 3 and 5 build content. Modes 2 and 4 fail before anything is attached, which
        // leaves the container empty after the clear above. Any other mode goes to default and
        // shows only the label and logo.
        switch (feedAd.getImageMode()) {
            case 2:                 //小图
                listener.onAdFailed(new HbAdError("不支持小图类型。"));
                return;

            case 3:                 //大图
                ImageView singleIv = new ImageView(act);
                singleIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                rlAd.addView(singleIv, rlLayParams);
                List<TTImage> list = feedAd.getImageList();

                // Only the first image in the list is used; it must exist and pass isValid, or the
                // ad fails and the layout is never attached.
                if (null != list && list.size() > 0) {
                    TTImage image = list.get(0);

                    if (null != image && image.isValid()) {
                        imageQuery.id(singleIv).image(image.getImageUrl());
                    } else {
                        listener.onAdFailed(new HbAdError("广告图已失效。"));
                        return;
                    }
                } else {
                    listener.onAdFailed(new HbAdError("没有广告图。"));
                    return;
                }

                break;

            case 4:                 //组图
                listener.onAdFailed(new HbAdError("不支持组图类型。"));
                return;

            case 5:                 //视频
                // 新feed视频类型,播放视频
                RelativeLayout rlVideo = new RelativeLayout(act);
                rlAd.addView(rlVideo, rlLayParams);

                // 获取广告的AdView
                View adView = feedAd.getAdView();
                // The SDK's own ad view goes inside rlVideo; the video listener only logs playback
                // events and reports nothing to the IHbAdListener.
                if (null != adView) {
                    // 把AdView添加到rlVideo中
                    rlVideo.removeAllViews();
                    rlVideo.addView(adView);

                    // AdView添加到布局中后，设置监听
                    feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (null != ad) {
                                Ut.logI("视频加载成功");
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            Ut.logI("errorCode: " + errorCode + "extraCode: " + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            if (null != ad) {
                                Ut.logI("视频开始播放");
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            if (null != ad) {
                                Ut.logI("视频暂停播放");
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (null != ad) {
                                Ut.logI("视频继续播放");
                            }
                        }
                    });
                } else {
                    listener.onAdFailed(new HbAdError("广告视频view为null。"));
                    return;
                }

                break;

            default:
                break;
        }

        // "广告"小文字标识。
        TextView tvAd = new TextView(act);
        tvAd.setText("广告");
        tvAd.setTextColor(Color.DKGRAY);
        tvAd.setTextSize(9);
        // A 1 dp margin converted to pixels for the device density, shared by the label and the
        // logo.
        int adMargin = Ut.dip2px(act, 1);
        RelativeLayout.LayoutParams rlAdParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlAdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // ALIGN_PARENT_START and ALIGN_PARENT_END exist only from API 17 (JELLY_BEAN_MR1), so
        // older devices rely on the left and right rules alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlAdParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }

        rlAdParams.leftMargin = adMargin;
        rlAdParams.bottomMargin = adMargin;
        rlAd.addView(tvAd, rlAdParams);

        // 广告标志
        ImageView ivLogo = new ImageView(act);
        ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo view is never given an image here; it only reserves a 16 dp square in the
        // bottom-right corner.
        int logoSize = Ut.dip2px(act, 16);
        RelativeLayout.LayoutParams rlLogoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
        rlLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlLogoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        rlLogoParams.rightMargin = adMargin;
        rlLogoParams.bottomMargin = adMargin;
        rlAd.addView(ivLogo, rlLogoParams);

        // 原生广告容器
        container.addView(rlAd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 绑定ViewGroup容器和广告实例对象，注册广告行为监听器
        feedAd.setActivityForDownloadApp(act);

        // rlAd is registered as both the click view and the creative view, so a tap may arrive
        // through either onAdClicked or onAdCreativeClick; both report onAdClick.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(rlAd);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(rlAd);
        // Registration happens after the layout is attached, and the container is passed as the
        // ad's root view.
        feedAd.registerViewForInteraction(container, clickViews, creativeViews,
                new TTFeedAd.FeedAdInteractionListener() {
                    // Each callback logs the interaction type when the ad is non-null, then
                    // forwards the event to the listener.
                    @Override
                    public void onAdClicked(View view, TTFeedAd ttFeedAd) {
                        if (null != ttFeedAd) {
                            Ut.logI("广告类型： " + Ut.getAdType(ttFeedAd.getInteractionType()));
                        }

                        listener.onAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTFeedAd ttFeedAd) {
                        if (null != ttFeedAd) {
                            Ut.logI("广告类型： " + Ut.getAdType(ttFeedAd.getInteractionType()));
                        }

                        listener.onAdClick();
                    }

                    @Override
                    public void onAdShow(TTFeedAd ttFeedAd) {
                        if (null != ttFeedAd) {
                            Ut.logI("广告类型： " + Ut.getAdType(ttFeedAd.getInteractionType()));
                        }

                        listener.onAdShow();
                    }
                });
    }

    @Override
    public void setVisibility(boolean b) {
        // Before any ad has loaded, only the flag is recorded and the container keeps its current
        // state. After that, every true value re-renders from the stored ad.
        visible = b;
        if (null != container) {
            if (b) {
                if (null != activity && null != feedAd && null != listener) {
                    renderAd(activity, feedAd, listener);
                    container.setVisibility(View.VISIBLE);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Always true; loading happens only inside show, and load does nothing.
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String codeId, JSONObject params, IHbAdListener listener) {

    }

    @Override
    public void show(Activity activity, final ViewGroup container, String id, JSONObject params,
                     final IHbAdListener listener) {

        // These fields are overwritten on every show, so callbacks from an earlier request reach
        // the latest listener and container.
        this.activity = activity;
        this.listener = listener;
        this.container = container;

        if (null == imageQuery) {
            imageQuery = new AQuery2(activity);
        }

        // Hands the activity to the SDK's permission step before the ad request is made.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        // Asks for a single ad with a 690 by 388 image size.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();

        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                ToutiaoFeed.this.listener.onAdFailed(new HbAdError(code, msg));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // onAdReady fires before feedAd is assigned and rendered; a null or empty list is
                // reported as a failure instead.
                if (null != ads && !ads.isEmpty()) {
                    ToutiaoFeed.this.listener.onAdReady();
                    feedAd = ads.get(0);
                    // Renders now only if the stored flag is still true; otherwise the ad waits
                    // for setVisibility(true).
                    setVisibility(visible);
                } else {
                    ToutiaoFeed.this.listener
                            .onAdFailed(new HbAdError("on FeedAdLoaded: ad is null."));
                }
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
