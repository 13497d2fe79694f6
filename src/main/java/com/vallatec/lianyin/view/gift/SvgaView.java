/*
 * Plays a gift as an SVGA animation that fills its parent. setPosition stores the GiftAnimBean,
 * and startAnimFirst chooses a source URL. If the gift's own URL is empty, it uses the bean's
 * getSvfaUrl; otherwise it uses the gift URL. The file is decoded asynchronously and then played.
 * The end of playback is reported through GiftCallBack.onSvgaSuccess, a decode error through
 * onSvgaFail, and an exception thrown while starting also through onSvgaSuccess.
 */
package com.vallatec.lianyin.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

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

    private SVGAImageView svgaImageView;
    private SVGAParser parser;
    private GiftAnimBean giftAnimBean;
    private GiftCallBack giftCallBack;
    /**
     * A self reference, so the anonymous callbacks can pass this view to GiftCallBack.
     */
    private SvgaView view;
    public SvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SvgaView(Context context) {
        this(context,null);
    }

    public SvgaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.view = this;
        LayoutInflater.from(context).inflate(R.layout.svga_gift_item,this,true);
        svgaImageView=(SVGAImageView)findViewById(R.id.giftView);
        parser = new SVGAParser(context);
        svgaImageView.setCallback(svgaCallback);
        // Match-parent parameters on the view itself let the animation cover its container.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
    }

    /**
     * Needs to be called before startAnimFirst, which reads giftAnimBean straight away.
     */
    public void setPosition(final GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
    }

    private void animEndListener() {
        if (giftCallBack != null) {
            giftCallBack.onSvgaSuccess(view);
        }
    }

    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        // The end of playback is reported as success, which lets the caller handle the finished
        // view.
        @Override
        public void onFinished() {
            //事件成功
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


    public void startAnimFirst() {
        GiftBean giftBean = giftAnimBean.getGiftBean();
        try {
            // Fallback branch: taken when the gift's own URL is empty, using the bean's separate
            // SVGA URL with FIT_CENTER.
            if(!EmptyUtils.isNotEmpty(giftBean.getUrl())){
                // new URL throws MalformedURLException for an invalid string. The catch below
                // handles it.
                URL url=new URL(giftAnimBean.getSvfaUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                    @Override
                    public void onError() {
                        if (giftCallBack != null) {
                            giftCallBack.onSvgaFail(view);
                        }
                        LogUtils.Loge("礼物错误!!11111111");
                    }
                });
                // Returning here stops the main decode below from also running.
                return;
            }
            URL url = new URL(giftBean.getUrl());
            parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    // Two specific gift names, compared ignoring case, get CENTER_CROP so they
                    // fill the view. Every other gift uses FIT_CENTER and is shown whole.
                    if("轩辕宝剑".equalsIgnoreCase(giftBean.getName())||"大大大".equalsIgnoreCase(giftBean.getName())){
                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
                @Override
                public void onError() {
                    if (giftCallBack != null) {
                        giftCallBack.onSvgaFail(view);
                    }
                    LogUtils.Loge("礼物错误!!11111111");
                }
            });
        }catch (Exception e){
            // An exception here, such as a malformed URL, is reported through onSvgaSuccess and
            // not onSvgaFail, so the caller carries on as though the animation had played.
            if (giftCallBack != null) {
                giftCallBack.onSvgaSuccess(view);
            }
            e.printStackTrace();
        }
    }


    public void setGiftCallBack(GiftCallBack animEndCallBack) {
        this.giftCallBack = animEndCallBack;
    }
}
