/*
 * Plays one SVGA gift animation that fills its parent. startAnimFirst picks a URL from the bound
 * GiftAnimBean, has SVGAParser decode it, and on success shows the result center-cropped and
 * starts it; svgaCallback's onFinished then reports onSvgaSuccess, while a decode error reports
 * onSvgaFail. Either report lets the owner remove this view and move on, so setPosition and
 * setGiftCallBack must be called before startAnimFirst.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaView extends ConstraintLayout {

    private SvgaView view;
    private SVGAImageView svgaImageView;
    private GiftAnimBean giftAnimBean;
    private SVGAParser parser;

    private GiftCallBack giftCallBack;

    public SvgaView(@NonNull Context context) {
        this(context, null);
    }

    public SvgaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = this;
        LayoutInflater.from(context).inflate(R.layout.svga_gift_item, this, true);
        svgaImageView = findViewById(R.id.giftView);
        parser = new SVGAParser(context);
        // Registered once here so every playback end, whichever URL it came from, goes through
        // animEndListener.
        svgaImageView.setCallback(svgaCallback);
        // Match-parent params are set on the view itself so it covers the whole container when
        // added without explicit params.
        LayoutParams layoutParams =new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    /**
     * Only stores the bean; nothing loads until startAnimFirst.
     */
    public void setPosition(final GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
    }

    private void animEndListener() {
        if (null != giftCallBack) {
            giftCallBack.onSvgaSuccess(view);
        }
    }

    public void startAnimFirst() {
        GiftBean giftBean = giftAnimBean.getGiftBean();
        try {
            // When the gift's own URL is empty the bean's getSvfaUrl() is used, otherwise the
            // gift's URL; both branches then behave identically.
            if (!EmptyUtils.isNotEmpty(giftBean.getUrl())){
                URL url = new URL(giftAnimBean.getSvfaUrl());
                // Decoding finishes later through the completion object, so this method returns
                // before anything is shown.
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        // CENTER_CROP fills the full-size view while keeping the animation's
                        // aspect ratio, trimming any overflow.
                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                    @Override
                    public void onError() {
                        // Reports failure so the owner frees its single SVGA slot and removes this
                        // view.
                        giftCallBack.onSvgaFail(view);
                        LogUtils.Loge("礼物错误!!11111111");
                    }
                });
            }else {
                URL url = new URL(giftBean.getUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                    @Override
                    public void onError() {
                        giftCallBack.onSvgaFail(view);
                        LogUtils.Loge("礼物错误!!11111111");
                    }
                });
            }
        } catch (Exception e) {
            // A malformed URL or any other exception thrown in this block is reported as success,
            // which still lets the owner remove the view and start the next queued gift.
            if (null != giftCallBack) {
                giftCallBack.onSvgaSuccess(view);
            }
            e.printStackTrace();
        }
    }

    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // The end of playback is the normal completion signal; the owner removes the view when
            // it arrives.
            animEndListener();
            LogUtils.Loge("动画完成       SVGA end");
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };

    /**
     * 礼物返回响应接口
     */
    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }
}
