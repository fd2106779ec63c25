package com.hb.adsdk.core;

import android.app.Activity;

import com.hb.adsdk.internal.AdRecordStore;
import com.hb.adsdk.loader.AdFrequencyController;
import com.hb.api.HbAdType;
import com.hb.remote.RemoteApi;
import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.AdConfig;
import com.hb.remote.model.config.interstitial.InterstitialConfig;
import com.hb.remote.model.report.EventReport;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HbAdEventHook implements IHbAdListener{
    static final String TAG = "HbAdEventHook";

    private Activity activity;
    IHbAdListener listener;
    private HbAdType adType;
    private String placementId;
    private String requestId;
    private AdConfig adConfig;
    private AdInfo adInfo;
    private Map<String, AdEvent> firedEvents = new HashMap<>();
    private AdFrequencyController interstitial;

    public HbAdEventHook(Activity activity, HbAdType adType, String placementId, AdConfig adConfig, IHbAdListener listener) {
        this.activity = activity;
        this.adType = adType;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.adInfo = adConfig.getAdInfo();
        this.listener = listener;
        this.requestId = UUID.randomUUID().toString().replace(Ut.deCode(""),Ut.deCode(""));
        firedEvents.clear(); //清除累积的事件
    }
    
    private void onEvent(AdEvent event,HbAdError error){
        String key = event.getKey();
        if(firedEvents.containsKey(key)){
            return; //防重复
        }
        //放入集合
        firedEvents.put(key,event);
        //回调给用户
        if(listener!=null){
            activity.runOnUiThread(new UiEventTask(this, event, error));
        }

        //上报服务器
        String extras;
        switch(event){
            case ON_AD_READY:
                extras = Ut.deCode("");
                break;
            case ON_AD_SHOW:
                extras = Ut.deCode("");
                break;
            case ON_AD_CLICK:
                extras = Ut.deCode("");
                break;
            case ON_AD_DISMISS:
                extras = Ut.deCode("");
                break;
            case ON_AD_REWARD:
                extras = Ut.deCode("");
                break;
            case ON_AD_FAILED:
                extras = Ut.deCode("") + error.getErrorCode() + Ut.deCode("") + error.getErrorMsg();
                break;
            default:
                return;
        }
        report(event,extras);
    }

    /**
     * 事件上报
     */
    void report(AdEvent event,String extras){
        EventReport report = new EventReport();
        report.setAdType(adType.getAdType());
        report.setPlacementId(this.placementId);
        report.setAdInfo(adInfo);
        report.setRequestId(this.requestId);
        report.setEvent(event.getKey());
        report.setExtras(extras);
        //上报服务器
        RemoteApi.sendEventReport(this.activity,report,new ReportCallback(this));
    }

    /**
     * 创建插屏广告自动刷新 Load Interstitial
     */
    final void loadInterstitial(){
        if(this.adConfig!=null){
            InterstitialConfig interstitialConfig = adConfig.getInterstitialConfig();
            if (this.adType == HbAdType.INTERSTIAL && interstitialConfig != null && interstitialConfig.isAutoRefresh()) {
                interstitial = new AdFrequencyController(activity.getApplicationContext(),adConfig.getAdInfo(),interstitialConfig,new AtClickForwarder(this));
                interstitial.load();
            }
        }
    }
    /**
     * Show Interstitial Ad
     */
    final void showInterstitial(){
        if (this.adType == HbAdType.INTERSTIAL) { //插屏
            if(this.interstitial!=null){
                interstitial.cancel(); //取消旧任务
            }
        }
    }

    /**
     * 记录展示次数到本地
     */
    void recordImpression(){
        //确认广告对象有没展示过
        AdRecord record = AdRecordStore.findRecord(activity,requestId,adInfo.getChannel());
        if(record == null){
            record = new AdRecord();
            record.channel = adInfo.getChannel();
            record.script = adInfo.getScript();
            record.code = adInfo.getCode();
            record.extras = adInfo.getExtras();
            record.placementId = placementId;
            record.showCount = 1;
            record.requestId = requestId;
            record.adType = adType.getAdType();
            AdRecordStore.insertRecord(activity,record);
        }else{
            record.showCount++;
            AdRecordStore.updateRecord(activity,record);
        }
    }

    @Override
    public void onAdClick() {
        this.onEvent(AdEvent.ON_AD_CLICK,null);
    }

    @Override
    public void onAdDismissed() {
        this.onEvent(AdEvent.ON_AD_DISMISS,null);
    }

    @Override
    public void onAdFailed(HbAdError error) {
        this.onEvent(AdEvent.ON_AD_FAILED,error);
    }

    @Override
    public void onAdReady() {
        this.onEvent(AdEvent.ON_AD_READY,null);
    }

    @Override
    public void onAdReward() {
        this.onEvent(AdEvent.ON_AD_REWARD,null);
    }

    @Override
    public void onAdShow() {
        this.onEvent(AdEvent.ON_AD_SHOW,null);
    }
}
