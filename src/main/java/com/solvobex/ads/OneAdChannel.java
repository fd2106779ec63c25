/*
 * Base class for one ad network. init stores the activity and listener in protected fields for
 * subclasses to use, and the lifecycle hooks mirror the activity's. The ad methods cover cross
 * promotion, interstitials, rewarded video, native ads and banners. Most of them take the game's
 * placement name.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * One ad network as OneAdManager sees it. Every hook does nothing and every query answers false,
 * so a channel overrides only what it serves.
 */
public abstract class OneAdChannel {

    /**
     * These fields stay null until init runs.
     */
    protected Activity mActivity;
    /**
     * Subclasses send their ad events to the game through mListener.
     */
    protected OneAdListener mListener;

    public abstract String getName();

    /**
     * A subclass that overrides init has to call super, or mActivity and mListener stay null.
     */
    public void init(Activity activity, OneAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void showCrossPromotionAds() {
    }

    /**
     * The base answers false for every placement, so an ad type a channel does not override is
     * never reported as ready.
     */
    public boolean isAdReady(String placement) {
        return false;
    }

    public boolean isNativeAdReady(String placement) {
        return false;
    }

    public boolean isBannerAdReady(String placement) {
        return false;
    }

    public boolean isRewardVideoReady() {
        return false;
    }

    public void showRewardVideoAd(String placement) {
    }

    /**
     * posX and posY are the position the game asks for. The base ignores them, like every other
     * argument here.
     */
    public void showNativeAd(String placement, int posX, int posY) {
    }

    public void removeNativeAd(String placement) {
    }

    public boolean isShowNativeAd(String placement) {
        return false;
    }

    public void showInterstitial(String placement) {
    }

    public void showBannerAds(String placement) {
    }

    public void removeBannerAds(String placement) {
    }

    public boolean isShowBannerAds(String placement) {
        return false;
    }
}
