/*
 * Resumes showing an ad after the permission request by calling show on its AdController with the
 * placement id it was built with.
 */
package com.hb.adsdk.core;

import com.hb.api.HbAdEntry;

class ShowPermissionCallback implements HbAdEntry.PermissionCallback {
    final AdController owner;
    final String placementId;

    ShowPermissionCallback(AdController owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    @Override
    public void onPermissionResult() {
        owner.show(placementId);
    }
}
