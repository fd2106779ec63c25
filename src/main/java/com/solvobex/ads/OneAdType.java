/*
 * String keys for the four ad kinds: interstitial, rewarded video, native ad and banner.
 */
package com.solvobex.ads;

public class OneAdType {
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video";
    public static final String AD_TYPE_NATIVE_AD = "native_ad";
    public static final String AD_TYPE_BANNER = "banner";
}
