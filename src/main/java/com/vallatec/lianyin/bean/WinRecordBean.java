/*
 * Holds one record with a prize, counts, a total value, a creation time and hammer details,
 * through plain accessors that store and return values unchanged.
 */
package com.vallatec.lianyin.bean;

public class WinRecordBean {  //锤子

    private int id;
    /**
     * This file has no import and PrizeBean is not nested here, so the name resolves to the
     * package-level PrizeBean class, not roomPrizeMainBean.PrizeBean.
     */
    private PrizeBean prize;
    /**
     * get_count and actual_count are independent ints, and no code here relates them.
     */
    private int get_count;
    private int actual_count;
    private String total_value;
    private String created_at;
    private String smash_log;   //砸包数量
    private String hammer_type;//锤子类型
    /**
     * Although it holds a count, total_count is a String, as are smash_log and hammer_type, so any
     * numeric use needs parsing.
     */
    private String total_count;//写入锤子总数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public void setPrize(PrizeBean prize) {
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

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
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

    public String getHammer_type() {
        return hammer_type;
    }

    public void setHammer_type(String hammer_type) {
        this.hammer_type = hammer_type;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

}
