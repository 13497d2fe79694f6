package com.vallatec.lianyin.utils.system;

import android.content.Context;

/**
 * 本机 IPv4 地址, 与 com.vallatec.kwan.utils.IPV4Utils 相同, 直接转调
 */
public class IPV4Utils {

    public static String getIpv4Address(Context context) {
        return com.vallatec.kwan.utils.IPV4Utils.getIpv4Address(context);
    }
}
