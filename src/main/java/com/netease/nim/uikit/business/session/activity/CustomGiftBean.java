package com.netease.nim.uikit.business.session.activity;

import com.vallatec.kwan.bean.UserBean;

/**
 * 全服礼物横幅: 送礼人、收礼人和礼物
 */
public class CustomGiftBean {
    private UserBean from_user;
    private UserBean to_user;
    private GiftBean gift;

    public UserBean getFrom_user() {
        return from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public GiftBean getGift() {
        return gift;
    }
}
