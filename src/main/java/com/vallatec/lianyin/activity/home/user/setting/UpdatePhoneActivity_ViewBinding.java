/*
 * Wires UpdatePhoneActivity's view fields to views found by id under a source view. Clicks on
 * SendMsg, registerGetCode, settingBack and updatePwdIv are routed to the activity's
 * onViewClicked. Each clickable view is kept in a field so that unbind can detach its listener and
 * null the target's fields.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null here means the bindings were already cleared.
   */
  private UpdatePhoneActivity target;

  /**
   * These hold the four clickable views only so unbind can remove their listeners: view7f090018 is
   * SendMsg, view7f09071b is registerGetCode, view7f090811 is settingBack and view7f090a3b is
   * updatePwdIv.
   */
  private View view7f090018;

  private View view7f09071b;

  private View view7f090811;

  private View view7f090a3b;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, instead of
    // leaving the field null.
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    View view;
    // SendMsg is both a field and a click source, so it is found once as a View, then cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    view7f090018 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
    target.conss2 = Utils.findRequiredViewAsType(source, R.id.set_pwd_code_cons, "field 'conss2'", ConstraintLayout.class);
    target.registerTopTextThree = Utils.findRequiredViewAsType(source, R.id.registerTopText_three, "field 'registerTopTextThree'", TextView.class);
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", EditText.class);
    target.conss3 = Utils.findRequiredViewAsType(source, R.id.set_pwd_conss, "field 'conss3'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
    target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
    view7f09071b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // settingBack has no field in the activity, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    view7f090811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePwdIv, "method 'onViewClicked'");
    view7f090a3b = view;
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
    UpdatePhoneActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTopText = null;
    target.SendMsg = null;
    target.registerTip = null;
    target.roomPwdCode = null;
    target.conss2 = null;
    target.registerTopTextThree = null;
    target.pwd1 = null;
    target.userCode = null;
    target.conss3 = null;
    target.registerGetCode = null;
    target.conss = null;

    // Removing the listeners releases the anonymous classes that hold a reference to target.
    view7f090018.setOnClickListener(null);
    view7f090018 = null;
    view7f09071b.setOnClickListener(null);
    view7f09071b = null;
    view7f090811.setOnClickListener(null);
    view7f090811 = null;
    view7f090a3b.setOnClickListener(null);
    view7f090a3b = null;
  }
}
