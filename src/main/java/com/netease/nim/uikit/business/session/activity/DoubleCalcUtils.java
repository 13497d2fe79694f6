package com.netease.nim.uikit.business.session.activity;

import java.math.BigDecimal;

public class DoubleCalcUtils {

    /**
     * 去掉小数部分(向下取整)。例如 12.9 得到 12。
     */
    public static long formatZero(double value) {
        return new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_DOWN).longValue();
    }
}
