/*
 * Builds the "tap to return to the room" notification for audio playback. A lazily created
 * singleton wraps the application context and, by SDK level, uses either a channel builder or the
 * legacy builder. The channel builder serves Android 8.0 and above and registers its
 * high-importance channel first. Both builders attach a broadcast PendingIntent with action
 * NOTIFICATION that carries the room id. sendNotificationAudio only returns the Notification, so
 * posting it is left to the caller.
 */
package com.vallatec.lianyin.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.service.AudioService;

/*

   通知栏工具类

   1: 调用 getNotification 创建对象
   2: 调用createNotificationChannel创建频道(适用8.0以上)
   3: 调用 getNotification_** 获取Builder 对象
   4: 调用 sendNotificationAudio 生成通知
   5: 调用 removeNotification 停止音频服务

 */
public class NotificationUtils extends ContextWrapper {


    private NotificationManager manager;
    private Context context;
    /**
     * The channel id must be the same in createNotificationChannel and getChannelNotification, or
     * the notification targets a channel that does not exist.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    public static NotificationUtils notificationUtils;
    private Notification notification;

    /**
     * The base context is kept so the large icon can be decoded from its resources.
     */
    public NotificationUtils(Context base) {
        super(base);
        this.context = base;
    }

    //单例模式
    public static NotificationUtils getNotification() {
        if (null == notificationUtils) {
            synchronized (NotificationUtils.class) {
                if (null == notificationUtils) {
                    notificationUtils = new NotificationUtils(MyApplication.getContext());
                }
            }
        }
        return notificationUtils;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // 通知渠道的id
        // 用户可以看到的通知渠道的名字.
        NotificationChannel notificationChannel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH);
        // Registering an id that already exists does not create a second channel, so calling this
        // on every send does no harm.
        getManager().createNotificationChannel(notificationChannel);
    }


    private NotificationManager getManager() {
        if (manager == null) {
            // The system service is looked up once and then cached.
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    //8.0以上调用该方法获取主题Builder
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomId",roomId);
        intent.setAction("NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and each new one overwrites its extras, so a tap delivers the most recent
        // roomId.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText("点击返回房间").setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    //8.0以下调用该方法获取主题Builder
    public Notification.Builder getNotification_25(String title, String roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomId",roomId);
        intent.setAction("NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The builder without a channel is the pre-8.0 form; the request is built the same way as
        // in the channel variant.
        return new Notification.Builder(this)
                .setContentTitle(title).setContentIntent(pendingIntent)
                .setContentText("点击返回房间")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
    }


    /**
     * 发送通知栏
     */
    public Notification sendNotificationAudio(String title, String roomId) {
        // 主要在于Android版本的兼容。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           // The channel must exist before the notification is built for it, because on 8.0+ a
           // notification on an unregistered channel is not shown.
           createNotificationChannel();
            // The last built notification is also kept in the field.
            notification = getChannelNotification(title, roomId).build();
        } else {
            notification = getNotification_25(title, roomId).build();
        }
        return notification;
    }

    /**
     * 停止音频服务以移除其通知栏
     */
    public void removeNotification() {
        Intent intent = new Intent(this,AudioService.class);
        stopService(intent);
    }

    public void removeNotice(){
    }

}
