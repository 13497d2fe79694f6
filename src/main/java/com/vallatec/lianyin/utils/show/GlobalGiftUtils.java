/*
 * Shows queued global-gift items one at a time as GlobalGiftView views in a ConstraintLayout.
 * setAnim appends items and calls startGiftAnimFirst, which does nothing while nowAnimBean holds
 * the item on screen. When a view finishes, onSuccess posts its removal, clears nowAnimBean and
 * starts the next item. clearData also clears nowAnimBean, so the next start runs without waiting
 * but the view already shown stays.
 */
package com.vallatec.lianyin.utils.show;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.view.GlobalGiftView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 全服礼物动画，按队列依次播放
 */
public class GlobalGiftUtils {
    private boolean isMove=false;
    private Context context;
    private ConcurrentLinkedQueue<Object> customGiftBeans;
    /**
     * Item currently on screen; while it is non-null, startGiftAnimFirst does nothing.
     */
    Object nowAnimBean;

    ConstraintLayout cons;

    public GlobalGiftUtils(ConstraintLayout conss, Context context) {
        this.cons = conss;
        this.context = context;
        this.customGiftBeans = new ConcurrentLinkedQueue<>();
    }

    /**
     * Given to each view created after it is set; views already shown keep the one they got.
     */
    private GlobalGiftView.OnclickInterface onclickInterface;
    public void setOnclickInterface(GlobalGiftView.OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }
    /**
     * Releases the gate without removing the view that is showing.
     */
    public void clearData(){
        this.nowAnimBean=null;
    }
    private void showGift() {
        startGiftAnimFirst();
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    /**
     * 创建全服礼物动画视图
     *
     * @param context       上下文
     * @return
     */
    private GlobalGiftView addAnimalView(Context context,Object customGiftBean) {
        final GlobalGiftView globalGiftView = new GlobalGiftView(context);
        globalGiftView.setOnclickInterface(onclickInterface);
        globalGiftView.setData(customGiftBean);
        return globalGiftView;
    }


    /**
     * Later views and posted removals use the new container, including the removal of a view added
     * to the old one.
     */
    public void setLayout(ConstraintLayout conss){
        this.cons =conss;
    }

    public void startGiftAnimFirst() {
        // Does nothing while an item is showing or the queue is empty.
        if (nowAnimBean!=null||customGiftBeans.size()==0){
            return;
        }
        nowAnimBean=customGiftBeans.poll();
        GlobalGiftView globalGiftView = addAnimalView(context, nowAnimBean);
        globalGiftView.setGiftCallBack(giftCallBack);
        // The view is attached before its animation starts.
        cons.addView(globalGiftView);
        showGiftFirst(globalGiftView);
    }
    private void showGiftFirst(GlobalGiftView globalGiftView) {
        globalGiftView.startAnimFirst();
    }

    public void setAnim(ConcurrentLinkedQueue<Object> customGiftBeans) {
        // Copies the elements and leaves the caller's queue untouched.
        this.customGiftBeans.addAll(customGiftBeans);
        startGiftAnimFirst();
    }

    private GiftCallBack giftCallBack = new GiftCallBack() {//礼物相关联的接口
        @Override
        public void onSuccess(View view) { //全服礼物动画回调事件
            // nowAnimBean is cleared at once, so the next view can be added before the posted
            // removal of this one runs.
            cons.post(() -> cons.removeView(view));
            nowAnimBean=null;
            startGiftAnimFirst();
        }

        // SVGA callbacks are never acted on by this class.
        @Override
        public void onSvgaSuccess(View view) {
        }

        @Override
        public void onSvgaFail(View view) {
        }
    };

}
