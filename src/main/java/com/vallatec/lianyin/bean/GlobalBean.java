/*
 * Base for broadcast messages holding only a type string, which subclasses such as
 * CustomGiftAllBean inherit alongside their own fields.
 */
package com.vallatec.lianyin.bean;

/**
 * 全服飘屏消息的基类：type 区分 gift、box、super_box、lucky、buy_call 等。
 */
public class GlobalBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
