package com.hb.adsdk.core;

import com.hb.adsdk.internal.AdRecordStore;
import com.hb.remote.callback.ResultCallback;

/**
 * Deletes a stored impression once the ad server has accepted its report; otherwise it stays to
 * be sent again.
 */
class CachedReportCallback implements ResultCallback {
    final AdController owner;
    final AdRecord record;

    CachedReportCallback(AdController owner, AdRecord record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onResult(Object result) {
        // Only a Boolean true deletes; false, null or any other object leaves the record, so its
        // report can be sent again.
        if (Boolean.TRUE.equals(result)) {
            AdRecordStore.deleteRecord(owner.activity, record);
        }
    }
}
