/*
 * Read-only game record mixing int codes with string amounts and times.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间游戏记录：game 为 turntable 时是抢凳子；win 1 赢、0 输、2 获得礼物。
 */
public class RoomGameRecord {

    private String game;
    private int num;
    private String room_name;
    /**
     * Int outcome code with three listed values; an absent value reads 0, the same as a loss.
     */
    private int win;
    /**
     * String amount; this class never parses it.
     */
    private String win_amount;
    private String end_time;

    public String getGame() {
        return game;
    }

    public int getNum() {
        return num;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getWin() {
        return win;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public String getEnd_time() {
        return end_time;
    }
}
