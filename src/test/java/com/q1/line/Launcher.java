/*
 * Runs one session of the game's calls under Robolectric and prints each step instead of asserting
 * anything. GameTestSupport.startGame returns the running activity controller. Each
 * OneSDKJNIBridge call is followed by GameTestSupport.idle, so the work that call queues has run
 * before the next step. The two full-screen ads are closed through their AlertDialog, and the
 * activity is ended at the close.
 */
package com.q1.line;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game under Robolectric (mvn -q test -Dtest=Launcher): AppActivity goes through
 * create, start and resume, the game's calls are made once through OneSDKJNIBridge, what reaches
 * the game is printed, and the activity is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Says what the game does next; the callbacks that reach the game print themselves. */
    private static void say(String what) {
        System.out.println(what);
    }

    /**
     * Closes the interstitial and rewarded ads by clicking the positive button of the newest
     * AlertDialog. It must come after the show call and an idle, because before that no dialog
     * exists and getLatestAlertDialog gives null.
     */
    private static void closeAdDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void launch() {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        say("started " + game.get().getClass().getName());

        // Without an installed billing store this request only gets the "not set up" answer, and
        // the purchase after it fails as well.
        say("getProductsInfo coins_100, no_ads (no Play Store here: the store is not set up)");
        OneSDKJNIBridge.getProductsInfo("[\"coins_100\",\"no_ads\"]");
        GameTestSupport.idle();
        say("purchase coins_100");
        OneSDKJNIBridge.purchase("coins_100");
        GameTestSupport.idle();

        say("showBannerAd home");
        OneSDKJNIBridge.showBannerAd("home");
        GameTestSupport.idle();
        say("isShowBannerAd = " + OneSDKJNIBridge.isShowBannerAd("home"));

        say("showInterstitalAd level_end, then close it");
        OneSDKJNIBridge.showInterstitalAd("level_end");
        GameTestSupport.idle();
        closeAdDialog();
        GameTestSupport.idle();

        say("isRewardVideoReady = " + OneSDKJNIBridge.isRewardVideoReady());
        say("showRewardVideoAd double_coins, watch it and close it");
        OneSDKJNIBridge.showRewardVideoAd("double_coins");
        GameTestSupport.idle();
        closeAdDialog();
        GameTestSupport.idle();

        // The default is set just before it is read, so the printed difficulty is the default
        // "normal"; no fetched value has been activated here.
        OneSDKJNIBridge.setDefaultRemoteConfig("{\"difficulty\":\"normal\"}");
        say("remote config difficulty = " + OneSDKJNIBridge.getRemoteConfig("difficulty"));

        say("device: " + OneSDKJNIBridge.getManufacturer() + " " + OneSDKJNIBridge.getDeviceModel()
                + ", " + OneSDKJNIBridge.getOSType() + " " + OneSDKJNIBridge.getOSVersion()
                + ", language " + OneSDKJNIBridge.getLanguage() + ", version " + OneSDKJNIBridge.getVersion()
                + ", pad " + OneSDKJNIBridge.isPad() + ", notch " + OneSDKJNIBridge.isNotchScreen()
                + ", memory " + OneSDKJNIBridge.getTotalMemory() + " MB");

        // Ends the activity in lifecycle order, so the SDK's pause, stop and destroy handling runs
        // before the last line is printed.
        game.pause().stop().destroy();
        say("finished");
    }
}
