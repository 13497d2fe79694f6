/*
 * One flying icon. The constructor fixes a start point at the horizontal centre, three quarters of
 * the way down. It picks a random target within the width and the top 35 dp, and splits the
 * distance into count equal steps. Each move call advances one step, grows scale and alpha, and
 * draws the bitmap through a matrix.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class PrizeFactor {
    private float scale = 0f;
    private Bitmap bitmap;

    private double lx;//每次移动的距离
    private double ly;

    private double dx;//终点的位置
    private double dy;

    private float px;
    private float py;
    private double ss;//每次缩放的大小
    private double count = 45;//次数
    private int alpha = 6;//初始透明度，每次增加30
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private double elx;
    private double ely;
    private long createTime;

    public PrizeFactor(Bitmap fgBitmap, int mWidth, int mHeight) {
        this.bitmap = fgBitmap;

        // Integer division, so a width of 1081 gives a start x of 540.
        px = mWidth / 2;
        py = (mHeight * 3) / 4;
        dx = Math.random() * (mWidth - bitmap.getWidth());
        dy = ScreenUtil.dip2px(0) + (Math.random() * ScreenUtil.dip2px(35));

        lx = (dx - px) / count;
        ly = (dy - py) / count;
        // Scale grows from 0 by 1/45 per call, so it reaches 1 after 45 calls and is clamped
        // there.
        ss = (1 / count);
        createTime = System.currentTimeMillis();
    }

    public void move(Canvas canvas) {

        matrix.reset();


        // Moves horizontally only while the target is still ahead. For example, px 540 and dx 90
        // give lx -10, and after 45 calls px is 90.
        if ((lx > 0 && dx > px) || (lx < 0 && dx < px)) {
            px += lx;
        }

        if (dy < py) {
            py += ly;
        }

        // Translation is applied first and scale second, so the bitmap grows from its top-left
        // corner at (px, py).
        matrix.preTranslate(px, py);
        if (scale < 1) {
            scale += ss;
            if (scale > 1) {
                scale = 1;
            }
            matrix.preScale(scale, scale);
        }
        // Alpha is set to 6, 36, ..., 246 over nine calls. The next value, 276, fails the check,
        // so the paint stays at 246.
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
