/*
 * Read-only id holder; an absent id leaves the default 0.
 */
package com.vallatec.lianyin.bean;

/**
 * 抢凳子（转盘）游戏的创建者，只用到 id。
 */
public class CreatorBean {

    private int id;

    public int getId() {
        return id;
    }
}
