// Stand-in for the NetEase IM SDK's ChatRoomInfo (the served 3.2.0 does not fit the calls): whether the room is muted.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {

    private final boolean mute;

    public ChatRoomInfo(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }
}
