/*
 * The result of joining a draw, read from JSON whose capitalised keys match these field names: a
 * status code, a message and the lucky numbers.
 */
package com.vallatec.kwan.bean;

import java.util.List;

//一元夺宝参与结果（Situation），字段首字母大写，和 JSON 一致
public class roomPrizeResultBean {

    private int Code;//200/300 成功，400/500 失败
    private String Message;
    private List<Integer> Num;//本次的幸运号

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<Integer> getNum() {
        return Num;
    }
}
