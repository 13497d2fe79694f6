package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 砸蛋 "中奖展示给他人" 开关. Each tap toggles it; it starts off unless the layout sets
 * android:checked.
 */
public class ClickWinView extends AppCompatCheckBox {

    public ClickWinView(Context context) {
        super(context);
    }

    public ClickWinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickWinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether a win should be broadcast to the room.
     */
    public boolean isShowOther() {
        return isChecked();
    }
}
