/*
 * Shows one gift icon with its count and moves it in two translate legs, then reports that it is
 * done. The constructors inflate gift_item2 into this view and measure the screen. setPosition
 * stores the gift, loads its icon and count and builds the second leg, so it must run before
 * startAnimFirst. The drop's listener chains into the second leg, and that leg's listener shows
 * the count and later hands this view to the GiftCallBack.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.utils.DpUtils;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.ComPreUtils;
import com.netease.nim.uikit.R;

public class GiftView extends ConstraintLayout {
    GiftCountView giftCount;
    private ImageView giftImg;
    /**
     * Durations in milliseconds: END_ANIM_TIME for the second leg, FIRST_ANIM_TIME for the drop,
     * and ANIMATION_REMOVE_DELAY between the end of the second leg and the callback.
     */
    int END_ANIM_TIME = 500;
    int FIRST_ANIM_TIME = 500;
    int ANIMATION_REMOVE_DELAY = 1000;
    /**
     * Screen width and icon width in pixels, -1 until init fills them; both legs use them to
     * centre the icon horizontally.
     */
    private int width = -1, imgWidth = -1;
    private int DROP_HEIGHT = 250;
    private GiftCallBack giftCallBack;
    GiftView view;
    private GiftAnimBean giftAnimBean;
    private Animation toMicAnimation;

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void init(Context ctx) {
        this.view = this;
        imgWidth = DpUtils.dip2px(80);
        width = getDisplayWidth();
        LayoutInflater.from(ctx).inflate(R.layout.gift_item2, this, true);
        giftImg = findViewById(R.id.giftImg);
        giftCount = findViewById(R.id.giftCount2);
    }


    /**
     * Reads the width through the application context from ComPreUtils rather than this view's
     * context, which lets the method be static.
     */
    public static int getDisplayWidth() {
        Resources resources = ComPreUtils.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public void setPosition(GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
        // X stays at (width - imgWidth) / 2 while Y runs from the drop's end to 259 - ((width / 4
        // - imgWidth) / 2) pixels; with width 1080 and dip2px(80) giving 240, X is 420 and the end
        // Y is 259 - 15 = 244.
        toMicAnimation = new TranslateAnimation((width - imgWidth) >> 1, ((width - imgWidth) >> 1), DpUtils.dip2px(DROP_HEIGHT), (259 - (((width >> 2) - imgWidth) >> 1)));
        toMicAnimation.setDuration(END_ANIM_TIME);
        toMicAnimation.setAnimationListener(moveToMicListener);

        giftCount.setGiftCount(giftAnimBean.getNum());
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftAnimBean.getGiftBean().getIcon(), giftImg);
    }

    private Animation.AnimationListener moveToMicListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            giftCount.setVisibility(VISIBLE);
            if (view != null) {
                // The delay keeps the shown count on screen before the callback's owner acts on
                // the view.
                view.postDelayed(() -> animEndListener(), ANIMATION_REMOVE_DELAY);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    final void animEndListener() {
        if (giftCallBack != null) {
            giftCallBack.onSuccess(view);
        }
    }


    public void startAnimFirst(){
        // Y ends at dip2px(DROP_HEIGHT), which is where toMicAnimation starts, so the two legs
        // join without a jump.
        Animation animation = new TranslateAnimation((width - imgWidth) >> 1, ((width - imgWidth) >> 1), 0, DpUtils.dip2px(DROP_HEIGHT));
        animation.setDuration(FIRST_ANIM_TIME);
        animation.setAnimationListener(dropAnimListener);
        startAnimation(animation);
    }

    //设置动画监听
    private Animation.AnimationListener dropAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            startToMicAnim();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void startToMicAnim() {
        startAnimation(toMicAnimation);
    }


    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }
}
