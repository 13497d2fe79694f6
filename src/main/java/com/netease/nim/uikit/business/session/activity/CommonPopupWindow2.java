/*
 * Shows a billing summary in a full-width popup. The Builder inflates the layout and fills it from
 * a billing JSON object and the stored user's gender. build wraps that layout in a PopupWindow,
 * which the caller then shows with showAtLocation. A single PopupListener, held by the Builder,
 * receives cancel when the window is dismissed, and cancel or cirform when confirm is tapped.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.utils.DoubleCalcUtils;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class CommonPopupWindow2 {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private CommonPopupWindow2(final Builder builder) {
        this.mBuilder = builder;

        View mPopupLayout = builder.mPopupLayout;
        // Width fills the parent, height wraps the layout, and the final true makes the window
        // focusable so the back key and outside taps reach it.
        mPopupWindow = new PopupWindow(mPopupLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set together with outside touch, the usual pairing that lets a
        // PopupWindow close on outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, whether by outside touch, back or dismiss(), reports cancel. The
        // listener is read from the Builder at that moment, so setting it after build still takes
        // effect.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }

        });
        mPopupWindow.update();

    }

    /**
     * Does nothing when the window is hidden, so repeated calls fire the dismiss listener at most
     * once per showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {

            mPopupWindow.dismiss();

        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {
        private Context context;
        private UserBean userBean;
        private PopupListener popupListener;
        private View mPopupLayout;

        /**
         * Gender M shows the cost with the coin artwork, and any other gender shows the wage. When
         * BillingNotify is null the views keep their layout defaults.
         */
        public Builder(Context context, JSONObject BillingNotify) {
            this.context = context;

            userBean = ComPreUtils.getInstance().getPreferenceUserBean();
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.common_item1, null, true);

            ImageView dialog_boy_bg = mPopupLayout.findViewById(R.id.dialog_boy_bg);
            TextView confirm = mPopupLayout.findViewById(R.id.confirm);
            TextView dialog_duration = mPopupLayout.findViewById(R.id.dialog_duration);
            TextView dialog_coin = mPopupLayout.findViewById(R.id.dialog_coin);
            TextView dialog_message = mPopupLayout.findViewById(R.id.dialog_message);
            ImageView dialog_icon = mPopupLayout.findViewById(R.id.dialog_icon);
            if (BillingNotify != null) {
                if ("M".equalsIgnoreCase(userBean.getGender())) {
                    dialog_message.setText("\u672c\u6b21\u6d88\u8d39\u91d1\u989d");
                    dialog_boy_bg.setImageResource(R.drawable.dialog_girl_bg);
                    dialog_icon.setImageResource(R.drawable.coin_icon);
                    // duration is in seconds and is scaled to milliseconds for the mm:ss pattern,
                    // so 75 becomes 75000 before formatting.
                    dialog_duration.setText(TimeUtil.longToString(BillingNotify.getLong("duration") * 1000, "mm:ss"));
                    dialog_coin.setText(String.valueOf(DoubleCalcUtils.formatZero(BillingNotify.getDouble("cost"))));
                } else {
                    dialog_message.setText("\u672c\u6b21\u83b7\u5f97\u6536\u76ca");
                    dialog_boy_bg.setImageResource(R.drawable.dialog_boy_bg);
                    dialog_icon.setImageResource(R.drawable.zhaunshi_icon);
                    dialog_duration.setText(TimeUtil.longToString(BillingNotify.getLong("duration") * 1000, "mm:ss"));
                    dialog_coin.setText(String.valueOf(DoubleCalcUtils.formatZero(BillingNotify.getDouble("wage"))));
                }
            }

            // Confirm does not close the window itself: for M users it calls cancel, otherwise
            // cirform with the wage. A listener is required by the time confirm is tapped.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("M".equalsIgnoreCase(userBean.getGender())) {
                        popupListener.cancel();
                    } else {
                        popupListener.cirform(BillingNotify.getDouble("wage"));
                    }
                }
            });
        }

        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        public CommonPopupWindow2 build() {
            return new CommonPopupWindow2(this);
        }

        public interface PopupListener {
            void cancel();

            void cirform(double wage);
        }
    }
}
