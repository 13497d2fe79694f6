/*
 * Shows a full-width emoji picker in a PopupWindow built through the nested Builder. The Builder
 * inflates the layout and wires the picker. Taps on an emoji go to the listener's clickEmoji, and
 * any dismissal calls cancel.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.view.eomiji.EmojiView;

public class EmojiPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private EmojiPopupWindow(final Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Full width, height fitted to content; focusable so the popup takes touches and the back
        // key.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Fires on every dismissal, whether from dismiss() or an outside touch.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.shareListener != null) {
                builder.shareListener.cancel();
            }
        });

        mPopupWindow.update();
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            return;
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }


    public static class Builder {
        private View mPopupLayout;
        private ShareListener shareListener;
        private EmojiView emojiView;

        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.emoji_layout, null, true);

            emojiView = mPopupLayout.findViewById(R.id.emojiView);
            initEvent();
        }


        private void initEvent() {
            // Forwards each tapped emoji with its position; taps before setShareListener are
            // dropped.
            emojiView.setListener((position, emojiBean) -> {
                if (shareListener != null) {
                    shareListener.clickEmoji(position, emojiBean);
                }
            });
        }

        public Builder setShareListener(ShareListener listener) {
            this.shareListener = listener;
            return this;
        }

        public EmojiPopupWindow build() {
            return new EmojiPopupWindow(this);
        }


        public interface ShareListener {
            void cancel();

            void clickEmoji(int position, EmojiBean emojiBean);
        }
    }
}
