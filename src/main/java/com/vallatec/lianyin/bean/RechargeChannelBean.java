/*
 * Read-only channel option; channel_type is an int code, so an absent value reads 0, the same as
 * the first listed type.
 */
package com.vallatec.lianyin.bean;

/**
 * 充值渠道：channel_type 0 走 SDK，1 打开网页，2 微信小程序。
 */
public class RechargeChannelBean {

    private String channel;
    private int channel_type;
    private String name;

    public String getChannel() {
        return channel;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public String getName() {
        return name;
    }
}
