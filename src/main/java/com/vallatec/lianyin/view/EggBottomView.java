/*
 * A bottom banner that shows one egg-smashing or box-opening result and animates itself in and
 * out. setData fills the avatar, gift image, user name, combo count, egg kind and gift count.
 * startAnimFirst slides and fades the banner in; three seconds after that ends, the handler marks
 * it removable and calls onEnterSuccess. A later startLeaveAnim plays the exit animation, after
 * which the handler passes this view to onLevelSuccess. Both paths share the callback set by
 * setEggBottomCallBack, which must be set before either message arrives because the handler calls
 * it without a null check.
 */
package com.vallatec.lianyin.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EggBottomBean;
import com.vallatec.lianyin.interfaceCallback.EggBottomBack;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;

public class EggBottomView extends ConstraintLayout {

    private ImageView smash_gift_img;

    private TextView user_name;

    private TextView smash_count;

    private TextView egg_type;

    private TextView smash_gift_count;

    private ImageView bottom_img;

    private Context context;

    /**
     * Holds this instance so the handler and the animation callbacks can hand the view itself to
     * the callback.
     */
    private EggBottomView view;

    private EggBottomBack eggBottomBack;

    //是否可以移除该View
    private boolean canRemove=false;

    public EggBottomView(Context context) {
        super(context);
        init(context);
    }

    public EggBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public EggBottomView(Context context, AttributeSet attributeSet, int defStyleAtt) {
        super(context, attributeSet, defStyleAtt);
        init(context);
    }

    public void setEggBottomCallBack(EggBottomBack eggBottomBack) {
        this.eggBottomBack = eggBottomBack;
    }


    private void init(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the layout's children become children of this view;
        // the findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.egg_bottom_layout, this, true);

        bottom_img = findViewById(R.id.bottom_img);

        smash_gift_img = findViewById(R.id.smash_gift_img);

        user_name = findViewById(R.id.user_name);

        smash_count = findViewById(R.id.smash_count);

        egg_type = findViewById(R.id.egg_type);

        smash_gift_count = findViewById(R.id.smash_gift_count);

        // Sizes the banner to wrap its content in both directions.
        ConstraintLayout.LayoutParams lp = new
                ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        setLayoutParams(lp);

        view = this;
    }

    /**
     * Becomes true only after the enter animation has finished and the three-second hold has
     * elapsed, when message 2 arrives.
     */
    public boolean isCanRemove() {
        return canRemove;
    }

    public void startAnimFirst() {
        // Slides up from the display height, just below the screen in pixels, to a translationY of
        // 200, while fading from transparent to opaque; both run together over 500 ms.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "TranslationY", BaseUtils.getDisplayHeight(), 200);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator
                .AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Holds the banner for 3000 ms after it lands, then message 2 flags it removable.
                handler.sendEmptyMessageDelayed(2, 3000);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }

    /**
     * Runs on the looper of the thread that creates the view. Message 1 ends the exit, and message
     * 2 ends the hold after entry.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    eggBottomBack.onLevelSuccess(view);
                    break;
                case 2:
                    //表示可以删除该View
                    canRemove = true;
                    eggBottomBack.onEnterSuccess();
                    break;
            }
        }
    };

    private Animation.AnimationListener bottom_enter = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            handler.sendEmptyMessageDelayed(2, 3000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener bottom_leave = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Fills every field from the bean. getEgg_type must not be null because equals is called on
     * it. A type other than gold, empty, diamond or box leaves the previous egg-type text in
     * place.
     */
    public void setData(EggBottomBean luckyRankBean) {

        GlideUtils.getGlideUtils().glideLoadToUrlNormal(luckyRankBean.getGift_img(), smash_gift_img);

        GlideUtils.getGlideUtils().glideLoadToImg(context,luckyRankBean.getUser_img(), bottom_img);

        user_name.setText(luckyRankBean.getUser_name());

        // For example, a count of 8 shows as 8连.
        smash_count.setText(luckyRankBean.getSmash_count() + "连");

        if (luckyRankBean.getEgg_type().equals("gold")||luckyRankBean.getEgg_type().equals("")) {
            egg_type.setText(context.getString(R.string.smash_gold_egg));
        } else if (luckyRankBean.getEgg_type().equals("diamond")) {
            egg_type.setText(context.getString(R.string.smash_jewel_egg));
        }else if (luckyRankBean.getEgg_type().equals("box")) {
            egg_type.setText(context.getString(R.string.open_box));
        }


        // For example, a gift count of 3 shows as X3.
        smash_gift_count.setText("X" + luckyRankBean.getGift_count());

    }

    //底部排行榜飞走
    public void startLeaveAnim(){
        // When the animation ends, the bottom_leave listener keeps the final frame and sends
        // message 1, which hands this view to onLevelSuccess.
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        alphaAnimation.setAnimationListener(bottom_leave);
        startAnimation(alphaAnimation);
    }

}
