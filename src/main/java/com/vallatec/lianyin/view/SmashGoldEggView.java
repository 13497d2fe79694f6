/*
 * Runs an egg smash round: it plays a one-shot swing animation for the selected egg type, then
 * shows each queued prize in turn. Set egg_type and the prize list first, then call startSmashEgg.
 * When the SVGA animation finishes, showGift takes the first prize, shows it in giftView and
 * removes it. giftView's end-of-animation callback calls showGift again, and this repeats until
 * the list is empty. Then giftView is hidden and smashCallBack.onEndAnim receives the egg type.
 * setReset restores the still egg image before another round.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.SmashGiftBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.interfaceCallback.SmashCallBack;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 砸蛋页面：包含金蛋、钻石蛋等，通过setGiftBeans(set)设置不同蛋的奖品列表，通过setEgg_type(int)设置需要开始砸那种蛋，然后开始砸蛋
 */
public class SmashGoldEggView extends ConstraintLayout {
    private SVGAImageView svgaImageView;//砸蛋摇摆动画播放控件
    private AnimationDrawable frameAnim;//逐帧动画
    private SmashGiftView giftView;
    private SVGAParser parser;
    private List<SmashGiftBean> smashGiftBeans;//显示的奖品列表
    private SmashCallBack smashCallBack;
    private final int ANIM_END = 1;//动画结束
    private int egg_type = 0;//0金蛋，1钻石蛋
    private int animTime = 0;

    public SVGAImageView getSvgaImageView() {
        return svgaImageView;
    }

    public int getEgg_type() {
        return egg_type;
    }

    public void setEgg_type(int egg_type) {
        this.egg_type = egg_type;
    }

    public void setGiftBeans(List<SmashGiftBean> smashGiftBeans) {
        // The prizes are copied into this view's own list, which showGift empties as it goes. The
        // caller's list is not changed by this.
        this.smashGiftBeans.clear();
        this.smashGiftBeans.addAll(smashGiftBeans);
    }

    public void setSmashCallBack(SmashCallBack smashCallBack) {
        this.smashCallBack = smashCallBack;
    }

    public SmashGoldEggView(Context context) {
        super(context);
        init(context);
    }

    public SmashGoldEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashGoldEggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smash_egg, this, true);
        svgaImageView = findViewById(R.id.smashEgg);
        giftView = findViewById(R.id.giftView);
        smashGiftBeans = new ArrayList<>();
        // One loop means onFinished fires once per smash and starts the prize sequence exactly
        // once.
        svgaImageView.setLoops(1);
        parser = new SVGAParser(context);
        svgaImageView.setCallback(svgaCallback);
    }
    /**
     * Returns the egg to its still image for the current type (0 is gold, anything else is jewel)
     * and hides any prize left on screen.
     */
    public void setReset(){
        if(egg_type==0){
            svgaImageView.setImageResource(R.drawable.egg_egg);
        }else{
            svgaImageView.setImageResource(R.drawable.egg_jewel_egg);
        }
        giftView.setVisibility(INVISIBLE);
    }
    //开始砸蛋
    public void startSmashEgg() {
        // With no prizes queued nothing plays, and onEndAnim is not called for this attempt.
        if (EmptyUtils.isEmpty(smashGiftBeans) || smashGiftBeans.size() == 0) {
            return;
        }
        //首先播放摇摆动画
        if (egg_type == 0) {
            // If decoding fails, onError does nothing, so no prize is shown and onEndAnim is not
            // called.
            parser.decodeFromAssets("smash_egg.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            parser.decodeFromAssets("jewel_egg.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * giftView calls onSuccess when one prize's pop-in ends, and that shows the next prize or ends
     * the round.
     */
    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View view) {
            showGift();
        }

        @Override
        public void onSvgaSuccess(View view) {
            LogUtils.Loge("");
        }

        @Override
        public void onSvgaFail(View view) {

        }
    };
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // The swing animation has ended, and this starts the first prize.
            LogUtils.Loge("动画完成");
            showGift();
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

    //显示奖励收割
    private void showGift() {
        // Reaching an empty list is the only way a round ends. smashCallBack must be set by then.
        if (EmptyUtils.isEmpty(smashGiftBeans) || smashGiftBeans.size() == 0) {
            //上一个奖品显示完毕，并且奖品都已经显示完毕
            giftView.setVisibility(INVISIBLE);
            smashCallBack.onEndAnim(egg_type, this);
        } else {
            //没显示完毕
            SmashGiftBean smashGiftBean = smashGiftBeans.get(0);
            giftView.setSmashGiftBean(smashGiftBean);
            giftView.setGiftCallBack(giftCallBack);
            giftView.setVisibility(VISIBLE);
            giftView.startGiftShow();
            // The prize is removed after its animation has started, so each showGift call moves
            // one item through the queue.
            smashGiftBeans.remove(smashGiftBean);
        }
    }
}
