package com.vallatec.kwan.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts on the application context. A call from a worker thread is posted to the main
 * thread.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //底部提示
    public static void ToastShow(String msg) {
        show(msg, false);
    }

    //居中提示
    public static void ToastShowCenter(String msg) {
        show(msg, true);
    }

    private static void show(String msg, boolean center) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> show(msg, center));
            return;
        }
        Toast toast = Toast.makeText(ComPreUtils.getContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
