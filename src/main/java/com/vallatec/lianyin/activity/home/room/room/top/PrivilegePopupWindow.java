/*
 * Shows a privilege description in a popup that is 90% of the display width and as tall as its
 * content. Builder inflates the layout and hooks up the close button. build then wraps that layout
 * in a PopupWindow, and showAtLocation both displays the window and writes the description text.
 * The one ShareListener callback, shareCancel, fires when the close button is tapped and again
 * whenever the window is dismissed.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;

public class PrivilegePopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;


    private PrivilegePopupWindow(Builder builder) {
        mBuilder = builder;
        final View mPopupLayout = mBuilder.mPopupLayout;
        // Width example: on a 1080-pixel-wide display, (int) (1080 * 0.9) gives 972 pixels; the
        // cast drops any fraction.
        mPopupWindow = new PopupWindow(mPopupLayout, (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.shareListener != null) {
                mBuilder.shareListener.shareCancel();
            }
        });
        mPopupWindow.update();

    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    public void showAtLocation(View view, int gravity, int x, int y,String desc) {
        mPopupWindow.showAtLocation(view, gravity, x, y);
        // The text goes into the layout after the window is shown, and each call replaces the
        // previous description, so one built window can be shown again with new text.
        mBuilder.setData(desc);
    }

    public static class Builder {
        private View mPopupLayout;
        private ShareListener shareListener;
        private TextView privilegeDesc;
        private ImageView closePrivilege;

        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.privilege_layout, null, true);
            privilegeDesc = mPopupLayout.findViewById(R.id.privilegeDesc);
            closePrivilege = mPopupLayout.findViewById(R.id.closePrivilege);

            initEvent();
        }

        public void setData(String desc){
            privilegeDesc.setText(desc);
        }

        private void initEvent() {
            // Tapping close does not dismiss the window itself; it only notifies the listener,
            // which must call dismiss if the popup should close.
            closePrivilege.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            });
        }

        public Builder setShareListener(ShareListener listener) {
            shareListener = listener;
            return this;
        }

        public PrivilegePopupWindow build() {
            return new PrivilegePopupWindow(this);
        }

        public interface ShareListener {
            void shareCancel();
        }
    }
}
