package com.vallatec.lianyin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallatec.lianyin.R;

/**
 * 底部弹窗：initPopupWindow 载入布局并返回根 View，showAtLocation 弹出。Full width, content
 * height, focusable, dismissed by an outside tap or back.
 */
public class PopupWindows {

    private Context context;
    private View popupView;
    private PopupWindow popupWindow;

    public PopupWindows(Context context) {
        this.context = context;
    }

    public View initPopupWindow(int layoutId) {
        popupView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside taps dismiss the popup on every platform version.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        return popupView;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * Callers pass the popup's own view, which is not attached to a window yet, so the popup is
     * anchored to the activity's window instead.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : parent;
        popupWindow.showAtLocation(anchor, gravity, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
