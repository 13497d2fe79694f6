/*
 * PopupWindow subclass that only stores the Context it was created with and has one method with an
 * empty body.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.widget.PopupWindow;

public class UserInfoNotBuildPopupWindow extends PopupWindow {


    private Context context;

    public UserInfoNotBuildPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void text(){

    }
}
