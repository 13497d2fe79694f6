package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallatec.lianyin.R;

/**
 * Popup that inflates message_layout and reports its dismissal to the listener.
 */
public class NewMessagePopWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private NewMessagePopWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Height wraps the layout content, unlike the fixed-fraction height of the message list
        // popup.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Called for every kind of dismiss, including outside touches.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.userListener != null) {
                mBuilder.userListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // Runs after the window is shown, each time it is shown.
        mBuilder.setClear();
    }

    public static class Builder {

        private Context context;
        private View mPopupLayout;
        private UserListener userListener;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.message_layout, null, true);
            initEvent();
        }

        private void initEvent() {

        }

        public Builder setUserListener(UserListener userListener) {
            this.userListener = userListener;
            return this;
        }

        public NewMessagePopWindow build() {
            return new NewMessagePopWindow(this);
        }

        void setClear() {

        }

        public interface UserListener {
            void cancel();

            void report(int state);
        }
    }


}
