/*
 * Plays received-gift animations inside a ConstraintLayout, choosing the path by the first item's
 * animate_type. "frame" batches show at once, one GiftView per item, while "svga" batches wait in
 * a queue and play one at a time: svgaAnim marks one as playing, and its success or failure
 * callback clears the mark and pulls the next batch. While gift effects are switched off or the
 * activity is paused, any start call empties the SVGA queue instead of playing. Finished views are
 * removed from the layout through post.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.anim;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <p>类的介绍:收到礼物的动画控制
 */

public final class GiftUtils {
    ConstraintLayout cons;
    /**
     * Frame gift views now on screen; each is added when created and removed again in onSuccess.
     */
    List<View> giftViews;
    /**
     * Pending SVGA batches in arrival order; only the first item of each polled batch is played.
     */
    private ConcurrentLinkedQueue<List<GiftAnimBean>> giftAnimBean;
    private boolean closeGiftSpecialBoolean = false;
    boolean svgaAnim = false;//正在执行SVGA动画
    private Context context;

    private boolean activityPause;//activity暂停动画解析

    /**
     * 判断当前的Activity生命周期
     * @return
     */
    public boolean isActivityPause() {
        return activityPause;
    }

    public void setActivityPause(boolean activityPause) {
        this.activityPause = activityPause;
    }

    /**
     * Shared by every view this class creates; each removal is posted so it runs on a later pass
     * of the layout's message loop rather than inside the view's own animation callback.
     */
    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View view) {
            giftViews.remove(view);
            cons.post( () -> {
                cons.removeView(view);
            });
        }

        @Override
        public void onSvgaSuccess(View view) {
            cons.post(() -> cons.removeView(view));
            // Clearing the flag and then re-entering the start method chains the queue: the next
            // batch begins only once this one has ended.
            svgaAnim = false;
            startSvgaGiftAnimFirst();
        }

        @Override
        public void onSvgaFail(View view) {
            cons.post(() -> cons.removeView(view));
            // A failed load frees the slot exactly as a finished one does, so one bad gift does
            // not stall the queue.
            svgaAnim = false;
            startSvgaGiftAnimFirst();
        }
    };

    public GiftUtils(Context _context, ConstraintLayout _cons) {
        cons = _cons;
        context = _context;
        giftViews = new ArrayList<>();
        giftAnimBean = new ConcurrentLinkedQueue<>();
    }

    public void setAnim(List<GiftAnimBean> data) {
        // An empty list is ignored; otherwise the whole batch is typed by its first item, and a
        // type other than "svga" or "frame" plays nothing.
        if (data.size() == 0){
            return;
        }
        String animate_type = data.get(0).getGiftBean().getAnimate_type();
        if (animate_type.equals("svga")){
            // Queued before starting, so if another SVGA is playing this batch simply waits for
            // that one's callback.
            giftAnimBean.add(data);
            startSvgaGiftAnimFirst();
        }else if (animate_type.equals("frame")){
            startGiftAnimFirst(data);
        }
    }


    /**
     * 关闭礼物特效
     * @param _closeGiftSpecialBoolean
     */
    public void setCloseGiftSpecialBoolean(boolean _closeGiftSpecialBoolean) {
        closeGiftSpecialBoolean = _closeGiftSpecialBoolean;
    }


    final synchronized void startSvgaGiftAnimFirst() {
        if (closeGiftSpecialBoolean || isActivityPause()) {
            // Dropping the queue here means gifts received while effects are off or the activity
            // is paused are discarded rather than shown later.
            giftAnimBean.clear();
        }else {
            if (!svgaAnim){
                List<GiftAnimBean> nowAnimBean = giftAnimBean.poll();
                if (nowAnimBean != null&&nowAnimBean.size()!=0) {
                    LogUtils.Loge("还有SVGA礼物了");
                    GiftAnimBean giftAnimBean = nowAnimBean.get(0);
                    com.vallatec.lianyin.view.gift.SvgaView svgaView = addSvgaAnimalView(context,giftAnimBean);
                    svgaView.setGiftCallBack(giftCallBack);
                    // Set before startAnimFirst because that call can fail synchronously and
                    // report back through onSvgaSuccess, which must find the flag already set so
                    // that clearing it and restarting works.
                    svgaAnim = true;
                    svgaView.startAnimFirst();
                    cons.addView(svgaView);
                } else {
                    LogUtils.Loge("没有SVGA礼物了");
                }
            }
        }
    }


    private synchronized void startGiftAnimFirst(List<GiftAnimBean> nowAnimBean) {
        if (closeGiftSpecialBoolean || isActivityPause()) {
            // Clears the SVGA queue as well, and the frame batch passed in is not shown.
            giftAnimBean.clear();
        }else {
            if (nowAnimBean != null&&nowAnimBean.size()!=0) {
                LogUtils.Loge("还有普通礼物了");
                createGiftFrameView(nowAnimBean);
            } else {
                LogUtils.Loge("没有普通礼物了");
            }
        }
    }


    /**
     * 加入数据到view视图中
     */
    private com.vallatec.lianyin.view.gift.GiftView addAnimalView(Context context,final GiftAnimBean giftAnimBean) {
        com.vallatec.lianyin.view.gift.GiftView view = new com.vallatec.lianyin.view.gift.GiftView(context);
        view.setPosition(giftAnimBean);
        return view;
    }

    /**
     * 加入数据到view视图中
     */
    private com.vallatec.lianyin.view.gift.SvgaView addSvgaAnimalView(Context context,final GiftAnimBean giftAnimBean) {
        com.vallatec.lianyin.view.gift.SvgaView view = new com.vallatec.lianyin.view.gift.SvgaView(context);
        view.setPosition(giftAnimBean);
        return view;
    }


    /**
     * 执行普通动画
     */
    private void createGiftFrameView(List<GiftAnimBean> nowAnimBean) {
        // Every item becomes its own GiftView started at once, so a batch of three gifts shows
        // three cards together.
        for (int i = 0;i < nowAnimBean.size();i++){
            GiftAnimBean giftAnimBean = nowAnimBean.get(i);
            com.vallatec.lianyin.view.gift.GiftView giftView = addAnimalView(context,giftAnimBean);
            giftView.setGiftCallBack(giftCallBack);
            giftViews.add(giftView);
            giftView.startAnimFirst();
            cons.addView(giftView);
        }
    }





}
