/*
 * Holds one lucky record that sits nested inside LuckyRankBean, which getRankList() in the record
 * popup fills with fastjson's toJavaObject. Each private field has a plain getter and setter and
 * no logic or checks. created_at and smash_log are kept as raw strings; nothing here parses them.
 */
package com.netease.nim.uikit.business.session.fragment;

public class LuckyInfo {
    private boolean is_broadcast;
    private long id;
    private Prize prize;
    private int get_count;
    private int actual_count;
    private int total_value;
    private String created_at;
    private String smash_log;

    public boolean is_broadcast() {
        return is_broadcast;
    }

    public void setIs_broadcast(boolean is_broadcast) {
        this.is_broadcast = is_broadcast;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Prize getPrize() {
        return prize;
    }

    public void setPrize(Prize prize) {
        this.prize = prize;
    }

    public int getGet_count() {
        return get_count;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    public int getActual_count() {
        return actual_count;
    }

    public void setActual_count(int actual_count) {
        this.actual_count = actual_count;
    }

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSmash_log() {
        return smash_log;
    }

    public void setSmash_log(String smash_log) {
        this.smash_log = smash_log;
    }
}
