package com.vallatec.lianyin.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Digits with an optional sign. Any length is accepted, so an 11-digit phone number passes.
     */
    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }
}
