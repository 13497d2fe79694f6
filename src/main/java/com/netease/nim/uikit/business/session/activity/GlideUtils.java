/*
 * Wraps Glide image loads for ImageViews and a TextView background behind one lazily built shared
 * instance. getGlideUtils creates the instance and every RequestOptions set on its first call, and
 * each load method picks a set by shape: centre crop, rounded corners, or no transform. Every load
 * goes through the application context from ComPreUtils, ignoring any Context or View argument,
 * and only starts when EmptyUtils.isNotEmpty accepts the target view. Level badges come from asset
 * paths built from the level number.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.utils.DpUtils;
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
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.netease.nim.uikit.R;

public class GlideUtils {
    private static GlideUtils glideUtils;
    /**
     * Each option set caches every variant on disk with DiskCacheStrategy.ALL; they differ only in
     * transform, and only getGlideUtils fills them.
     */
    private static RequestOptions circleRO, normalRO, normalRO1, RoundedRO, RoundedRO1, RoundedRO2, RoundedRO3;

    public static GlideUtils getGlideUtils() {
        // The null check makes every later call reuse the same instance and option sets.
        if (glideUtils == null) {
            glideUtils = new GlideUtils();
            circleRO = RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);

            normalRO = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            normalRO1 = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            // RoundedRO's radius is 50 pixels as written, while RoundedRO1 and RoundedRO3 convert
            // 4 dp and 50 dp with DpUtils and RoundedRO2 takes the y12 dimension resource.
            RoundedRO = RequestOptions.bitmapTransform(new RoundedCorners(50)).diskCacheStrategy(DiskCacheStrategy.ALL);
            RoundedRO1 = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(4))).diskCacheStrategy(DiskCacheStrategy.ALL);
            RoundedRO3 = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(50))).diskCacheStrategy(DiskCacheStrategy.ALL);

            RoundedRO2 = RequestOptions.bitmapTransform(new RoundedCorners(ComPreUtils.getContext().getResources().getDimensionPixelSize(R.dimen.y12))).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return glideUtils;
    }

    /**
     * Decodes as a bitmap and rounds corners with the dip2px(50) radius of RoundedRO3; the context
     * argument is not used.
     */
    public void glideLoadToImg(Context context, String url, ImageView ig) {
        if (EmptyUtils.isNotEmpty(ig))
            Glide.with(ComPreUtils.getContext()).asBitmap().load(url).apply(RoundedRO3).into(ig);
    }
    public void glideLoadToImg(Context context, int url, ImageView ig) {
        if (EmptyUtils.isNotEmpty(ig))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO3).into(ig);
    }
    public void glideLoadToNull(int url, ImageView ig) {
        if (EmptyUtils.isNotEmpty(ig))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO3).into(ig);
    }
    public void glideLoadToImg(View context, String url, ImageView ig) {
        if (EmptyUtils.isNotEmpty(ig))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO3).into(ig);
    }


    /**
     * Centre-crops with normalRO; overload resolution sends String URLs and int resource ids here
     * rather than to the Object overload below, which rounds corners instead.
     */
    public void glideLoadToUrlNormal(String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(normalRO).into(imageView);
    }
    public void glideLoadToUrlNormal(int url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(normalRO).into(imageView);
    }

    public void glideLoadToUrlRounded(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO).into(imageView);
    }

    public void glideLoadToRadius(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO1).into(imageView);
    }
    /**
     * Uses RoundedRO3, the dip2px(50) corner radius, not a CircleCrop transform.
     */
    public void glideLoadToCircleImg(String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO3).into(imageView);
    }

    public void glideLoadToRadiusBig(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO2).into(imageView);
    }

    public void glideLoadToWealth(int level, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            if (level < 10) {
                Glide.with(ComPreUtils.getContext()).load("file:///android_asset/wealth/icon_medal_0" + level + "@2x.png").into(imageView);
            } else {
                Glide.with(ComPreUtils.getContext()).load("file:///android_asset/wealth/icon_medal_" + level + "@2x.png").into(imageView);
            }
        }
    }
    public void glideLoadToWealthXiao(int level, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
                Glide.with(ComPreUtils.getContext()).load("file:///android_asset/wealth/icon__" + level + "@2x.png").into(imageView);
        }
    }

    public void glideLoadToCharm(int level, String sex, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            // The path depends only on level; sex is not part of it.
            Glide.with(ComPreUtils.getContext()).load("file:///android_asset/charm/icon_boy_charm_level_" + level + "@2x.png").into(imageView);
        }
    }
    public void glideLoadToCharmXiao(int level, String sex, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(ComPreUtils.getContext()).load("file:///android_asset/charm/" + level + "@2x.png").into(imageView);
        }
    }
    /**
     * Reached only for arguments that are neither String nor int, and rounds with the 50-pixel
     * RoundedRO rather than centre-cropping.
     */
    public void glideLoadToUrlNormal(Object url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(RoundedRO).into(imageView);
    }



    /**
     * The SmashEgg overloads use normalRO1, which caches on disk but applies no crop or corners.
     */
    public void glideLoadToUrlSmashEgg(int url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(normalRO1).into(imageView);
    }
    public void glideLoadToUrlSmashEgg(String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(normalRO1).into(imageView);
    }
    public void glideLoadToUrlSmashEgg(Object url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(url).apply(normalRO1).into(imageView);
    }
    /**
     * No option set is applied, so Glide's defaults hold.
     */
    public void glideLoadToEmoji(int emojiId, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView))
            Glide.with(ComPreUtils.getContext()).load(emojiId).into(imageView);
    }
    public void setBgAndName(String modalUrl, String medal_text, TextView userDetailMedal, int needHeight) {
        // needHeight is in dp; realHeight is the pixel height that the badge width is scaled
        // against.
        int realHeight = DpUtils.dip2px(needHeight);
        Glide.with(ComPreUtils.getContext()).load(modalUrl).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                LogUtils.Loge("");
                int intrinsicHeight = resource.getIntrinsicHeight();
                int intrinsicWidth = resource.getIntrinsicWidth();
                ViewGroup.LayoutParams layoutParams = userDetailMedal.getLayoutParams();
                if (layoutParams != null) {
                    // Keeps the image's aspect ratio at the target height, multiplying before
                    // dividing to limit truncation: with realHeight 60 and a 200 by 50 drawable,
                    // width = 60 * 200 / 50 = 240; only the width is changed.
                    layoutParams.width = realHeight * intrinsicWidth / intrinsicHeight;
                    userDetailMedal.setLayoutParams(layoutParams);
                }
                // Background and text are set even when the view has no layout params, just
                // without resizing.
                userDetailMedal.setBackground(resource);
                userDetailMedal.setText(medal_text);
            }
        });
    }
}
