/*
 * Gives a TextView the same pill shape as RadiusEditText by reusing its package-private
 * ROUND_OUTLINE provider and clipping to it in every constructor; the corner radius is half the
 * view's height.
 */
package com.vallatec.lianyin.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角文字按钮: a TextView clipped to a pill shape (corner radius half its height).
 */
public class RadiusTextView extends AppCompatTextView {

    public RadiusTextView(Context context) {
        super(context);
        init();
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOutlineProvider(RadiusEditText.ROUND_OUTLINE);
        setClipToOutline(true);
    }
}
