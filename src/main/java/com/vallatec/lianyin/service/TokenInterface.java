/*
 * Callbacks that TokenBroadcast invokes, one for each action it handles: token expiry,
 * notification taps, screen and home-key events, and network changes.
 */
package com.vallatec.lianyin.service;

public interface TokenInterface {
    //Token过期回调
    void UpdateUI(int code);
    //点击通知栏的回调
    void onClickNotification(String roomId);
    //点击助手通知的回调
    void onClickAssistantNotification(int i);
    //锁屏回调
    void onACTION_SCREEN_OFF();
    //解锁回调
    void ACTION_SCREEN_ON();
    //开屏回调
    void ACTION_USER_PRESENT();
    //home回调
    void ACTION_CLOSE_SYSTEM_DIALOGS();
    //网络改变的回调
    void CONNECTIVITY_ACTION(int netWorkState);
}
