/*
 * Animates one prize bitmap. It starts at the horizontal centre and three-quarters of the way down
 * the view, then moves in 45 equal steps toward a random point near the top. Each move() call
 * advances one step, grows the scale from 0 toward 1, and fades the bitmap in.
 */
package com.vallatec.lianyin.view.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class PrizeFactor {

    private double dx, dy, ly, lx, ss, elx, ely;
    private float px, py, scale = 0;
    private double count = 45;
    private int alpha = 6;
    private long createTime;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Bitmap bitmap;


    public PrizeFactor(Bitmap fgBitmap, int mWidth, int mHeight) {
        this.bitmap = fgBitmap;
        px = mWidth / 2;
        py = mHeight * 3 / 4;
        // The target X keeps the whole bitmap inside the width. The target Y falls within the top
        // 35dp.
        dx = Math.random() * (mWidth - bitmap.getWidth());
        dy = ScreenUtil.dip2px(0) + (Math.random() * ScreenUtil.dip2px(35));

        // The per-frame step is the distance divided by 45. For px = 540 and dx = 100, lx ≈ -9.78.
        lx = (dx - px) / count;
        ly = (dy - py) / count;
        ss = 1 / count;
        createTime = System.currentTimeMillis();
    }

    public void move(Canvas canvas) {
        matrix.reset();

        // Each axis stops moving once it reaches or passes its target.
        if ((lx > 0 && dx > px) || (lx < 0 && dx < px)) {
            px = (float) (px + lx);
        }
        if (dy < py) {
            py = (float) (py + ly);
        }
        matrix.preTranslate(px, py);

        // The scale grows by 1/45 per frame and is clamped at 1. Once it reaches 1, no scaling is
        // applied.
        if (scale < 1) {
            scale = (float) (scale + ss);

            if (scale > 1) {
                scale = 1;
            }

            matrix.preScale(scale, scale);
        }

        // Alpha goes 6, 36, … 246. After that the counter passes 256 and the paint stays at 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 30;
        }

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getCreateTime() {
        return createTime;
    }

}
