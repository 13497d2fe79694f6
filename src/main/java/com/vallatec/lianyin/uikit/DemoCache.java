package com.vallatec.lianyin.uikit;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 当前登录的云信账号
 */
public class DemoCache {

    /**
     * Hands the account to the UIKit, which uses it to tell sent messages from received ones.
     */
    public static void setAccount(String account) {
        NimUIKit.setAccount(account);
    }
}
