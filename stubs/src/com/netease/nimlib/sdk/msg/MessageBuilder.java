// Stand-in for the NetEase IM SDK's MessageBuilder (the served 3.2.0 does not fit the calls): builds outgoing messages
// from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.MessageImpl;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.text, text, null, null);
    }

    /**
     * displayName is ignored in this stub, and the message carries a plain FileAttachment with
     * only path and size, unlike the SDK, which keeps displayName as the image's display name and
     * builds an ImageAttachment with width and height.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        FileAttachment attachment = new FileAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.image, "", attachment, null);
    }

    /**
     * @param duration length in milliseconds
     */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDuration(duration);
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.audio, "", attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.custom, content, attachment, config);
    }
}
