/*
 * A singleton in which initContext stores the sandbox flag and the FirebaseRemoteConfig instance.
 * initContext must run before any method that uses mRemoteConfig. The usual order is to set
 * defaults, fetch, activate, and then read with getRemoteConfig. The lifecycle hooks do nothing,
 * and the two boolean hooks answer false.
 */
package com.solvobex.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvobex.onesdk.IOneLifeCycle;

import java.util.Map;

/**
 * Remote config (A/B test values) through Firebase: defaults set by the game, values fetched and
 * then activated. In sandbox mode every fetch goes to the server; otherwise fetched values are
 * cached for an hour.
 */
public class FirebaseRemoteConfigManager implements IOneLifeCycle {

    /**
     * 3600 seconds, which is one hour.
     */
    private static final long CACHE_EXPIRATION_SECONDS = 3600;

    private static FirebaseRemoteConfigManager mInstance;
    private FirebaseRemoteConfig mRemoteConfig;
    private boolean mIsSandbox;

    public static FirebaseRemoteConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseRemoteConfigManager();
        }
        return mInstance;
    }

    public void initContext(Activity activity, boolean sandbox) {
        mIsSandbox = sandbox;
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void setDefaultRemoteConfig(Map<String, Object> defaults) {
        // Defaults are what getRemoteConfig returns for a key until an activated fetched value
        // replaces it.
        mRemoteConfig.setDefaults(defaults);
    }

    public void fetchRemoteConfig() {
        // Sandbox passes 0, so any cached values count as expired and every fetch goes to the
        // server. Otherwise a fetch within an hour of the last successful one is answered from the
        // cache. The fetch completes in the background, and its values become readable only after
        // activateRemoteFetched.
        mRemoteConfig.fetch(mIsSandbox ? 0 : CACHE_EXPIRATION_SECONDS);
    }

    public void activateRemoteFetched() {
        // Makes the most recently fetched values the ones getRemoteConfig returns.
        mRemoteConfig.activateFetched();
    }

    public String getRemoteConfig(String key) {
        return mRemoteConfig.getString(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
