package com.solvobex.notification;

public interface NotificationInterface {
    void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber);

    void unscheduleNotification();
}
