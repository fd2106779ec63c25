/*
 * Stand-in for the Mt payment SDK's data center: the app and SDK ids come from the manifest's
 * MSDK_APPID / MSDK_SDKID meta-data, read when MtPay.start runs; the pay type is this stand-in's
 * own name and version.
 */
package com.mt.util;

public class DataCenter {

    private static String sAppId;
    private static String sSdkId;

    static void setIds(String appId, String sdkId) {
        sAppId = appId;
        sSdkId = sdkId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getSdkId() {
        return sSdkId;
    }

    public static String getPayTypeName() {
        return "MtPayStandIn";
    }

    public static String getPayTypeVersion() {
        return "1.0";
    }
}
