/*
 * Backpack entry whose constructor fills the inherited gift with a new GiftBean, so getGiftBean
 * starts non-null.
 */
package com.vallatec.lianyin.bean;

public class BackSmashEggBean extends BackPackBean {

    public BackSmashEggBean() {
        gift = new GiftBean();
    }
}
