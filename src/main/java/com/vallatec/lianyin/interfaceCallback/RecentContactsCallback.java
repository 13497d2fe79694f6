package com.vallatec.lianyin.interfaceCallback;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Hooks the recent contacts list calls for the unread count, clicks, load completion, and custom
 * digest text.
 */
public interface RecentContactsCallback {

    /**
     * 消息发送或接收变化时，回调此函数，用于设置未读信息提示。
     *
     * @param unreadCount 未读消息总数目。
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * 点击事件响应
     */
    void onItemClick(RecentContact recent);

    /**
     * 最近联系人列表加载完成时回调此函数
     */
    void onRecentContactsLoaded();

    /**
     * 用户自定义最近联系人列表（消息摘要）
     *
     * @param recent     要显示的联系人信息
     * @param attachment 消息中的Attachment
     * @return 返回最近联系人列表的显示摘要
     */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /**
     * 用户自定义最近联系人列表（消息摘要）
     *
     * @param recent 要显示的联系人信息
     * @return 返回最近联系人列表的显示摘要
     */
    String getDigestOfTipMsg(RecentContact recent);
}
