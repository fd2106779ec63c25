package com.sky;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM and device identifiers; each answers the fallback when the device does not give it
 * (no permission, no SIM, or not allowed on this Android version).
 */
public class TelephonyUtil {

    static TelephonyManager manager(Context context) {
        // May be null where there is no telephony service; the guarded getters below turn the
        // resulting exception into their fallback.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context, String fallback) {
        try {
            // A SecurityException (no permission, or refused on this Android version) and an empty
            // id both give the fallback.
            return StringUtil.valueOrDefault(manager(context).getDeviceId(), fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String getImsi(Context context, String fallback) {
        try {
            return StringUtil.valueOrDefault(manager(context).getSubscriberId(), fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String getIccid(Context context, String fallback) {
        try {
            return StringUtil.valueOrDefault(manager(context).getSimSerialNumber(), fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String getOperator(Context context) {
        // Not guarded like the others: exceptions reach the caller, and an empty name is returned
        // as it is.
        return manager(context).getSimOperatorName();
    }
}
