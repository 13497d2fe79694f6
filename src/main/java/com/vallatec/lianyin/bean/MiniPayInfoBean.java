/*
 * One string field, null unless deserialization fills it.
 */
package com.vallatec.lianyin.bean;

/**
 * 微信小程序支付的 pay_info，只用到小程序原始 id。
 */
public class MiniPayInfoBean {

    private String original_id;

    public String getOriginal_id() {
        return original_id;
    }
}
