package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallatec.lianyin.R;

/**
 * 注册前的协议确认弹窗：cirform() 为同意后继续注册，cancel() 为不同意。
 * 点外面不关闭；按钮只回调 listener，由 listener 自己 dismiss()。按返回键关闭时当作 cancel()。
 */
public class VerifyPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private VerifyPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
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
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mBuilder.clicked = false;
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public static class Builder {
        private Context context;
        private View mPopupLayout;
        private PopupListener popupListener;
        /**
         * 这次显示中是否点过按钮
         */
        private boolean clicked;

        public Builder(Context context) {
            this.context = context;
            initView(R.layout.verify_popup_layout);
        }

        private void initView(int layoutId) {
            mPopupLayout = LayoutInflater.from(context).inflate(layoutId, null, true);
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

        public VerifyPopupWindow build() {
            return new VerifyPopupWindow(this);
        }

        public interface PopupListener {
            void cancel();

            void cirform();
        }
    }
}
