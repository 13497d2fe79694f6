/*
 * Read-only image and name, both null unless deserialization sets them.
 */
package com.vallatec.lianyin.bean;

/**
 * 碎片：图片和名称。
 */
public class PieceItemBean {

    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
