/*
 * A full-surface overlay that animates prize icons. addPrize queues beans in cacheList. A 100 ms
 * interval on the main thread removes one bean per tick and loads its icon through Glide as a 45dp
 * bitmap. When the bitmap is ready, it is wrapped in a PrizeFactor sized to this view. draw()
 * moves each PrizeFactor younger than 3 s, drops older ones, and calls invalidate to keep the
 * frame loop going while isStart is true. The interval subscription starts in init and is disposed
 * when the view is detached from the window.
 */
package com.vallatec.lianyin.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends View {
    /**
     * Beans waiting to be shown. addPrize appends to it and the interval drains it one item per
     * tick.
     */
    private ArrayList<BoxGiftBean> cacheList;
    private Context context;
    private Disposable disposable;
    /**
     * Starts as true. stop() ends the redraw loop because draw() then returns before calling
     * invalidate.
     */
    private boolean isStart = true;
    private int prizeSize = ScreenUtil.dip2px(45);
    /**
     * The PrizeFactors currently being drawn. Glide callbacks add to it and draw() removes expired
     * ones.
     */
    ArrayList<PrizeFactor> arrayList;
    /**
     * Size from onSizeChanged. A PrizeFactor created before the first layout gets 0 for both.
     */
    int mWidth, mHeight;
    private int endX, endY;

    public PrizeCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrizeCover(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        arrayList = new ArrayList<>();
        cacheList = new ArrayList<>();
        looperPrize();
    }

    private void looperPrize() {
        RequestOptions requestOptions = new RequestOptions().override(ScreenUtil.dip2px(45)
                , ScreenUtil.dip2px(45));
        // Ticks immediately and then every 100 ms. The filter skips ticks while the queue is
        // empty, so at most ten icons start per second.
        disposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> cacheList.size() > 0)
                .subscribe(aLong -> {
                    // Reads the head bean's URL before removing it. A bean with an empty URL is
                    // discarded without any animation.
                    String url = cacheList.get(0).getGift().getIcon();
                    Log.d("打开动画", String.valueOf(url));
                    if (cacheList.size() > 0) {
                        cacheList.remove(0);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Each PrizeFactor captures the view size at the moment
                                        // its bitmap arrives.
                                        arrayList.add(new PrizeFactor(resource, mWidth, mHeight));
                                    }
                                });
                    }
                }, throwable -> looperPrize());

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void addPrize(List<BoxGiftBean> boxGiftBeans) {
        // An empty list is ignored. A null list throws on isEmpty().
        if (boxGiftBeans.isEmpty()) {
            return;
        }
        cacheList.addAll(boxGiftBeans);
    }

    public void setEndView(View endView) {
        // Posting delays the read until endView has been laid out. The stored point is the centre
        // of endView in window coordinates.
        endView.post(() -> {
            int[] location = new int[2];
            endView.getLocationInWindow(location);
            endX = location[0] + endView.getWidth() / 2;
            endY = location[1] + endView.getHeight() / 2;
        });

    }

    public void start() {
        isStart = true;
        // Restarts the draw loop, which stop() ended.
        invalidate();
    }

    public void stop() {
        isStart = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!isStart) {
            return;
        }
        Iterator<PrizeFactor> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            PrizeFactor prizeFactor = iterator.next();
            // Each PrizeFactor lives for 3000 ms. Removing through the iterator avoids a
            // ConcurrentModificationException.
            if (System.currentTimeMillis() - prizeFactor.getCreateTime() < 3000) {
                prizeFactor.move(canvas);
            } else {
                iterator.remove();
            }
        }
        // Asking for another frame on every draw keeps the animation running continuously.
        invalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the polling interval so it does not keep running after detach.
        if (disposable != null) {
            disposable.dispose();
        }
    }


}
