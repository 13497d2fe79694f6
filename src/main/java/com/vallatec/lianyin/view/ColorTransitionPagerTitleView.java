/*
 * Pager tab title driven by the MagicIndicator navigator. While the user scrolls, the navigator
 * calls onEnter and onLeave with a fraction, and when scrolling settles it calls onSelected and
 * onDeselected. Colour is blended at every step. Size changes only for the sizes that were set
 * above zero. setNormalColor and setNormalSize take effect at once, while the selected values only
 * show through the callbacks.
 */
package com.vallatec.lianyin.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 房间类型标签标题: the colour and text size move between the normal and selected values as the
 * pager scrolls onto or away from its page.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Colours and sizes start at 0. A size of 0 means unset and leaves the current text size
     * alone. A colour of 0 is fully transparent ARGB, so an unset selectedColor hides the selected
     * text.
     */
    private int normalColor;
    private int selectedColor;
    private int normalSize;
    private int selectedSize;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Text size in sp while the page is not selected.
     */
    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
    }

    /**
     * Text size in sp while the page is selected.
     */
    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // With no selected size set, the title keeps whatever size it already has.
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving runs selected to normal, so leavePercent 0 still looks fully selected and 1
        // looks fully normal.
        transition(selectedColor, normalColor, selectedSize, normalSize, leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        transition(normalColor, selectedColor, normalSize, selectedSize, enterPercent);
    }

    /**
     * Shared by enter and leave with the ends swapped. The size is scaled linearly, for example
     * from 14 sp to 18 sp at fraction 0.25 gives 14 + 4 × 0.25 = 15 sp. ArgbEvaluator blends each
     * colour channel the same way.
     */
    private void transition(int fromColor, int toColor, int fromSize, int toSize, float fraction) {
        setTextColor((Integer) argbEvaluator.evaluate(fraction, fromColor, toColor));
        if (fromSize > 0 && toSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, fromSize + (toSize - fromSize) * fraction);
        }
    }
}
