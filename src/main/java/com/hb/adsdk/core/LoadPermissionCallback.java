/*
 * Resumes an ad load after the permission request by calling load on its AdController with the
 * placement id it was built with.
 */
package com.hb.adsdk.core;

import com.hb.api.HbAdEntry;

class LoadPermissionCallback implements HbAdEntry.PermissionCallback {
    final AdController owner;
    final String placementId;

    LoadPermissionCallback(AdController owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    @Override
    public void onPermissionResult() {
        owner.load(placementId);
    }
}
