package com.sky;

import android.content.Context;

public class DeviceInfoUtil {

    /** The SIM's phone number; null when unknown or not readable. */
    public static String getTel(Context context) {
        // A missing permission raises SecurityException, a RuntimeException, so it comes back as
        // null.
        try {
            return TelephonyUtil.manager(context).getLine1Number();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The MSDK_EXTRA_INFO meta-data, JSON text; null when absent. */
    public static String getExtraInfo(Context context) {
        // Only NameNotFoundException is absorbed by getMetaData.
        return PackageInfoUtil.getMetaData(context, "MSDK_EXTRA_INFO");
    }
}
