/*
 * Shows a room notice, with a title and scrollable content, in a popup window. The Builder
 * inflates the layout and keeps its views and the listener. build hands the builder to the window,
 * which sizes the popup and calls the listener's cancel whenever it closes. setNoticeBean on
 * either object fills the builder's views, which are the popup's content, so the text can change
 * before or after showing.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.utils.BaseUtils;

public class NoticePopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private NoticePopupWindow(Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = mBuilder.mPopupLayout;

        // The width is 90% of the display, so a 1080-pixel display gives 972 pixels; the height
        // wraps the content.
        mPopupWindow = new PopupWindow(mPopupLayout, (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        //设置popwindow进入退出动画
        mPopupWindow.setAnimationStyle(R.style.popwin_jianbian_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every close, whether by an outside touch, by dismiss() or otherwise, notifies the
        // listener; with no listener set, closing is silent.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.noticeListener != null) {
                mBuilder.noticeListener.cancel();
            }
        });
        mPopupWindow.update();
    }


    public void dismiss() {
        // The guard makes repeated calls harmless, because closing only happens while the popup is
        // showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setNoticeBean(RoomNoticeBean roomNoticeBean) {
        mBuilder.setNoticeBean(roomNoticeBean);
    }


    public static class Builder {

        private Context context;
        private View mPopupLayout;
        private TextView noticeTopText,noticeContentTv;
        private ImageView noticeComplete;
        private NoticeListener noticeListener;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_notice_layout, null, true);
            noticeTopText = mPopupLayout.findViewById(R.id.noticeTopText);
            noticeContentTv = mPopupLayout.findViewById(R.id.noticeContentTv);
            noticeComplete = mPopupLayout.findViewById(R.id.noticeComplete);
            // This lets long notice text scroll inside its own view.
            noticeContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            initEvent();
        }

        private void initEvent() {
            // The icon only notifies the listener, and closing is left to it. The listener is read
            // at click time, so one set after construction still applies.
            noticeComplete.setOnClickListener(view -> {
                if (noticeListener != null) {
                    noticeListener.cancel();
                }
            });
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public Builder setShareListener(NoticeListener listener) {
            this.noticeListener = listener;
            return this;
        }

        /**
         * 创建含有此种效果的PopupWindow
         */
        public NoticePopupWindow build() {
            return new NoticePopupWindow(this);
        }

        public void setNoticeBean(RoomNoticeBean roomNoticeBean) {
            // With no bean, the popup shows the "no notice" placeholder and clears the content.
            if(EmptyUtils.isEmpty(roomNoticeBean)){
                noticeTopText.setText(context.getString(R.string.no_notice_));
                noticeContentTv.setText("");
                return;
            }
            // Both strings must be non-null here; if both are empty the placeholder is shown,
            // while if only one is empty it is shown as it is.
            if(roomNoticeBean.getContent().equals("")&&roomNoticeBean.getTitle().equals("")){
                noticeTopText.setText(context.getString(R.string.no_notice_));
                noticeContentTv.setText("");
                return;
            }
            // Literal backslash-n pairs become real line breaks, so "a\\nb" displays on two lines.
            noticeContentTv.setText(roomNoticeBean.getContent().replace("\\n","\n"));
            noticeTopText.setText(roomNoticeBean.getTitle());
        }

        public interface NoticeListener {
            void cancel();
        }

    }
}
