/*
 * Describes one medal frame: its colour, id, selected and unselected images, text and name. Each
 * String getter turns a null field into an empty string, so callers can use the result without a
 * null check.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class MedalFrameBean implements Serializable {

    private String medal_color;//勋章颜色
    /**
     * The fields from here on are package-private, so code in this package can read them directly
     * and so bypass the empty-string fallback in the getters.
     */
    int id;//勋章id
    String image;//勋章的选中状态图片
    String image2;//勋章的未选中状态图片
    String medal_text;//勋章的文字
    String privilege_name;//勋章名称

    public String getMedal_color() {
        return medal_color == null ? "" : medal_color;
    }

    public void setMedal_color(String medal_color) {
        this.medal_color = medal_color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedal_text() {
        return medal_text == null ? "" : medal_text;
    }

    public void setMedal_text(String medal_text) {
        this.medal_text = medal_text;
    }

    public String getPrivilege_name() {
        return privilege_name == null ? "" : privilege_name;
    }

    public void setPrivilege_name(String privilege_name) {
        this.privilege_name = privilege_name;
    }

    public String getImage2() {
        return image2 == null ? "" : image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
