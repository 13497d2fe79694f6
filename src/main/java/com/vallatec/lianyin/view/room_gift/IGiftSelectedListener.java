/*
 * Callback that receives a tapped gift together with its index in the full gift list.
 */
package com.vallatec.lianyin.view.room_gift;

import com.vallatec.lianyin.bean.GiftBean;

public interface IGiftSelectedListener {
    /**
     * 礼物选中事件
     */
    void onGiftSelected(int position, GiftBean giftBean);
}
