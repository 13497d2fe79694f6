// Stand-in for the NetEase IM SDK's NotificationType (the served 3.2.0 does not fit the calls): the chat-room
// notification kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberBlackAdd,
    ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove,
    ChatRoomCommonAdd,
    ChatRoomCommonRemove,
    ChatRoomClose,
    ChatRoomInfoUpdated,
    ChatRoomMemberKicked,
    ChatRoomMemberTempMuteAdd,
    ChatRoomMemberTempMuteRemove,
    ChatRoomMyRoomRoleUpdated,
    ChatRoomQueueChange,
    ChatRoomRoomMuted,
    ChatRoomRoomDeMuted,
    ChatRoomQueueBatchChange
}
