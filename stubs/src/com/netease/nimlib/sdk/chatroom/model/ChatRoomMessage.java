// Stand-in for the NetEase IM SDK's ChatRoomMessage (the served 3.2.0 does not fit the calls): an IMMessage whose
// session is a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
