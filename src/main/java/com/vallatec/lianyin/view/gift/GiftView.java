/*
 * A two-stage gift animation. startAnimFirst drops the icon 100dp straight down at the horizontal
 * centre of the screen. When the drop ends, it starts the second translation that setPosition
 * built, which moves the icon toward the coordinates in GiftAnimBean. After that, the count is
 * shown, and 1000 ms later GiftCallBack.onSuccess receives this view. setPosition has to run
 * before startAnimFirst, because the drop's end handler plays the animation that setPosition
 * creates.
 */
package com.vallatec.lianyin.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.view.GiftCountView;

public class GiftView extends ConstraintLayout {

    private static final long serialVersionUID = 1L;


    private ImageView giftImg;
    GiftCountView giftCount;
    private Animation toMicAnimation;
    private GiftAnimBean giftAnimBean;
    private GiftCallBack giftCallBack;
    GiftView view;

    /**
     * Durations in milliseconds: 500 for each stage, and 1000 before the end callback fires.
     */
    int END_ANIM_TIME = 500;
    int FIRST_ANIM_TIME = 500;
    int ANIMATION_REMOVE_DELAY = 1000;
    private int width = -1;
    private int imgWidth = -1;
    /**
     * Drop distance in dp. Both animations convert it, so the second stage starts at the same Y
     * where the first ended.
     */
    private int DROP_HEIGHT = 100 ;
    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GiftView(Context context) {
        this(context,null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.view = this;
        // Width of the icon in pixels. Together with the screen width, it centres the icon, for
        // example (1080-240)>>1 = 420.
        imgWidth= DpUtils.dip2px(80);
        width = BaseUtils.getDisplayWidth();
        LayoutInflater.from(context).inflate(R.layout.gift_item,this,true);
        giftImg=(ImageView)findViewById(R.id.giftImg);
        giftCount=(GiftCountView)findViewById(R.id.giftCount);
    }

    public void setPosition(final GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
        // Goes from x = (width-imgWidth)/2, y = 100dp to x = bean.getHeight() + half-gap and y =
        // bean.getWidth() - half-gap. The half-gap is (width/4 - imgWidth)/2. For width 1080 and
        // imgWidth 240, that is (270-240)/2 = 15.
        toMicAnimation = new TranslateAnimation((width - imgWidth) >> 1,
                giftAnimBean.getHeight()
                + (((width >> 2) - imgWidth) >> 1), DpUtils.dip2px(DROP_HEIGHT),
                giftAnimBean.getWidth() - (((width >> 2) - imgWidth) >> 1));
        toMicAnimation.setDuration(END_ANIM_TIME);
        toMicAnimation.setAnimationListener(moveToMicListener);
        // The count is set now but only made visible when the second stage ends.
        giftCount.setGiftCount(giftAnimBean.getNum());
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftAnimBean.getGiftBean().getIcon(),giftImg);
    }

    /**
     * Passes this view to the callback, which can then handle the finished gift.
     */
    final void animEndListener() {
        if (giftCallBack != null) {
            giftCallBack.onSuccess(view);
        }
    }

    private Animation.AnimationListener moveToMicListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            animation.setFillAfter(true);
            giftCount.setVisibility(View.VISIBLE);
            if (view != null) {
                // Keeps the icon at its destination for 1000 ms before the end callback runs.
                view.postDelayed(() -> animEndListener(), ANIMATION_REMOVE_DELAY);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    public void startAnimFirst() {
        // The X position stays at the centre; only Y moves, from 0 to 100dp.
        TranslateAnimation translateAnimation = new TranslateAnimation((width - imgWidth) >> 1, (width - imgWidth) >> 1,
                    0,DpUtils.dip2px(DROP_HEIGHT));
        translateAnimation.setDuration(FIRST_ANIM_TIME);
        translateAnimation.setAnimationListener(dropAnimListener);
        startAnimation(translateAnimation);
    }

    private Animation.AnimationListener dropAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Chains the two stages, so the second translation starts only after the drop
            // finishes.
            startToMicAnim();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public void setGiftCallBack(GiftCallBack animEndCallBack) {
        this.giftCallBack = animEndCallBack;
    }

    private void startToMicAnim() {
        startAnimation(toMicAnimation);
    }

}
