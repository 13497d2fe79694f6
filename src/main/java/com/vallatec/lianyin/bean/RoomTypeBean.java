/*
 * Holds a type key and two int resource ids set in the constructor; with no getters, the values
 * are only stored.
 */
package com.vallatec.lianyin.bean;

/**
 * 房间类型标签：type 为标签键，name 为名称字符串资源，icon 为标签图标资源。
 */
public class RoomTypeBean {

    private String type;
    private int name;
    private int icon;

    public RoomTypeBean(String type, int name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }
}
