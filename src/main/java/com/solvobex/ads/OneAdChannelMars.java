/*
 * init sets up the hb SDK with the app id and reads the four placement ids. It adds two
 * FrameLayouts on top of the activity's content and builds the four controllers. It loads them all
 * only once the permission request answers. Lifecycle calls fan out to every controller. Show and
 * ready calls ignore the game's placement and use the fixed mars_* ids. The flags
 * mInterstitialShowing, mRewardPlacement, mRewarded and mRewardLoadFailed link each show call to
 * the listener callbacks, so each show yields at most one finished event.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hb.adsdk.core.AdController;
import com.hb.api.HbAdEntry;
import com.hb.api.HbAdType;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;
import com.prirarel.adapter.toutiao.ToutiaoEntryConstants;
import com.solvobex.thirdparty.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad channel that OneSDK sends interstitials, banners and rewarded videos to; it also serves
 * native (feed) ads. It drives the hb ad SDK with one AdController per ad type, the placement ids
 * coming from the mars_* strings, and passes the ads' events on to OneAdListener.
 */
public class OneAdChannelMars extends OneAdChannel {

    private String mBannerId;
    private String mFeedId;
    private String mInterstitialId;
    private String mRewardId;

    private FrameLayout mBannerContainer;
    private FrameLayout mNativeContainer;

    private AdController mBanner;
    private AdController mFeed;
    private AdController mInterstitial;
    private AdController mReward;

    /**
     * Set by showInterstitial and cleared when that show is dismissed or fails.
     */
    private boolean mInterstitialShowing;
    /** The game's placement of the rewarded video being shown; null when none is. */
    private String mRewardPlacement;
    /**
     * Reset by each showRewardVideoAd call and set by onAdReward. It is read when the video is
     * dismissed.
     */
    private boolean mRewarded;
    /** Set when the rewarded video failed to load; the game's next isRewardVideoReady loads it again. */
    private boolean mRewardLoadFailed;

    @Override
    public String getName() {
        return OneAdChannelNames.AD_CHANNEL_MARS;
    }

    @Override
    public void init(Activity activity, OneAdListener listener) {
        super.init(activity, listener);

        try {
            JSONObject params = new JSONObject();
            // Builds params of the shape {SDK_NAME: {KEY_APP_ID: app_id}}. A JSON error is only
            // logged: HbAdEntry.init is then skipped, but the rest of init still runs.
            params.put(ToutiaoEntryConstants.SDK_NAME,
                    new JSONObject().put(ToutiaoEntryConstants.KEY_APP_ID, activity.getString(R.string.app_id)));
            HbAdEntry.init(activity, params);
        } catch (JSONException e) {
            Ut.logE("Mars init params: " + e.getMessage());
        }

        mBannerId = activity.getString(R.string.mars_banner_id);
        mFeedId = activity.getString(R.string.mars_infeed_id);
        mInterstitialId = activity.getString(R.string.mars_interstitial_id);
        mRewardId = activity.getString(R.string.mars_reward_id);

        // The banner container spans the screen width at the bottom with wrap-content height. The
        // native container is fixed at 300 by 169 dp at the top start.
        mBannerContainer = new FrameLayout(activity);
        activity.addContentView(mBannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mNativeContainer = new FrameLayout(activity);
        activity.addContentView(mNativeContainer, new FrameLayout.LayoutParams(
                Ut.dip2px(activity, 300), Ut.dip2px(activity, 169), Gravity.TOP | Gravity.START));

        mBanner = new AdController(activity, mBannerContainer, new LogListener("banner"), HbAdType.BANNER);
        mFeed = new AdController(activity, mNativeContainer, new LogListener("native"), HbAdType.FEED);
        // The interstitial and reward controllers are also given the banner container as their
        // host view.
        mInterstitial = new AdController(activity, mBannerContainer, new InterstitialListener(), HbAdType.INTERSTIAL);
        mReward = new AdController(activity, mBannerContainer, new RewardListener(), HbAdType.REWARD);

        // No ad is loaded until the permission callback fires. Its four loads are the only initial
        // requests.
        HbAdEntry.requestPermission(activity, new HbAdEntry.PermissionCallback() {
            @Override
            public void onPermissionResult() {
                mBanner.load(mBannerId);
                mFeed.load(mFeedId);
                mInterstitial.load(mInterstitialId);
                mReward.load(mRewardId);
            }
        });
    }

    @Override
    public void onPause() {
        // onPause, onResume, onStop and onDestroy each loop over a fresh array of the four
        // controllers built in init, so init must have run first.
        for (AdController controller : controllers()) {
            controller.pause();
        }
    }

    @Override
    public void onResume() {
        for (AdController controller : controllers()) {
            controller.resume();
        }
    }

    @Override
    public void onStop() {
        for (AdController controller : controllers()) {
            controller.stop();
        }
    }

    @Override
    public void onDestroy() {
        for (AdController controller : controllers()) {
            controller.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to HbAdEntry unchanged. onCreate, onStart, onNewIntent,
        // onActivityResult and onBackPressed keep the base behaviour.
        HbAdEntry.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private AdController[] controllers() {
        return new AdController[]{mBanner, mFeed, mInterstitial, mReward};
    }

    @Override
    public boolean isAdReady(String placement) {
        // The placement is ignored, so every placement gets its answer from the single
        // interstitial controller.
        return mInterstitial.isReady();
    }

    @Override
    public boolean isNativeAdReady(String placement) {
        return mFeed.isReady();
    }

    @Override
    public boolean isBannerAdReady(String placement) {
        return mBanner.isReady();
    }

    @Override
    public boolean isRewardVideoReady() {
        // A new load starts only after a failed load, and only while no video is being shown. For
        // example, after a load failure with nothing showing, the next query clears the flag and
        // calls load once. It then returns whatever isReady says at that moment, while that load
        // may still be running.
        if (mRewardLoadFailed && mRewardPlacement == null) {
            mRewardLoadFailed = false;
            mReward.load(mRewardId);
        }
        return mReward.isReady();
    }

    @Override
    public void showInterstitial(String placement) {
        // The flag is set before show, so a dismiss or failure from this show reports
        // onInterstitialAdFinished once. Interstitial callbacks that arrive with no show pending
        // are only logged.
        mInterstitialShowing = true;
        mInterstitial.show(mInterstitialId);
    }

    @Override
    public void showRewardVideoAd(String placement) {
        // The placement is saved so it can be handed back in onVideoAdFinished, and the reward
        // flag starts false for this show.
        mRewardPlacement = placement;
        mRewarded = false;
        mReward.show(mRewardId);
    }

    @Override
    public void showBannerAds(String placement) {
        // removeBannerAds only hides the controller, so a later show reuses the same one.
        mBanner.setVisible(true);
        mBanner.show(mBannerId);
    }

    @Override
    public void removeBannerAds(String placement) {
        mBanner.setVisible(false);
    }

    @Override
    public boolean isShowBannerAds(String placement) {
        // isShowing needs the container to be VISIBLE and to have at least one child. A visible
        // container with no ad view added still answers false.
        return isShowing(mBannerContainer);
    }

    @Override
    public void showNativeAd(String placement, int posX, int posY) {
        // The margins are in pixels and count from the top-start gravity. For example, posX 100
        // and posY 200 put the container's top-left corner 100 px right and 200 px down.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNativeContainer.getLayoutParams();
        lp.leftMargin = posX;
        lp.topMargin = posY;
        mNativeContainer.setLayoutParams(lp);
        mFeed.setVisible(true);
        mFeed.show(mFeedId);
    }

    @Override
    public void removeNativeAd(String placement) {
        mFeed.setVisible(false);
    }

    @Override
    public boolean isShowNativeAd(String placement) {
        return isShowing(mNativeContainer);
    }

    private static boolean isShowing(ViewGroup container) {
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0;
    }

    /**
     * Logs each event with its type label. onAdReward does nothing here; RewardListener overrides
     * it.
     */
    private static class LogListener implements IHbAdListener {
        private final String type;

        LogListener(String type) {
            this.type = type;
        }

        @Override
        public void onAdClick() {
            Ut.logI("Mars " + type + " clicked");
        }

        @Override
        public void onAdDismissed() {
            Ut.logI("Mars " + type + " dismissed");
        }

        @Override
        public void onAdFailed(HbAdError error) {
            Ut.logE("Mars " + type + " failed: " + error);
        }

        @Override
        public void onAdReady() {
            Ut.logI("Mars " + type + " ready");
        }

        @Override
        public void onAdReward() {
        }

        @Override
        public void onAdShow() {
            Ut.logI("Mars " + type + " shown");
        }
    }

    /** Like the rewarded video's, only the interstitial being shown reaches the game. */
    private class InterstitialListener extends LogListener {
        InterstitialListener() {
            super("interstitial");
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            finishInterstitial();
        }

        @Override
        public void onAdFailed(HbAdError error) {
            super.onAdFailed(error);
            finishInterstitial();
        }

        private void finishInterstitial() {
            // The flag is cleared before the listener call, so a later failure or dismiss for the
            // same show does not report a second time.
            if (mInterstitialShowing) {
                mInterstitialShowing = false;
                mListener.onInterstitialAdFinished(getName());
            }
        }
    }

    /** Failures of the video's loading reach the game only while it waits for a video. */
    private class RewardListener extends LogListener {
        RewardListener() {
            super("reward");
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            // onVideoAdBegin is sent only when the video actually shows, not when
            // showRewardVideoAd is called.
            mListener.onVideoAdBegin();
        }

        @Override
        public void onAdReward() {
            // Only records the reward. The result is reported when the video is dismissed.
            mRewarded = true;
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            // On dismiss the order is onVideoAdEnd, then onVideoAdFinished with the reward flag,
            // then a load of the next video. A video watched to the reward gives completed=true;
            // one closed earlier gives false.
            mListener.onVideoAdEnd();
            finishRewardVideo(mRewarded);
            mReward.load(mRewardId);
        }

        @Override
        public void onAdFailed(HbAdError error) {
            super.onAdFailed(error);
            // A failure marks the load for a retry in isRewardVideoReady. If a show was pending,
            // it also ends that show with completed=false and without onVideoAdBegin or
            // onVideoAdEnd.
            mRewardLoadFailed = true;
            finishRewardVideo(false);
        }

        private void finishRewardVideo(boolean completed) {
            // The null check makes this a no-op outside a show. The placement is cleared before
            // the listener call, so a show the game starts inside that callback keeps its new
            // placement.
            if (mRewardPlacement != null) {
                String placement = mRewardPlacement;
                mRewardPlacement = null;
                mListener.onVideoAdFinished(getName(), placement, completed);
            }
        }
    }
}
