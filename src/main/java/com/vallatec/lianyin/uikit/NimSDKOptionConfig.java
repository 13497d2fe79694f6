package com.vallatec.lianyin.uikit;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class NimSDKOptionConfig {

    /**
     * 云信缓存根目录: the app's external cache dir, or its internal cache dir when no external
     * storage is mounted.
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                storageRootPath = externalCacheDir.getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = context.getCacheDir().getAbsolutePath();
        }
        return storageRootPath;
    }
}
