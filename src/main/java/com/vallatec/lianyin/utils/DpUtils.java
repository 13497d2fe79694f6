package com.vallatec.lianyin.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按系统屏幕密度计算
 */
public class DpUtils {

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 28px.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
