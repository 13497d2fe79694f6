package com.netease.nim.uikit.business.session.activity;

import android.content.res.Resources;

public class DpUtils {

    /**
     * dp 转 px，四舍五入。例如密度 2.0 时 80dp 得到 160px。
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
