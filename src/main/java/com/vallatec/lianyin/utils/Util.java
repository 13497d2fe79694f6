package com.vallatec.lianyin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

/**
 * QQ 分享回调用的提示工具
 */
public class Util {
    private static final String TAG = "Util";
    private static Dialog progressDialog;

    /**
     * Closes the share progress dialog if one is showing.
     */
    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void toastMessage(Activity activity, String message) {
        toastMessage(activity, message, null);
    }

    /**
     * Shows the message on the UI thread and logs it, at error level when logLevel is "e".
     */
    public static void toastMessage(Activity activity, String message, String logLevel) {
        if ("e".equals(logLevel)) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
