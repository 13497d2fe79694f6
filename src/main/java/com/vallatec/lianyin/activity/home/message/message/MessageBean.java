/*
 * Carries one row of data for MessageAdapter, built either from a recent contact or from a chat
 * message. The recent-contact constructor fills msgStatus and unreadCount and leaves imMessage
 * null. The chat-message constructor stores imMessage, leaves msgStatus null and unreadCount at 0,
 * and takes its type from the caller. Only unreadCount can change after construction, which lets
 * the message fragments zero it when a conversation is opened.
 */
package com.vallatec.lianyin.activity.home.message.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 一条云信消息或最近会话。最近会话列表（type 12）用带 msgStatus、unreadCount 的构造，
 * 聊天页的消息用带 IMMessage 的构造，type 取消息类型的值。
 */
public class MessageBean extends MessageBaseBean {
    private MsgStatusEnum msgStatus;
    private String contactId;
    private String fromAccount;
    private String fromNick;
    private SessionTypeEnum sessionType;
    private String recentMessageId;
    private MsgTypeEnum msgType;
    /**
     * The number of unread messages in this conversation. The fragments subtract it from the
     * stored UNREAD_COUNT total and then set it to 0, so it must hold the value last shown in the
     * row.
     */
    private int unreadCount;
    private String content;
    private long time;
    private MsgAttachment msgAttachment;
    /**
     * The avatar URL. The fragments pass an empty string when no user info is cached for the
     * contact.
     */
    private String imgUrl;
    private IMMessage imMessage;

    /**
     * 最近会话
     */
    public MessageBean(int type, MsgStatusEnum msgStatus, String contactId, String fromAccount, String fromNick,
                       SessionTypeEnum sessionType, String recentMessageId, MsgTypeEnum msgType, int unreadCount,
                       String content, long time, MsgAttachment msgAttachment, String imgUrl) {
        // type goes straight to MessageBaseBean, where it selects the row layout. The fragments
        // pass CommentType.MESSAGE_LAYOUT to this constructor.
        super(type);
        this.msgStatus = msgStatus;
        this.contactId = contactId;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.sessionType = sessionType;
        this.recentMessageId = recentMessageId;
        this.msgType = msgType;
        this.unreadCount = unreadCount;
        this.content = content;
        this.time = time;
        this.msgAttachment = msgAttachment;
        this.imgUrl = imgUrl;
    }

    /**
     * 聊天消息
     */
    public MessageBean(int type, String contactId, String fromAccount, String fromNick, SessionTypeEnum sessionType,
                       String recentMessageId, MsgTypeEnum msgType, String content, long time,
                       MsgAttachment msgAttachment, String imgUrl, IMMessage imMessage) {
        // This path never sets msgStatus or unreadCount, so getUnreadCount returns 0 for chat
        // messages.
        super(type);
        this.contactId = contactId;
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
        this.sessionType = sessionType;
        this.recentMessageId = recentMessageId;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
        this.msgAttachment = msgAttachment;
        this.imgUrl = imgUrl;
        this.imMessage = imMessage;
    }

    public String getContactId() {
        return contactId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The only mutator. The click handlers call it with 0 after adjusting the stored total, then
     * refresh the adapter so the badge disappears.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getMsgAttachment() {
        return msgAttachment;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }
}
