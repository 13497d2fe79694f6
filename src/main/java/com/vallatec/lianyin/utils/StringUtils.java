/*
 * Holds one static text check. An empty string also counts as space, because the loop finds no
 * non-whitespace character and returns true.
 */
package com.vallatec.lianyin.utils;

public class StringUtils {

    /**
     * 判断字符串是否为 null 或全为空白字符
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
