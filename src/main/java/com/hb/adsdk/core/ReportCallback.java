package com.hb.adsdk.core;

import com.hb.remote.callback.ResultCallback;
import com.prirarel.Ut;

/**
 * Logs the ad server's answer to an event report.
 */
class ReportCallback implements ResultCallback {
    final HbAdEventHook hook;

    ReportCallback(HbAdEventHook hook) {
        this.hook = hook;
    }

    @Override
    public void onResult(Object result) {
        // This only logs; unlike CachedReportCallback, it keeps nothing to send again.
        Ut.logI("event report answered: " + result);
    }
}
