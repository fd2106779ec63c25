/*
 * Reads facts about the installed app and the device from the package manager and the Wi-Fi
 * service. Lookup failures become null, 0 or "" instead of exceptions. getMetaData underlies
 * getMetaDataOrDefault, and the version code and name share one getPackageInfo lookup.
 */
package com.sky;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.prirarel.Ut;

public class PackageInfoUtil {

    /** A meta-data value of any type as text; null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all; in that case every
            // key reads as null.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf makes non-text meta-data readable; for example, an integer value 5
            // comes back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaDataOrDefault(Context context, String key, String defaultValue) {
        String value = getMetaData(context, key);
        // Only a missing key falls back to the default. An empty string is returned as it is,
        // unlike StringUtil.valueOrDefault.
        return value == null ? defaultValue : value;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            // If the app's own package cannot be found, this returns 0, and getVersionName returns
            // "".
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return Ut.getAppName(context);
    }

    /** "" when the Wi-Fi service cannot tell. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // valueOrDefault turns both a null and an empty address into "". A RuntimeException
            // from the service lookup also gives "".
            return StringUtil.valueOrDefault(wifi.getConnectionInfo().getMacAddress(), "");
        } catch (RuntimeException e) {
            return "";
        }
    }
}
