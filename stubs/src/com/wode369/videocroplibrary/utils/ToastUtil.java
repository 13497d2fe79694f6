// Stand-in for the video trimmer module's ToastUtil (not served by the registry): a short toast in
// the middle of the screen.
package com.wode369.videocroplibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void ToastShowCenter(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
