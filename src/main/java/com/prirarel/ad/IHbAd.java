/*
 * Contract each adapter built by AdFactory implements: load, then show an ad for a placement id,
 * reporting results through IHbAdListener, plus visibility and activity lifecycle hooks.
 * ToutiaoReward's isReady turns true only after a successful load.
 */
package com.prirarel.ad;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * One ad of one network, as AdController drives it.
 */
public interface IHbAd {
    void setVisibility(boolean visible);

    boolean isReady();

    void load(Activity act, ViewGroup container, String id, JSONObject params, IHbAdListener listener);

    void show(Activity act, ViewGroup container, String id, JSONObject params, IHbAdListener listener);

    void onPause(Activity act);

    void onResume(Activity act);

    void onDestory(Activity act);

    void onStop(Activity act);
}
