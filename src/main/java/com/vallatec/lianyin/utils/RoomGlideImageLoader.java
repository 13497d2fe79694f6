/*
 * Banner image loader that creates plain FIT_CENTER ImageViews and loads each path through
 * GlideUtils' original-size preset, so the image keeps its proportions inside the banner.
 */
package com.vallatec.lianyin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class RoomGlideImageLoader extends ImageLoader {

    private String TAG = "GlideImageLoader";
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path stays typed as Object, so the Object overload with the no-transform normalRO1
        // preset is chosen.
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(path,imageView);
    }

    //提供createImageView 方法，如果不用可以不重写这个方法
    @Override
    public ImageView createImageView(Context context) {
        ImageView roundedImageView = new ImageView(context);
        roundedImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return roundedImageView;
    }


}
