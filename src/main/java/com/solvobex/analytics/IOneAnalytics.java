/*
 * Contract for one analytics backend. initAppInfo takes the activity, an app id and the channel
 * name. The lifecycle methods mirror the activity's. The remaining methods record logins,
 * purchases, progression, errors, custom events, currency, items, charges, missions and player
 * level.
 */
package com.solvobex.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * An analytics backend that OneAnalyticsManager fans every call and lifecycle event out to.
 */
public interface IOneAnalytics {
    /**
     * AppActivity calls this on the Umeng backend, with the umeng_id string and its channel name,
     * before registering that backend with OneSDK.
     */
    void initAppInfo(Activity activity, String appId, String channelName);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onStart();

    void onStop();

    void trackLogin();

    /**
     * value, itemType, itemId and currencyType describe one purchase.
     */
    void trackPurchase(int value, String itemType, String itemId, String currencyType);

    /**
     * The start, complete and fail progression calls share one signature: a progression id and an
     * int result.
     */
    void trackCompletedProgression(String progressionId, int result);

    void trackStartProgression(String progressionId, int result);

    void trackFailProgression(String progressionId, int result);

    void trackError(String errorMsg);

    void trackJSError(String errMsg, String url, String line);

    void trackEvent(String eventId, Map<String, String> attributes);

    void setTrackValue(String key, String value);

    void addVirtualCurrency(String payment, double amount);

    void consumeVirtualCurrency(String currency, int amount, double cost);

    void consumeItem(String itemName, int itemNumber);

    /**
     * Charges are tracked in two steps: a request with the order details, then a success that
     * refers to the same orderId.
     */
    void trackChargeRequest(String orderId, String productId, double amount, String currency, double discount, String appStore);

    void trackChargeSuccess(String orderId);

    void missionBegan(String msg);

    void missionCompleted(String msg);

    void missionFailed(String msg, String cause);

    void setPlayerLevel(int level);
}
