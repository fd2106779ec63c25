package com.prirarel.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.prirarel.ad.IHbAd;
import com.prirarel.ad.IHbAdListener;

import org.json.JSONObject;

/**
 * Base of the banner adapters: show() both loads and displays, so a banner is always ready.
 */
public abstract class BaseHbBanner implements IHbAd {

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Empty on purpose: loading happens inside show().
     */
    @Override
    public void load(Activity act, ViewGroup container, String id, JSONObject params, IHbAdListener listener) {
    }

    /** The banner's container takes the full width. */
    protected void genLayoutParams(ViewGroup container, JSONObject params) {
        // params is not used. A container without layout params is left unchanged, and the height
        // is never touched.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
        }
    }
}
