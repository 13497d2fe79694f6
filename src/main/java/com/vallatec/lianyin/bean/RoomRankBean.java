/*
 * Extends RoomRankItemBean with an int score_behind that defaults to 0 until set.
 */
package com.vallatec.lianyin.bean;

public class RoomRankBean extends RoomRankItemBean {
    private int score_behind;

    public int getScore_behind() {
        return score_behind;
    }

    public void setScore_behind(int score_behind) {
        this.score_behind = score_behind;
    }
}
