/*
 * Shows a single prize from an egg smash: its icon and a "×count" label, which pop in with a scale
 * animation. setSmashGiftBean fills the views and startGiftShow runs the animation. When the
 * animation ends, the view reports itself to the registered GiftCallBack, so a container can queue
 * the next prize. setGiftCallBack must be called before an animation finishes.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.SmashGiftBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.utils.GlideUtils;

//砸蛋动画显示每一个礼物
public class SmashGiftView extends ConstraintLayout {
    private ImageView giftImg;//礼物图片
    private TextView giftCount;//礼物数量
    private Context context;
    private int FIRST_ANIM_TIME = 500;//第一次动画持续时间
    private Animation.AnimationListener firstAnim;//第一次动画监听
    private GiftCallBack giftCallBack;

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    public SmashGiftView(Context context) {
        super(context);
        init(context);
    }

    public SmashGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.smash_gift, this, true);
        giftImg = findViewById(R.id.giftImg);
        giftCount = findViewById(R.id.giftCount);
        // The listener is built once and reused by every startGiftShow call. Only the end of the
        // animation is acted on, by passing this view to giftCallBack.onSuccess.
        firstAnim = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //第一阶段动画执行完
                giftCallBack.onSuccess(SmashGiftView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    //设置礼物对象
    public void setSmashGiftBean(SmashGiftBean smashGiftBean) {
        // A bean without a gift object shows the local coin drawable, and its count label is still
        // set below.
        if (EmptyUtils.isEmpty(smashGiftBean.getGift())) {
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.drawable.jinbi, giftImg);
        } else {
            GlideUtils.getGlideUtils().glideLoadToImg(this, smashGiftBean.getGift().getIcon(), giftImg);
        }
        // For example, a count of 5 shows "×5".
        giftCount.setText("×" + smashGiftBean.getCount());
    }
    //开始动画
    public void startGiftShow(){
        //第一个参数和第二个参数 表示X方向起始和结束的缩放比例
        //第三个参数和第四个参数 表示Y方向起始和结束的缩放比例
        //第五个参数和第六个参数 表示：锚点相对于自身的类型
        //第七个参数和第八个参数 表示：锚点位置，以哪个为锚点作为缩放中心
        Animation scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The view grows from zero size to full size around its own centre over 500 ms. The
        // listener then fires onAnimationEnd.
        scaleAnimation.setDuration(FIRST_ANIM_TIME);
        scaleAnimation.setAnimationListener(firstAnim);
        startAnimation(scaleAnimation);
    }
}
