/*
 * Shows a full-screen popup that lists every prize in a three-column grid. The Builder inflates
 * the layout, binds a BoxPrizeResultAdapter and makes both close controls and the content area
 * call PopupListener.cancel. build() wraps the layout in a PopupWindow whose dismiss listener also
 * calls cancel. setPopupListener must be called before any tap, because the click handlers call
 * the listener without a null check; only the dismiss listener checks for null.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;

import java.util.List;

public class BoxPrizeAllResultPopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private BoxPrizeAllResultPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Fills the screen and takes focus, so input goes to the popup while it is shown.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set because older Android versions dismiss a PopupWindow on an
        // outside touch or back press only when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by outside touch, back press or dismiss(), reports cancel to
        // the listener when one is set.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        // Does nothing if the window is already hidden.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int offsetX, int offsetY) {
        mPopupWindow.showAtLocation(parent, gravity, offsetX, offsetY);
        // Builder.reset has an empty body, so showing does no further work after display.
        mBuilder.reset();

    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }


    public static class Builder {
        RecyclerView recyclerView;
        ConstraintLayout content;

        private TextView bt_close;
        private ImageView iv_close;

        private View mPopupLayout;
        private PopupListener popupListener;
        private Context context;
        private List<BoxGiftBean> boxGiftBeans;

        public Builder(Context context, List<BoxGiftBean> bGiftBeans) {
            //加载布局信息
            this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_prize_result_all, null, true);
            this.context = context;
            this.boxGiftBeans = bGiftBeans;
            recyclerView =  mPopupLayout.findViewById(R.id.recycler_view);
            content = mPopupLayout.findViewById(R.id.content);

            bt_close = mPopupLayout.findViewById(R.id.bt_close);
            iv_close = mPopupLayout.findViewById(R.id.iv_close);

            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupListener.cancel();

                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupListener.cancel();

                }
            });

            // A tap on the content container also cancels, so tapping the area around the list
            // closes the popup like the close buttons do.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupListener.cancel();
                }
            });

            initData();
            init();
        }

        private void initData() {

            BoxPrizeResultAdapter adapter = new BoxPrizeResultAdapter(boxGiftBeans, context);
            // Three columns, so for example 7 prizes fill rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);

        }

        private void init() {

        }

        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }


        public BoxPrizeAllResultPopupWindow build() {
            return new BoxPrizeAllResultPopupWindow(this);
        }

        void reset() {

        }

        public interface PopupListener {
            void cancel();
        }
    }
}
