/*
 * Robolectric tests drive AdController for banner, feed and rewarded ads. They check the callbacks
 * that reach one listener, the event and show reports RemoteApi keeps, the impression records in
 * AdRecordStore, the error codes of requests that cannot go out, the phone-state permission step,
 * and the outcomes of ToutiaoEntry.init. setUp resets the SDK's static state through
 * GameTestSupport, then builds an activity whose content view is the ad container and initialises
 * HbAdEntry, so each test starts from the same state. Most steps are followed by
 * GameTestSupport.idle so that queued main-thread work has run, and the order of entries in events
 * is what the tests check.
 */
package com.hb.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hb.adsdk.internal.AdRecordStore;
import com.hb.api.HbAdEntry;
import com.hb.api.HbAdType;
import com.hb.remote.RemoteApi;
import com.hb.remote.model.ad.AdInfo;
import com.hb.remote.model.config.AdConfig;
import com.hb.remote.model.config.ConfigResponse;
import com.hb.remote.model.report.EventReport;
import com.prirarel.ad.BaseHbAdEntry;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;
import com.prirarel.adapter.toutiao.ToutiaoEntry;
import com.q1.line.GameTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad SDK driven through AdController, as the Mars channel drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * Callback names in arrival order; a failure carries its error code, as in "failed 107".
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One listener is shared by all controllers in a test, so their events interleave in call
     * order.
     */
    private final IHbAdListener listener = new IHbAdListener() {
        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdFailed(HbAdError error) {
            events.add("failed " + error.getErrorCode());
        }

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }
    };

    @Before
    public void setUp() throws Exception {
        GameTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The config gives an app id under the "toutiao" key.
        HbAdEntry.init(activity, new JSONObject("{\"toutiao\":{\"app_id\":\"5000001\"}}"));
    }

    private void grantPhoneState() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * RemoteApi's report list keeps growing across tests, so only the entries added at or after
     * index from are returned.
     */
    private static List<String> reportedEventsSince(int from) {
        List<String> reported = new ArrayList<>();
        List<EventReport> reports = RemoteApi.getEventReports();
        // When from equals the size, subList gives an empty list.
        for (EventReport report : reports.subList(from, reports.size())) {
            reported.add(report.getEvent());
        }
        return reported;
    }

    private static void closeDialog() {
        // Presses the positive button of the latest alert dialog, then runs what that click
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
    }

    @Test
    public void aBannerIsShownEachEventReachesTheListenerOnceAndIsReported() {
        int reportsBefore = RemoteApi.getEventReports().size();
        AdController banner = new AdController(activity, container, listener, HbAdType.BANNER);
        banner.show("banner-1");
        GameTestSupport.idle();
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        // The container is expected to be stretched to full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);

        // Two clicks give one "click" event and one report, so a repeat click is not passed on
        // again.
        ad.performClick();
        ad.performClick();
        GameTestSupport.idle();
        assertEquals(Arrays.asList("show", "click"), events);
        assertEquals(Arrays.asList("onAdShow", "onAdClick"), reportedEventsSince(reportsBefore));

        banner.setVisible(false);
        assertEquals(View.GONE, container.getVisibility());
        banner.setVisible(true);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A long click is expected to close the banner, removing its view and telling the listener
        // once.
        ad.performLongClick();
        GameTestSupport.idle();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("show", "click", "dismissed"), events);
    }

    @Test
    public void anImpressionIsStoredUntilItsReportIsAccepted() {
        new AdController(activity, container, listener, HbAdType.BANNER).show("banner-1");
        GameTestSupport.idle();
        // After one show, exactly one record is stored, with a show count of 1.
        assertEquals(1, AdRecordStore.queryRecords(activity).size());
        AdRecord record = AdRecordStore.queryRecords(activity).valueAt(0);
        assertEquals(1, record.showCount);
        assertEquals("banner-1", record.placementId);
        assertEquals("toutiao", record.channel);

        int showReportsBefore = RemoteApi.getShowReports().size();
        // reset closes the record store's helper and clears cachedShowsReported, so the next
        // controller sends the stored shows again.
        GameTestSupport.reset();
        new AdController(activity, container, listener, HbAdType.BANNER);
        // This is checked before idle, so the show report is sent while the controller is being
        // constructed; the stored record is gone only after the queued work runs.
        assertEquals(record.requestId, RemoteApi.getShowReports().get(showReportsBefore).getRequestId());
        assertEquals("1", RemoteApi.getShowReports().get(showReportsBefore).getShowCount());
        GameTestSupport.idle();
        assertEquals(0, AdRecordStore.queryRecords(activity).size());
    }

    @Test
    public void aFeedAdShowsItsImageAndTakesClicks() {
        AdController feed = new AdController(activity, container, listener, HbAdType.FEED);
        feed.load("feed-1");
        GameTestSupport.idle();
        // isReady turns true only after the load's result has run on the main looper.
        assertTrue(feed.isReady());
        feed.show("feed-1");
        GameTestSupport.idle();
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The feed view is expected to hold its image as the first child, with a drawable set.
        assertTrue(((ImageView) ad.getChildAt(0)).getDrawable() != null);
        ad.performClick();
        GameTestSupport.idle();
        assertEquals(Arrays.asList("ready", "show", "click"), events);
    }

    @Test
    public void aRewardedVideoIsLoadedThenPlayedOnceForItsReward() {
        AdController reward = new AdController(activity, container, listener, HbAdType.REWARD);
        // The controller is not ready before any load.
        assertFalse(reward.isReady());
        reward.load("reward-1");
        GameTestSupport.idle();
        assertTrue(reward.isReady());

        reward.show("reward-1");
        GameTestSupport.idle();
        closeDialog();
        // Playing the video uses it up, so the controller is no longer ready.
        assertFalse(reward.isReady());
        assertEquals(Arrays.asList("ready", "show", "reward", "dismissed"), events);

        reward.show("reward-1");
        GameTestSupport.idle();
        // A second show without a new load fails with code -1, which is the fifth event.
        assertEquals("failed -1", events.get(4));
    }

    @Test
    public void requestsThatCannotGoOutFail() throws Exception {
        // Each call below fails for one reason, in this order. No container gives 107, an empty
        // placement 105 and no ad type 105. A null load result gives 108, a response without
        // config 109, and the channel "unknown" 102.
        new AdController(activity, null, listener, HbAdType.BANNER).show("banner-1");
        new AdController(activity, container, listener, HbAdType.BANNER).show("");
        new AdController(activity, container, listener, null).load("banner-1");
        AdController banner = new AdController(activity, container, listener, HbAdType.BANNER);
        // The callbacks are driven directly with the result a server reply would carry.
        new LoadResultCallback(banner, "banner-1").onResult(null);
        new ShowResultCallback(banner, "banner-1").onResult(new ConfigResponse(null, "no config"));
        AdInfo unknown = new AdInfo();
        unknown.setChannel("unknown");
        new ShowResultCallback(banner, "banner-1").onResult(new ConfigResponse(new AdConfig(unknown, null), "ok"));
        GameTestSupport.idle();
        assertEquals(Arrays.asList("failed 107", "failed 105", "failed 105", "failed 108", "failed 109", "failed 102"), events);

        events.clear();
        // With no active network both requests fail with 114, and they do so at once, before any
        // idle.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        banner.show("banner-1");
        banner.load("banner-1");
        assertEquals(Arrays.asList("failed 114", "failed 114"), events);
    }

    @Test
    public void withPermissionTheRequestGoesOnOnceThePlayerHasAnswered() {
        AdController reward = new AdController(activity, container, listener, HbAdType.REWARD);
        // Phone-state permission is not granted here, so the controller first asks for it and
        // nothing reaches the listener.
        reward.loadWithPermission("reward-1");
        GameTestSupport.idle();
        assertTrue(events.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        // The answer goes through HbAdEntry, and even a denial lets the load go on to "ready".
        HbAdEntry.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        GameTestSupport.idle();
        assertEquals(Arrays.asList("ready"), events);

        grantPhoneState();
        AdController banner = new AdController(activity, container, listener, HbAdType.BANNER);
        // With the permission already held, the show goes on without asking.
        banner.showWithPermission("banner-1");
        GameTestSupport.idle();
        assertEquals(Arrays.asList("ready", "show"), events);
    }

    @Test
    public void toutiaoEntryInitialisesTheSdkOrSaysWhyNot() throws Exception {
        final List<String> results = new ArrayList<>();
        BaseHbAdEntry.InitListener initListener = new BaseHbAdEntry.InitListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(HbAdError error) {
                results.add("failed " + error.getErrorCode());
            }
        };
        // A class loader whose parent is the bootstrap loader, with no classes of its own, finds
        // only core Java classes. Through this context the SDK's classes cannot be loaded.
        Context noSdk = new ContextWrapper(activity) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        };
        // A null config and a config without app_id both fail with 111, and a missing SDK fails
        // with 112. Only the SDK being present together with an app id succeeds.
        new ToutiaoEntry().init(activity, null, initListener);
        new ToutiaoEntry().init(noSdk, new JSONObject("{\"app_id\":\"1\"}"), initListener);
        new ToutiaoEntry().init(activity, new JSONObject("{}"), initListener);
        new ToutiaoEntry().init(activity, new JSONObject("{\"app_id\":\"1\"}"), initListener);
        assertEquals(Arrays.asList("failed 111", "failed 112", "failed 111", "ok"), results);
    }
}
