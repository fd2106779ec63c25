/*
 * Stateless static helpers shared by the ad SDK code. The reflective lookup turns an absent class
 * into null, which HbAdEntryMgr and AdFactory use to detect which channels and adapters are
 * present. toJson turns a plain model object into JSON text by walking its own declared fields.
 * The rest wraps Android calls for connectivity, resources, logging under one tag and unit
 * conversion.
 */
package com.prirarel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * The ad SDK's small helpers.
 */
public class Ut {

    private static final String TAG = "HbAd";

    /** Hands its argument back unchanged: this build decodes nothing. */
    public static String deCode(String text) {
        return text;
    }

    public static boolean isNetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 0 when the resource does not exist. */
    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier searches only this app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    /** The class of that name, or null when it is absent. */
    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            // initialize is false so presence is tested without running static initialisers;
            // catching LinkageError also covers a class whose dependencies are absent, such as a
            // missing ad network SDK.
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** The object's own instance fields as a JSON object's text. */
    public static String toJson(Object obj) {
        JSONObject json = new JSONObject();
        if (obj == null) {
            return json.toString();
        }
        // Only the class's own fields are read, not inherited ones, and their order is not
        // guaranteed.
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Synthetic fields such as an inner class's outer reference are skipped along with
            // statics.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                json.put(field.getName(), JSONObject.wrap(field.get(obj)));
            } catch (Exception e) {
                logE("toJson: " + e.getMessage());
            }
        }
        return json.toString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** A word for a Toutiao interaction type, for the logs. */
    public static String getAdType(int interactionType) {
        // Any code outside 2 to 5 gives "unknown".
        switch (interactionType) {
            case 2:
                return "browser";
            case 3:
                return "landing page";
            case 4:
                return "download";
            case 5:
                return "dial";
            default:
                return "unknown";
        }
    }
}
