/*
 * Clips an EditText to a pill shape: each constructor installs the shared ROUND_OUTLINE provider
 * and turns on outline clipping, so the view is drawn only inside a rounded rectangle whose corner
 * radius is half its current height.
 */
package com.vallatec.lianyin.view.radius;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 圆角输入框: an EditText clipped to a pill shape (corner radius half its height).
 */
public class RadiusEditText extends AppCompatEditText {

    public RadiusEditText(Context context) {
        super(context);
        init();
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadiusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOutlineProvider(ROUND_OUTLINE);
        setClipToOutline(true);
    }

    /**
     * Shared with RadiusTextView. It reads the view's width and height each time it is asked
     * rather than storing them, so a 40 px high view gets a radius of 20 and fully round ends.
     */
    static final ViewOutlineProvider ROUND_OUTLINE = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
        }
    };
}
