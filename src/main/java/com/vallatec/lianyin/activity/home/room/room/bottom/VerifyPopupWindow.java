/*
 * Builds the pre-registration agreement popup from verify_popup_layout, with no message text set.
 * It reuses the parent's button wiring, window setup and dismiss handling, and build() returns a
 * VerifyPopupWindow.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;

import com.vallatec.lianyin.R;

/**
 * 注册前的协议确认弹窗：cirform() 为同意后继续注册，cancel() 为不同意。窗口的行为同 RoomSettingPopupWindow。
 */
public class VerifyPopupWindow extends RoomSettingPopupWindow {

    private VerifyPopupWindow(Builder builder) {
        super(builder);
    }

    public static class Builder extends RoomSettingPopupWindow.Builder {

        public Builder(Context context) {
            super(context, R.layout.verify_popup_layout);
        }

        /**
         * Narrows the return type so a chained call stays on this Builder.
         */
        @Override
        public Builder setPopupListener(PopupListener listener) {
            super.setPopupListener(listener);
            return this;
        }

        @Override
        public VerifyPopupWindow build() {
            return new VerifyPopupWindow(this);
        }
    }
}
