package com.hb.adsdk.core;

import com.hb.adsdk.loader.LoadListener;
import com.hb.remote.model.ad.AtClickInfo;
import com.prirarel.Ut;

/**
 * AtClick 转发器
 */
class AtClickForwarder implements LoadListener {
    final HbAdEventHook hook;

    AtClickForwarder(HbAdEventHook hook) {
        this.hook = hook;

    }

    @Override
    public void onAtClick(AtClickInfo info) {
        hook.report(AdEvent.ON_AD_AT_CLICK,Ut.toJson(info));
    }

}
