package com.solvobex.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solvobex.onesdk.OneSDK;
import com.solvobex.thirdparty.R;

/**
 * Schedules one local notification through AlarmManager; the alarm broadcasts back to this
 * receiver, which posts the notification that opens the game.
 */
public class LocalNotification extends BroadcastReceiver implements NotificationInterface {

    private static final String EXTRA_TEXT = "alertText";
    private static final String EXTRA_BADGE = "badgeNumber";
    private static final int NOTIFICATION_ID = 1;

    private static PendingIntent alarmIntent(Context context, String alertText, int badgeNumber) {
        Intent intent = new Intent(context, LocalNotification.class);
        intent.putExtra(EXTRA_TEXT, alertText);
        intent.putExtra(EXTRA_BADGE, badgeNumber);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber) {
        Context context = OneSDK.getActivity();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow * 1000L,
                alarmIntent(context, alertText, badgeNumber));
    }

    @Override
    public void unscheduleNotification() {
        Context context = OneSDK.getActivity();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, null, 0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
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
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
