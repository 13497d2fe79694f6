/*
 * Shows a full-screen popup for a single prize, built the same way as the all-results popup. The
 * Builder inflates the layout and fills the name, icon and value from the first BoxGiftBean only,
 * so the list must contain at least one entry with a non-null gift, or building fails with an
 * exception. Only the close button is wired to PopupListener.cancel, and setPopupListener must be
 * called before it is tapped. Dismissing the window by any path also calls cancel when a listener
 * is set.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.GlideUtils;

import java.util.List;

public class BoxPrizeOneResultPopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private BoxPrizeOneResultPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Full screen and focusable, so the popup takes input until it is dismissed.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is needed for outside touch and back-press dismissal on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int offsetX, int offsetY) {
        mPopupWindow.showAtLocation(parent, gravity, offsetX, offsetY);
        mBuilder.reset();

    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }


    public static class Builder {

        private View mPopupLayout;
        private PopupListener popupListener;
        private Context context;
        private List<BoxGiftBean> boxGiftBeans;

        ImageView backPrizeImage, prizeImage;
        TextView name, tvGiftValue;
        TextView bt_close;

        public Builder(Context context, List<BoxGiftBean> bGiftBeans) {
            //加载布局信息
            this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_prize_result_one, null, true);
            backPrizeImage = mPopupLayout.findViewById(R.id.back_prize_image);
            prizeImage = mPopupLayout.findViewById(R.id.prize_image);
            name = mPopupLayout.findViewById(R.id.name);
            tvGiftValue = mPopupLayout.findViewById(R.id.tv_gift_value);
            bt_close = mPopupLayout.findViewById(R.id.bt_close);
            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No null check is made here, unlike the dismiss listener.
                    popupListener.cancel();


                }
            });
            this.context = context;
            boxGiftBeans = bGiftBeans;

            // init reads boxGiftBeans, so the list must be assigned before these calls.
            initData();
            init();
        }

        private void initData() {

        }

        private void init() {
            // Joins the name, "x" and the count: a gift named Rose with count 3 shows "Rosex3".
            // Entries after the first are ignored.
            name.setText(boxGiftBeans.get(0).getGift().getName() + "x" + boxGiftBeans.get(0).getCount());
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxGiftBeans.get(0).getGift().getIcon(), prizeImage);
            // Appending an empty string makes the value a String, so it is shown as text rather
            // than passed to the TextView overload that takes a resource id when the value is an
            // int.
            tvGiftValue.setText(boxGiftBeans.get(0).getGift().getValue() + "");

        }

        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }


        public BoxPrizeOneResultPopupWindow build() {
            return new BoxPrizeOneResultPopupWindow(this);
        }

        void reset() {

        }

        public interface PopupListener {
            void cancel();
        }
    }
}
