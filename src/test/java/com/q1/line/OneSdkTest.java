/*
 * Covers the parts of OneSDKJNIBridge that are not ads: analytics, the rate prompt, scheduled
 * notifications, sharing and email, the microphone level, remote config, vibration and device
 * information. Each test starts the game and makes the bridge calls. It then uses Robolectric
 * shadows to set or read the system services involved: alarms, notifications, the package manager,
 * audio recording, the display and the activity manager. recorder turns any number of analytics
 * backends into proxies that log every call, so the test can compare the exact calls each backend
 * received.
 */
package com.q1.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvobex.capture.CaptureManager;
import com.solvobex.analytics.IOneAnalytics;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OneSdkTest {

    /**
     * Builds an IOneAnalytics whose methods each append their name and argument list to calls, for
     * example "trackError[boom]". Methods returning boolean answer false and all others return
     * null; a proxy cannot return null for a primitive return type.
     */
    private static IOneAnalytics recorder(final List<String> calls) {
        return (IOneAnalytics) Proxy.newProxyInstance(OneSdkTest.class.getClassLoader(),
                new Class<?>[]{IOneAnalytics.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void analyticsCallsReachEveryBackend() {
        GameTestSupport.startGame();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Registering two recorders together shows that each call is passed to every backend, not
        // only to the first one.
        OneSDK.AddAnalyticses(Arrays.asList(recorder(first), recorder(second)));

        OneSDKJNIBridge.trackEvent("level_up", "{\"level\":3}");
        // A parameter string that is not JSON still reaches the backends, as an empty map rather
        // than an error.
        OneSDKJNIBridge.trackEvent("opened", "not json");
        OneSDKJNIBridge.trackStartProgression("world1", 2);
        OneSDKJNIBridge.trackError("boom");
        OneSDKJNIBridge.addVirtualCurrency("gold", 5.0);
        GameTestSupport.idle();

        // The expected text is the toString of a map from level to "3". The JSON number therefore
        // reaches the backends as the string 3, and the map prints as {level=3}.
        Map<String, String> params = new HashMap<>();
        params.put("level", "3");
        List<String> expected = Arrays.asList("trackEvent[level_up, " + params + "]", "trackEvent[opened, {}]",
                "trackStartProgression[world1, 2]", "trackError[boom]", "addVirtualCurrency[gold, 5.0]");
        assertEquals(expected, first);
        assertEquals(expected, second);
    }

    @Test
    public void rateOpensTheStoreAndIsNotAskedAgain() {
        AppActivity activity = GameTestSupport.startGame().get();

        OneSDKJNIBridge.launchRate();
        GameTestSupport.idle();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_message), shadowOf(later).getMessage().toString());
        // The neutral button closes the prompt without rating, so the next launchRate has to show
        // a new dialog.
        later.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        GameTestSupport.idle();

        OneSDKJNIBridge.launchRate();
        GameTestSupport.idle();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // A different, showing dialog proves the prompt is asked again after the neutral choice.
        assertTrue(rate != later && rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        // The positive button opens the store page for the app's own package through a market:
        // URI.
        assertEquals(Uri.parse("market://details?id=com.q1.line"), shadowOf(activity).getNextStartedActivity().getData());

        OneSDKJNIBridge.launchRate();
        GameTestSupport.idle();
        // After a rating, launchRate shows nothing new, so the latest dialog is still the one
        // already clicked.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == rate);
    }

    @Test
    public void scheduledNotificationsArePostedEachAtItsTimeAndCanBeCancelled() throws Exception {
        AppActivity activity = GameTestSupport.startGame().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        long before = System.currentTimeMillis();
        // Delays are in seconds. The trigger time for 120 must be 120000 ms after the call, which
        // the test bounds by the clock before and after the call.
        OneSDKJNIBridge.scheduleNotification(120, "Daily chest is ready", "Open", 1);
        OneSDKJNIBridge.scheduleNotification(86400, "We miss you!", "Play", 3);
        GameTestSupport.idle();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // getNextScheduledAlarm returns the alarm that fires first, which is the 120-second one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 120000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 120000);

        // Sending each PendingIntent by hand fires the alarms at once instead of waiting for their
        // times.
        for (ShadowAlarmManager.ScheduledAlarm each : scheduled) {
            each.operation.send();
        }
        GameTestSupport.idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification shows the given text as its body, and the last argument of
            // scheduleNotification as its number, so 1 and 3 come back.
            shown.add(notification.extras.getString(Notification.EXTRA_TEXT) + " " + notification.number);
        }
        assertEquals(Arrays.asList("Daily chest is ready 1", "We miss you! 3"), shown);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Title, channel and tap target come from the app rather than the call: the app_name
        // string, the channel_id resource and AppActivity.
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.channel_id), notification.getChannelId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        OneSDKJNIBridge.scheduleNotification(60, "Again", "Play", 1);
        // unscheduleNotification removes pending alarms, including the one scheduled just before
        // it.
        OneSDKJNIBridge.unscheduleNotification();
        GameTestSupport.idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void shareOffersTheTextAndThePictureAndEmailNeedsAClient() throws Exception {
        AppActivity activity = GameTestSupport.startGame().get();

        // The path names a file that is never created, so the share carries text only and no
        // stream.
        OneSDKJNIBridge.systemShare(new File(activity.getCacheDir(), "missing.png").getPath(), "Beat my score!");
        GameTestSupport.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Beat my score!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        File picture = new File(activity.getCacheDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Once the picture exists it is shared as a content URI, not as a file path.
        OneSDKJNIBridge.systemShare(picture.getPath(), "Beat my score!");
        GameTestSupport.idle();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // checkActivities(true) makes startActivity fail when nothing handles the intent.
        // sendEmail then shows the email_client_not_found toast instead of opening anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OneSDKJNIBridge.sendEmail("help@example.com", "Help", "Hello");
        GameTestSupport.idle();
        assertEquals(activity.getString(R.string.email_client_not_found), ShadowToast.getTextOfLatestToast());

        // Registering a handler for a mailto SENDTO intent gives sendEmail a client. The second
        // call then starts an activity that carries the subject and body as extras.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help%40example.com"));
        ResolveInfo client = new ResolveInfo();
        client.activityInfo = new android.content.pm.ActivityInfo();
        client.activityInfo.packageName = "com.example.mail";
        client.activityInfo.name = "Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, client);
        OneSDKJNIBridge.sendEmail("help@example.com", "Help", "Hello");
        GameTestSupport.idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto", sent.getData().getScheme());
        assertEquals("Help", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A microphone that hears a steady level: 1000 is 60 dB, 10 is 20 dB. */
    private static ShadowAudioRecord.AudioRecordSource microphone(final int level) {
        // readInShortArray fills the whole requested range with the same sample and reports every
        // sample as read, so each buffer has a constant amplitude.
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) level);
                return size;
            }
        };
    }

    @Test
    public void captureGivesTheMicrophoneLevelInDecibels() throws Exception {
        GameTestSupport.startGame();
        // The level is 0 before any capture has started.
        assertEquals(0, OneSDKJNIBridge.getAudioDecible(), 0);
        ShadowAudioRecord.setSource(microphone(1000));
        OneSDKJNIBridge.captureAudio();
        GameTestSupport.idle();
        // Capture runs on a worker thread, so the test polls every 10 ms, at most 100 times (one
        // second), until a nonzero level appears.
        for (int i = 0; i < 100 && OneSDKJNIBridge.getAudioDecible() == 0; i++) {
            Thread.sleep(10);
        }
        // 60.0 equals 20·log10(1000), and the later 20.0 equals 20·log10(10).
        assertEquals(60.0, OneSDKJNIBridge.getAudioDecible(), 0.01);

        ShadowAudioRecord.setSource(microphone(10));
        OneSDKJNIBridge.reCaptureAudio();
        // Waits until the level drops to 30 or below, which only the new, quieter source can
        // produce.
        for (int i = 0; i < 100 && OneSDKJNIBridge.getAudioDecible() > 30; i++) {
            Thread.sleep(10);
        }
        assertEquals(20.0, OneSDKJNIBridge.getAudioDecible(), 0.01);
        // The game never stops recording; the test does, so the worker ends.
        GameTestSupport.field(CaptureManager.class, "mIsRecording").setBoolean(CaptureManager.getInstance(), false);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void remoteConfigAnswersDefaultsThenActivatedValues() {
        GameTestSupport.startGame();
        OneSDKJNIBridge.setDefaultRemoteConfig("{\"difficulty\":\"normal\",\"lives\":3}");
        // Defaults come from the JSON given, and the number 3 is answered as the string "3".
        assertEquals("3", OneSDKJNIBridge.getRemoteConfig("lives"));
        assertEquals("", OneSDKJNIBridge.getRemoteConfig("unknown"));

        FirebaseRemoteConfig.putServerValue("difficulty", "hard");
        // Fetching alone changes nothing the game reads. Only activateRemoteFetched switches to
        // the fetched value, and keys that were not fetched keep their defaults.
        OneSDKJNIBridge.fetchRemoteConfig();
        assertEquals("normal", OneSDKJNIBridge.getRemoteConfig("difficulty"));
        OneSDKJNIBridge.activateRemoteFetched();
        assertEquals("hard", OneSDKJNIBridge.getRemoteConfig("difficulty"));
        assertEquals("3", OneSDKJNIBridge.getRemoteConfig("lives"));

        // Outside sandbox mode a value fetched within the hour is kept.
        FirebaseRemoteConfig.putServerValue("difficulty", "expert");
        OneSDKJNIBridge.fetchRemoteConfig();
        OneSDKJNIBridge.activateRemoteFetched();
        assertEquals("hard", OneSDKJNIBridge.getRemoteConfig("difficulty"));
    }

    @Test
    public void vibrationAndDeviceInfoComeFromTheDevice() {
        AppActivity activity = GameTestSupport.startGame().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        OneSDKJNIBridge.vibrateShort();
        // vibrateShort and vibrateLong vibrate for 20 ms and 100 ms.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        OneSDKJNIBridge.vibrateLong();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // 1080×2160 is a 2:1 phone shape, which counts as not a pad but as a notch screen.
        // 2048×1536, a 4:3 shape, gives the reverse.
        display.setRealWidth(1080);
        display.setRealHeight(2160);
        assertEquals(0, OneSDKJNIBridge.isPad());
        assertEquals(1, OneSDKJNIBridge.isNotchScreen());
        display.setRealWidth(2048);
        display.setRealHeight(1536);
        assertEquals(1, OneSDKJNIBridge.isPad());
        assertEquals(0, OneSDKJNIBridge.isNotchScreen());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // getTotalMemory answers in megabytes: 3 × 1024 × 1024 × 1024 bytes is 3072.
        assertEquals(3072, OneSDKJNIBridge.getTotalMemory());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", OneSDKJNIBridge.getAndroidId());
        // Version, language and OS type are this test environment's values. Model and OS version
        // are only checked to be present.
        assertEquals("1.0", OneSDKJNIBridge.getVersion());
        assertEquals("English", OneSDKJNIBridge.getLanguage());
        assertEquals("Android", OneSDKJNIBridge.getOSType());
        assertNotNull(OneSDKJNIBridge.getDeviceModel());
        assertFalse(OneSDKJNIBridge.getOSVersion().isEmpty());
    }
}
