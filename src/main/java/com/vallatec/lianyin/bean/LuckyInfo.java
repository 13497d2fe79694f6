/*
 * One record holding a broadcast flag, a long id, a Prize, requested and actual counts, a total
 * value, a creation time and a log string. Every accessor passes values through unchanged, so
 * prize, created_at and smash_log may come back null.
 */
package com.vallatec.lianyin.bean;

public class LuckyInfo {

    /**
     * is_broadcast : false
     * id : 23410
     * prize : {"id":3,"desc":"25X","get_count":100,"actual_count":25,"hammer":2500,"name":"奖品5"}
     * get_count : 3
     * actual_count : 1
     * total_value : 7500
     * created_at : 2019-08-26 18:40:46
     * smash_log : 7500砸穿了
     */

    private boolean is_broadcast;
    /**
     * id is a long, wider than the int ids used elsewhere in this package, so keep it in a long
     * when passing it on.
     */
    private long id;
    private Prize prize;
    /**
     * get_count and actual_count are separate values, 3 and 1 in the sample, so neither can stand
     * in for the other.
     */
    private int get_count;
    private int actual_count;
    private int total_value;
    private String created_at;
    private String smash_log;

    /**
     * The reader is named is_broadcast(), after the field, rather than isIs_broadcast(), while the
     * setter is setIs_broadcast; callers must use these exact names.
     */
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
