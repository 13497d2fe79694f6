/*
 * An activity whose hooks are all empty: initBind does nothing, getLayoutId returns 0 and
 * getLayout returns null.
 */
package com.vallatec.lianyin.activity.home.room;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.activity.base.BaseActivity;

public class PayWebActivity extends BaseActivity {
    @Override
    public void initBind() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public ConstraintLayout getLayout() {
        return null;
    }
}
