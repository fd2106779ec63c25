/*
 * Stand-in for the Firebase Remote Config client, which cannot be had here (no Firebase project or
 * server). It keeps defaults, fetched and active values. A fetch brings what the stand-in's server
 * map holds, which stays empty unless a test's own call fills it.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;
    private static final Map<String, String> sServerValues = new HashMap<>();

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private Map<String, String> mFetched;
    private long mLastFetchMillis = -1;

    public static FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** What the server would answer; only tests call this. */
    public static void putServerValue(String key, String value) {
        sServerValues.put(key, value);
    }

    public void setDefaults(Map<String, Object> defaults) {
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Values fetched less than cacheExpirationSeconds ago are kept instead of fetching again. */
    public void fetch(long cacheExpirationSeconds) {
        // Fetches at once and cannot fail; the client fetches in the background and reports
        // through a Task.
        long now = System.currentTimeMillis();
        if (mLastFetchMillis >= 0 && now - mLastFetchMillis < cacheExpirationSeconds * 1000) {
            return;
        }
        mFetched = new HashMap<>(sServerValues);
        mLastFetchMillis = now;
    }

    public boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive.clear();
        mActive.putAll(mFetched);
        mFetched = null;
        return true;
    }

    public String getString(String key) {
        if (mActive.containsKey(key)) {
            return mActive.get(key);
        }
        if (mDefaults.containsKey(key)) {
            return mDefaults.get(key);
        }
        return "";
    }
}
