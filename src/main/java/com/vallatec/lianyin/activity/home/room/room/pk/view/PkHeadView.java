/*
 * Draws an ImageView's content clipped to a circle centred in the view, then strokes a ring in a
 * settable color and width. initView sets up the stroke paint with red as the default. setColor
 * and setPaint_wight change the paint and invalidate, so onDraw repaints. The clip path is reused
 * across draws and reset each time.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import android.widget.ImageView;

/**
 * PK 双方的圆形头像，外面画一圈队伍颜色的边。红色、蓝色和 PkLineView 的两队颜色一致。
 */
public class PkHeadView extends ImageView {
    public static final int RED_COLOR = Color.parseColor("#FF516B");//红色队伍
    public static final int BLUE_COLOR = Color.parseColor("#63CDFF");//蓝色队伍

    private Paint mPaint;
    private Path mClipPath = new Path();
    /**
     * 边框宽度，单位 px
     */
    private int paint_wight = 4;

    public PkHeadView(Context context) {
        super(context);
        initView();
    }

    public PkHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PkHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(paint_wight);
        mPaint.setColor(RED_COLOR);
    }

    /**
     * The field must stay in step with the paint, because onDraw uses paint_wight for the inset;
     * changing only the paint would put the ring in the wrong place.
     */
    public void setPaint_wight(int paint_wight) {
        this.paint_wight = paint_wight;
        mPaint.setStrokeWidth(paint_wight);
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so a 100x80 view gets a circle of radius 40 centred
        // at (50, 40).
        float radius = Math.min(cx, cy);
        // 头像裁成圆形，边框画在圆内，宽度不会被裁掉一半
        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so drawing at radius minus half the width keeps the
        // whole ring inside the circle. With width 4 and radius 40, the path sits at 38 and the
        // ring covers 36 to 40.
        canvas.drawCircle(cx, cy, radius - paint_wight / 2f, mPaint);
    }
}
