package com.solvobex.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

/**
 * Schedules local notifications through AlarmManager, each with its own alarm and notification id
 * (a count kept in the app's preferences); the alarm broadcasts back to this receiver, which posts
 * the notification that opens the game.
 */
public class LocalNotification extends BroadcastReceiver implements NotificationInterface {

    private static final String EXTRA_TEXT = "alertText";
    private static final String EXTRA_BADGE = "badgeNumber";
    private static final String EXTRA_ID = "notificationId";
    /** The number of notifications scheduled since the last unscheduleNotification. */
    private static final String KEY_SCHEDULED = "scheduledNotifications";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
    }

    private static PendingIntent alarmIntent(Context context, int id, String alertText, int badgeNumber) {
        Intent intent = new Intent(context, LocalNotification.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TEXT, alertText);
        intent.putExtra(EXTRA_BADGE, badgeNumber);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber) {
        Context context = OneSDK.getActivity();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int id = preferences(context).getInt(KEY_SCHEDULED, 0);
        preferences(context).edit().putInt(KEY_SCHEDULED, id + 1).apply();
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow * 1000L,
                alarmIntent(context, id, alertText, badgeNumber));
    }

    @Override
    public void unscheduleNotification() {
        Context context = OneSDK.getActivity();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int id = preferences(context).getInt(KEY_SCHEDULED, 0) - 1; id >= 0; id--) {
            alarmManager.cancel(alarmIntent(context, id, null, 0));
        }
        preferences(context).edit().putInt(KEY_SCHEDULED, 0).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.channel_id);
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.channel_description));
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setNumber(intent.getIntExtra(EXTRA_BADGE, 0))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
    }
}
