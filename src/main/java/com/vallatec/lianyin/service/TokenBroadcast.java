/*
 * Receives app-defined and system broadcasts and forwards each one to the TokenInterface set
 * through setTokenInterface. Broadcasts that arrive before a listener is set are dropped, and
 * actions not listed in the switch are ignored. Token expiry becomes UpdateUI(401), notification
 * taps pass on a room id or a notice id, and screen, home-key and connectivity events call their
 * matching callbacks.
 */
package com.vallatec.lianyin.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vallatec.kwan.utils.LogUtils;
import com.netease.nim.uikit.system.NetUtils;

import java.util.Objects;

public class TokenBroadcast extends BroadcastReceiver {
    private TokenInterface tokenInterface;

    public void setTokenInterface(TokenInterface tokenInterface) {
        this.tokenInterface = tokenInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (tokenInterface == null) {
            return;
        }
        // An intent with no action makes requireNonNull throw a NullPointerException.
        switch (Objects.requireNonNull(intent.getAction())) {
            //Token过期广播
            case "LOGINT_OUT":
                tokenInterface.UpdateUI(401);
                break;
            //点击通知栏广播
            case "NOTIFICATION":
                String roomId = intent.getStringExtra("roomId");
                tokenInterface.onClickNotification(roomId);
                break;
            case "ASSISTANT_NOTIFICATION":
                // A missing noticeId extra arrives as 0.
                int noticeId = intent.getIntExtra("noticeId", 0);
                tokenInterface.onClickAssistantNotification(noticeId);
                break;
            //锁屏广播
            case Intent.ACTION_SCREEN_OFF:
                LogUtils.Loge("锁屏");
                tokenInterface.onACTION_SCREEN_OFF();
                break;
            //解锁广播
            case Intent.ACTION_SCREEN_ON:
                LogUtils.Loge("解锁");
                tokenInterface.ACTION_SCREEN_ON();
                break;
            //开屏广播
            case Intent.ACTION_USER_PRESENT:
                LogUtils.Loge("开屏");
                tokenInterface.ACTION_USER_PRESENT();
                break;
            //home按键广播
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                LogUtils.Loge("home监听");
                tokenInterface.ACTION_CLOSE_SYSTEM_DIALOGS();
                break;
            //网络变化广播
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // The network state is read from the context when the broadcast arrives and passed
                // on as an int.
                int netWorkState = NetUtils.getNetWorkState(context);
                tokenInterface.CONNECTIVITY_ACTION(netWorkState);
                break;
        }
    }
}
