package com.vallatec.lianyin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 精确的小数运算与格式化
 */
public class DoubleCalcUtils {

    /**
     * 去掉小数部分 (向下取整), e.g. 12.9 gives 12.0.
     */
    public static double formatZero(double value) {
        return new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.DOWN).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to scale decimals, e.g. divide(0, 95, 20) = 5.0. A zero divisor
     * gives 0.
     */
    public static double divide(int scale, double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Up to two decimals without trailing zeros: 12.0 gives "12", 12.345 gives "12.35".
     */
    public static String formatFloatNumber(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Like formatFloatNumber with thousands separators: 1234567.8 gives "1,234,567.8".
     */
    public static String formatNumber(double value) {
        DecimalFormat format = new DecimalFormat("#,##0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
