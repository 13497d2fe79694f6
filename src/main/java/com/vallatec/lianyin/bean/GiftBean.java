/*
 * Mutable gift record with a getter and setter for every field. Server fields and the local chose
 * flag live in one Serializable class, so serializing a gift also carries its selection state.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

/**
 * 礼物：value 为价值金币，url 为动画文件地址，animate_type 为动画类型；chose 只在本地标记选中。fastjson 也会读取，所以带 setter。
 */
public class GiftBean implements Serializable {

    private int id;
    private String name;
    private String icon;
    /**
     * Whole-number int value; an absent value reads 0.
     */
    private int value;
    private String url;
    /**
     * Animation type kept as a raw string; this class never checks its values.
     */
    private String animate_type;
    /**
     * UI selection flag, false by default and changed only through setChose.
     */
    private boolean chose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnimate_type() {
        return animate_type;
    }

    public void setAnimate_type(String animate_type) {
        this.animate_type = animate_type;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
