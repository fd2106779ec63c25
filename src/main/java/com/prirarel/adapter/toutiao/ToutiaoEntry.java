/*
 * Registers the ad SDK as a named source and initializes it when the application starts, reporting
 * the outcome to mInitListener. onApplicationCreate checks, in order, that init params exist, that
 * the SDK class can be loaded and that an app id is present, and it stops with onFail at the first
 * one that is missing. Only after all three pass does it call TTAdSdk.init and report success.
 */
package com.prirarel.adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prirarel.Ut;
import com.prirarel.ad.BaseHbAdEntry;
import com.prirarel.ad.HbAdError;

public class ToutiaoEntry extends BaseHbAdEntry {
    /**
     * Fills the inherited name, version and permission fields that describe this source.
     */
    public ToutiaoEntry() {
        sdkNm = ToutiaoEntryConstants.SDK_NAME;
        sdkVer = "1.9.8.8";
        sdkPermission = ToutiaoEntryConstants.SDK_PERMISSION;
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onApplicationCreate() {
        // mInitParams, mInitListener and mContext are inherited and must be set before this runs;
        // a null listener only silences the reports.
        if (null == mInitParams) {
            if (null != mInitListener) {
                mInitListener.onFail(new HbAdError(111, ToutiaoEntryConstants.MSG_NO_INIT_PARAMS));
            }

            return;
        }

        // Looks up the SDK class by name through the context's class loader, so an app without the
        // SDK gets error 112 and init is never attempted.
        Class<?> cls = Ut.getCls(mContext.getClassLoader(), ToutiaoEntryConstants.SDK_CLASS_NAME);

        // 查找不到类直接返回
        if (null == cls) {
            if (null != mInitListener) {
                mInitListener.onFail(new HbAdError(112, ToutiaoEntryConstants.MSG_SDK_NOT_FOUND));
            }

            return;
        }

        // optString returns an empty string for a missing key, so the emptiness check covers both
        // an absent id and a blank one.
        String id = mInitParams.optString(ToutiaoEntryConstants.KEY_APP_ID);

        if (Ut.isStringEmpty(id)) {
            if (null != mInitListener) {
                mInitListener.onFail(new HbAdError(111, "appid is null!!"));
            }

            return;
        }

        String debug = mInitParams.optString(ToutiaoEntryConstants.KEY_DEBUG);
        // Debug is on only for an exact match with DEBUG_ON; any other value, or a missing one,
        // turns it off.
        boolean isDebug = null != debug && ToutiaoEntryConstants.DEBUG_ON.equals(debug);

        // Success is reported right after init returns, without waiting for any SDK callback.
        TTAdSdk.init(mContext.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(id)
                        .appName(Ut.getAppName(mContext))
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(isDebug)
                        // 允许直接下载的网络类型
                        .directDownloadNetworkType(4, 3, 5)
                        .build());

        if (null != mInitListener) {
            mInitListener.onSuccess();
        }
    }
}
