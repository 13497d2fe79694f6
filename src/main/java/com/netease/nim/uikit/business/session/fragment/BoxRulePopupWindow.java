/*
 * Shows a full-screen popup holding a single rule image, loaded from the url given to the Builder
 * as soon as the Builder is constructed. The window setup, dismiss() and showAtLocation() follow
 * the record popup, but the dismiss listener here does nothing, so the PopupListener is reached
 * only through a click on conss.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.GlideUtils;

public class BoxRulePopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private BoxRulePopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // 初始化弹窗
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 为点击空白处popwindow消失必须加这几句
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // popwindow消失时不通知监听
        mPopupWindow.setOnDismissListener(() -> {
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    public void showAtLocation(View rootview, int gravity, int xoff, int yoff) {
        mPopupWindow.showAtLocation(rootview, gravity, xoff, yoff);
        mBuilder.reset();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {
        private Context context;
        private PopupListener popupListener;
        private View mPopupLayout;
        /**
         * url is used as a prefix with the image path appended directly, so it needs a trailing
         * slash for the two parts to join.
         */
        public Builder(Context context, String url) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_rule, null, true);
            ivRule = mPopupLayout.findViewById(R.id.iv_rule);
            conss = mPopupLayout.findViewById(R.id.conss);
            // cancel() is called without a null check, so setPopupListener must be called before
            // the user can tap conss.
            conss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupListener.cancel();
                }
            });
            // url is stored before init() because init() reads it to build the image address.
            this.context = context;
            this.url = url;
            init();
        }

        ImageView ivRule;
        ConstraintLayout conss;
        private String url;

        /**
         * Loads the rule image under the web address url into ivRule through GlideUtils.
         */
        private void init() {
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(url + "images/niuniu/battery_rule.png", ivRule);
        }

        /**
         * Returns this for chaining; the listener is read at click time, so it may also be set
         * after build().
         */
        public Builder setPopupListener(PopupListener listener) {
            popupListener = listener;
            return this;
        }

        public BoxRulePopupWindow build() {
            return new BoxRulePopupWindow(this);
        }

        void reset() {
        }

        public interface PopupListener {

            void cancel();

        }
    }

}
