package com.netease.nim.uikit.common;

import com.netease.nim.uikit.common.util.string.MD5;

import java.util.Map;
import java.util.Set;

/**
 * 接口签名: 按 map 的迭代顺序拼接 key=value&，末尾加 key=签名密钥，取 MD5 大写。
 * 调用方传 TreeMap，所以参数按字母序参与签名。
 */
public class SignUtils {
    public static String getSignStr(Map<String, String> maps) {
        Set<Map.Entry<String, String>> entrys = maps.entrySet();
        StringBuilder signBuffer = new StringBuilder();
        for (Map.Entry<String, String> entry : entrys) {
            signBuffer.append(entry.getKey());
            signBuffer.append("=");
            signBuffer.append(entry.getValue());
            signBuffer.append("&");
        }
        signBuffer.append("key");
        signBuffer.append("=");
        signBuffer.append("YOUR_SIGN_KEY");
        String md5Str = MD5.getStringMD5(signBuffer.toString());
        return md5Str.toUpperCase();
    }
}
