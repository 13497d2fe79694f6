/*
 * Connects `SetPayPwdActivity`'s annotated fields to views looked up by id and routes clicks on
 * the cancel and save buttons to `onViewClicked`. `unbind` reverses this, nulling the fields and
 * detaching both listeners.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

/**
 * Keeps the target until `unbind`, which clears it so a second call fails.
 */
public class SetPayPwdActivity_ViewBinding implements Unbinder {
  private SetPayPwdActivity target;

  private View cancelSetView;

  private View savePwdView;

  @UiThread
  public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPwdActivity_ViewBinding(final SetPayPwdActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the string names the
    // field in that failure's message.
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", ConstraintLayout.class);
    target.roomPwdSureCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_sure_code, "field 'roomPwdSureCode'", VerificationCodeEditText.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", ConstraintLayout.class);
    target.setPayPwdTip = Utils.findRequiredViewAsType(source, R.id.setPayPwdTip, "field 'setPayPwdTip'", TextView.class);
    target.setPayPwdSureTip = Utils.findRequiredViewAsType(source, R.id.setPayPwdSureTip, "field 'setPayPwdSureTip'", TextView.class);
    target.roomOldPwd = Utils.findRequiredViewAsType(source, R.id.room_old_pwd, "field 'roomOldPwd'", VerificationCodeEditText.class);
    target.layout0 = Utils.findRequiredViewAsType(source, R.id.layout_0, "field 'layout0'", ConstraintLayout.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancelSet, "method 'onViewClicked'");
    // The clickable views are kept so `unbind` can remove their listeners.
    cancelSetView = view;
    // ButterKnife's debouncing listener drops clicks that follow one another too closely, which
    // helps against sending save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.savePwd, "method 'onViewClicked'");
    savePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayPwdActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomPwdCode = null;
    target.layout1 = null;
    target.roomPwdSureCode = null;
    target.layout2 = null;
    target.setPayPwdTip = null;
    target.setPayPwdSureTip = null;
    target.roomOldPwd = null;
    target.layout0 = null;
    target.conss = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    cancelSetView.setOnClickListener(null);
    cancelSetView = null;
    savePwdView.setOnClickListener(null);
    savePwdView = null;
  }
}
