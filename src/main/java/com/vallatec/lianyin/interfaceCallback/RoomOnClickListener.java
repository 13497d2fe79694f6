/*
 * Receives room close clicks and room image clicks, plus touch events, where the implementer
 * returns a boolean result.
 */
package com.vallatec.lianyin.interfaceCallback;

import android.view.MotionEvent;
import android.view.View;

public interface RoomOnClickListener {
    void onCloseRoomClick();

    void onRoomImgClick();

    boolean onTouchListener(View v, MotionEvent event);
}
