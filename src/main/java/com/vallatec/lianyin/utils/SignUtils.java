/*
 * Builds a request signature: each map entry is written as key=value& and a fixed key pair is
 * appended. The uppercase MD5 hex of that string is returned.
 */
package com.vallatec.lianyin.utils;

import com.netease.nim.uikit.common.util.string.MD5;

import java.util.Map;
import java.util.Set;

public class SignUtils {
    public static String getSignStr(Map<String,String> maps) {
        Set<Map.Entry<String,String>>entrys = maps.entrySet();
        StringBuilder signBuffer = new StringBuilder();
        // Entries follow the map's iteration order, so two maps with equal entries but different
        // iteration orders produce different signatures.
        for (Map.Entry<String,String> entry : entrys){
            signBuffer.append(entry.getKey());
            signBuffer.append("=");
            signBuffer.append(entry.getValue());
            signBuffer.append("&");
        }
        signBuffer.append("key");
        signBuffer.append("=");
        signBuffer.append("YOUR_SIGN_KEY");
        String md5Str  = MD5.getStringMD5(signBuffer.toString());
        return md5Str.toUpperCase();
    }
}
