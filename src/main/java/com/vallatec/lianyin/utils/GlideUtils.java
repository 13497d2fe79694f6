/*
 * Central image-loading helper built on Glide. The first getGlideUtils() call creates the
 * singleton and the shared static RequestOptions presets: centerCrop, original size, circle and
 * rounded corners of 50px, 4dp, 6dp and 50dp, all with full disk caching. The presets exist only
 * after that call, so callers get the instance through it. Each load method binds the request to
 * the application context, picks one preset and skips the load when the ImageView is empty. Level
 * badges come from asset files whose names are built from the level number. setBgAndName sizes a
 * TextView to fit a remote background image.
 */
package com.vallatec.lianyin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.MyApplication;

public class GlideUtils {

    /**
     * Preset radii: RoundedRO is 50 raw pixels, RoundedRO1 is 4dp, RoundedRO2 is the dp_6
     * dimension and RoundedRO3 is 50dp converted to pixels. RoundedCorners takes pixels, so 50px
     * and 50dp differ on any screen with a density other than 1.
     */
    private static RequestOptions circleRO, RoundedRO, RoundedRO1,RoundedRO2,RoundedRO3,normalRO,normalRO1;

    private static GlideUtils glideUtils;


    /**
     * Creates the instance on the first call and also fills every static preset; later calls
     * return the same object.
     */
    public static GlideUtils getGlideUtils() {
        if (glideUtils == null) {
            glideUtils = new GlideUtils();
            circleRO = RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
            normalRO = new RequestOptions() .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL); //centerCrop防止扁平
            normalRO1 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);//原尺寸大小
            // The radius 50 is used as pixels here, unlike RoundedRO3, which passes 50dp through
            // dip2px.
            RoundedRO = RequestOptions.bitmapTransform(new RoundedCorners(50)).diskCacheStrategy(DiskCacheStrategy.ALL);
            RoundedRO1 = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(4.0F))).diskCacheStrategy(DiskCacheStrategy.ALL);
            RoundedRO3 = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(50.0F))).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Reads a dimension resource, so the application context must already exist when
            // getGlideUtils is first called.
            RoundedRO2 = RequestOptions.bitmapTransform(new RoundedCorners(MyApplication.getContext().getResources().getDimensionPixelSize(com.vallatec.lianyin.R.dimen.dp_6))).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return glideUtils;
    }

    /**
     * The Context and View parameters of these methods are not used; every request goes through
     * MyApplication's context, so it follows the application's lifecycle rather than a screen's.
     * asBitmap decodes a still bitmap, so an animated image shows only its first frame.
     */
    public void glideLoadToImg(Context context, String imgUrl, ImageView imageView) {
        // A null or empty ImageView leads to no request and no error.
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .apply(RoundedRO3)
                    .into(imageView);
    }
    /**
     * Uses the same 50dp-corner preset as the String overload, applied to a drawable resource.
     */
    public void glideLoadToImg(Context context, int resId, ImageView imageView){
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(resId)
                    .apply(RoundedRO3)
                    .into(imageView);
    }

    public void glideLoadToNull(int resId, ImageView imageView){
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(resId)
                    .apply(RoundedRO3)
                    .into(imageView);
    }

    public void glideLoadToImg(View context, String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO3)
                    .into(imageView);
    }


    /**
     * centerCrop fills the view and cuts the overflow instead of squashing the image.
     */
    public void glideLoadToUrlNormal(String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(normalRO)
                    .into(imageView);
    }

    public void glideLoadToUrlNormal(int imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(normalRO)
                    .into(imageView);
    }


    public void glideLoadToUrlRounded(Context context, String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO)
                    .into(imageView);
    }


    public void glideLoadToRadius(Context context, String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO1)
                    .into(imageView);
    }

    /**
     * Applies RoundedRO3 (50dp corners), not the CircleCrop preset, so the result is round only
     * when the image is about 100dp wide or smaller.
     */
    public void glideLoadToCircleImg(String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO3)
                    .into(imageView);
    }

    public void glideLoadToRadiusBig(Context context, String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO2)
                    .into(imageView);
    }


    //设置个人信息财富等级显示
    public void glideLoadToWealth(int level, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            if (level<10){
                Glide.with(MyApplication.getContext())
                        .load("file:///android_asset/wealth/icon_medal_0" + level + "@2x.png")
                        .into(imageView);
            }else {
                Glide.with(MyApplication.getContext())
                        .load("file:///android_asset/wealth/icon_medal_" + level + "@2x.png")
                        .into(imageView);
            }
        }
    }
    //设置财富等级小图标显示
    public void glideLoadToWealthXiao(int level, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext())
                    .load("file:///android_asset/wealth/icon__" + level + "@2x.png")
                    .into(imageView);
        }
    }
    //设置个人信息魅力等级显示
    public void glideLoadToCharm(int level, String sex, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            // The sex argument does not change the path; the boy charm asset for the level is
            // always loaded.
            Glide.with(MyApplication.getContext())
                    .load("file:///android_asset/charm/icon_boy_charm_level_" + level + "@2x.png")
                    .into(imageView);
        }
    }
    //直播间魅力等级显示
    public void glideLoadToCharmXiao(int level, String sex, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext())
                    .load("file:///android_asset/charm/" + level + "@2x.png")
                    .into(imageView);
        }
    }

    /**
     * The Object overload applies the 50px rounded preset, unlike the String and int overloads,
     * which use centerCrop. Overload choice happens at compile time, so a value whose static type
     * is Object lands here.
     */
    public void glideLoadToUrlNormal(Object imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)){
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(RoundedRO)
                    .into(imageView);
        }
    }

    /**
     * normalRO1 adds no transform, so the image keeps its original size and only the view's scale
     * type decides how it fits.
     */
    public void glideLoadToUrlSmashEgg(int imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(normalRO1)//不可以删除..
                    .into(imageView);
    }

    public void glideLoadToUrlSmashEgg(String imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())
                    .load(imgUrl)
                    .apply(normalRO1)//不可以删除..
                    .into(imageView);
    }

    public void glideLoadToUrlSmashEgg(Object imgUrl, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(MyApplication.getContext())

                    .load(imgUrl)
                    .apply(normalRO1)//不可以删除..
                    .into(imageView);
    }

    /**
     * Loads with Glide's defaults and no preset.
     */
    public void glideLoadToEmoji(int emojiId, ImageView imageView){
        if (EmptyUtils.isNotEmpty(imageView))

            Glide.with(MyApplication.getContext())
                    .load(emojiId)
                    .into(imageView);
    }

    /**
     * 设置背景和勋章名字
     * @param modalUrl
     * @param medal_text
     */
    public void setBgAndName(String modalUrl, String medal_text, TextView userDetailMedal,int needHeight){
        // A one-element array lets the anonymous target write the computed width, since captured
        // locals must be effectively final.
        final int[] realWidth = new int[1];
        // needHeight is in dp and is converted once to the fixed pixel height of the badge.
        final int realHeight = DpUtils.dip2px(needHeight);
        // A custom target is used so the loaded drawable can become the TextView's background
        // instead of an ImageView's content.
        Glide.with(MyApplication.getContext()).load(modalUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                LogUtils.Loge("");
                //获取实际宽高比
                int measuredHeight = resource.getIntrinsicHeight();
                int measuredWidth = resource.getIntrinsicWidth();
                //给控件动态设置宽度 用目标宽度/图片高度*图片宽度
                ViewGroup.LayoutParams layoutParams = userDetailMedal.getLayoutParams();
                if (layoutParams!=null){
                    // Keeps the image's aspect ratio at the fixed height. Example: a 120×40 image
                    // at a height of 60px gives 60*120/40 = 180px width; multiplying before the
                    // integer division keeps the precision.
                    realWidth[0] = realHeight * measuredWidth / measuredHeight;
                    layoutParams.width = realWidth[0];
                    userDetailMedal.setLayoutParams(layoutParams);
                }
                // The background and text are set even when the view has no layout params yet, in
                // which case only the width is left as it was.
                userDetailMedal.setBackground(resource);
                userDetailMedal.setText(medal_text);

            }
        });
    }
}
