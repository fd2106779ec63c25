/*
 * Registers ad channels by name, forwards every activity lifecycle callback to them, and picks
 * which ready channel should show an ad of a given type by weighted random choice. Callers call
 * initContext before registerChannel, because registerChannel hands the stored activity to each
 * channel's init. trySelectAdChannel filters channels through isAdReady, and randomPickAdChannel
 * then draws one using per-type weight maps filled from JSON by the set*AdWeightConfig methods. Ad
 * events reported back by channels through OneAdListener are passed to native code by posting a
 * Runnable to OneSDK.AsyncRunOnGLThread.
 */
package com.solvobex.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solvobex.onesdk.IOneLifeCycle;
import com.solvobex.onesdk.OneSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdManager implements IOneLifeCycle, OneAdListener {

    private static String TAG = "OneAdManager";

    /**
     * Lazily created single instance, shared by every caller of getInstance.
     */
    private static OneAdManager mInstance;
    private Activity mActivity;
    /**
     * Keyed by the name given to registerChannel, which can differ from the channel's own
     * getName() used for weight lookups.
     */
    private Map<String, OneAdChannel> mAdChannels;

    /**
     * Weights for interstitial ads; each map maps a channel's getName() to an integer weight, and
     * a channel missing from the map counts as weight 1.
     */
    private Map<String, Integer> mAdWeights;
    private Map<String, Integer> mBannerAdWeights;
    private Map<String, Integer> mRewardedAdWeights;
    private Map<String, Integer> mNativeAdWeights;

    private OneAdManager() {
        mAdChannels = new HashMap<>();
        mAdWeights = new HashMap<>();
        mBannerAdWeights = new HashMap<>();
        mRewardedAdWeights = new HashMap<>();
        mNativeAdWeights = new HashMap<>();
    }

    /**
     * The first call creates the manager with empty maps, and later calls return that same object.
     */
    public static OneAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneAdManager();
        }

        return mInstance;
    }

    /**
     * Must run before registerChannel, since mActivity stays null until set here and
     * registerChannel passes it straight to channel.init.
     */
    public void initContext(Activity activity) {
        mActivity = activity;
    }

    // interface
    public void registerChannel(String channelName, OneAdChannel channel)
    {
        // A second registration under the same name replaces the earlier channel, which then stops
        // receiving lifecycle calls.
        mAdChannels.put(channelName, channel);
        channel.init(mActivity, this);
    }

    public OneAdChannel getChannel(String channelName)
    {
        return mAdChannels.get(channelName);
    }

    /**
     * Each lifecycle method forwards to every registered channel in HashMap iteration order, which
     * is unspecified.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStart();
        }
    }

    @Override
    public void onStop() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onStop();
        }
    }

    @Override
    public void onPause() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onPause();
        }
    }

    @Override
    public void onResume() {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onNewIntent(intent);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Channel results are ignored; this method returns true whatever the channels do.
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (OneAdChannel channel : mAdChannels.values()) {
            channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean rst = false;
        // Every channel is called, even after one has already handled the press; the result is
        // true if any of them did.
        for (OneAdChannel channel : mAdChannels.values()) {
            if (channel.onBackPressed()) {
                rst = true;
            }
        }

        return rst;
    }

    public void showCrossPromoteADByChannel(String adChannelName) {
        OneAdChannel channel = getChannel(adChannelName);
        if (channel == null) {
            Log.e(TAG, "Channel " + adChannelName + " does not exist!");
            return;
        }

        channel.showCrossPromotionAds();
    }

    public boolean isRewardVideoReady() {
        // Rewarded video readiness and display go only through the Mars channel, whatever other
        // channels are registered.
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_MARS + " does not exist.");
            return false;
        }
        return channel.isRewardVideoReady();
    }

    public void showRewardVideoAd(String placement) {
        OneAdChannel channel = getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
        if (channel == null) {
            Log.d(TAG, "Channel " + OneAdChannelNames.AD_CHANNEL_MARS + " does not exist.");
            return;
        }
        channel.showRewardVideoAd(placement);
    }

    /**
     * Returns null when no channel is ready or when the ready channels' weights add up to 0.
     */
    public OneAdChannel trySelectAdChannel(String adType, String placement) {
        List<OneAdChannel> adChannels = new ArrayList<>();
        for (OneAdChannel channel : mAdChannels.values()) {
            if (isAdReady(channel, adType, placement)) {
                adChannels.add(channel);
            }
        }

        OneAdChannel pickedChannel = randomPickAdChannel(adType, adChannels);

        if (pickedChannel != null) {
            Log.d(TAG, "trySelectLoadedAd Success Channel:" + pickedChannel.getName());
        } else {
            Log.d(TAG, "trySelectLoadedAd Not Found Any Channel");
        }

        return pickedChannel;
    }

    /**
     * adType must be non-null because equals is called on it; the rewarded case ignores placement,
     * and an unrecognized type gives false.
     */
    public boolean isAdReady(OneAdChannel channel, String adType, String placement) {
        if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            return channel.isAdReady(placement);
        }

        if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            return channel.isRewardVideoReady();
        }

        if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD)) {
            return channel.isNativeAdReady(placement);
        }

        if (adType.equals(OneAdType.AD_TYPE_BANNER)) {
            return channel.isBannerAdReady(placement);
        }

        return false;
    }

    /**
     * Weighted draw, for example ready channels A (weight 3) then B (weight 1): the total is 4 and
     * the draw r lies in 0..3; A is returned for r = 0, 1 or 2 because the running total 3 exceeds
     * r, and B for r = 3 when the total reaches 4.
     */
    private OneAdChannel randomPickAdChannel(String adType, List<OneAdChannel> adChannels) {
        // 随机权重
        if (adChannels.isEmpty()) {
            return null;
        }

        int totalChannelWeight = calcTotalChannelWeight(adType, adChannels);
        Log.d(TAG, "totalChannelWeight:" + totalChannelWeight);
        if (totalChannelWeight == 0) {
            return null;
        }

        int randomWeight = randomNextInt(totalChannelWeight);
        int total = 0;
        for (int i = 0; i < adChannels.size(); i++) {
            OneAdChannel adChannel = adChannels.get(i);
            // A weight-0 channel is never returned, because adding 0 never lifts the running total
            // above the draw.
            if (adChannel == null) {
                continue;
            }
            int weight = getChannelWeight(adChannel.getName(), adType);
            total += weight;
            if (total > randomWeight) {
                return adChannel;
            }
        }

        return null;
    }

    private int randomNextInt(int totalWeight) {
        // Math.random() lies in [0, 1), so the result lies in 0..totalWeight-1; for totalWeight 4
        // it is 0, 1, 2 or 3.
        return (int) Math.floor(Math.random() * totalWeight);
    }

    private int calcTotalChannelWeight(String adType, List<OneAdChannel> adChannels) {
        int totalWeight = 0;
        for (int i = 0; i < adChannels.size(); i++) {
            OneAdChannel adChannel = adChannels.get(i);
            int weight = getChannelWeight(adChannel.getName(), adType);
            Log.d(TAG, "channel weight:" + adChannel.getName() + "," + weight);
            totalWeight += weight;
        }

        return totalWeight;
    }

    private int getChannelWeight(String channel, String adType) {
        Log.d(TAG, "getChannelWeight:" + channel);

        Map<String, Integer> weights = null;
        // An unrecognized ad type leaves weights null, so every channel falls back to weight 1.
        if (adType.equals(OneAdType.AD_TYPE_BANNER)) {
            weights = mBannerAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_REWARDED_VIDEO)) {
            weights = mRewardedAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_INTERSTITIAL)) {
            weights = mAdWeights;
        } else if (adType.equals(OneAdType.AD_TYPE_NATIVE_AD)) {
            weights = mNativeAdWeights;
        }

        if (weights != null && weights.containsKey(channel)) {
            Log.d(TAG, "getChannelWeight containsKey:" + channel + ",weight:" + weights.get(channel));
            return weights.get(channel);
        }

        return 1;
    }

    public void setInterstitialAdWeightConfig(String json) {
        setAdWeightConfig(json, mAdWeights);
    }

    public void setRewardAdWeightConfig(String json) {
        setAdWeightConfig(json, mRewardedAdWeights);
    }

    public void setBannerAdWeightConfig(String json) {
        setAdWeightConfig(json, mBannerAdWeights);
    }

    public void setNativeAdWeightConfig(String json) {
        setAdWeightConfig(json, mNativeAdWeights);
    }

    /**
     * The expected input is a JSON object whose keys are channel names and whose values are
     * integer weights, for example {"a":3,"b":1}.
     */
    private void setAdWeightConfig(String json, Map<String, Integer> weights) {
        JSONObject configObject = null;
        try {
            // A string that fails to parse throws here, before clear, so the previous weights are
            // kept.
            configObject = new JSONObject(json);

            weights.clear();

            Iterator<String> iter = configObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // A value that cannot be read as an int throws partway through, leaving the map
                // cleared and holding only the keys read before it.
                int value = configObject.getInt(key);
                weights.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each OneAdListener callback wraps the matching native call in a Runnable and passes it to
     * OneSDK.AsyncRunOnGLThread instead of calling it directly.
     */
    @Override
    public void onInterstitialAdFinished(final String ad_provider) {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnInterstitialAdFinished(ad_provider);
            }
        });
    }

    @Override
    public void onVideoAdBegin() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdBegin();
            }
        });
    }

    @Override
    public void onVideoAdEnd() {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdEnd();
            }
        });
    }

    @Override
    public void onVideoAdFinished(final String ad_provider, final String ad_placement, final boolean completed) {
        OneSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeOnVideoAdFinished(ad_provider, ad_placement, completed);
            }
        });
    }

    // JNI
    protected static native void NativeOnInterstitialAdFinished(String ad_provider);

    protected static native void NativeOnVideoAdBegin();

    protected static native void NativeOnVideoAdEnd();

    protected static native void NativeOnVideoAdFinished(String ad_provider, String ad_placement, boolean completed);
}
