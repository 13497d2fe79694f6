/*
 * Click listener that stores a privilege activity, three text views, a privilege bean and a dialog
 * when it is built. On click it passes all of them, plus the clicked view, to a static method of
 * PrivilegeActivity, which does the real work.
 */
package com.vallatec.lianyin.activity.home.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallatec.kwan.bean.PrivilegeBean;

public final class PrivilegeNameClickListener implements View.OnClickListener {
    private final PrivilegeActivity activity;
    private final PrivilegeBean bean;
    private final AlertDialog dialog;
    private final TextView firstView;
    private final TextView secondView;
    private final TextView thirdView;

    /**
     * The arguments come in a different order from the fields: the bean sits between the second
     * and third views, which matches the order of the forwarded call.
     */
    public PrivilegeNameClickListener(PrivilegeActivity activity, TextView firstView, TextView secondView, PrivilegeBean bean, TextView thirdView, AlertDialog dialog) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.bean = bean;
        this.thirdView = thirdView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PrivilegeActivity._lambda$showSetMedalName$0(this.activity, this.firstView, this.secondView, this.bean, this.thirdView, this.dialog, view);
    }
}
