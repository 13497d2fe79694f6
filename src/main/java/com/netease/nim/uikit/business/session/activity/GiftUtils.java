/*
 * Plays gift animations over a ConstraintLayout, routing each batch by the animate_type of its
 * first bean. SVGA batches are queued and played one view at a time, and each finished view
 * triggers the next through the shared callback. Frame batches start at once with one view per
 * bean, each tracked in giftViews until it reports success. The pause and close flags make start
 * attempts discard queued SVGA batches.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class GiftUtils {


    private boolean closeGiftSpecialBoolean = false;
    private boolean activityPause;
    ConstraintLayout cons;
    /**
     * Frame views still playing; onSuccess drops each one from this list and from the layout.
     */
    List<View> giftViews;
    // queued SVGA animation batches
    private ConcurrentLinkedQueue<List<GiftAnimBean>> giftAnimQueue;

    /**
     * True while an SVGA view plays. Only onSvgaSuccess or onSvgaFail clears it, so at most one
     * SVGA view is started at a time.
     */
    boolean svgaAnim = false;
    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View v) {
            giftViews.remove(v);
            cons.post(() -> cons.removeView(v));
        }

        @Override
        public void onSvgaSuccess(View v) {
            cons.post(() -> cons.removeView(v));
            // The busy mark is cleared before the next start attempt; otherwise that attempt would
            // return early and the queue would stall.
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

    public GiftUtils(Context context, ConstraintLayout cons) {
        this.cons = cons;
        this.context = context;
        giftViews = new ArrayList<>();
        giftAnimQueue = new ConcurrentLinkedQueue<>();
    }

    public void setAnim(List<GiftAnimBean> giftAnimBeans) {

        if (giftAnimBeans.size() == 0) return;
        // SVGA gifts are queued, frame gifts play immediately
        String animate_type = giftAnimBeans.get(0).getGiftBean().getAnimate_type();
        if (animate_type.equals("svga")) {
            giftAnimQueue.add(giftAnimBeans);
            startSvgaGiftAnimFirst();
        } else if (animate_type.equals("frame")) {
            // Frame batches skip the queue and can overlap with each other and with a running SVGA
            // view.
            startGiftAnimFirst(giftAnimBeans);
        }
    }

    public void setCloseGiftSpecialBoolean(boolean closeGiftSpecialBoolean) {
        this.closeGiftSpecialBoolean = closeGiftSpecialBoolean;
    }

    /**
     * Plays the next queued SVGA animation unless one is already running.
     */
    final synchronized void startSvgaGiftAnimFirst() {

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

        // This also empties the SVGA queue, so a frame batch that arrives while paused discards
        // pending SVGA batches too.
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
        // Every bean gets its own view, so a batch of three starts three frame animations
        // together.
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
