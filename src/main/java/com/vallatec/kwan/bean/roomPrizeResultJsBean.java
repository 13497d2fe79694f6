/*
 * A push payload for a draw: period number, coin value and a message, with only getters, and field
 * names matching the JSON keys.
 */
package com.vallatec.kwan.bean;

//一元夺宝充能（Drawing）和中奖（Winning）推送，字段首字母大写，和 JSON 一致
public class roomPrizeResultJsBean {

    private int Seq;//期数
    private int Val;//中奖金币
    private String Msg;

    public int getSeq() {
        return Seq;
    }

    public int getVal() {
        return Val;
    }

    public String getMsg() {
        return Msg;
    }
}
