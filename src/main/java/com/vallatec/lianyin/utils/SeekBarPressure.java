/*
 * Draws a two-thumb range slider and moves its thumbs by touch. onMeasure turns the stored
 * low/high percentages into pixel centres along the track. onDraw paints the full track, the
 * selected span between the centres and both thumbs, then reports the percentages to the listener.
 * onTouchEvent moves the thumb that getAreaFlag picks and stores the new percentages, using
 * percentage = (centre − half thumb) × 100 / mDistance. setProgressLow/High set isEdit, so the
 * redraws they cause do not call onProgressChanged until the next touch-down.
 */
package com.vallatec.lianyin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallatec.lianyin.R;

import java.math.BigDecimal;

public class SeekBarPressure extends View {

    private static final String TAG = "SeekBarPressure";  //debug

    private Drawable notScrollBarBg;
    private Drawable hasScrollBarBg;
    private Drawable mThumbLow;
    private Drawable mThumbHigh;
    private double mOffsetLow = 0;
    private double mOffsetHigh = 0;

    private int mScollBarWidth;
    private int mScollBarHeight;
    /**
     * Track length the thumb centres can travel: measured width minus one thumb width. It is 0
     * until onMeasure runs, and every percentage is divided by it.
     */
    private int mDistance = 0;

    private int mThumbWidth;
    private int mThumbHeight;

    /**
     * Thumbs are drawn from this y for mThumbHeight pixels, and getAreaFlag accepts touches only
     * inside that band.
     */
    private int mThumbMarginTop = 30;

    /**
     * getAreaFlag returns one of these, and onTouchEvent keeps it in mFlag to decide which thumb a
     * gesture moves. CLICK_INVAILD and CLICK_OUT_AREA move no thumb.
     */
    private static final int CLICK_INVAILD = 0;
    private static final int CLICK_ON_LOW = 1;
    private static final int CLICK_ON_HIGH = 2;
    private static final int CLICK_IN_LOW_AREA = 3;
    private static final int CLICK_IN_HIGH_AREA = 4;
    private static final int CLICK_OUT_AREA = 5;

    private int mFlag = 0;
    /**
     * The empty set shows a thumb as normal; STATE_PRESSED is applied while a thumb is touched.
     */
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED =
            {
                    android.R.attr.state_pressed,
                    android.R.attr.state_window_focused
            };

    private OnSeekBarChangeListener mBarChangeListener;
    /**
     * Percentages in 0..100. onMeasure converts them to centres, and onTouchEvent writes them back
     * after each event, so positions survive a re-measure.
     */
    private double defaultScreenLow = 0;  // 初始化进度 左侧
    private double defaultScreenHigh = 100; // 初始化进度 右侧

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPressure(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        notScrollBarBg = res.getDrawable(R.mipmap.hp_wbf);
        hasScrollBarBg = res.getDrawable(R.mipmap.hp_ybf);

        mThumbLow = res.getDrawable(R.mipmap.hp_a);
        mThumbHigh = res.getDrawable(R.mipmap.hp_a);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);

        // The width is replaced by the measured width in onMeasure; the height stays and sets the
        // track thickness.
        mScollBarWidth = notScrollBarBg.getIntrinsicWidth();
        mScollBarHeight = notScrollBarBg.getIntrinsicHeight();

        // Thumb size is fixed in pixels rather than read from the drawable.
        mThumbWidth = 50;
        mThumbHeight = 50;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        mScollBarWidth = width;
        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
        mOffsetLow = mThumbWidth / 2;
        // Example: width 600 and thumb 50 give mDistance 550; low 0% then gives centre 25 and high
        // 100% gives 575. mThumbWidth / 2 is integer division.
        mDistance = mScollBarWidth - mThumbWidth;

        mOffsetLow = formatDouble(defaultScreenLow / 100 * mDistance) + mThumbWidth / 2;
        mOffsetHigh = formatDouble(defaultScreenHigh / 100 * mDistance) + mThumbWidth / 2;
        // The height spec is ignored; the height is the margin plus the thumb height plus two
        // pixels.
        setMeasuredDimension(width, mThumbMarginTop + mThumbHeight + 1 + 1);
    }

    /**
     * 测量宽度
     *
     * @param widthMeasureSpec
     * @return 宽度
     */

    private int measureWidth(int widthMeasureSpec) {
        return MeasureSpec.getSize(widthMeasureSpec);
    }

    /**
     * 测量高度
     *
     * @param heightMeasureSpec
     * @return 高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 100;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            result = heightSpecSize;
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the track vertically on the thumbs.
        int barTop = mThumbMarginTop + mThumbHeight / 2 - mScollBarHeight / 2;
        int barBottom = barTop + mScollBarHeight;
        // The background spans from the first possible thumb centre to the last.
        notScrollBarBg.setBounds(mThumbWidth / 2, barTop, mScollBarWidth - mThumbWidth / 2, barBottom);
        notScrollBarBg.draw(canvas);

        hasScrollBarBg.setBounds((int) mOffsetLow, barTop, (int) mOffsetHigh, barBottom);
        hasScrollBarBg.draw(canvas);

        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetLow + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        mThumbLow.draw(canvas);

        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetHigh + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        mThumbHigh.draw(canvas);

        // Example: centre 300 with mDistance 550 gives (300 − 25) × 100 / 550 = 50.0.
        double progressLow = formatDouble(((mOffsetLow - mThumbWidth / 2) * 100) / mDistance);
        double progressHigh = formatDouble(((mOffsetHigh - mThumbWidth / 2) * 100) / mDistance);

        // Fires on every redraw, including those caused by dragging.
        if (mBarChangeListener != null && !isEdit)
            mBarChangeListener.onProgressChanged(this, progressLow, progressHigh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-down picks the target with getAreaFlag. Tapping the track beside a thumb jumps
        // that thumb to the touch x, clamped at the ends.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                // isEdit is cleared only when a listener is set.
                isEdit = false;
            }
            mFlag = getAreaFlag(event);
            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_IN_LOW_AREA) {
                mThumbLow.setState(STATE_PRESSED);
                // Example with width 600 and thumb 50: x 10 gives a low centre of 25 (0%), and x
                // 200 gives 200.
                if (event.getX() < 0) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                }
            } else if (mFlag == CLICK_IN_HIGH_AREA) {
                mThumbHigh.setState(STATE_PRESSED);
                // Only the right end is clamped here, because the area test already keeps x right
                // of the midpoint between the thumbs.
                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mFlag == CLICK_ON_LOW) {
                if (event.getX() < 0) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    // Dragging low to the right end pushes high there too, so low never passes
                    // high.
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                    mOffsetHigh = mOffsetLow;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                    // If low reaches or crosses high, high moves to low's position, capped at the
                    // right end.
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        mOffsetHigh = mOffsetLow <= mThumbWidth / 2 + mDistance ? mOffsetLow : mDistance + mThumbWidth / 2;
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                // Dragging high past the left end carries low with it to 0%.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        // Mirror of the low-thumb rule: low is pushed down to high, with a floor
                        // at the left end.
                        mOffsetLow = mOffsetHigh >= mThumbWidth / 2 ? mOffsetHigh : mThumbWidth / 2;
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing returns both thumbs to the normal look; mFlag keeps its value until the
            // next touch-down.
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        // Runs for every action, saving the current centres as percentages so the next onMeasure
        // restores them.
        defaultScreenLow = formatDouble(((mOffsetLow - mThumbWidth / 2) * 100) / mDistance);
        defaultScreenHigh = formatDouble(((mOffsetHigh - mThumbWidth / 2) * 100) / mDistance);
        return true;
    }

    /**
     * @return 点击区域标识
     * @Description: 根据按钮点击位置确定移动哪个滑块
     */
    public int getAreaFlag(MotionEvent event) {
        // The cases are tested in order: on the low thumb, on the high thumb, the low area (left
        // of low, or between low and the midpoint of the thumbs), then the high area up to the
        // track end. Overlapping thumbs therefore resolve to low. Example with low 100, high 400
        // and thumb 50: x 200 falls in (125, 250], the low area; x 300 falls in the high area.
        int top = mThumbMarginTop;
        int bottom = mThumbMarginTop + mThumbHeight;
        if (event.getY() >= top && event.getY() <= bottom && event.getX() >= mOffsetLow - mThumbWidth / 2 && event.getX() <= mOffsetLow + mThumbWidth / 2) {
            return CLICK_ON_LOW;
        } else if (event.getY() >= top && event.getY() <= bottom && event.getX() >= mOffsetHigh - mThumbWidth / 2 && event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            return CLICK_ON_HIGH;
        } else if (event.getY() >= top && event.getY() <= bottom && ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2) || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))) {
            return CLICK_IN_LOW_AREA;
        } else if (event.getY() >= top && event.getY() <= bottom && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - mThumbWidth / 2) || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScollBarWidth))) {
            return CLICK_IN_HIGH_AREA;
        } else if (event.getX() >= 0 && event.getX() <= mScollBarWidth && event.getY() >= top && event.getY() <= bottom) {
            return CLICK_INVAILD;
        } else {
            return CLICK_OUT_AREA;
        }
    }

    private void refresh() {
        invalidate();
    }

    // 保留两位小数
    public static double formatDouble(double pDouble) {
        // BigDecimal takes the exact binary value of the double, so rounding to two places works
        // on that value rather than on its decimal spelling.
        BigDecimal bd = new BigDecimal(pDouble);
        BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        pDouble = bd1.doubleValue();
        return pDouble;
    }


    public void setProgressLow(double progress) {
        defaultScreenLow = progress;
        // Uses the current mDistance, so before the first measure the centre is just half a thumb;
        // onMeasure later recomputes it from defaultScreenLow. Values outside 0..100 are not
        // clamped.
        mOffsetLow = formatDouble(progress / 100 * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }


    public void setProgressHigh(double progress) {
        defaultScreenHigh = progress;
        // Same conversion as setProgressLow; the result is not compared against the low thumb.
        mOffsetHigh = formatDouble(progress / 100 * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }


    /**
     * True between a programmatic set and the next touch-down while a listener is set.
     */
    private boolean isEdit = false;


    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
        this.mBarChangeListener = mListener;
    }

    /**
     * Call order for one gesture: onProgressBefore on touch-down, onProgressChanged on each
     * redraw, and onProgressAfter on release.
     */
    public interface OnSeekBarChangeListener {

        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow,
                               double progressHigh);

        void onProgressAfter();
    }
}
