/*
 * Extends the shared user bean with one long score, so a rank row reads as a user plus score.
 */
package com.vallatec.lianyin.bean;

import com.vallatec.kwan.bean.UserBean;

/**
 * 魅力榜单项：用户字段加上本榜分数。fastjson 读取，所以带 setter。
 */
public class CharmRankBean extends UserBean {

    private long score;

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
