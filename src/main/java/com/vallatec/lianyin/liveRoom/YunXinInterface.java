/*
 * Callback for a Yunxin chat room: incoming message batches, room login success, login and enter
 * failures with their error codes, and enter success with its result data.
 */
package com.vallatec.lianyin.liveRoom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

public interface YunXinInterface {
    void onYunXinMessageListener(List<ChatRoomMessage> message);

    void onYunXinRoomLoginSuccess();

    void onYunxinLoginFail(int code);

    void onYunxinEnterFail(int code);

    void onYunxinEnterSuccess(EnterChatRoomResultData result);


}
