/*
 * A chat room member whose equality and hash depend only on the account, so hashed collections
 * treat entries with the same account as one member.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class OnlineBean extends ChatRoomMember {

    @Override
    public int hashCode() {
        // The account must be non-null, or hashing throws.
        return this.getAccount().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Anything that is not a ChatRoomMember is never equal.
        if (!(obj instanceof ChatRoomMember)) {
            return false;
        }
        ChatRoomMember bean2 = (ChatRoomMember) obj;
        return this.getAccount().equals(bean2.getAccount());
    }
}
