/*
 * Offers two share targets and a cancel button in a popup as wide as its parent and as tall as its
 * content. Builder inflates the share layout and binds share_wx_friend, share_wx_circle and cancel
 * to the matching ShareListener methods; build wraps the layout in a PopupWindow. Button taps only
 * notify the listener and never close the window themselves, while any dismissal of the window
 * also calls shareCancel.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallatec.lianyin.R;

public class SharePopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;


    private SharePopupWindow(Builder builder) {
        mBuilder = builder;
        final View mPopupLayout = mBuilder.mPopupLayout;
        // MATCH_PARENT gives the full width, unlike the 90% display width used by the other popups
        // in this package.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // If the listener responds to a cancel tap by calling dismiss, shareCancel runs twice:
        // once from the button and once from here.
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

    /**
     * Shows the window over the given anchor; the gravity and offsets go straight to
     * PopupWindow.showAtLocation.
     */
    public void showAtLocation(View view, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(view, gravity, x, y);
    }

    public static class Builder {
        private View mPopupLayout;
        private ShareListener shareListener;
        private TextView share_wx_friend;
        private TextView share_wx_circle;
        private TextView cancel;

        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.share_layout, null, true);
            share_wx_friend = mPopupLayout.findViewById(R.id.share_wx_friend);
            share_wx_circle = mPopupLayout.findViewById(R.id.share_wx_circle);
            cancel = mPopupLayout.findViewById(R.id.cancel);
            initEvent();
        }


        private void initEvent() {
            // Each handler checks for a listener, so taps made before setShareListener are
            // ignored.
            share_wx_friend.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareFriend();
                }
            });
            share_wx_circle.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareCircle();
                }
            });
            cancel.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            });
        }

        public Builder setShareListener(ShareListener listener) {
            shareListener = listener;
            return this;
        }

        public SharePopupWindow build() {
            return new SharePopupWindow(this);
        }

        public interface ShareListener {
            void shareFriend();
            void shareCircle();
            void shareCancel();
        }
    }
}
