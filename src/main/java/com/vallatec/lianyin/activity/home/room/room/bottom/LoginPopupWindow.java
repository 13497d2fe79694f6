/*
 * Builds the login page's agreement popup on top of RoomSettingPopupWindow. The Builder inflates
 * login_popup_layout through the parent's protected layout constructor and puts content into its
 * msg view. build() then hands the Builder to the parent constructor, which creates the
 * PopupWindow and sets up the dismiss handling.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.widget.TextView;

import com.vallatec.lianyin.R;

/**
 * 登录页的协议弹窗：cancel() 为不同意，cirform() 为同意。窗口的行为同 RoomSettingPopupWindow。
 */
public class LoginPopupWindow extends RoomSettingPopupWindow {

    private LoginPopupWindow(Builder builder) {
        super(builder);
    }

    public static class Builder extends RoomSettingPopupWindow.Builder {

        /**
         * 登录页的协议弹窗。content 是显示的文字，type 目前只有 1，界面不随它变化。
         */
        public Builder(Context context, String content, int type) {
            // The parent constructor wires the cancel and confirm ids, so login_popup_layout must
            // contain those two views as well as msg.
            super(context, R.layout.login_popup_layout);
            TextView msg = mPopupLayout.findViewById(R.id.msg);
            msg.setText(content);
        }

        /**
         * Overridden only to narrow the return type, so a chained call keeps this Builder and ends
         * in the LoginPopupWindow build().
         */
        @Override
        public Builder setPopupListener(PopupListener listener) {
            super.setPopupListener(listener);
            return this;
        }

        @Override
        public LoginPopupWindow build() {
            return new LoginPopupWindow(this);
        }
    }
}
