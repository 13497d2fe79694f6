/*
 * Declares only three private fields, a popup view, its PopupWindow and a translate animation, and
 * no methods.
 */
package com.vallatec.lianyin.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public class PopWindowsUtils {
    private View popupView;
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
}
