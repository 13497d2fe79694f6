// Stand-in for the NetEase IM SDK's IMMessage (the served 3.2.0 does not fit the calls): built by MessageBuilder /
// ChatRoomMessageBuilder, or by the stand-in for incoming messages.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {

    String getUuid();

    /**
     * P2P: the peer's account; chat room: the room id.
     */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    MsgAttachment getAttachment();

    /**
     * The attachment as JSON (attachment.toJson(false)), or null for a message without attachment.
     */
    String getAttachStr();

    void setPushContent(String pushContent);

    void setPushPayload(Map<String, Object> pushPayload);
}
