package com.hb.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hb.adsdk.core.HbAdEntryMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The ad SDK's entry: initialises every integrated ad network, and asks for the permissions they
 * need before an ad is loaded or shown.
 */
public class HbAdEntry {

    public interface PermissionCallback {
        void onPermissionResult();
    }

    /**
     * Checked in onRequestPermissionsResult, so results of the app's own permission requests are
     * ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x4842;
    /**
     * Only one request can be pending. A second call before the answer replaces the first
     * callback, which then never runs.
     */
    private static PermissionCallback sPendingCallback;

    /** paramsByChannel holds each channel's init parameters under the channel's name. */
    public static void init(Context context, JSONObject paramsByChannel) {
        HbAdEntryMgr.init(context, paramsByChannel);
    }

    /** Calls back at once when nothing is missing, else once the player has answered. */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Granted at install before Android 6.
            callback.onPermissionResult();
            return;
        }
        List<String> missing = new ArrayList<>();
        // Several networks may need the same permission; each missing one is requested only once.
        for (String permission : HbAdEntryMgr.getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionResult();
            return;
        }
        // Kept until the answer arrives; the callback then runs whether or not anything was
        // granted.
        sPendingCallback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    /** To be called by whoever receives the activity's permission results. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with nothing pending, are left alone.
        if (requestCode != REQUEST_CODE_PERMISSION || sPendingCallback == null) {
            return;
        }
        PermissionCallback callback = sPendingCallback;
        sPendingCallback = null;
        callback.onPermissionResult();
    }
}
