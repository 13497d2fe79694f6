package com.netease.nim.uikit.business.session.fragment;

/**
 * 盲盒格子: itemType 1 开一个，2 开十个，3 开一百个
 */
public class BoxItemBean {
    private int itemType;

    public BoxItemBean(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
