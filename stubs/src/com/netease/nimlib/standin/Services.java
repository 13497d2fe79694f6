// Part of the in-process stand-in for the NetEase IM SDK (not SDK API): the service objects NIMClient.getService hands
// out, each a thin front on Core.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Services {

    private Services() {
    }

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new Auth());
        SERVICES.put(AuthServiceObserver.class, new AuthObserver());
        SERVICES.put(MsgService.class, new Msg());
        SERVICES.put(MsgServiceObserve.class, new MsgObserve());
        SERVICES.put(ChatRoomService.class, new ChatRoom());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomObserver());
        SERVICES.put(UserService.class, new User());
    }

    public static <T> T get(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no stand-in service for " + clazz.getName());
        }
        return clazz.cast(service);
    }

    static final class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return Core.login(info);
        }

        @Override
        public void logout() {
            Core.logout();
        }
    }

    static final class AuthObserver implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            Core.onlineStatus.observe(observer, register);
        }
    }

    static final class Msg implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            // The resend flag is ignored and never reaches Core, whereas the SDK uses it to mark
            // the message as a resend of an earlier one.
            return Core.sendMessage(message);
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
            // The session type is dropped, so history is looked up by account alone, while the SDK
            // keeps P2P and team histories apart by session type.
            return Core.queryMessageList(account, offset, limit);
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return Core.queryRecentContacts();
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            Core.deleteChattingHistory(message);
        }

        @Override
        public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
            // The session type is dropped here too, so Core removes the row by account alone,
            // unlike the SDK, which deletes only the contact of the given session type.
            Core.deleteRecentContact(account);
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            Core.registerParser(parser);
        }
    }

    static final class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            Core.receiveMessage.observe(observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            Core.customNotification.observe(observer, register);
        }
    }

    static final class ChatRoom implements ChatRoomService {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            // Core gets no retry count, where the SDK retries entering the room up to that many
            // times.
            return Core.enterRoom(data);
        }

        @Override
        public void exitChatRoom(String roomId) {
            Core.exitRoom(roomId);
        }

        @Override
        public int getEnterErrorCode(String roomId) {
            return Core.enterErrorCode(roomId);
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
            return Core.fetchMembers(roomId, type, time, limit);
        }

        @Override
        public InvocationFuture<Void> markChatRoomTempMute(boolean needNotify, long duration, MemberOption option) {
            return Core.tempMute(needNotify, duration, option);
        }

        @Override
        public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
            // The notify extension is dropped, so it cannot reach the kick notification as it does
            // in the SDK.
            return Core.kickMember(roomId, account);
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            return Core.sendMessage(message);
        }
    }

    static final class ChatRoomObserver implements ChatRoomServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            Core.roomStatus.observe(observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            Core.roomKickOut.observe(observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            Core.roomMessage.observe(observer, register);
        }
    }

    static final class User implements UserService {
        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            List<NimUserInfo> result = new ArrayList<>();
            for (String account : accounts) {
                NimUserInfo info = Core.userInfo(account);
                if (info != null) {
                    result.add(info);
                }
            }
            return SimpleFuture.success(result);
        }
    }
}
