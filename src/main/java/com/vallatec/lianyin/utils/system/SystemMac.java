package com.vallatec.lianyin.utils.system;

/**
 * 本机 MAC 地址, 与 com.vallatec.kwan.utils.SystemMac 相同, 直接转调
 */
public class SystemMac {

    public static String getMac() {
        return com.vallatec.kwan.utils.SystemMac.getMac();
    }
}
