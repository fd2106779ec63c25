/*
 * Reports a fixed platform name and the device's Android release string, such as "Android" and
 * "9".
 */
package com.sky;

import android.os.Build;

public class PlatformUtil {
    public static String getPlatformName() {
        return "Android";
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }
}
