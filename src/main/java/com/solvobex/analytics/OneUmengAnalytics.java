/*
 * Implements the IOneAnalytics interface with methods that have no effect: initAppInfo only stores
 * the activity, app id and channel name in fields, and every lifecycle and tracking method has an
 * empty body. Registering it with OneAnalyticsManager therefore changes no tracking result. Its
 * onBackPressed and onActivityResult return false, so it never makes the manager's combined
 * back-press answer true.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class OneUmengAnalytics implements IOneAnalytics {

    /**
     * Null until initAppInfo runs; no method in this class reads the three stored fields.
     */
    private Activity mActivity = null;
    private String mAppId = null;
    private String mChannelName = null;

    /**
     * Overwrites all three fields on each call, so the latest call wins.
     */
    @Override
    public void initAppInfo(Activity activity, String appId, String channelName) {
        mActivity = activity;
        mAppId = appId;
        mChannelName = channelName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Always returns false, so it never reports that it handled the activity result.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Always returns false, so the manager relies only on other backends to handle a back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Each tracking method here accepts its arguments and does nothing, so calls routed through
     * OneAnalyticsManager have no effect for this backend.
     */
    @Override
    public void trackLogin() {

    }

    @Override
    public void trackPurchase(int value, String itemType, String itemId, String currencyType) {

    }

    @Override
    public void trackCompletedProgression(String progressionId, int result) {

    }

    @Override
    public void trackStartProgression(String progressionId, int result) {

    }

    @Override
    public void trackFailProgression(String progressionId, int result) {

    }

    @Override
    public void trackError(String errorMsg) {

    }

    @Override
    public void trackJSError(String errMsg, String url, String line) {

    }

    @Override
    public void trackEvent(String eventId, Map<String, String> attributes) {

    }

    @Override
    public void setTrackValue(String key, String value) {

    }

    @Override
    public void addVirtualCurrency(String payment, double amount) {

    }

    @Override
    public void consumeVirtualCurrency(String currency, int amount, double cost) {

    }

    @Override
    public void consumeItem(String itemName, int itemNumber) {

    }

    @Override
    public void trackChargeRequest(String orderId, String productId, double amount, String currency, double discount, String appStore) {

    }

    @Override
    public void trackChargeSuccess(String orderId) {

    }

    @Override
    public void missionBegan(String msg) {

    }

    @Override
    public void missionCompleted(String msg) {

    }

    @Override
    public void missionFailed(String msg, String cause) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }
}
