/*
 * Mutable summary of box openings with a creation time string and an int total; both have setters
 * so a property-based mapper can fill them.
 */
package com.vallatec.lianyin.bean;

/**
 * 开盲盒记录的汇总：开启次数和时间。幸运榜用 fastjson 读取，所以带 setter。
 */
public class SmashBean {

    private String created_at;
    /**
     * 0 when the payload omits it.
     */
    private int total_count;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
