/*
 * Plays gift animations over a ConstraintLayout, one SVGA view at a time. setAnim queues each
 * non-empty batch and tries to start it. startSvgaGiftAnimFirst takes the next batch, shows a view
 * for it and marks playback busy. The shared callback then removes the finished view, clears the
 * busy mark and starts the next batch. The pause and close flags make every start attempt discard
 * the whole queue.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DriverUtils {


    private boolean closeGiftSpecialBoolean = false;
    private boolean activityPause;
    ConstraintLayout cons;
    List<View> giftViews;
    // queued SVGA animation batches
    private ConcurrentLinkedQueue<List<GiftAnimBean>> giftAnimQueue;

    /**
     * Busy mark: true from the moment an SVGA view starts until onSvgaSuccess or onSvgaFail clears
     * it, so at most one SVGA view is started at a time.
     */
    boolean svgaAnim = false;
    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View v) {
            giftViews.remove(v);
            // Removal is posted to the layout's message queue, so it runs on that thread after the
            // callback returns rather than inside it.
            cons.post(() -> cons.removeView(v));
        }

        @Override
        public void onSvgaSuccess(View v) {
            cons.post(() -> cons.removeView(v));
            svgaAnim = false;

            startSvgaGiftAnimFirst();
        }

        @Override
        public void onSvgaFail(View v) {
            cons.post(() -> cons.removeView(v));
            svgaAnim = false;
            startSvgaGiftAnimFirst();
        }
    };
    private Context context;

    public DriverUtils(Context context, ConstraintLayout cons) {
        this.cons = cons;
        this.context = context;
        giftViews = new ArrayList<>();
        giftAnimQueue = new ConcurrentLinkedQueue<>();
    }

    public void setAnim(List<GiftAnimBean> giftAnimBeans) {

        if (giftAnimBeans.size() == 0) return;
        // Each batch is queued even while one is playing. The start attempt below then returns
        // early, and the batch waits for the next callback.
        giftAnimQueue.add(giftAnimBeans);
        startSvgaGiftAnimFirst();


    }

    public void setCloseGiftSpecialBoolean(boolean closeGiftSpecialBoolean) {
        this.closeGiftSpecialBoolean = closeGiftSpecialBoolean;
    }

    /**
     * Plays the next queued SVGA animation unless one is already running.
     */
    final synchronized void startSvgaGiftAnimFirst() {

        // Pause or close drops pending batches instead of holding them: three queued batches are
        // all discarded, and clearing the flag later does not bring them back.
        if (closeGiftSpecialBoolean || activityPause) {
            giftAnimQueue.clear();
            return;
        }
        if (svgaAnim) {
            return;
        }
        List<GiftAnimBean> nowAnimBean = giftAnimQueue.poll();
        if (nowAnimBean == null || nowAnimBean.size() == 0) {
            LogUtils.Loge("\u6ca1\u6709SVGA\u793c\u7269\u4e86");
            return;
        }
        LogUtils.Loge("\u8fd8\u6709SVGA\u793c\u7269\u4e86");
        // Only the first bean of a batch is shown, so a batch of three beans yields one SVGA view.
        GiftAnimBean giftAnimBean = nowAnimBean.get(0);
        SvgaView svgaView = addSvgaAnimalView(context, giftAnimBean);

        svgaView.setGiftCallBack(giftCallBack);
        svgaAnim = true;
        svgaView.startAnimFirst();
        cons.addView(svgaView);
    }


    /**
     * Plays a batch of frame animations.
     *
     * @param nowAnimBean
     */
    private synchronized void startGiftAnimFirst(List<GiftAnimBean> nowAnimBean) {

        if (closeGiftSpecialBoolean || activityPause) {
            giftAnimQueue.clear();
            return;
        }

        if (nowAnimBean == null || nowAnimBean.size() == 0) {
            LogUtils.Loge("\u6ca1\u6709\u666e\u901a\u793c\u7269\u4e86");
            return;
        }
        LogUtils.Loge("\u8fd8\u6709\u666e\u901a\u793c\u7269\u4e86");
        createGiftFrameView(nowAnimBean);
        return;
    }

    private GiftView addAnimalView(Context context, GiftAnimBean model) {
        GiftView giftView = new GiftView(context);
        giftView.setPosition(model);

        return giftView;
    }

    private SvgaView addSvgaAnimalView(Context context, GiftAnimBean model) {
        SvgaView giftView = new SvgaView(context);
        giftView.setPosition(model);

        return giftView;
    }

    private void createGiftFrameView(List<GiftAnimBean> nowAnimBean) {
        for (int i = 0; i < nowAnimBean.size(); i++) {
            GiftAnimBean giftAnimBean = nowAnimBean.get(i);
            GiftView giftView = addAnimalView(context, giftAnimBean);

            giftView.setGiftCallBack(giftCallBack);
            giftViews.add(giftView);

            giftView.startAnimFirst();
            cons.addView(giftView);
        }
    }

    public boolean isActivityPause() {
        return activityPause;
    }

    public void setActivityPause(boolean activityPause) {
        this.activityPause = activityPause;
    }
}
