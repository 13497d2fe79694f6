/*
 * Holds the state of one mic seat: its id, room id, position, lock and mute flags and gift value,
 * with plain accessors and a toString that prints every field.
 */
package com.vallatec.lianyin.bean;

public class MicBean {
    private int id;
    private int room_id;

    private int position;

    private boolean is_lock;

    private boolean is_mute;

    private int gift_value;

    /**
     * Lists all six fields in declaration order, for example MicBean{id=3, room_id=12, position=2,
     * is_lock=false, is_mute=true, gift_value=0}.
     */
    @Override
    public String toString() {
        return "MicBean{" +
                "id=" + id +
                ", room_id=" + room_id +
                ", position=" + position +
                ", is_lock=" + is_lock +
                ", is_mute=" + is_mute +
                ", gift_value=" + gift_value +
                '}';
    }

    /**
     * is_lock() and isIs_lock() read the same field, as do is_mute() and isIs_mute(), so both
     * names always agree.
     */
    public boolean is_lock() {
        return is_lock;
    }

    public boolean is_mute() {
        return is_mute;
    }

    public int getGift_value() {
        return gift_value;
    }

    public void setGift_value(int gift_value) {
        this.gift_value = gift_value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoom_id() {
        return room_id;
    }


    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    public boolean isIs_mute() {
        return is_mute;
    }

    public void setIs_mute(boolean is_mute) {
        this.is_mute = is_mute;
    }
}
