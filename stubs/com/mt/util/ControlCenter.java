/*
 * Stand-in for the Mt payment SDK's control center: it logs each lifecycle call it receives, and
 * an order query answers that there is no order (no payment service here).
 */
package com.mt.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mt.pay.callback.PayCallBack;

public class ControlCenter {

    private static final String TAG = "ControlCenter";

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    public static void getOrderDetail(Activity activity, int orderType, PayCallBack callBack) {
        callBack.onFail("no order");
    }
}
