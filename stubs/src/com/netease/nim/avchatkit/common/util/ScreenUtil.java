// Stand-in for NIM AVChatKit's ScreenUtil (AVChatKit source module, not served): screen sizes read from the display
// metrics.
package com.netease.nim.avchatkit.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static final float DIALOG_WIDTH_FACTOR = 0.85f;

    // 屏幕较短的一边，单位 px
    public static int screenMin;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenMin = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of a dialog: 85% of the shorter screen side.
     */
    public static int getDialogWidth() {
        return (int) (screenMin * DIALOG_WIDTH_FACTOR);
    }
}
