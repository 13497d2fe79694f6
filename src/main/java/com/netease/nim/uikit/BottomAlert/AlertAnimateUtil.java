/*
 * Maps a dialog gravity and a direction, in or out, to a slide animation for bottom or a fade for
 * center.
 */
package com.netease.nim.uikit.BottomAlert;

import android.view.Gravity;

import com.netease.nim.uikit.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        // Only an exact match counts, so BOTTOM combined with CENTER_HORIZONTAL yields -1.
        return INVALID;
    }
}
