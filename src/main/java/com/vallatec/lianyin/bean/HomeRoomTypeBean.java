/*
 * Room category tab whose id and name are fixed at construction, plus a mutable select flag
 * marking the current tab.
 */
package com.vallatec.lianyin.bean;

/**
 * 首页房间分类标签（room_tags）：id 是查询房间时的 tag，"热门" 在本地添加，id 为空串。
 */
public class HomeRoomTypeBean {

    private String id;
    private String name;
    private boolean select;

    /**
     * Parameter order is name then id, the reverse of the field order; swapping them still
     * compiles because both are Strings.
     */
    public HomeRoomTypeBean(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
