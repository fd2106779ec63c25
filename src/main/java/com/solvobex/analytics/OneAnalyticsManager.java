/*
 * Fans every analytics call, such as login, purchases, progression, errors, custom events, virtual
 * currency, charges, missions and player level, out to all registered IOneAnalytics backends. It
 * also forwards activity lifecycle callbacks to them. Backends are called in registration order,
 * and the list size is re-read on each loop step, so a backend added during a call is also called
 * in that pass. onDestroy drops the shared instance, so the next getInstance starts with no
 * backends.
 */
package com.solvobex.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solvobex.onesdk.IOneLifeCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneAnalyticsManager implements IOneLifeCycle {

    /**
     * Lazily created shared instance; onDestroy sets it back to null.
     */
    private static OneAnalyticsManager mInstance;
    /**
     * Ordered list of backends; the same object may appear more than once.
     */
    private List<IOneAnalytics> analysticsList;

    private OneAnalyticsManager() {
        analysticsList = new ArrayList<>();
    }

    /**
     * Makes a new, empty manager on the first call and again after onDestroy has cleared the
     * instance.
     */
    public static OneAnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new OneAnalyticsManager();
        }
        return mInstance;
    }

    /**
     * No duplicate check, so a backend registered twice receives every call twice.
     */
    public void registerAnalystics(IOneAnalytics ana) {
        analysticsList.add(ana);
    }

    /**
     * Each tracking method makes no checks of its own and passes its arguments unchanged to every
     * backend in registration order.
     */
    public void trackLogin() {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackLogin();
        }
    }

    public void trackPurchase(int value, String itemType, String itemId, String currencyType) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackPurchase(value, itemType, itemId, currencyType);
        }
    }

    public void trackCompletedProgression(String progressionId, int result) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackCompletedProgression(progressionId, result);
        }
    }

    public void trackStartProgression(String progressionId, int result) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackStartProgression(progressionId, result);
        }
    }

    public void trackFailProgression(String progressionId, int result) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackFailProgression(progressionId, result);
        }
    }

    public void trackError(String errorMsg) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackError(errorMsg);
        }
    }

    public void trackJSError(String errMsg, String url, String line) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackJSError(errMsg, url, line);
        }
    }

	/**
	 * The attributes map is passed by reference to every backend, so a change one backend makes to
	 * it is seen by the ones after it.
	 */
	public void trackEvent(String eventId, Map<String, String> attributes) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackEvent(eventId, attributes);
        }
    }

    public void setTrackValue(String key, String value) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.setTrackValue(key, value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        // Backends are destroyed first, and then the instance is dropped; code still holding this
        // object keeps its backend list, but getInstance will return a new, empty manager.
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onDestroy();
        }

        mInstance = null;
    }

    @Override
    public void onPause() {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onPause();
        }
    }

    @Override
    public void onResume() {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onNewIntent(intent);
        }
    }

    /**
     * Backend results are ignored; this method returns false whatever the backends do.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        boolean rst = false;
        // Every backend is asked, even after one returns true; the result is true if any of them
        // handled the press.
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            if (ana.onBackPressed()) {
                rst = true;
            }
        }

        return rst;
    }

    @Override
    public void onStart() {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onStart();
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.onStop();
        }
    }

    /**
     * Permission results are not passed to the backends; this method does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * The virtual currency, item, charge, mission and player level methods fan out the same way as
     * the tracking methods above.
     */
    public void addVirtualCurrency(String payment, double amount) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.addVirtualCurrency(payment, amount);
        }
    }

    public void consumeVirtualCurrency(String currency, int amount, double cost) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.consumeVirtualCurrency(currency, amount, cost);
        }
    }

    public void consumeItem(String itemName, int itemNumber) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.consumeItem(itemName, itemNumber);
        }
    }

    public void trackChargeRequest(String orderId, String productId, double amount, String currency, double discount, String appStore) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackChargeRequest(orderId, productId, amount, currency, discount, appStore);
        }
    }

    public void trackChargeSuccess(String orderId) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.trackChargeSuccess(orderId);
        }
    }

    public void missionBegan(String msg) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.missionBegan(msg);
        }
    }

    public void missionCompleted(String msg) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.missionCompleted(msg);
        }
    }

    public void missionFailed(String msg, String cause) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.missionFailed(msg, cause);
        }
    }

    public void setPlayerLevel(int level) {
        for (int i = 0; i < analysticsList.size(); i++) {
            IOneAnalytics ana = analysticsList.get(i);
            ana.setPlayerLevel(level);
        }
    }


}
