// Part of the in-process stand-in for the NetEase IM SDK (not SDK API): the one message class, used for P2P and
// chat-room messages alike.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import java.util.Map;
import java.util.UUID;

public class MessageImpl implements ChatRoomMessage {

    private final String uuid = UUID.randomUUID().toString().replace("-", "");
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private final MsgTypeEnum msgType;
    private final String content;
    private final long time;
    private final MsgAttachment attachment;
    // 收到的消息保留原始附件 JSON
    private final String attachStr;
    private final CustomMessageConfig config;
    private MsgStatusEnum status;
    private String pushContent;
    private Map<String, Object> pushPayload;

    private MessageImpl(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                        String content, MsgAttachment attachment, String attachStr, CustomMessageConfig config,
                        MsgStatusEnum status) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.fromNick = fromAccount == null ? null : Core.nameOf(fromAccount);
        this.msgType = msgType;
        this.content = content;
        this.time = Core.now();
        this.attachment = attachment;
        this.attachStr = attachStr;
        this.config = config == null ? new CustomMessageConfig() : config;
        this.status = status;
    }

    /**
     * A message from the logged-in account (fromAccount is filled in at send time if nobody was logged in yet).
     */
    public static MessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                                       MsgAttachment attachment, CustomMessageConfig config) {
        return new MessageImpl(sessionId, sessionType, Core.account(), msgType, content, attachment, null, config,
                MsgStatusEnum.sending);
    }

    static MessageImpl incoming(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                                String content, MsgAttachment attachment, String attachStr) {
        return new MessageImpl(sessionId, sessionType, fromAccount, msgType, content, attachment, attachStr, null,
                MsgStatusEnum.success);
    }

    /**
     * The recipient's copy of a sent P2P message: its session is the sender, its attachment parsed again from the JSON.
     */
    static MessageImpl received(MessageImpl sent, MsgAttachment attachment) {
        // The recipient's copy gets a fresh random uuid from the field initialiser, unlike the
        // SDK, where the sender's and recipient's copies of a message share one uuid.
        return new MessageImpl(sent.fromAccount, sent.sessionType, sent.fromAccount, sent.msgType, sent.content,
                attachment != null ? attachment : sent.attachment, sent.getAttachStr(), sent.config, MsgStatusEnum.success);
    }

    void setFrom(String account, String nick) {
        fromAccount = account;
        fromNick = nick;
    }

    void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    MsgStatusEnum getStatus() {
        return status;
    }

    CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public String getAttachStr() {
        if (attachStr != null) {
            return attachStr;
        }
        return attachment == null ? null : attachment.toJson(false);
    }

    @Override
    public void setPushContent(String pushContent) {
        // Push content and payload are only stored, and nothing in this class reads them back,
        // while the SDK uses them for the offline push notification.
        this.pushContent = pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }
}
