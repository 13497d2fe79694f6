/*
 * Shows a popup with message text and cancel and confirm buttons, configured through Builder. The
 * Builder inflates the layout and routes both buttons to its PopupListener. build() passes the
 * Builder to the window constructor, which creates the PopupWindow and keeps the Builder so it can
 * read the listener and the clicked flag. showAtLocation clears clicked before each showing, a
 * button press sets it, and the dismiss listener reads it to decide whether the close counts as
 * cancel(). Set the listener before the popup is shown, because the button handlers call it
 * directly.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallatec.lianyin.R;

/**
 * 确认弹窗：一段提示文字，取消和确定两个按钮。
 * 点外面不关闭；按钮只回调 listener，由 listener 自己 dismiss()。按返回键关闭时当作 cancel()。
 */
public class RoomSettingPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    protected RoomSettingPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Width spans the parent and height wraps the layout. The last argument makes the window
        // focusable, so the back key reaches it and closes it.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 点按钮后 listener 会自己 dismiss，这时不再回调 cancel()，否则确定之后又会走一遍取消
        mPopupWindow.setOnDismissListener(() -> {
            if (!mBuilder.clicked && mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        // Only a popup that is showing is dismissed; calling dismiss() again after it has closed
        // does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Resetting clicked means a reused window again treats a back-key close as cancel(), even
        // if a button was pressed during the previous showing.
        mBuilder.clicked = false;
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Holds the inflated layout and the listener. The window keeps a reference to this Builder, so
     * clicked as written here is what that window's dismiss listener reads.
     */
    public static class Builder {
        private Context context;
        protected View mPopupLayout;
        private PopupListener popupListener;
        /**
         * 这次显示中是否点过按钮
         */
        private boolean clicked;

        public Builder(Context context, String content) {
            this(context, R.layout.room_setting_popup_layout);
            TextView msg = mPopupLayout.findViewById(R.id.msg);
            msg.setText(content);
        }

        /**
         * 取消/确定两个按钮 (ids cancel, confirm) 的弹窗布局，LoginPopupWindow、VerifyPopupWindow 也用它
         */
        protected Builder(Context context, int layoutId) {
            this.context = context;
            initView(layoutId);
        }

        /**
         * confirmText 替换确定按钮的文字
         */
        public Builder(Context context, String content, String confirmText) {
            // Example: new Builder(ctx, text, label) shows text in msg and label on the confirm
            // button; the cancel button keeps the layout's own text.
            this(context, content);
            TextView confirm = mPopupLayout.findViewById(R.id.confirm);
            confirm.setText(confirmText);
        }

        /**
         * 退出登录的提示用这个（type 1），界面和只传 content 的一样
         */
        public Builder(Context context, String content, int type) {
            this(context, content);
        }

        private void initView(int layoutId) {
            // With a null parent the attach flag has no effect, and the inflated root view itself
            // is returned.
            mPopupLayout = LayoutInflater.from(context).inflate(layoutId, null, true);
            // clicked is set before the callback, so when the listener dismisses the popup, the
            // dismiss listener already sees it.
            mPopupLayout.findViewById(R.id.cancel).setOnClickListener(v -> {
                clicked = true;
                popupListener.cancel();
            });
            mPopupLayout.findViewById(R.id.confirm).setOnClickListener(v -> {
                clicked = true;
                popupListener.cirform();
            });
        }

        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        public RoomSettingPopupWindow build() {
            return new RoomSettingPopupWindow(this);
        }

        /**
         * cirform() is the confirm callback. cancel() fires for the cancel button and for any
         * close without a button press.
         */
        public interface PopupListener {
            void cancel();

            void cirform();
        }
    }
}
