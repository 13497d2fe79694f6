// NOT part of the NetEase IM SDK API. Hook into the in-process NIM stand-in (the served SDK 3.2.0 does not fit the
// calls, so com.netease.nimlib.sdk.* here is a small working IM with no network). The project's backend stand-in, running
// in the same JVM, plays the NIM server through this class: it registers accounts (the only ones AuthService.login
// accepts), creates chat rooms (entering any other room fails with 404) and fills them, pushes P2P messages, custom
// notifications and chat-room messages to the logged-in user, sends P2P messages between two accounts, kicks the user
// out, and can watch what the app sends.
// A P2P message the app sends to a registered account is stored for that account as received (loopback).
// Pushed events reach the app's observers on the main looper. Attachment JSON is turned into attachments by the parser
// the app registered with MsgService.registerCustomAttachmentParser.
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.Core;

import java.util.Map;

public final class StandInServer {

    private StandInServer() {
    }

    /**
     * Sees every message the app sends successfully (P2P and chat room), on the sending thread.
     */
    public interface OutgoingListener {
        void onMessageSent(IMMessage message);
    }

    /**
     * The app server's current profile of an account: {name, avatar}, or null to keep the one given at registration.
     */
    public interface ProfileSource {
        String[] profile(String accid);
    }

    /**
     * Where UserService.fetchUserInfo, the UIKit user-info provider and message nicks take names and avatars from.
     */
    public static void setProfileSource(ProfileSource source) {
        Core.setProfileSource(source);
    }

    public static void registerAccount(String accid, String token) {
        Core.registerAccount(accid, token, null, null);
    }

    /**
     * Also gives the account the profile UserService.fetchUserInfo and the UIKit user-info provider return; name is the
     * nick on its messages and room entries.
     */
    public static void registerAccount(String accid, String token, String name, String avatar) {
        Core.registerAccount(accid, token, name, avatar);
    }

    /**
     * The logged-in account, or null.
     */
    public static String loggedInAccount() {
        return Core.account();
    }

    /**
     * Kicks the logged-in user off (StatusCode.KICKOUT to the online-status observers). False when nobody is logged in.
     */
    public static boolean kickOut() {
        return Core.kickOut();
    }

    /**
     * A custom notification to the logged-in user; content is app-defined text (JSON). False when nobody is logged in.
     */
    public static boolean pushCustomNotification(String content) {
        return Core.receiveNotification(content);
    }

    /**
     * A P2P text message from fromAccid to the logged-in user. False when nobody is logged in.
     */
    public static boolean pushP2PTextMessage(String fromAccid, String text) {
        return Core.receiveP2P(fromAccid, MsgTypeEnum.text, text, null);
    }

    /**
     * A P2P custom message from fromAccid to the logged-in user; content is its display text, attachJson its attachment
     * (e.g. {"type":12,"data":{...}}). False when nobody is logged in.
     */
    public static boolean pushP2PCustomMessage(String fromAccid, String content, String attachJson) {
        return Core.receiveP2P(fromAccid, MsgTypeEnum.custom, content, attachJson);
    }

    /**
     * The server sends a P2P custom message from fromAccid to toAccid (both registered): stored in both accounts'
     * chats; the logged-in account gets it when it is either of them. False when either account is unknown.
     */
    public static boolean sendP2PCustomMessage(String fromAccid, String toAccid, String content, String attachJson) {
        return Core.sendP2P(fromAccid, toAccid, MsgTypeEnum.custom, content, attachJson);
    }

    /**
     * Creates the room (or changes its creator). The creator is CREATOR when online in it.
     */
    public static void createChatRoom(String roomId, String creatorAccid) {
        Core.createRoom(roomId, creatorAccid);
    }

    /**
     * Another user enters the room: they show up in member queries and the room gets a ChatRoomMemberIn notification.
     * False when the room does not exist.
     */
    public static boolean addChatRoomMember(String roomId, String accid, String nick, String avatar, Map<String, Object> extension) {
        return Core.addRoomMember(roomId, accid, nick, avatar, extension);
    }

    /**
     * Another user leaves the room: the room gets a ChatRoomMemberExit notification. False when they are not in it.
     */
    public static boolean removeChatRoomMember(String roomId, String accid) {
        return Core.removeRoomMember(roomId, accid);
    }

    /**
     * Mutes the whole room or lifts it (ChatRoomRoomMuted / ChatRoomRoomDeMuted notification from operator): while muted
     * only its creator and admins may send (others fail with 13006). False when the room does not exist.
     */
    public static boolean muteChatRoom(String roomId, String operatorAccid, boolean mute) {
        return Core.muteRoom(roomId, operatorAccid, mute);
    }

    /**
     * Makes accid an admin of the room or takes it back (ChatRoomManagerAdd / ChatRoomManagerRemove notification).
     */
    public static boolean setChatRoomAdmin(String roomId, String accid, boolean admin) {
        return Core.setRoomAdmin(roomId, accid, admin);
    }

    /**
     * A custom chat-room message from fromAccid; attachJson is its attachment (e.g. {"type":"gift",...}). Stored in the
     * room; true when the logged-in user is in the room and gets it.
     */
    public static boolean pushChatRoomMessage(String roomId, String fromAccid, String content, String attachJson) {
        return Core.receiveRoomMessage(roomId, fromAccid, MsgTypeEnum.custom, content, attachJson);
    }

    /**
     * A chat-room text message from fromAccid; true when the logged-in user is in the room and gets it.
     */
    public static boolean pushChatRoomTextMessage(String roomId, String fromAccid, String text) {
        return Core.receiveRoomMessage(roomId, fromAccid, MsgTypeEnum.text, text, null);
    }

    /**
     * Removes the logged-in user from the room with a ChatRoomKickOutEvent (KICK_OUT_BY_MANAGER). False when the user is
     * not in it.
     */
    public static boolean kickFromChatRoom(String roomId) {
        return Core.kickFromRoom(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER);
    }

    public static void setOutgoingListener(OutgoingListener listener) {
        Core.setOutgoingListener(listener);
    }

    /**
     * Forgets all accounts, rooms, messages, observers and the login (e.g. between tests); keeps the app's attachment
     * parser.
     */
    public static void reset() {
        Core.reset();
    }
}
