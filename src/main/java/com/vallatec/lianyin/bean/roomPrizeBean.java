/*
 * Holds one image string, img, with package access, so same-package code can also set it directly.
 */
package com.vallatec.lianyin.bean;

//房间一元夺宝获奖人员
public class roomPrizeBean {
   String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
