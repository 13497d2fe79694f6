// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.MessageImpl;

import java.io.File;

/**
 * Builds outgoing chat-room messages with MessageImpl.outgoing; image messages keep only the
 * file's path and length and ignore displayName.
 */
public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return MessageImpl.outgoing(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, text, null, null);
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return MessageImpl.outgoing(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom, "", attachment, null);
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        FileAttachment attachment = new FileAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        return MessageImpl.outgoing(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.image, "", attachment, null);
    }
}
