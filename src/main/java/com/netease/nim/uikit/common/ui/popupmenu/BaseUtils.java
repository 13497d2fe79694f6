package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.res.Resources;

public class BaseUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
