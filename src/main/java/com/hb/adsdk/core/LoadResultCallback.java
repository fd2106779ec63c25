package com.hb.adsdk.core;

import com.hb.adsdk.internal.AdFactory;
import com.hb.remote.callback.ResultCallback;
import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.AdConfig;
import com.hb.remote.model.config.ConfigResponse;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;

import org.json.JSONObject;

class LoadResultCallback implements ResultCallback {
    final AdController owner;
    final String placementId;

    LoadResultCallback(AdController owner, final String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    public void onLoadResult(ConfigResponse rsp) {
        if (rsp == null) {
            if (this.owner.listener != null) {
                this.owner.listener.onAdFailed(new HbAdError(108, Ut.deCode("")));
            }
            return;
        }

        try {
            AdConfig adConfig = rsp.getAdConfig();
            if (adConfig == null) {
                if (this.owner.listener == null) return;
                this.owner.listener.onAdFailed(new HbAdError(109, Ut.deCode("") + rsp.getMessage()));
                return; //数据不正常
            }
            AdInfo adInfo = adConfig.getAdInfo();
            if ((adInfo == null) || Ut.isStringEmpty(adInfo.getChannel())) {
                if (this.owner.listener == null) return;
                this.owner.listener.onAdFailed(new HbAdError(109, Ut.deCode("") + rsp.getMessage()));
                return; //数据不正常
            }

            /**检查Android端是否有集成该广告*/
            if (!HbAdEntryMgr.isChannelIntegrated(adInfo.getChannel())) {
                /**未集成相关通道*/
                if (this.owner.listener != null) {
                    this.owner.listener.onAdFailed(new HbAdError(102, adInfo.getChannel() + Ut.deCode("")));
                }
                return;
            }

            String channelName = adInfo.getChannel();

            /**根据渠道名称构造广告对象*/
            if ((this.owner.adInstance == null) || (!this.owner.adInstance.getClass().getName().equals(AdFactory.getAdClassName(channelName, this.owner.adType)))) {
                this.owner.adInstance = AdFactory.createAd(this.owner.activity, channelName, this.owner.adType);
            }

            /**广告配置字符串*/
            String scriptText = adInfo.getScript();

            /**广告扩展参数*/
            JSONObject extras = new JSONObject();
            try {
                extras = new JSONObject(adInfo.getExtras());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            /**构造一个广告拦截器*/
            IHbAdListener listener = new HbAdEventHook(this.owner.activity, this.owner.adType, placementId, adConfig, this.owner.listener);

            String className = this.owner.getClassName();
            if (!Ut.isStringEmpty(className)) {
                extras.put(AdConstants.KEY_CLASS_NAME, className); //自基义活动类名称
            }
            Ut.logI(Ut.deCode("")+ channelName + Ut.deCode("") + this.owner.adType.getAdType() + Ut.deCode("") + scriptText);
            /**发起加载请求*/
            this.owner.adInstance.load(this.owner.activity, this.owner.container, scriptText, extras, listener);

        } catch (Exception ex) {
            ex.printStackTrace();
            if (this.owner.listener != null) {
                this.owner.listener.onAdFailed(new HbAdError(109, Ut.deCode("") + ex.getMessage()));
            }
        }
    }

    @Override
    public void onResult(Object arg) {
        onLoadResult((ConfigResponse) arg);
    }
}
