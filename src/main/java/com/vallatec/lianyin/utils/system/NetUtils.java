package com.vallatec.lianyin.utils.system;

import android.content.Context;

/**
 * 网络状态, 与 com.netease.nim.uikit.system.NetUtils 相同, 直接转调
 */
public class NetUtils {

    /**
     * 1 wifi, 0 移动网络, -1 无网络
     */
    public static int getNetWorkState(Context context) {
        return com.netease.nim.uikit.system.NetUtils.getNetWorkState(context);
    }
}
