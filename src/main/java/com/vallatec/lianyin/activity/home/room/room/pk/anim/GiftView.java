/*
 * Shows one frame gift as a small card that drops and then flies toward a target point.
 * startAnimFirst drops it straight down at the horizontal center; dropAnimListener then runs the
 * translation built by setPosition, and moveToMicListener reveals the count and, 1000 ms later,
 * reports onSuccess so the owner can remove the view. setPosition must be called before
 * startAnimFirst, since the second translation is created there.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.view.GiftCountView;

public class GiftView extends ConstraintLayout {
    GiftView view;
    private ImageView giftImg;
    GiftCountView giftCount;
    private GiftAnimBean giftAnimBean;
    private Animation toMicAnimation;

    /**
     * Durations in milliseconds: the fly leg, the drop, and the pause before the view is reported
     * finished.
     */
    int END_ANIM_TIME = 500;
    int FIRST_ANIM_TIME = 500;
    int ANIMATION_REMOVE_DELAY = 1000;

    private int width = -1;
    private int imgWidth = -1;
    /**
     * Drop distance in dp, converted to pixels where used; it is both the drop's end Y and the
     * fly's start Y, which keeps the hand-off between the two moves seamless.
     */
    private int DROP_HEIGHT = 100;

    private GiftCallBack giftCallBack;

    //结束显示动画
    private Animation.AnimationListener moveToMicListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            // The count stays hidden through both moves and appears only once the card reaches its
            // target.
            giftCount.setVisibility(VISIBLE);
            if (null != view) {
                view.postDelayed( () -> {
                    animEndListener();
                }, ANIMATION_REMOVE_DELAY);
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    //开始掉落动画
    private Animation.AnimationListener dropAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //开始执行动画
            startToMicAnim();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public GiftView(@NonNull Context context) {
        this(context, null);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = this;
        imgWidth = DpUtils.dip2px(80);
        width = BaseUtils.getDisplayWidth();
        LayoutInflater.from(context).inflate(R.layout.gift_item, this, true);
        giftImg = findViewById(R.id.giftImg);
        giftCount = findViewById(R.id.giftCount);
    }

    public void setPosition(final GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
        // X starts at the centered card position and ends at the bean's getHeight() plus half of a
        // quarter-screen minus the image width; Y runs from the drop depth to getWidth() minus
        // that same offset. Since - binds tighter than >>, with width 1080 and imgWidth 240 the
        // start X is (1080-240)>>1 = 420 and the offset is ((1080>>2)-240)>>1 = 15.
        toMicAnimation = new TranslateAnimation(
                width - imgWidth >> 1,
                giftAnimBean.getHeight() + ((width >> 2) - imgWidth >> 1),
                DpUtils.dip2px(DROP_HEIGHT),
                giftAnimBean.getWidth() - ((width >> 2) - imgWidth >> 1));
        toMicAnimation.setDuration(END_ANIM_TIME);
        toMicAnimation.setAnimationListener(moveToMicListener);

        giftCount.setGiftCount(giftAnimBean.getNum());
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftAnimBean.getGiftBean().getIcon(),giftImg);
    }

    final void animEndListener() {
        if (null != giftCallBack) {
            giftCallBack.onSuccess(view);
        }
    }


    public void startAnimFirst() {
        // Same start and end X, so the card falls straight down at (width - imgWidth) >> 1, from 0
        // to the drop depth, over 500 ms.
        Animation drop_down = new TranslateAnimation(
                width - imgWidth >> 1,
                width - imgWidth >> 1,
                0,
                DpUtils.dip2px(DROP_HEIGHT));
        drop_down.setDuration(FIRST_ANIM_TIME);
        drop_down.setAnimationListener(dropAnimListener);
        startAnimation(drop_down);
    }

    /**
     * 礼物返回响应接口
     */
    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    private void startToMicAnim() {
        startAnimation(toMicAnimation);
    }
}
