/*
 * Plays queued gift animations one at a time inside a ConstraintLayout. setAnim appends gifts to a
 * concurrent queue and tries to start one; startGiftAnimFirst starts the next only while
 * nowAnimBean is null, adding a new GlobalGiftView2 to the layout. When that view calls onSuccess,
 * the callback removes it through the layout's message queue, clears nowAnimBean and starts the
 * next gift, so the queue drains one gift per finished animation.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GlobalGiftUtils2 {
    private Context context;
    ConstraintLayout cons;
    /**
     * Gift currently playing; null means the slot is free.
     */
    Object nowAnimBean;
    private boolean isMove = false;


    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View view) {
            // cons is read when the posted task runs, so after setLayout the view is removed from
            // whichever layout is current at that moment.
            cons.post(() -> cons.removeView(view));
            nowAnimBean = null;
            startGiftAnimFirst();
        }

        @Override
        public void onSvgaSuccess(View view) {

        }

        @Override
        public void onSvgaFail(View view) {

        }
    };

    private ConcurrentLinkedQueue<Object> customGiftBeans;

    private GlobalGiftView2.OnclickInterface onclickInterface;

    public void setOnclickInterface(GlobalGiftView2.OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }

    /**
     * Frees the slot without removing the playing view, so the next start call can add a second
     * view alongside it.
     */
    public void clearData() {
        nowAnimBean = null;
    }

    private void showGift() {
        startGiftAnimFirst();
    }


    public GlobalGiftUtils2(ConstraintLayout conss, Context cs) {
        this.cons = conss;
        context = cs;
        customGiftBeans = new ConcurrentLinkedQueue<>();
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    //创建新的礼物动画view
    private GlobalGiftView2 addAnimalView(Context context, Object customGiftBean) {
        GlobalGiftView2 globalGiftView = new GlobalGiftView2(context);
        globalGiftView.setOnclickInterface(onclickInterface);
        globalGiftView.setData(customGiftBean);
        return globalGiftView;
    }


    public void setLayout(ConstraintLayout conss) {
        this.cons = conss;
    }

    public void startGiftAnimFirst() {
        if (nowAnimBean != null) return;
        // An empty queue leaves nowAnimBean null, so the next setAnim can start at once.
        if (customGiftBeans.size() == 0) return;
        nowAnimBean = customGiftBeans.poll();
        GlobalGiftView2 globalGiftView = addAnimalView(context, nowAnimBean);
        globalGiftView.setGiftCallBack(giftCallBack);
        cons.addView(globalGiftView);
        showGiftFirst(globalGiftView);
    }

    private void showGiftFirst(GlobalGiftView2 globalGiftView) {
        globalGiftView.startAnimFirst();
    }

    public void setAnim(ConcurrentLinkedQueue<Object> customGiftBeans) {
        this.customGiftBeans.addAll(customGiftBeans);
        startGiftAnimFirst();
    }
}
