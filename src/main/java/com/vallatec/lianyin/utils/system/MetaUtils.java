package com.vallatec.lianyin.utils.system;

/**
 * 渠道号读取, 与 com.vallatec.kwan.utils.MetaUtils 相同, 直接转调
 */
public final class MetaUtils {

    public static String getChannelStr(String str) {
        return com.vallatec.kwan.utils.MetaUtils.getChannelStr(str);
    }
}
