/*
 * Shows a full-screen popup with a rules image. The Builder inflates the layout, binds ivRule and
 * conss, and starts loading the image from a fixed path under the configured web base URL. build()
 * then wraps the layout in a PopupWindow. A tap on conss only informs the PopupListener.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.HttpConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.GlideUtils;

public class BoxRulePopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * Uses the same window setup as the prize pool popup: full screen, focusable and outside
     * touchable, with a background drawable. The dismiss listener here does nothing.
     */
    private BoxRulePopupWindow(final Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(() -> {
        });
        mPopupWindow.update();
    }

    /**
     * Ignores the call when the window is not showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.reset();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {
        private View mPopupLayout;
        private Context context;
        private String url;
        private PopupListener popupListener;

        @BindView(R.id.iv_rule)
        ImageView ivRule;

        @BindView(R.id.conss)
        ConstraintLayout conss;

        /**
         * Binding must happen before init, which loads into ivRule. The image request therefore
         * starts during construction, before build or show.
         */
        public Builder(Context context, String url) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_rule, null, true);
            ButterKnife.bind(this, mPopupLayout);
            this.context = context;
            this.url = url;
            init();
        }

        private void init() {
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(HttpConfig.getWebUrl() + "images/niuniu/battery_rule.png", ivRule);
        }

        public Builder setPopupListener(PopupListener listener) {
            popupListener = listener;
            return this;
        }


        public BoxRulePopupWindow build() {
            return new BoxRulePopupWindow(this);
        }


        void reset() {
        }

        /**
         * The click is passed to the listener; the popup itself stays open unless the listener
         * closes it.
         */
        @OnClick(R.id.conss)
        public void onViewClicked() {
            popupListener.cancel();
        }

        public interface PopupListener {
            void cancel();
        }

    }
}
