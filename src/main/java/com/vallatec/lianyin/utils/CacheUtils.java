/*
 * Lazily creates a single shared wrapper around the "cache" preferences file, opened through the
 * application context, then reads and writes string values by key on that one SharedPreferences
 * object.
 */
package com.vallatec.lianyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallatec.lianyin.MyApplication;

/**
 * 列表缓存, 存在单独的 "cache" 偏好文件里, 不随登录信息清除
 */
public class CacheUtils {
    private static CacheUtils cacheUtils;
    private final SharedPreferences sharedPreferences;

    private CacheUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling it first at the same time cannot each build an instance;
     * the first call needs MyApplication.getContext() to be non-null.
     */
    public static synchronized CacheUtils getCacheUtils() {
        if (cacheUtils == null) {
            cacheUtils = new CacheUtils(MyApplication.getContext());
        }
        return cacheUtils;
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public String getPreferencesStr(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void savePreferencesStr(String key, String value) {
        // apply() writes to disk in the background, but a getPreferencesStr call right after it
        // already sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
