/*
 * Holds what one seat displays: the occupant, the mic state, a pending emoji and a wave flag.
 * RoomSeatView reads it on bind, then clears the emoji and the flag. Those two fields therefore
 * act as one-time events rather than lasting state.
 */
package com.vallatec.lianyin.view.room;

import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.MicBean;
import com.vallatec.lianyin.bean.RoomUser;

public class SeatBean {
    private RoomUser roomUser;
    private MicBean micBean;
    private EmojiBean emojiBean;
    private boolean show_wave;

    public boolean isShow_wave() {
        return show_wave;
    }

    public void setShow_wave(boolean show_wave) {
        this.show_wave = show_wave;
    }

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }

    public MicBean getMicBean() {
        return micBean;
    }

    public void setMicBean(MicBean micBean) {
        this.micBean = micBean;
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }

    public void setRoomUser(RoomUser roomUser) {
        this.roomUser = roomUser;
    }
}
