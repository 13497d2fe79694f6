package com.vallatec.lianyin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.vallatec.lianyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 小助手通知服务: every start with a "msg" extra posts one notification titled 小助手 with that text.
 * It runs in the foreground because MainActivity starts it with startForegroundService on 8.0+.
 * Tapping a notification broadcasts "ASSISTANT_NOTIFICATION" with its "noticeId" (TokenBroadcast
 * passes it to MainActivity, which removes that notice and opens AssistantActivity). Stopping the
 * service removes all notices it posted.
 */
public class AssistantService extends Service {
    public static final String CHANNEL_ID = "channel_assistant";
    private static final String CHANNEL_NAME = "channel_name_assistant";

    private NotificationManager manager;
    // noticeId 0 means "missing" to TokenBroadcast, so ids start at 1.
    private int lastNoticeId = 0;
    private List<Integer> noticeIds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int noticeId = ++lastNoticeId;
            Notification notification = buildNotice(noticeId, intent.getStringExtra("msg"));
            noticeIds.add(noticeId);
            manager.notify(noticeId, notification);
            startForeground(noticeId, notification);
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotice(int noticeId, String msg) {
        Intent clickIntent = new Intent("ASSISTANT_NOTIFICATION");
        clickIntent.setPackage(getPackageName());
        clickIntent.putExtra("noticeId", noticeId);
        // The request code is the notice id, so each notice keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, noticeId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle(getString(R.string.little_assistant))
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        for (int noticeId : noticeIds) {
            manager.cancel(noticeId);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
