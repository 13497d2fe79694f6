// Stand-in for the NetEase IM SDK's ChatRoomService (the served 3.2.0 does not fit the calls): works on in-memory rooms
// that com.netease.nimlib.StandInServer creates; entering an unknown room fails with 404.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.List;
import java.util.Map;

public interface ChatRoomService {

    /**
     * Needs a logged-in account (else 1000) and an existing room (else 404). Online status CONNECTING, LOGINING and
     * LOGINED follow for the room, and the room gets a ChatRoomMemberIn notification.
     */
    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    void exitChatRoom(String roomId);

    /**
     * Code of the last failed enter or kick-out for the room, 0 when there was none.
     */
    int getEnterErrorCode(String roomId);

    /**
     * Online members of the given kind, newest first, strictly older than time (0 = from the newest).
     */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);

    /**
     * Mutes the member for duration seconds (0 lifts it). Only the creator or an admin may do it (else 403).
     */
    InvocationFuture<Void> markChatRoomTempMute(boolean needNotify, long duration, MemberOption option);

    /**
     * Removes an online member. Only the creator or an admin may do it, and the creator cannot be kicked (403).
     */
    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);

    /**
     * Stores the message in the room. The sender gets no echo through observeReceiveMessage. A temp-muted sender fails
     * with 13004.
     */
    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
