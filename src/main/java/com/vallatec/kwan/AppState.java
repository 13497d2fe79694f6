package com.vallatec.kwan;

/**
 * 第三方平台的全局状态。
 */
public class AppState {

    //微信 appid，发起微信支付时由服务器返回的 pay_info.appid 覆盖
    public static String WXAPI = "YOUR_WX_APP_ID";

    //QQ appid
    public static String QQAPI = "YOUR_QQ_APP_ID";

    //最近一次充值/支付的交易 id，支付回来后用于 post_recharge 确认
    public static String WX_TRANSACTION_ID;
}
