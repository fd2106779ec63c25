package com.hb.adsdk.core;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.hb.adsdk.internal.AdRecordStore;
import com.hb.api.HbAdEntry;
import com.hb.api.HbAdType;
import com.hb.remote.RemoteApi;
import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.ConfigRequest;
import com.hb.remote.model.report.ShowReport;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAd;
import com.prirarel.ad.IHbAdListener;

public class AdController {
    Activity activity;
    ViewGroup container;
    IHbAdListener listener;
    IHbAd adInstance;
    HbAdType adType;
    private String className;
    /** The first controller of the process sends the stored impressions; the others do not. */
    private static boolean cachedShowsReported;

    public AdController(Activity activity, ViewGroup container, IHbAdListener listener, HbAdType type) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.adType = type;
        if (!cachedShowsReported) {
            cachedShowsReported = true;
            reportCachedShows();
        }
    }

    private void reportCachedShows() {
        /**
         * 查询未完成上报拉取配置广告集合
         */
        SparseArray<AdRecord> shows = AdRecordStore.queryRecords(activity);
        if (shows != null) {
            int cnt = shows.size();
            for (int i = 0; i < cnt; i++) {
                AdRecord show = shows.valueAt(i);
                ShowReport report = new ShowReport();
                report.setRequestId(show.requestId);
                report.setShowCount(String.valueOf(show.showCount));
                report.setEvent(AdEvent.ON_AD_SHOW.getKey());
                report.setAdType(show.adType);
                report.setPlacementId(show.placementId);
                AdInfo adInfo = new AdInfo();
                adInfo.setExtras(show.extras);
                adInfo.setScript(show.script);
                adInfo.setCode(show.code);
                adInfo.setChannel(show.channel);
                report.setAdInfo(adInfo);
                RemoteApi.sendShowReport(activity, report, new CachedReportCallback(this, show));
            }
        }
    }

    public void showWithPermission(final String placementId) {
        HbAdEntry.requestPermission(activity, new ShowPermissionCallback(this,placementId));
    }

    /**
     * 设置广告可见性
     */
    public void setVisible(boolean show) {
        if (adInstance != null) {
            try {
                adInstance.setVisibility(show); //调用设置
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * is ready for show
     */
    public boolean isReady() {
        if (adInstance != null) {
            return adInstance.isReady();
        }
        return false;
    }

    /**
     * Recycle Ad resources
     */
    public void destroy() {
        if (adInstance != null) {
            adInstance.onDestory(activity);
        }
    }

    /**
     * Show ads
     */
    public void show(String placementId) {
        if (!Ut.isNetConnect(this.activity)) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(114, Ut.deCode("gtj0gt75gNnngN3dSY3K0oPG5YP6wILY9ILe+URERA==")));
            }
            return;
        }
        /**检查Container不能为空*/
        if (this.container == null) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(107, Ut.deCode("gNzagPTvgMvcgPzNgd3fgszfSYDa4IzE3o3L24LYy4Dc2oD074DU8ILB34DL 3ID8zUtLSw==")));
            }
            return;
        }

        if (Ut.isStringEmpty(placementId)) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(105, Ut.deCode("g+30g/PcgNzagPTvgdjoLCGB3d+CzN8=")));
            }
            return;
        }

        if (this.adType == null) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(105, Ut.deCode("LQckAYHZxYDgwIL/4YDc2oD074LU3oD77oHd34LM3w==")));
            }
            return;
        }
        /**构造广告请求*/
        ConfigRequest req = new ConfigRequest();
        req.setAdType(adType.getAdType());
        req.setPlacementId(placementId);
        req.setIntegratedChannels(HbAdEntryMgr.getIntegratedChannels());
        RemoteApi.requestAdConfig(activity, req, new ShowResultCallback(this,placementId));
    }

    public void stop() {
        if (adInstance != null) {
            adInstance.onStop(activity);
        }
    }

    public void loadWithPermission(final String placementId) {
        HbAdEntry.requestPermission(activity,
                new LoadPermissionCallback(this,placementId));
    }

    /**
     * 暂停当前任务
     */
    public void pause() {
        if (adInstance != null) {
            adInstance.onPause(activity);
        }
    }

    /**
     * 拉取广告
     */
    public void load(String placementId) {
        if (!Ut.isNetConnect(this.activity)) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(114, Ut.deCode("gtj0gt75gNnngN3dSY3K0oPG5YP6wILY9ILe+URERA==")));
            }
            return;
        }

        if (Ut.isStringEmpty(placementId)) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(105, Ut.deCode("g+30g/PcgNzagPTvgdjoLCGB3d+CzN8=")));
            }
            return;
        }

        if (this.adType == null) {
            if (this.listener != null) {
                this.listener.onAdFailed(new HbAdError(105, Ut.deCode("LQckAYHZxYDgwIL/4YDc2oD074LU3oD77oHd34LM3w==")));
            }
            return;
        }
        /**构造广告请求*/
        ConfigRequest req = new ConfigRequest();
        req.setAdType(adType.getAdType());
        req.setPlacementId(placementId);
        req.setIntegratedChannels(HbAdEntryMgr.getIntegratedChannels());
        RemoteApi.requestAdConfig(activity, req, new LoadResultCallback(this, placementId));
    }

    /**
     * 恢复当前任务
     */
    public void resume() {
        if (adInstance != null) {
            adInstance.onResume(activity);
        }
    }

    /**
     * 设置回调Class名称
     */

    public void setClassName(String className) {
        if (!Ut.isStringEmpty(className)) {
            this.className = className;
        }
    }

    /**
     * 获取回调Class名称
     */
    public String getClassName() {
        if (Ut.isStringEmpty(this.className)) {
            try {
                int id = Ut.getResourceId(activity, AdConstants.KEY_CLASS_NAME, Ut.deCode("FhEXDAsC"));
                return activity.getResources().getString(id);
            }catch(Exception e) {
                Ut.logE("The 'hb_class_name' field could not be found because the 'res\\values\\hb_strings.xml' file is not added.");
                return null;
            }
        }
        return className;
    }
    public Class<?> getAdClass(){
        String clsName = getClassName(); //活动名称
        if(!Ut.isStringEmpty(clsName)){
            return Ut.getCls(activity.getClassLoader(), clsName);
        }
        return null;
    }
}
