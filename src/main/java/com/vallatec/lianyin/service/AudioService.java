package com.vallatec.lianyin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vallatec.lianyin.utils.NotificationUtils;

/**
 * 语音房后台服务: keeps the app in the foreground while the user is in a voice room, with the
 * "点击返回房间" notification built by NotificationUtils. Start it with the extras "title" (shown as
 * the notification title) and "roomId" (sent back when the notification is tapped); stopping it
 * (NotificationUtils.removeNotification) removes the notification.
 */
public class AudioService extends Service {
    private static final int NOTICE_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String roomId = intent.getStringExtra("roomId");
            startForeground(NOTICE_ID, NotificationUtils.getNotification().sendNotificationAudio(title, roomId));
        }
        // Not restarted after the process is killed: the room is gone with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
