// Stand-in for the NetEase IM SDK's MsgService (the served 3.2.0 does not fit the calls): P2P history and recent contacts
// kept in memory per logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    /**
     * Stores the message and updates its conversation. Fails with 408 while not logged in (the message is kept with
     * status fail).
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Newest first: offset 0 is the latest message of the conversation.
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    /**
     * Conversations, latest first.
     */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void deleteChattingHistory(IMMessage message);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /**
     * Parser for the attachment JSON of incoming custom messages; a later call replaces the earlier parser.
     */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
