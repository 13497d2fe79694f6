/*
 * Receives results from the chat SDK: chat room entry success with its result data, entry and
 * login failures with an int error code, login success, and batches of incoming chat room
 * messages.
 */
package com.netease.nim.uikit.business.session.activity;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

public interface YunXinInterface {

    //===============云信===================//

    //登陆聊天室成功
    void  onYunxinEnterSuccess(EnterChatRoomResultData result);
    //登陆聊天室失败
    void  onYunxinEnterFail(int code);
    //登陆成功
    void  onYunXinRoomLoginSuccess();
    //登陆失败
    void  onYunxinLoginFail(int code);

    /**
     * Each call delivers a whole list of chat room messages rather than a single message.
     */
    void onYunXinMessageListener(List<ChatRoomMessage>  list);
}
