// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig (the served 3.2.0 does not fit the calls): kept as given,
// the in-process stand-in posts no notifications.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
}
