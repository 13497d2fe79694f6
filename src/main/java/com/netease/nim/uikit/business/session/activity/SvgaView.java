/*
 * Plays one SVGA gift animation inside an inflated layout and reports the outcome through a
 * GiftCallBack. The caller first stores the animation data with setPosition and the listener with
 * setGiftCallBack, then calls startAnimFirst. That method picks a URL, builds a java.net.URL from
 * it and lets SVGAParser decode it asynchronously. On a successful decode the drawable is attached
 * and playback starts; when playback finishes, the shared svgaCallback reports success with this
 * view. A decode error reports failure instead.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.bean.GiftBean;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.netease.nim.uikit.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaView extends ConstraintLayout {

    private SVGAImageView svgaImageView;
    private SVGAParser parser;

    private GiftAnimBean giftAnimBean;
    /**
     * Holds this view so the anonymous callbacks can pass it on, because inside them "this" would
     * refer to the anonymous class.
     */
    private SvgaView view;

    private GiftCallBack giftCallBack;

    public SvgaView(Context context) {
        this(context, null);
    }

    public SvgaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Field initializers such as svgaCallback run before the constructor body, so the callback
        // already exists when init registers it.
        view = this;
        LayoutInflater.from(context).inflate(R.layout.svga_gift_item, this, true);
        svgaImageView = findViewById(R.id.giftView);
        parser = new SVGAParser(context);
        // The callback is registered once here, so every animation played by this view ends in
        // animEndListener.
        svgaImageView.setCallback(svgaCallback);
        // Makes the view fill its parent, replacing any layout params given by inflation from XML.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
    }

    /**
     * Must be called before startAnimFirst: a null giftAnimBean throws a NullPointerException
     * there, before the try block is entered.
     */
    public void setPosition(GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
    }


    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            // Success is reported only when playback actually completes, not when decoding
            // finishes.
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
     * Does nothing when no callback was set.
     */
    private void animEndListener() {
        if (giftCallBack != null)
            giftCallBack.onSvgaSuccess(view);

    }

    public void startAnimFirst() {
        GiftBean giftBean = giftAnimBean.getGiftBean();
        try {
            // The gift's own URL is preferred; giftAnimBean.getSvfaUrl is used only when
            // EmptyUtils does not report the gift URL as not empty.
            if (!EmptyUtils.isNotEmpty(giftBean.getUrl())) {
                URL url = new URL(giftAnimBean.getSvfaUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        // Runs after the asynchronous decode, so the drawable is attached and
                        // started only once the whole entity has parsed.
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        if (giftCallBack != null)
                            giftCallBack.onSvgaFail(view);
                        LogUtils.Loge("礼物错误!!11111111");
                    }
                });
            } else {

                URL url = new URL(giftBean.getUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        // The two listed gift names, compared ignoring case, are cropped to fill
                        // the view; every other gift is fitted whole.
                        if ("轩辕宝剑".equalsIgnoreCase(giftBean.getName())||"大大大".equalsIgnoreCase(giftBean.getName())) {
                            svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        if (giftCallBack != null)
                            giftCallBack.onSvgaFail(view);
                        LogUtils.Loge("礼物错误!!11111111");
                    }
                });

            }
        } catch (Exception e) {
            // Any exception here, such as a malformed URL or a null giftBean when getUrl is
            // called, is reported through onSvgaSuccess rather than onSvgaFail, so the caller
            // moves on as if the animation had ended.
            if (giftCallBack != null)
                giftCallBack.onSvgaSuccess(view);
            e.printStackTrace();
        }
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }
}
