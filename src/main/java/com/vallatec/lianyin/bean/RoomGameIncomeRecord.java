/*
 * Read-only income row whose commission and end time are strings, so no numeric or date parsing
 * happens here.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间游戏抽成收入记录。
 */
public class RoomGameIncomeRecord {

    private String tile;
    private String commission;
    private String end_time;

    public String getTile() {
        return tile;
    }

    public String getCommission() {
        return commission;
    }

    public String getEnd_time() {
        return end_time;
    }
}
