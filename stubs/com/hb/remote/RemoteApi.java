/*
 * Stand-in for the client of the hb ad server, which cannot be had here. A config request is
 * answered, on the UI thread, with the first integrated channel of the request and the request's
 * placement id as that channel's placement (no channel: no config, with a message); interstitials
 * are configured to refresh themselves. Reports are kept and answered as accepted.
 */
package com.hb.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hb.api.HbAdType;
import com.hb.remote.callback.ResultCallback;
import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.AdConfig;
import com.hb.remote.model.config.ConfigRequest;
import com.hb.remote.model.config.ConfigResponse;
import com.hb.remote.model.config.interstitial.InterstitialConfig;
import com.hb.remote.model.report.EventReport;
import com.hb.remote.model.report.ShowReport;

import java.util.ArrayList;
import java.util.List;

public class RemoteApi {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<EventReport> sEventReports = new ArrayList<>();
    private static final List<ShowReport> sShowReports = new ArrayList<>();

    public static void requestAdConfig(Context context, ConfigRequest request, final ResultCallback callback) {
        final ConfigResponse response;
        List<String> channels = request.getIntegratedChannels();
        if (channels == null || channels.isEmpty()) {
            response = new ConfigResponse(null, "no channel integrated");
        } else {
            AdInfo adInfo = new AdInfo();
            adInfo.setChannel(channels.get(0));
            adInfo.setScript(request.getPlacementId());
            adInfo.setCode(request.getPlacementId());
            adInfo.setExtras("{}");
            InterstitialConfig interstitial = HbAdType.INTERSTIAL.getAdType().equals(request.getAdType())
                    ? new InterstitialConfig(true, 30) : null;
            response = new ConfigResponse(new AdConfig(adInfo, interstitial), "ok");
        }
        answer(callback, response);
    }

    public static synchronized void sendEventReport(Context context, EventReport report, ResultCallback callback) {
        sEventReports.add(report);
        answer(callback, Boolean.TRUE);
    }

    public static synchronized void sendShowReport(Context context, ShowReport report, ResultCallback callback) {
        sShowReports.add(report);
        answer(callback, Boolean.TRUE);
    }

    public static synchronized List<EventReport> getEventReports() {
        return new ArrayList<>(sEventReports);
    }

    public static synchronized List<ShowReport> getShowReports() {
        return new ArrayList<>(sShowReports);
    }

    private static void answer(final ResultCallback callback, final Object result) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
