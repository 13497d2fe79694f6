/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments straight to
 * NestedScrollView, so the view can be created in code or inflated from layout XML, with or
 * without a default style.
 */
package com.vallatec.lianyin.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 排行榜/个人页的滚动容器. Callers use the NestedScrollView scroll listener and smoothScrollTo.
 */
public class StickyScrollView extends NestedScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
