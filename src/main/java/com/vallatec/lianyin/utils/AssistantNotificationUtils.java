/*
 * One shared helper bound to the application context, created on first use under a class lock.
 * removeNotification stops AssistantService, whose onDestroy cancels every notice that service
 * posted. removeNotice cancels a single notice through a NotificationManager that is also fetched
 * on first use and then reused.
 */
package com.vallatec.lianyin.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.service.AssistantService;

/**
 * 小助手通知栏工具, 对应 AssistantService 发出的通知
 */
public class AssistantNotificationUtils extends ContextWrapper {
    private static AssistantNotificationUtils notificationUtils;
    private NotificationManager manager;

    /**
     * Private, so getNotification is the only way to get an instance.
     */
    private AssistantNotificationUtils(Context base) {
        super(base);
    }

    //单例模式
    public static synchronized AssistantNotificationUtils getNotification() {
        // The method is synchronized on the class, so two threads calling it for the first time at
        // once still get the same instance.
        if (notificationUtils == null) {
            notificationUtils = new AssistantNotificationUtils(MyApplication.getContext());
        }
        return notificationUtils;
    }

    private NotificationManager getManager() {
        // Looked up on the first call only; later calls reuse the same manager.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 停止小助手服务以移除其通知栏
     */
    public void removeNotification() {
        stopService(new Intent(this, AssistantService.class));
    }

    /**
     * Removes the one assistant notice with this id, e.g. the one just tapped.
     */
    public void removeNotice(int noticeId) {
        // AssistantService posts each notice with its own id, so passing that id cancels exactly
        // that notice and leaves the others.
        getManager().cancel(noticeId);
    }
}
