package com.vallatec.lianyin.utils.system;

/**
 * 本机 IPv6 地址, 与 com.vallatec.kwan.utils.GetIPv6Address 相同, 直接转调
 */
public class GetIPv6Address {

    public static String getLocalIpV6() {
        return com.vallatec.kwan.utils.GetIPv6Address.getLocalIpV6();
    }
}
