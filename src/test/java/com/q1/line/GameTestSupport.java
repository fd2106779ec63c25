/*
 * Helpers shared by the game and ad tests. startGame resets the static SDK state, then launches
 * AppActivity with phone-state permission. installBillingStore makes a bind to the billing service
 * reach a StandInBillingStore, field opens private fields, and idle drains the main looper while
 * worker threads post to it. reset has to run before an activity is built, because what it empties
 * is what the activity then fills.
 */
package com.q1.line;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.android.vending.billing.StandInBillingStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hb.adsdk.core.AdController;
import com.hb.adsdk.internal.AdRecordStore;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.payment.OnePaymentChannelManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Starts the game as a player would, on a fresh OneSDK: Robolectric keeps the app's static state
 * from one test to the next, so the singletons are dropped first.
 */
public class GameTestSupport {

    public static ActivityController<AppActivity> startGame() {
        reset();
        // The permission is granted before the activity is built, so its setup sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs what start-up posted to the main looper before the test looks.
        idle();
        return controller;
    }

    /** Puts a billing service on the device, as the Play Store would; call before startGame. */
    public static StandInBillingStore installBillingStore() {
        Application app = RuntimeEnvironment.getApplication();
        // The package is set so the intent resolves to this single service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // Lets a service lookup for the bind intent find this entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        StandInBillingStore store = new StandInBillingStore(app);
        // Any bindService with this intent connects to store as the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    public static void reset() {
        GameNative.calls.clear();
        // OneSDK's manager list is emptied in place, and the singleton fields are set to null, so
        // a later start registers and builds them afresh.
        try {
            ((List<?>) field(OneSDK.class, "managerList").get(null)).clear();
            field(OneAdManager.class, "mInstance").set(null, null);
            field(OneAnalyticsManager.class, "mInstance").set(null, null);
            field(OnePaymentChannelManager.class, "s_instance").set(null, null);
            field(FirebaseRemoteConfig.class, "sInstance").set(null, null);
            ((Map<?, ?>) field(FirebaseRemoteConfig.class, "sServerValues").get(null)).clear();
            SQLiteOpenHelper records = (SQLiteOpenHelper) field(AdRecordStore.class, "sHelper").get(null);
            if (records != null) {
                // The helper is closed before it is dropped, so its database is not left open into
                // the next test.
                records.close();
            }
            field(AdRecordStore.class, "sHelper").set(null, null);
            // Setting this to false lets the next AdController send stored shows again.
            field(AdController.class, "cachedShowsReported").set(null, false);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once.
            throw new AssertionError(e);
        }
    }

    static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs what the main thread has queued, waiting a little for worker threads that post to it. */
    public static void idle() {
        // Runs 20 rounds of draining the queue and sleeping 5 ms, about 100 ms in all, so worker
        // threads have time to post. The last idle runs whatever was posted during the final
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps going.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
