package com.vallatec.lianyin.utils;

import java.util.Locale;

/**
 * 距离显示
 */
public class DistanceUtils {

    /**
     * Distance in metres as text: under 1 km as metres ("850m"), else kilometres with one
     * decimal ("1.3km"). Empty or non-numeric text gives "".
     */
    public static String getStance(String distance) {
        double meters;
        try {
            meters = Double.parseDouble(distance);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }
}
