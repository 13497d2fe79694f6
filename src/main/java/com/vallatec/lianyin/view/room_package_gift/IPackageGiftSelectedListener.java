/*
 * Callback that receives a tapped backpack item together with its index in the full backpack list.
 */
package com.vallatec.lianyin.view.room_package_gift;

import com.vallatec.lianyin.bean.BackPackBean;

public interface IPackageGiftSelectedListener {
    /**
     * 礼物选中事件
     */
    void onPackageGiftSelected(int position, BackPackBean giftBean);
}
