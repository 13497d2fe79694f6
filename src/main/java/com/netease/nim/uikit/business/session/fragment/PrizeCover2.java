/*
 * Custom view that animates gift icons flying from the lower middle of the view toward random
 * points near its top. addPrize queues BoxGiftBean entries. An RxJava interval on the main thread
 * takes one entry every 100 ms and loads its icon at 45 dp through Glide. When the bitmap arrives,
 * it wraps it in a PrizeFactor using the current view size. draw moves every live factor each
 * frame, drops those older than three seconds and invalidates itself while started.
 */
package com.netease.nim.uikit.business.session.fragment;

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
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover2 extends View {

    private Context context;
    private boolean isStart = true;
    private Disposable disposable;

    private int prizeSize = ScreenUtil.dip2px(45);
    int mWidth;
    int mHeight;
    /**
     * Icons that have loaded and are animating. The Glide callback adds to this list and draw
     * removes from it, both on the main thread.
     */
    ArrayList<PrizeFactor> arrayList;
    /**
     * Gifts waiting for their icon to load. The interval removes one entry from the head on each
     * tick.
     */
    private ArrayList<BoxGiftBean> cacheList;

    public PrizeCover2(Context context) {
        this(context, null);
    }

    public PrizeCover2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        arrayList = new ArrayList<>();
        cacheList = new ArrayList<>();
        looperPrize();
    }


    private void looperPrize() {
        RequestOptions requestOptions = new RequestOptions().override(ScreenUtil.dip2px(45), ScreenUtil.dip2px(45));

        // Emits at once and then every 100 ms. The filter skips ticks while the queue is empty, so
        // at most ten icon loads start per second.
        disposable = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> cacheList.size() > 0)
                .subscribe(aLong -> {
                    // The head entry is read before it is removed. An entry whose icon url is
                    // empty is dropped without producing an animation.
                    String url = cacheList.get(0).getGift().getIcon();
                    Log.d("打开动画", String.valueOf(url));
                    if (cacheList.size() > 0) {
                        cacheList.remove(0);
                    }
                    if (!TextUtils.isEmpty(url))
                        Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                        // Uses the size known when the bitmap arrives. Before
                                        // onSizeChanged has run, both values are 0.
                                        arrayList.add(new PrizeFactor(resource, mWidth, mHeight));

                                    }
                                });
                }, throwable -> {
                    // An error ends the current subscription, so a fresh interval is started to
                    // keep draining the queue. The new Disposable replaces the stored one, so
                    // detaching disposes the live stream.
                    looperPrize();
                });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void addPrize(List<BoxGiftBean> boxGiftBeans) {
        if (boxGiftBeans.isEmpty()) {

            return;
        }
        cacheList.addAll(boxGiftBeans);
    }

    private int endX;
    private int endY;

    /**
     * Stores the centre of endView in window coordinates. The work is posted so that it runs after
     * endView has been laid out and has a real width and height.
     */
    public void setEndView(View endView) {

        endView.post(() -> {
            int[] position = new int[2];
            endView.getLocationInWindow(position);

            endX = position[0] + endView.getWidth() / 2;
            endY = position[1] + endView.getHeight() / 2;
        });
    }

    /**
     * Turns drawing back on and invalidates, which restarts the draw loop that keeps itself
     * running.
     */
    public void start() {
        isStart = true;
        invalidate();
    }

    /**
     * draw then returns before invalidate, so the redraw loop ends. Icons keep loading into the
     * list meanwhile.
     */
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
            // Each factor lives 3000 ms from creation. At about 60 frames per second its 45 steps
            // take roughly 0.75 s, and it is then drawn at its end point until it expires.
            if (System.currentTimeMillis() - prizeFactor.getCreateTime() < 3000) {
                prizeFactor.move(canvas);
            } else {
                iterator.remove();
            }
        }
        // Requests another frame every time, even with an empty list, so the loop continues until
        // stop is called.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the interval so no further loads or list changes happen after the view leaves the
        // window.
        if (disposable != null) disposable.dispose();
    }
}
