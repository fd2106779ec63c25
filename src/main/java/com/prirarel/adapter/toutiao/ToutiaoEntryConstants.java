/*
 * Fixed strings for the toutiao channel: its channel name matching HbAdEntryMgr's known channel,
 * the permission it lists, the ad SDK class name, the init parameter keys and log messages.
 */
package com.prirarel.adapter.toutiao;

import android.Manifest;

public class ToutiaoEntryConstants {
    /** The channel name the ad server and HbAdEntryMgr know this network by. */
    public static final String SDK_NAME = "toutiao";
    public static final String[] SDK_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    public static final String SDK_CLASS_NAME = "com.bytedance.sdk.openadsdk.TTAdSdk";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_DEBUG = "debug";
    public static final String DEBUG_ON = "1";
    public static final String MSG_NO_INIT_PARAMS = "toutiao init params are missing!!";
    public static final String MSG_SDK_NOT_FOUND = "toutiao sdk not found!!";
}
