// Stand-in for NIM UIKit's ToastHelper (UIKit source module, not served): a short toast.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text,
                Toast.LENGTH_SHORT).show();
    }
}
