/*
 * Immutable tag for one blind-box panel cell; the draw kind is fixed at construction and never
 * changes.
 */
package com.vallatec.lianyin.bean;

/**
 * 盲盒面板的一个格子：itemType 1 单抽，2 十连，3 百连。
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
