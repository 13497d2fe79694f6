/*
 * Compound view holding a main image and an overlay head image, both inflated from
 * user_img_layout. The one- and two-argument constructors chain to the three-argument one, so init
 * runs once per instance. URL strings are loaded through GlideUtils, and resource ids are loaded
 * with Glide directly. The getters expose the child views so callers can adjust them further.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

public class UserImgView extends ConstraintLayout {
    private Context context;
    private ImageView userImg;
    private ImageView userHead;

    public UserImgView(@NonNull Context context) {
        this(context,null);
    }

    public UserImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public UserImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_img_layout, this,true);
        this.context = context;
        userImg = findViewById(R.id.userImg);
        userHead = findViewById(R.id.userHead);
    }

    public void setUserImg(String imgUrl) {
        GlideUtils.getGlideUtils().glideLoadToImg(context, imgUrl, userImg);
    }

//imgWidth 传入的是dp 内部会转成像素
    public void setImgWidth(int imgWidth){
        // Reuses the layout params from the inflated layout and gives width and height the same
        // converted value, so the image stays square; e.g. 40 becomes DpUtils.dip2px(40) pixels on
        // each side.
        ViewGroup.LayoutParams layoutParams = userImg.getLayoutParams();
        layoutParams.width = DpUtils.dip2px(imgWidth);
        layoutParams.height = DpUtils.dip2px(imgWidth);
        userImg.setLayoutParams(layoutParams);
    }

    public ImageView getUserImg(){
        return userImg;
    }

    /**
     * Resource-id overload that loads through the application context with 15 dp rounded corners
     * and full Glide disk caching, and shows the launcher icon if loading fails.
     */
    public void setUserImg(int imgUrl){
        Glide.with(MyApplication.getContext()).load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(15.0F))).error(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(userImg);
    }

    public ImageView getUserHead(){
        return userHead;
    }
    public void setUserHead(String imgUrl) {
        // A null URL hides the head view but keeps its space, because INVISIBLE is used rather
        // than GONE.
        if (imgUrl == null){
            userHead.setVisibility(View.INVISIBLE);
        }else {
            userHead.setVisibility(View.VISIBLE);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(imgUrl,userHead);
        }
    }
}
