/*
 * Stand-in for the Mt payment SDK, a billing service that cannot be had here. It answers unpaid:
 * every payment fails through onFail. exitSdk asks the player in a dialog whether to leave.
 */
package com.mt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mt.pay.callback.ExitCallback;
import com.mt.pay.callback.PayCallBack;

public class MtPay {

    private static final String TAG = "MtPay";

    public static void start(Activity activity) {
        Bundle metaData = null;
        try {
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No application info: " + e.getMessage());
        }
        if (metaData != null) {
            DataCenter.setIds(valueOf(metaData.get("MSDK_APPID")), valueOf(metaData.get("MSDK_SDKID")));
        }
        Log.d(TAG, "start");
    }

    private static String valueOf(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static void pay(Activity activity, String payCode, PayCallBack callBack) {
        Log.d(TAG, "pay " + payCode);
        callBack.onFail("unpaid: no payment service");
    }

    public static void exitSdk(Activity activity, final ExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
