package com.vallatec.lianyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦位说话时的扩散波纹: rings grow from the core radius out to the max width and fade as they go.
 * A new ring starts each time the newest one has moved diffuseWidth pixels.
 */
public class DiffuseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> alphas = new ArrayList<>();
    private final List<Integer> widths = new ArrayList<>();
    private int color = Color.WHITE;
    private float coreRadius = 0;
    private int diffuseWidth = 3;
    private int maxWidth = 255;
    private int maxCirCount = 5;
    private boolean isDiffuse = false;

    public DiffuseView(Context context) {
        super(context);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void reset() {
        alphas.clear();
        widths.clear();
        alphas.add(255);
        widths.add(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDiffuse || widths.isEmpty()) {
            return;
        }
        paint.setColor(color);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < widths.size(); i++) {
            int alpha = alphas.get(i);
            int width = widths.get(i);
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, coreRadius + width, paint);
            if (alpha > 0 && width < maxWidth) {
                // 透明度随半径线性减小, reaching 0 at maxWidth
                alphas.set(i, Math.max(0, 255 - 255 * (width + 1) / Math.max(1, maxWidth)));
                widths.set(i, width + 1);
            }
        }
        if (widths.get(widths.size() - 1) >= diffuseWidth) {
            alphas.add(255);
            widths.add(0);
        }
        while (widths.size() > maxCirCount) {
            widths.remove(0);
            alphas.remove(0);
        }
        invalidate();
    }

    public void start() {
        if (!isDiffuse) {
            reset();
            isDiffuse = true;
        }
        invalidate();
    }

    public void stop() {
        isDiffuse = false;
        alphas.clear();
        widths.clear();
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCoreRadius(float coreRadius) {
        this.coreRadius = coreRadius;
    }

    /**
     * Gap in pixels between neighbouring rings.
     */
    public void setDiffuseWidth(int diffuseWidth) {
        this.diffuseWidth = Math.max(1, diffuseWidth);
    }

    /**
     * How far in pixels past the core a ring travels before it has faded out.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Most rings drawn at once; the oldest is dropped first.
     */
    public void setMaxCirCount(int maxCirCount) {
        this.maxCirCount = Math.max(1, maxCirCount);
    }
}
