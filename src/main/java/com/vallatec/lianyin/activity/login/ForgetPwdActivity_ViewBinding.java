/*
 * Connects the reset activity to its layout. The constructor looks up each view by id in the given
 * root, which is the window's decor view by default, assigns it to the matching field of the
 * activity, and attaches click listeners that forward to onViewClicked. Views that only carry a
 * listener are kept in this object's own fields so unbind can detach them. unbind reverses all of
 * this and may run only once.
 */
package com.vallatec.lianyin.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View registerGetCodeView;

  private View showPwdView;

  private View registerBackView;

  private View pwdLoginBtnView;

  private View registerCompleteView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Lookups are required: a missing id or a wrong view type fails here, and the description
    // string names the field.
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.registerPhone, "field 'registerPhone'", EditText.class);
    target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
    view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
    target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
    registerGetCodeView = view;
    // A debounced listener drops a rapid second tap; every bound button shares onViewClicked and
    // is told apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerPwd = Utils.findRequiredViewAsType(source, R.id.registerPwd, "field 'registerPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.showPwd, "field 'showPwd' and method 'onViewClicked'");
    target.showPwd = Utils.castView(view, R.id.showPwd, "field 'showPwd'", ImageView.class);
    showPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss1 = Utils.findRequiredViewAsType(source, R.id.conss1, "field 'conss1'", ConstraintLayout.class);
    target.conss2 = Utils.findRequiredViewAsType(source, R.id.conss2, "field 'conss2'", ConstraintLayout.class);
    target.conss3 = Utils.findRequiredViewAsType(source, R.id.conss3, "field 'conss3'", ConstraintLayout.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // registerBack, pwdLoginBtn and registerComplete have no field in the activity; only the
    // listener is attached, and the view is held here.
    view = Utils.findRequiredView(source, R.id.registerBack, "method 'onViewClicked'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwdLoginBtn, "method 'onViewClicked'");
    pwdLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerComplete, "method 'onViewClicked'");
    registerCompleteView = view;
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
    ForgetPwdActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer references the layout; code that uses them
    // after this gets null.
    target.registerPhone = null;
    target.registerTip = null;
    target.roomPwdCode = null;
    target.registerGetCode = null;
    target.registerPwd = null;
    target.showPwd = null;
    target.conss1 = null;
    target.conss2 = null;
    target.conss3 = null;
    target.conss = null;

    // Listeners are removed before the references are dropped because each one captures target.
    registerGetCodeView.setOnClickListener(null);
    registerGetCodeView = null;
    showPwdView.setOnClickListener(null);
    showPwdView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    pwdLoginBtnView.setOnClickListener(null);
    pwdLoginBtnView = null;
    registerCompleteView.setOnClickListener(null);
    registerCompleteView = null;
  }
}
