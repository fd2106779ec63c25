/*
 * Builds an adapter class name from a channel and an ad type, loads that class through the
 * activity's class loader and creates it with its no-argument constructor. Any missing class or
 * failed creation is logged and gives null. For "toutiao" and REWARD the name is
 * com.prirarel.adapter.toutiao.ToutiaoReward.
 */
package com.hb.adsdk.internal;

import android.app.Activity;

import com.hb.api.HbAdType;
import com.prirarel.Ut;
import com.prirarel.ad.IHbAd;

/**
 * Makes a channel's adapter for an ad type: com.prirarel.adapter.<channel>.<Channel><Type>.
 */
public class AdFactory {

    /**
     * Upper-cases the first character and lower-cases the rest, so "INTERSTIAL" becomes
     * "Interstial"; an empty word throws.
     */
    public static String capitalize(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
    }

    public static String getAdClassName(String channel, HbAdType type) {
        return "com.prirarel.adapter." + channel + "." + capitalize(channel) + capitalize(type.name());
    }

    /** null when the channel has no adapter for that type. */
    public static IHbAd createAd(Activity activity, String channel, HbAdType type) {
        Class<?> cls = Ut.getCls(activity.getClassLoader(), getAdClassName(channel, type));
        if (cls == null) {
            Ut.logE("no adapter " + getAdClassName(channel, type));
            return null;
        }
        try {
            return (IHbAd) cls.newInstance();
        } catch (Exception e) {
            Ut.logE("cannot create " + cls.getName() + ": " + e.getMessage());
            return null;
        }
    }
}
