package com.vallatec.kwan.utils;

import android.util.Log;

/**
 * Error-level log lines. The one-argument form uses the tag "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void Loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
