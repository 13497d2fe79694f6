/*
 * Carries the same prize fields as Prize except hammer_type, and every getter returns the stored
 * value unchanged, including null.
 */
package com.vallatec.lianyin.bean;

public class PrizeBean {
    /**
     * id	int	唯一值
     * gift	object	礼物
     * prize_type	string	奖品类型	(object,gold,experience)
     * win_rate	string	中奖率
     */

    private int id;
    private GiftBean gift;
    private String  prize_type;
    /**
     * win_rate is kept as a String, so any numeric use needs a parse that can fail on non-numeric
     * text.
     */
    private String  win_rate;
    /**
     * per_count is not in the field table above and defaults to 0.
     */
    private int per_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public int getPer_count() {
        return per_count;
    }

    public void setPer_count(int per_count) {
        this.per_count = per_count;
    }
}
