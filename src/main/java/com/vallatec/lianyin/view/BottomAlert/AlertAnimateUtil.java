/*
 * Maps a dialog gravity and an in/out flag to a slide or fade animation resource.
 */
package com.vallatec.lianyin.view.BottomAlert;

import android.view.Gravity;

import com.vallatec.lianyin.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM: return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER: return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        // Any gravity other than BOTTOM or CENTER gives -1, not a resource.
        return INVALID;
    }

}
