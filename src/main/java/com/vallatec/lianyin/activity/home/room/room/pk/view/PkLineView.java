/*
 * Draws a two-colour rounded bar in which a left share, given as a fraction of the width, shows
 * one team's colour and the remainder shows the other team's colour. Two paints built at
 * construction hold the colours. setFirstRed swaps which paint holds red, setPoint moves the
 * split, and both trigger a redraw. onMeasure caches the measured size, and onDraw uses it.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

public class PkLineView extends View {
    private int width, height;
    private String TAG = "PkLineView";
    private Paint mFirstPaint, mSecondPaint;
    private Context mContext;
    /**
     * point is the fraction of the width covered by the second paint, so 0.5 splits the bar
     * evenly; dt holds the screen density.
     */
    private float point = 0.5f, dt;
    private String redColor = "#FF516B";//红色队伍颜色
    private String blueColor = "#63CDFF";//蓝色队伍颜色
    boolean firstRed = true;//判断左边是否为红色队伍
    private RectF mRect;


    public PkLineView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PkLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public boolean isFirstRed() {
        return firstRed;
    }

    /**
     * The second paint fills the left share in onDraw, so true gives it red and puts red on the
     * left; false puts blue on the left.
     */
    public void setFirstRed(boolean firstRed) {
        if (firstRed) {
            mFirstPaint.setColor(Color.parseColor(blueColor));
            mSecondPaint.setColor(Color.parseColor(redColor));

        } else {
            mFirstPaint.setColor(Color.parseColor(redColor));
            mSecondPaint.setColor(Color.parseColor(blueColor));
        }
        this.firstRed = firstRed;
        invalidate();
    }

    public float getPoint() {
        return point;
    }

    /**
     * No clamping: for a width of 200, a point of 0.3 clips at 60 pixels; 1 or more covers the
     * whole bar, and 0 or less leaves it entirely in the first colour.
     */
    public void setPoint(float point) {
        this.point = point;
        Log.e(TAG, " point : " + point);
        invalidate();
    }

    /**
     * 初始化
     */
    private void initView() {
        dt = mContext.getResources().getDisplayMetrics().density;

        mFirstPaint = new Paint();
        mFirstPaint.setAntiAlias(true);
        mFirstPaint.setDither(true);
        mFirstPaint.setColor(Color.parseColor(blueColor));

        mSecondPaint = new Paint();
        mSecondPaint.setAntiAlias(true);
        mSecondPaint.setDither(true);
        mSecondPaint.setColor(Color.parseColor(redColor));


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes are cached for onDraw and stay 0 until the first measure.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is built once, then set to the current size at each draw.
        if (mRect == null) {
            mRect = new RectF();
        }
        mRect.set(0f, 0f, width, height);
        canvas.save();

        // The whole bar is drawn first in the first paint, with a fixed corner radius of 22
        // pixels.
        canvas.drawRoundRect(mRect, 22, 22, mFirstPaint);
        canvas.restore();

        canvas.save();
        // The clip limits the second paint to the left share; save and restore keep it from
        // affecting later drawing.
        canvas.clipRect(0, 0, width * point, height);
        canvas.drawRoundRect(mRect, 22, 22, mSecondPaint);
        canvas.restore();
    }


}
