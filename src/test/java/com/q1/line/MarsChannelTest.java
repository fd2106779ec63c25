/*
 * Checks the Mars ad channel from end to end. Each test starts the game, makes calls through
 * OneSDKJNIBridge and runs the queued work with GameTestSupport.idle. It then checks what reached
 * GameNative.calls, the channel's private views, the ad record store or the remote show reports.
 * Full-screen ads appear as AlertDialogs: a positive click counts as watching or closing the ad,
 * and cancel counts as leaving with Back. marsField reads private fields of the live channel by
 * reflection, so these tests depend on those field names.
 */
package com.q1.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hb.adsdk.core.AdController;
import com.hb.adsdk.internal.AdRecordStore;
import com.hb.remote.RemoteApi;
import com.prirarel.ad.IHbAd;
import com.solvobex.ads.OneAdChannel;
import com.solvobex.ads.OneAdChannelMars;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Mars ad channel, driven by the game's calls on OneSDKJNIBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MarsChannelTest {

    /**
     * Fetches the Mars channel from the OneAdManager singleton and reads the named private field
     * from it by reflection. Callers cast the result themselves, so a renamed or retyped field
     * fails here with an exception.
     */
    private static Object marsField(String name) throws Exception {
        OneAdChannel mars = OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS);
        return GameTestSupport.field(OneAdChannelMars.class, name).get(mars);
    }

    @Test
    public void anInterstitialIsShownAndItsCloseReachesTheGame() {
        GameTestSupport.startGame();
        OneSDKJNIBridge.showInterstitalAd("level_end");
        GameTestSupport.idle();
        // Showing the interstitial alone sends no callback; the game hears nothing until the
        // dialog is closed.
        assertTrue(GameNative.calls.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        // One close gives exactly one finished callback, and that callback names the channel.
        assertEquals(Arrays.asList("NativeOnInterstitialAdFinished(Mars)"), GameNative.calls);
    }

    @Test
    public void theBannerIsShownAtTheBottomHiddenAndShownAgain() throws Exception {
        GameTestSupport.startGame();
        // isShowBannerAd answers 0 before any show and 1 while the banner is shown.
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("home"));
        OneSDKJNIBridge.showBannerAd("home");
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd("home"));
        FrameLayout container = (FrameLayout) marsField("mBannerContainer");
        // The banner container is anchored at the bottom through the gravity in its FrameLayout
        // layout params.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        // Removing the banner and showing it again checks that a banner can come back after a
        // remove, not only be shown once.
        OneSDKJNIBridge.removeBannerAd("home");
        GameTestSupport.idle();
        assertEquals(0, OneSDKJNIBridge.isShowBannerAd("home"));
        OneSDKJNIBridge.showBannerAd("home");
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isShowBannerAd("home"));
    }

    @Test
    public void aNativeAdIsShownWhereTheGameSaysUnlessItsWeightIsZero() throws Exception {
        GameTestSupport.startGame();
        OneSDKJNIBridge.showNativeAd("menu", 40, 200);
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("menu"));
        // The position comes from the game's arguments: x, here 40, becomes the left margin, and
        // y, here 200, becomes the top margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((FrameLayout) marsField("mNativeContainer")).getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(200, lp.topMargin);

        OneSDKJNIBridge.removeNativeAd("menu");
        GameTestSupport.idle();
        assertEquals(0, OneSDKJNIBridge.isShowNativeAd("menu"));

        // With a weight of 0 for Mars the show has no effect and the state stays 0. With a weight
        // of 2, below, the ad shows again.
        OneSDKJNIBridge.setNativeAdWeightConfig("{\"Mars\":0}");
        OneSDKJNIBridge.showNativeAd("menu", 40, 200);
        GameTestSupport.idle();
        assertEquals(0, OneSDKJNIBridge.isShowNativeAd("menu"));

        OneSDKJNIBridge.setNativeAdWeightConfig("{\"Mars\":2}");
        OneSDKJNIBridge.showNativeAd("menu", 10, 20);
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("menu"));

        // The game's thread asks for a remove and a show before either runs: the ad is shown again.
        Thread gameThread = new Thread(() -> {
            OneSDKJNIBridge.removeNativeAd("menu");
            OneSDKJNIBridge.showNativeAd("menu", 10, 20);
        });
        // join makes sure both requests have been made before idle runs the queued work, so the
        // check covers a remove and a show that are pending at the same time.
        gameThread.start();
        gameThread.join();
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isShowNativeAd("menu"));
    }

    @Test
    public void aRewardedVideoReportsItsBeginEndAndWhetherItWasWatched() {
        GameTestSupport.startGame();
        // The network is available at start, so a rewarded video is already loaded and ready is 1
        // without asking first.
        assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());
        OneSDKJNIBridge.showRewardVideoAd("double_coins");
        GameTestSupport.idle();
        AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
        // Watching to the end gives begin, then end, then finished with the placement and true.
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeOnVideoAdBegin()", "NativeOnVideoAdEnd()",
                "NativeOnVideoAdFinished(Mars, double_coins, true)"), GameNative.calls);

        // A new video is loaded; leaving it with Back earns nothing.
        assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());
        GameNative.calls.clear();
        OneSDKJNIBridge.showRewardVideoAd("extra_life");
        GameTestSupport.idle();
        // cancel closes the dialog without using a button. The begin and end callbacks still
        // arrive, but the finished callback carries false.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        GameTestSupport.idle();
        assertEquals(Arrays.asList("NativeOnVideoAdBegin()", "NativeOnVideoAdEnd()",
                "NativeOnVideoAdFinished(Mars, extra_life, false)"), GameNative.calls);
    }

    @Test
    public void afterAnOfflineStartTheRewardedVideoLoadsWhenTheGameAsksAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept here so the same network can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Setting the active network info to null makes the device look offline while startGame
        // runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        assertEquals(0, OneSDKJNIBridge.isRewardVideoReady());
        // A pause and resume alone do not load the video, so ready stays 0.
        game.pause().resume();
        GameTestSupport.idle();
        assertEquals(0, OneSDKJNIBridge.isRewardVideoReady());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The answer is ignored on purpose. Asking after the network is back starts the load, the
        // idle lets it finish, and the next call answers 1.
        OneSDKJNIBridge.isRewardVideoReady();
        GameTestSupport.idle();
        assertEquals(1, OneSDKJNIBridge.isRewardVideoReady());
        OneSDKJNIBridge.showRewardVideoAd("double_coins");
        GameTestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        // The index is 2 because the begin and end callbacks come first, as in the previous test.
        assertEquals("NativeOnVideoAdFinished(Mars, double_coins, true)", GameNative.calls.get(2));
    }

    @Test
    public void afterARestartEachStoredImpressionIsReportedOnce() {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        OneSDKJNIBridge.showBannerAd("home");
        OneSDKJNIBridge.showInterstitalAd("level_end");
        GameTestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        game.pause().stop().destroy();
        // The banner show and the interstitial each left one stored record, 2 in all, and both are
        // still there after destroy.
        assertEquals(2, AdRecordStore.queryRecords(game.get()).size());

        // Counting from the current size keeps reports from earlier work out of the comparison.
        int reportsBefore = RemoteApi.getShowReports().size();
        game = GameTestSupport.startGame();
        // The new start sends one report for each stored record and then empties the store.
        assertEquals(2, RemoteApi.getShowReports().size() - reportsBefore);
        assertEquals(0, AdRecordStore.queryRecords(game.get()).size());
    }

    @Test
    public void theActivityLifecycleReachesTheChannelsAds() throws Exception {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        final List<String> calls = new ArrayList<>();
        // A proxy IHbAd is put into the private adInstance field of the rewarded AdController.
        // Every lifecycle call that reaches the ad is then recorded by its method name, and the
        // proxy returns null.
        AdController reward = (AdController) marsField("mReward");
        Field adInstance = GameTestSupport.field(AdController.class, "adInstance");
        adInstance.set(reward, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IHbAd.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        game.pause().resume().pause().stop().destroy();
        // There is one entry per lifecycle step, in the same order, ending with onDestory after
        // onStop.
        assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onStop", "onDestory"), calls);
    }
}
