package com.vallatec.lianyin.utils;

import android.content.ContentResolver;
import android.content.Context;

public class ImageUtil {

    /**
     * 本地资源转成图片地址 "android.resource://&lt;package&gt;/&lt;resId&gt;", which Glide loads
     * like any url.
     */
    public static String getImageUrl(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
