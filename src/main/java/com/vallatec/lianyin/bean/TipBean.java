/*
 * One tip string, read-only and filled only by deserialization.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间公屏提示语。
 */
public class TipBean {

    private String tip;

    public String getTip() {
        return tip;
    }
}
