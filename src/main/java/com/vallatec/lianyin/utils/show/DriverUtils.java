/*
 * Plays gift animations in a ConstraintLayout, one SVGA view at a time. setAnim queues each list
 * whatever its animation type, and startSvgaGiftAnimFirst polls the next list and shows a SvgaView
 * for its first entry only. The shared giftCallBack removes that view when it finishes or fails,
 * clears svgaAnim and starts the next list, so svgaAnim is the gate between plays. Turning gift
 * effects off or pausing empties the queue at the next start attempt; a view already playing is
 * left to finish.
 */
package com.vallatec.lianyin.utils.show;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.view.gift.GiftView;
import com.vallatec.lianyin.view.gift.SvgaView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 场景动画动效，按队列依次播放SVGA动画
 */
public final class DriverUtils implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     *是否关闭了礼物动画效果。如果关闭了，则直接取消相应的动画并清除队列。
     **/
    private boolean closeGiftSpecialBoolean=false;

    private Context context;
    /**
     * 当前显示的礼物动画，SVGA动画，普通view动画
     */
    List<View> giftViews;
    /**
     * Pending lists; each list stands for one SVGA play, and only its element 0 is shown.
     */
    private ConcurrentLinkedQueue<List<GiftAnimBean>> giftAnimBean;
    ConstraintLayout cons;

    /**
     * When true, the next start attempt empties the queue instead of playing.
     */
    private boolean activityPause;


    /**
     * 判断SVGA动画是否存在
     **/
    boolean svgaAnim=false;

    /**
     * @param context 上下文
     * @param cons    视图容器
     */
    public DriverUtils(Context context, ConstraintLayout cons) {
        this.cons=cons;
        this.context=context;
        giftViews=new ArrayList<>();
        giftAnimBean =new ConcurrentLinkedQueue<>();
    }

    /**
     * 加入SVGA动画队列并尝试播放
     *
     * @param giftAnimBeans
     */
    public void setAnim(List<GiftAnimBean> giftAnimBeans){
        // An empty list is ignored.
        if(giftAnimBeans.size()==0)return;
            giftAnimBean.add(giftAnimBeans);
            // Plays at once if nothing is showing; otherwise the list waits until a callback
            // starts it.
            startSvgaGiftAnimFirst();
    }


    public  void setCloseGiftSpecialBoolean(boolean closeGiftSpecialBoolean) {
        this.closeGiftSpecialBoolean = closeGiftSpecialBoolean;
    }

    /**
     * 判断SVGA动画的数据是否为空，如果为空忽略
     * 如果不为空，则拿第一个集合，然后拿第一个去播放。
     * synchronized为同步锁。
     *
     */
    final synchronized void startSvgaGiftAnimFirst() {
        // Checked before svgaAnim, so the queue is emptied even while an animation is still on
        // screen.
        if(closeGiftSpecialBoolean||activityPause){
            this.giftAnimBean.clear();
            return;
        }
        // While a view is playing, the new list stays queued until onSvgaSuccess or onSvgaFail
        // clears the flag.
        if(svgaAnim) return;
        List<GiftAnimBean> nowAnimBean=giftAnimBean.poll();
        if (nowAnimBean == null|| nowAnimBean.size()==0) {//判空
            LogUtils.Loge("没有SVGA礼物了");
            return;
        }
        LogUtils.Loge("还有SVGA礼物了");
        /*只播放集合中的第一个。*/
        GiftAnimBean giftAnimBean=nowAnimBean.get(0);
        // The list's other elements are dropped once it has been polled.
        final SvgaView giftView = addSvgaAnimalView(context, giftAnimBean);//创建SVGA动画视图
        giftView.setGiftCallBack(giftCallBack); //设置一个礼物回调，用户成功后的动作
        // Set before startAnimFirst, so if the view reports completion from inside that call, the
        // reset to false is not undone afterwards.
        svgaAnim=true;//播放SVGA动画判断条件
        giftView.startAnimFirst(); //startAnimation。
        cons.addView(giftView);//为父视图添加视图
    }

    /**
     * 判断普通动画的数据是否为空，如果为空忽略
     * 如果不为空，则播放集合中的全部动画。
     * synchronized为同步锁。
     *
     * @param nowAnimBean 普通礼物动画信息
     */
    private synchronized void startGiftAnimFirst(List<GiftAnimBean> nowAnimBean) {
        // Even on the frame path, pausing or closing empties the SVGA queue.
        if(closeGiftSpecialBoolean||activityPause){
            this.giftAnimBean.clear();
            return;
        }
        if (nowAnimBean == null|| nowAnimBean.size()==0) {//判空
            LogUtils.Loge("没有普通礼物了");
            return;
        }
        LogUtils.Loge("还有普通礼物了");
        createGiftFrameView(nowAnimBean);
    }

    /**
     * 创建普通礼物动画视图
     *
     * @param context       上下文
     * @param giftAnimBean  礼物动画信息
     * @return
     */
    private GiftView addAnimalView(Context context, GiftAnimBean giftAnimBean) {
        final GiftView giftView = new GiftView(context);
        giftView.setPosition(giftAnimBean);
        return giftView;
    }

    /**
     * 创建SVGA动画视图
     *
     * @param context      上下文
     * @param giftAnimBean 礼物动画信息
     * @return
     */
    private SvgaView addSvgaAnimalView(Context context, GiftAnimBean giftAnimBean) {
        final SvgaView giftView = new SvgaView(context);
        giftView.setPosition(giftAnimBean);
        return giftView;
    }

    /**
     * 创建普通动画视图
     *
     * @param nowAnimBean
     */
    private void createGiftFrameView(List<GiftAnimBean> nowAnimBean) {
        // Each entry gets its own GiftView; all of them play together and are tracked in giftViews
        // until onSuccess.
        for (int i = 0; i < nowAnimBean.size(); i++) {
            GiftAnimBean giftAnimBean = nowAnimBean.get(i);
            final GiftView giftView = addAnimalView(context, giftAnimBean);
            giftView.setGiftCallBack(giftCallBack);
            giftViews.add(giftView);
            giftView.startAnimFirst();
            cons.addView(giftView);
        }
    }

    /**
     * One callback instance is shared by every view created here.
     */
    private GiftCallBack giftCallBack = new GiftCallBack() {//礼物相关联的接口
        @Override
        public void onSuccess(View view) { //普通礼物动画回调事件
            /*首先成功之后在集合中移除，确保唯一 */
            giftViews.remove(view);
            // Removal is posted to the container's message queue, so the view leaves the layout
            // after this callback returns.
            cons.post(() -> cons.removeView(view));
        }

        @Override
        public void onSvgaSuccess(View view) { //SVGA礼物动画回调事件
            // The flag is cleared before the posted removal runs, so the next SVGA view can be
            // added while this one is still attached.
            cons.post(() -> cons.removeView(view));
            svgaAnim=false; //允许播放下一个SVGA动画
            startSvgaGiftAnimFirst(); //播放队列中的下一个
        }

        @Override
        public void onSvgaFail(View view) {     //SVGA礼物动画回调事件
            cons.post(() -> cons.removeView(view));
            svgaAnim=false; //允许播放下一个SVGA动画
            startSvgaGiftAnimFirst(); //播放队列中的下一个
        }
    };

    public boolean isActivityPause() {
        return activityPause;
    }

    /**
     * 标记APP是否在后台，暂停时不播放动画并清除队列
     * @param activityPause
     */
    public void setActivityPause(boolean activityPause) {
        this.activityPause = activityPause;
    }
}
