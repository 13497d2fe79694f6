package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.roomPrizeResultJsBean;
import com.vallatec.lianyin.R;

/**
 * Popup showing a room prize result. Confirm and dismiss are reported through PopupListener.
 */
public class RoomPrizePopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private RoomPrizePopupWindow(RoomPrizePopupWindow.Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background is required for outside touches to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // cancel() runs on every dismiss, including the one that follows a confirm if the caller
        // dismisses then.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.popupListener != null) {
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
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Reports whether the window is showing, so callers can avoid showing it twice.
     */
    public boolean isShow() {
        return mPopupWindow.isShowing();
    }


    public static class Builder {
        @BindView(R.id.dialog_title)
        TextView dialog_title;
        @BindView(R.id.result_value)
        TextView result_value;
        @BindView(R.id.confirm_btn)
        TextView confirm_btn;
        roomPrizeResultJsBean bean;

        private Context context;
        private View mPopupLayout;
        private PopupListener popupListener;

        /**
         * The bean must be non-null because both text fields read from it immediately.
         */
        public Builder(Context context, roomPrizeResultJsBean bean) {
            this.context = context;
            this.bean = bean;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_prize_activity, null, true);
            // Binding must come before the setText calls, because the view fields are null until
            // then.
            ButterKnife.bind(this, mPopupLayout);
            dialog_title.setText(String.format("%s", bean.getMsg()));
            // The value is shown with a coin suffix, so a value of 50 displays as "50金币".
            result_value.setText(String.format("%s金币", String.valueOf(bean.getVal())));
        }

        public Builder(Context context, String constent, String confirm) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_prize_activity, null, true);
            ButterKnife.bind(this, mPopupLayout);
            dialog_title.setText(constent);
            confirm_btn.setText(confirm);
        }

        public Builder setPopupListener(PopupListener popupListener) {
            this.popupListener = popupListener;
            return this;
        }

        public RoomPrizePopupWindow build() {
            return new RoomPrizePopupWindow(this);
        }

        @OnClick(R.id.confirm_btn)
        public void onViewClicked(View view) {
            // Without a listener, the confirm click does nothing and the popup stays open.
            if (popupListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.confirm_btn:
                    popupListener.cirform();
                    break;
                default:
                    break;
            }
        }

        public interface PopupListener {
            void cancel();

            void cirform();

            void close();
        }
    }


}
