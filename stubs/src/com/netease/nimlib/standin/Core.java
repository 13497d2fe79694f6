// Part of the in-process stand-in for the NetEase IM SDK (not SDK API): the whole "server" and client state of a small
// IM with no network — registered accounts, the logged-in account, P2P history and recent contacts per account, chat
// rooms with their online members, and the observers. Observer events and future callbacks run on the main looper.
package com.netease.nimlib.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.StandInServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Core {

    private Core() {
    }

    /**
     * Observers of one event kind. Each event is handed to the observers registered when it runs on the main looper.
     */
    public static final class Observers<T> {
        private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

        public void observe(Observer<T> observer, boolean register) {
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }

        void emit(final T event) {
            post(() -> {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            });
        }

        void clear() {
            list.clear();
        }
    }

    private static final class Account {
        final String token;
        final String name;
        final String avatar;

        Account(String token, String name, String avatar) {
            this.token = token;
            this.name = name;
            this.avatar = avatar;
        }
    }

    // 每个账号自己的聊天记录和最近联系人
    private static final class Box {
        final Map<String, List<MessageImpl>> history = new HashMap<>();
        final Map<String, RecentContactImpl> recents = new HashMap<>();
    }

    private static final class Room {
        final String id;
        String creator;
        final Set<String> admins = new HashSet<>();
        // 在线成员
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Map<String, Long> muteUntil = new HashMap<>();
        // 整体禁言：只有创建者和管理员能发言
        boolean muted;
        final List<MessageImpl> messages = new ArrayList<>();

        Room(String id, String creator) {
            this.id = id;
            this.creator = creator;
        }

        MemberType typeOf(String account) {
            if (account.equals(creator)) {
                return MemberType.CREATOR;
            }
            return admins.contains(account) ? MemberType.ADMIN : MemberType.GUEST;
        }
    }

    public static final Observers<StatusCode> onlineStatus = new Observers<>();
    public static final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    public static final Observers<CustomNotification> customNotification = new Observers<>();
    public static final Observers<ChatRoomStatusChangeData> roomStatus = new Observers<>();
    public static final Observers<ChatRoomKickOutEvent> roomKickOut = new Observers<>();
    public static final Observers<List<ChatRoomMessage>> roomMessage = new Observers<>();

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Box> boxes = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, Integer> enterErrors = new HashMap<>();
    private static Context context;
    private static String account;
    private static MsgAttachmentParser parser;
    private static StandInServer.OutgoingListener outgoingListener;
    private static StandInServer.ProfileSource profileSource;
    private static long lastTime;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Wall-clock milliseconds, strictly increasing, so member and message times never tie.
     */
    static synchronized long now() {
        long time = System.currentTimeMillis();
        if (time <= lastTime) {
            time = lastTime + 1;
        }
        lastTime = time;
        return time;
    }

    public static synchronized Context context() {
        return context;
    }

    /**
     * The logged-in account, or null.
     */
    public static synchronized String account() {
        return account;
    }

    static synchronized String nameOf(String accid) {
        NimUserInfo info = userInfo(accid);
        return info != null && info.getName() != null ? info.getName() : accid;
    }

    /**
     * The profile the server keeps for the account (its ProfileSource, as the app server syncs it), else the name and
     * avatar given at registration.
     */
    public static synchronized NimUserInfo userInfo(String accid) {
        Account a = accounts.get(accid);
        if (a == null) {
            return null;
        }
        String[] profile = profileSource == null ? null : profileSource.profile(accid);
        return profile != null ? new UserInfoImpl(accid, profile[0], profile[1]) : new UserInfoImpl(accid, a.name, a.avatar);
    }

    public static synchronized void setProfileSource(StandInServer.ProfileSource source) {
        profileSource = source;
    }

    // ------------------------------------------------ 账号 ------------------------------------------------

    public static synchronized void config(Context ctx, LoginInfo info, SDKOptions options) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (valid(info)) {
            account = info.getAccount();
            onlineStatus.emit(StatusCode.LOGINED);
        }
    }

    private static boolean valid(LoginInfo info) {
        if (info == null || info.getAccount() == null) {
            return false;
        }
        Account a = accounts.get(info.getAccount());
        return a != null && Objects.equals(a.token, info.getToken());
    }

    static synchronized SimpleFuture<LoginInfo> login(LoginInfo info) {
        if (!valid(info)) {
            // 302: 账号或密码错误
            return SimpleFuture.failure(302);
        }
        if (account != null && !account.equals(info.getAccount())) {
            leaveAllRooms();
        }
        account = info.getAccount();
        onlineStatus.emit(StatusCode.LOGINING);
        onlineStatus.emit(StatusCode.LOGINED);
        return SimpleFuture.success(info);
    }

    static synchronized void logout() {
        if (account == null) {
            return;
        }
        leaveAllRooms();
        account = null;
        onlineStatus.emit(StatusCode.UNLOGIN);
    }

    private static void leaveAllRooms() {
        for (Room room : rooms.values()) {
            room.members.remove(account);
        }
    }

    public static synchronized void registerAccount(String accid, String token, String name, String avatar) {
        accounts.put(accid, new Account(token, name, avatar));
    }

    public static synchronized boolean kickOut() {
        if (account == null) {
            return false;
        }
        leaveAllRooms();
        account = null;
        onlineStatus.emit(StatusCode.KICKOUT);
        return true;
    }

    public static synchronized void setOutgoingListener(StandInServer.OutgoingListener listener) {
        outgoingListener = listener;
    }

    public static synchronized void reset() {
        accounts.clear();
        boxes.clear();
        rooms.clear();
        enterErrors.clear();
        account = null;
        // the attachment parser stays: the app registers it once, at its start (before a test resets the server)
        outgoingListener = null;
        profileSource = null;
        onlineStatus.clear();
        receiveMessage.clear();
        customNotification.clear();
        roomStatus.clear();
        roomKickOut.clear();
        roomMessage.clear();
    }

    // ------------------------------------------------ 单聊 ------------------------------------------------

    private static Box box() {
        return box(account);
    }

    private static Box box(String owner) {
        Box box = boxes.get(owner);
        if (box == null) {
            box = new Box();
            boxes.put(owner, box);
        }
        return box;
    }

    static synchronized void registerParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    private static MsgAttachment parse(String attachJson) {
        if (parser == null || attachJson == null) {
            return null;
        }
        try {
            return parser.parse(attachJson);
        } catch (RuntimeException e) {
            // 解析失败时消息照常送达，附件为空，原始 JSON 仍可由 getAttachStr 取得
            e.printStackTrace();
            return null;
        }
    }

    private static MessageImpl own(IMMessage message) {
        if (!(message instanceof MessageImpl)) {
            throw new IllegalArgumentException("message was not built by MessageBuilder / ChatRoomMessageBuilder");
        }
        return (MessageImpl) message;
    }

    static synchronized SimpleFuture<Void> sendMessage(IMMessage message) {
        MessageImpl m = own(message);
        if (m.getSessionType() == SessionTypeEnum.ChatRoom) {
            return sendRoomMessage(m);
        }
        if (account == null) {
            m.setStatus(MsgStatusEnum.fail);
            // 408: 未登录，发送超时
            return SimpleFuture.failure(408);
        }
        if (m.getFromAccount() == null) {
            m.setFrom(account, nameOf(account));
        }
        m.setStatus(MsgStatusEnum.success);
        store(m, false);
        deliver(m);
        if (outgoingListener != null) {
            outgoingListener.onMessageSent(m);
        }
        return SimpleFuture.success(null);
    }

    /**
     * Loopback: a copy of the sent message lands in the recipient's box as received (unread), so the recipient sees the
     * conversation when logged in; while the recipient is the logged-in account its receive observers get it.
     */
    private static void deliver(MessageImpl m) {
        String to = m.getSessionId();
        if (!accounts.containsKey(to) || to.equals(m.getFromAccount())) {
            return;
        }
        // 自定义消息的附件由 app 注册的解析器重新解析，其余消息（图片、语音）的附件原样带过去
        MessageImpl copy = MessageImpl.received(m, m.getMsgType() == MsgTypeEnum.custom ? parse(m.getAttachStr()) : null);
        store(to, copy, true);
        if (to.equals(account)) {
            List<IMMessage> batch = new ArrayList<>();
            batch.add(copy);
            receiveMessage.emit(batch);
        }
    }

    private static void store(MessageImpl m, boolean incoming) {
        store(account, m, incoming);
    }

    private static void store(String owner, MessageImpl m, boolean incoming) {
        Box box = box(owner);
        List<MessageImpl> list = box.history.get(m.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
            box.history.put(m.getSessionId(), list);
        }
        // 重发的消息不重复保存
        if (!list.contains(m)) {
            list.add(m);
        }
        RecentContactImpl recent = box.recents.get(m.getSessionId());
        if (recent == null) {
            recent = new RecentContactImpl(m.getSessionId(), m.getSessionType());
            box.recents.put(m.getSessionId(), recent);
        }
        recent.update(m);
        if (incoming && m.getConfig().enableUnreadCount) {
            recent.unreadCount++;
        }
    }

    static synchronized SimpleFuture<List<IMMessage>> queryMessageList(String sessionId, long offset, int limit) {
        List<IMMessage> page = new ArrayList<>();
        List<MessageImpl> list = account == null ? null : box().history.get(sessionId);
        if (list != null) {
            // 新的在前
            for (int i = list.size() - 1 - (int) offset; i >= 0 && page.size() < limit; i--) {
                page.add(list.get(i));
            }
        }
        return SimpleFuture.success(page);
    }

    static synchronized SimpleFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        if (account != null) {
            for (RecentContactImpl recent : box().recents.values()) {
                result.add(recent.copy());
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return SimpleFuture.success(result);
    }

    static synchronized void deleteChattingHistory(IMMessage message) {
        if (account == null || message == null) {
            return;
        }
        Box box = box();
        List<MessageImpl> list = box.history.get(message.getSessionId());
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(message.getUuid())) {
                list.remove(i);
                break;
            }
        }
        // 删掉的是最后一条时，会话改指新的最后一条；没有消息了就去掉会话
        RecentContactImpl recent = box.recents.get(message.getSessionId());
        if (recent != null && message.getUuid().equals(recent.getRecentMessageId())) {
            if (list.isEmpty()) {
                box.recents.remove(message.getSessionId());
            } else {
                recent.update(list.get(list.size() - 1));
            }
        }
    }

    /**
     * The logged-in user has read the session (the UIKit's session screen marks it so when it opens).
     */
    public static synchronized void clearUnread(String sessionId) {
        RecentContactImpl recent = account == null ? null : box().recents.get(sessionId);
        if (recent != null) {
            recent.unreadCount = 0;
        }
    }

    static synchronized void deleteRecentContact(String sessionId) {
        if (account != null) {
            box().recents.remove(sessionId);
        }
    }

    public static synchronized boolean receiveP2P(String from, MsgTypeEnum msgType, String content, String attachJson) {
        if (account == null) {
            return false;
        }
        MessageImpl m = MessageImpl.incoming(from, SessionTypeEnum.P2P, from, msgType, content, parse(attachJson), attachJson);
        store(m, true);
        List<IMMessage> batch = new ArrayList<>();
        batch.add(m);
        receiveMessage.emit(batch);
        return true;
    }

    /**
     * The server sends a P2P message from one account to another: it lands in both boxes, and the logged-in account, when
     * it is one of the two, gets it through its receive observers (the sender's as a synced copy of its own message).
     */
    public static synchronized boolean sendP2P(String from, String to, MsgTypeEnum msgType, String content, String attachJson) {
        if (!accounts.containsKey(from) || !accounts.containsKey(to)) {
            return false;
        }
        MessageImpl m = MessageImpl.incoming(to, SessionTypeEnum.P2P, from, msgType, content, parse(attachJson), attachJson);
        store(from, m, false);
        if (from.equals(account)) {
            List<IMMessage> batch = new ArrayList<>();
            batch.add(m);
            receiveMessage.emit(batch);
        }
        deliver(m);
        return true;
    }

    public static synchronized boolean receiveNotification(String content) {
        if (account == null) {
            return false;
        }
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        customNotification.emit(notification);
        return true;
    }

    // ------------------------------------------------ 聊天室 ------------------------------------------------

    public static synchronized void createRoom(String roomId, String creator) {
        Room room = rooms.get(roomId);
        if (room == null) {
            rooms.put(roomId, new Room(roomId, creator));
        } else {
            room.creator = creator;
        }
    }

    private static boolean inRoom(Room room) {
        return account != null && room.members.containsKey(account);
    }

    private static ChatRoomMember addMember(Room room, String accid, String nick, String avatar, Map<String, Object> extension) {
        ChatRoomMember member = new ChatRoomMember();
        long time = now();
        member.setRoomId(room.id);
        member.setAccount(accid);
        member.setNick(nick);
        member.setAvatar(avatar);
        member.setExtension(extension == null ? null : new HashMap<>(extension));
        member.setMemberType(room.typeOf(accid));
        member.setEnterTime(time);
        member.setUpdateTime(time);
        room.members.put(accid, member);
        return member;
    }

    private static ChatRoomMember copy(Room room, ChatRoomMember member) {
        ChatRoomMember copy = new ChatRoomMember();
        copy.setRoomId(member.getRoomId());
        copy.setAccount(member.getAccount());
        copy.setNick(member.getNick());
        copy.setAvatar(member.getAvatar());
        copy.setExtension(member.getExtension() == null ? null : new HashMap<>(member.getExtension()));
        copy.setMemberType(member.getMemberType());
        Long until = room.muteUntil.get(member.getAccount());
        copy.setTempMuted(until != null && until > System.currentTimeMillis());
        copy.setEnterTime(member.getEnterTime());
        copy.setUpdateTime(member.getUpdateTime());
        return copy;
    }

    /**
     * Stores a room notification; the local user gets it only while in the room.
     */
    private static void notifyRoom(Room room, NotificationType type, String operator, String target) {
        ChatRoomMember member = room.members.get(target);
        String nick = member != null ? member.getNick() : nameOf(target);
        ChatRoomNotificationAttachment attachment = new ChatRoomNotificationAttachment(type, operator,
                Collections.singletonList(target), Collections.singletonList(nick));
        MessageImpl m = MessageImpl.incoming(room.id, SessionTypeEnum.ChatRoom, operator, MsgTypeEnum.notification, "",
                attachment, null);
        deliverToRoom(room, m);
    }

    private static void deliverToRoom(Room room, MessageImpl m) {
        room.messages.add(m);
        if (inRoom(room)) {
            List<ChatRoomMessage> batch = new ArrayList<>();
            batch.add(m);
            roomMessage.emit(batch);
        }
    }

    /**
     * Any logged-in account enters any existing room here, because this stub keeps no room
     * blacklist, unlike the SDK's chat-room service, which refuses entry to blacklisted accounts.
     */
    static synchronized SimpleFuture<EnterChatRoomResultData> enterRoom(EnterChatRoomData data) {
        final String roomId = data.getRoomId();
        if (account == null) {
            // 1000: 未登录，无法连接聊天室
            enterErrors.put(roomId, 1000);
            return SimpleFuture.failure(1000);
        }
        final Room room = rooms.get(roomId);
        if (room == null) {
            // 404: 聊天室不存在
            enterErrors.put(roomId, 404);
            return SimpleFuture.failure(404);
        }
        enterErrors.remove(roomId);
        NimUserInfo own = userInfo(account);
        final ChatRoomMember member = addMember(room, account, nameOf(account), own == null ? null : own.getAvatar(),
                data.getExtension());
        roomStatus.emit(new ChatRoomStatusChangeData(roomId, StatusCode.CONNECTING));
        roomStatus.emit(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING));
        roomStatus.emit(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        // 进入通知排在 onSuccess 之后（setCallback 在本方法返回后才投递回调）
        final String self = account;
        post(() -> {
            synchronized (Core.class) {
                notifyRoom(room, NotificationType.ChatRoomMemberIn, self, self);
            }
        });
        return SimpleFuture.success(new EnterChatRoomResultData(roomId, new ChatRoomInfo(room.muted), copy(room, member)));
    }

    static synchronized void exitRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null && account != null) {
            room.members.remove(account);
        }
    }

    static synchronized int enterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    static synchronized SimpleFuture<List<ChatRoomMember>> fetchMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return SimpleFuture.failure(404);
        }
        // Room members hold only online accounts, so every query type other than GUEST returns
        // just the online creator and admins in this stub, unlike the SDK, where NORMAL also lists
        // fixed members who are offline.
        final boolean guests = type == MemberQueryType.GUEST;
        List<ChatRoomMember> matched = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            if ((member.getMemberType() == MemberType.GUEST) != guests) {
                continue;
            }
            long key = guests ? member.getEnterTime() : member.getUpdateTime();
            if (time == 0 || key < time) {
                matched.add(member);
            }
        }
        Collections.sort(matched, (a, b) -> guests
                ? Long.compare(b.getEnterTime(), a.getEnterTime())
                : Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        List<ChatRoomMember> page = new ArrayList<>();
        for (int i = 0; i < matched.size() && i < limit; i++) {
            page.add(copy(room, matched.get(i)));
        }
        return SimpleFuture.success(page);
    }

    /**
     * 403 unless the local user is in the room as creator or admin.
     */
    private static boolean mayManage(Room room) {
        ChatRoomMember self = account == null ? null : room.members.get(account);
        return self != null && (self.getMemberType() == MemberType.CREATOR || self.getMemberType() == MemberType.ADMIN);
    }

    static synchronized SimpleFuture<Void> tempMute(boolean notify, long duration, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        if (room == null || !room.members.containsKey(option.getAccount())) {
            return SimpleFuture.failure(404);
        }
        if (!mayManage(room)) {
            return SimpleFuture.failure(403);
        }
        if (duration > 0) {
            room.muteUntil.put(option.getAccount(), System.currentTimeMillis() + duration * 1000);
        } else {
            room.muteUntil.remove(option.getAccount());
        }
        if (notify) {
            notifyRoom(room, duration > 0 ? NotificationType.ChatRoomMemberTempMuteAdd
                    : NotificationType.ChatRoomMemberTempMuteRemove, account, option.getAccount());
        }
        return SimpleFuture.success(null);
    }

    static synchronized SimpleFuture<Void> kickMember(String roomId, String target) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(target)) {
            return SimpleFuture.failure(404);
        }
        if (!mayManage(room) || target.equals(room.creator)) {
            return SimpleFuture.failure(403);
        }
        notifyRoom(room, NotificationType.ChatRoomMemberKicked, account, target);
        room.members.remove(target);
        return SimpleFuture.success(null);
    }

    private static SimpleFuture<Void> sendRoomMessage(MessageImpl m) {
        Room room = rooms.get(m.getSessionId());
        if (room == null) {
            m.setStatus(MsgStatusEnum.fail);
            return SimpleFuture.failure(404);
        }
        if (!inRoom(room)) {
            m.setStatus(MsgStatusEnum.fail);
            return SimpleFuture.failure(1000);
        }
        Long until = room.muteUntil.get(account);
        if (until != null && until > System.currentTimeMillis()) {
            m.setStatus(MsgStatusEnum.fail);
            // 13004: 被禁言
            return SimpleFuture.failure(13004);
        }
        if (room.muted && room.typeOf(account) == MemberType.GUEST) {
            m.setStatus(MsgStatusEnum.fail);
            // 13006: 聊天室处于整体禁言状态
            return SimpleFuture.failure(13006);
        }
        if (m.getFromAccount() == null) {
            m.setFrom(account, nameOf(account));
        }
        m.setStatus(MsgStatusEnum.success);
        room.messages.add(m);
        if (outgoingListener != null) {
            outgoingListener.onMessageSent(m);
        }
        return SimpleFuture.success(null);
    }

    public static synchronized boolean addRoomMember(String roomId, String accid, String nick, String avatar,
                                                     Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        addMember(room, accid, nick, avatar, extension);
        notifyRoom(room, NotificationType.ChatRoomMemberIn, accid, accid);
        return true;
    }

    public static synchronized boolean removeRoomMember(String roomId, String accid) {
        Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(accid)) {
            return false;
        }
        notifyRoom(room, NotificationType.ChatRoomMemberExit, accid, accid);
        room.members.remove(accid);
        return true;
    }

    public static synchronized boolean muteRoom(String roomId, String operator, boolean mute) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        room.muted = mute;
        notifyRoom(room, mute ? NotificationType.ChatRoomRoomMuted : NotificationType.ChatRoomRoomDeMuted, operator, operator);
        return true;
    }

    public static synchronized boolean setRoomAdmin(String roomId, String accid, boolean admin) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        if (admin) {
            room.admins.add(accid);
        } else {
            room.admins.remove(accid);
        }
        ChatRoomMember member = room.members.get(accid);
        if (member != null) {
            member.setMemberType(room.typeOf(accid));
            member.setUpdateTime(now());
        }
        notifyRoom(room, admin ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                room.creator, accid);
        return true;
    }

    public static synchronized boolean receiveRoomMessage(String roomId, String from, MsgTypeEnum msgType, String content,
                                                          String attachJson) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return false;
        }
        MessageImpl m = MessageImpl.incoming(roomId, SessionTypeEnum.ChatRoom, from, msgType, content, parse(attachJson),
                attachJson);
        ChatRoomMember member = room.members.get(from);
        if (member != null) {
            m.setFrom(from, member.getNick());
        }
        boolean delivered = inRoom(room);
        deliverToRoom(room, m);
        return delivered;
    }

    public static synchronized boolean kickFromRoom(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason) {
        Room room = rooms.get(roomId);
        if (room == null || !inRoom(room)) {
            return false;
        }
        room.members.remove(account);
        enterErrors.put(roomId, reason.getValue());
        roomKickOut.emit(new ChatRoomKickOutEvent(roomId, reason));
        return true;
    }
}
