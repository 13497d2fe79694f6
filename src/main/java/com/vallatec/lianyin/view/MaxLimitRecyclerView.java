/*
 * Measures like a normal RecyclerView, then re-measures if either side is over its cap. In that
 * case both sides are fixed exactly at the clamped sizes. The caps default to Integer.MAX_VALUE,
 * so the one-argument constructor or a layout without the attributes never clamps.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView capped at android:maxWidth / android:maxHeight from its layout; without them it
 * sizes like a plain RecyclerView.
 */
public class MaxLimitRecyclerView extends RecyclerView {
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public MaxLimitRecyclerView(Context context) {
        super(context);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The indices 0 and 1 below follow the order of this attribute array. The TypedArray
            // is recycled right after reading, as the framework requires.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxWidth, android.R.attr.maxHeight});
            maxWidth = array.getDimensionPixelSize(0, Integer.MAX_VALUE);
            maxHeight = array.getDimensionPixelSize(1, Integer.MAX_VALUE);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, content measured 600px tall with maxHeight 400 is measured again at exactly
        // 400 tall. The width is passed back unchanged as exact.
        if (width > maxWidth || height > maxHeight) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(width, maxWidth), View.MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), View.MeasureSpec.EXACTLY));
        }
    }
}
