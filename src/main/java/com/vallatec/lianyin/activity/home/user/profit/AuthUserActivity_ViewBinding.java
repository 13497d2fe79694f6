/*
 * Binds the views of AuthUserActivity: it looks up each annotated field by id under a source view
 * and assigns it, failing if a required view is missing. The back, SendMsg and next_step views
 * also get debouncing click listeners that forward to onViewClicked. Those three views are kept in
 * fields so unbind can detach their listeners after clearing the activity's view references.
 */
package com.vallatec.lianyin.activity.home.user.profit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class AuthUserActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AuthUserActivity target;

  /**
   * Back view, kept so unbind can remove its click listener.
   */
  private View view7f090107;

  private View view7f090018;

  private View view7f0905e2;

  @UiThread
  public AuthUserActivity_ViewBinding(AuthUserActivity target) {
    // Binds against the activity's decor view, so any view in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthUserActivity_ViewBinding(final AuthUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    target.title_common = Utils.findRequiredViewAsType(source, R.id.title_common, "field 'title_common'", RelativeLayout.class);
    // The same view serves as a field and as a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.userRealName, "field 'userRealName'", EditText.class);
    target.userRealId = Utils.findRequiredViewAsType(source, R.id.userRealId, "field 'userRealId'", EditText.class);
    target.authName = Utils.findRequiredViewAsType(source, R.id.authName, "field 'authName'", TextView.class);
    target.authId = Utils.findRequiredViewAsType(source, R.id.authId, "field 'authId'", TextView.class);
    target.authCompleteConss = Utils.findRequiredViewAsType(source, R.id.auth_complete_conss, "field 'authCompleteConss'", ConstraintLayout.class);
    target.authConss = Utils.findRequiredViewAsType(source, R.id.auth_conss, "field 'authConss'", ConstraintLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    view7f090018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    view7f0905e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthUserActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.title_common = null;
    target.topBack = null;
    target.userRealName = null;
    target.userRealId = null;
    target.authName = null;
    target.authId = null;
    target.authCompleteConss = null;
    target.authConss = null;
    target.phoneNum = null;
    target.SendMsg = null;
    target.userCode = null;
    target.nextStep = null;
    target.conss = null;

    // Removing the listeners drops their references to the activity, since each anonymous listener
    // captures the target.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090018.setOnClickListener(null);
    view7f090018 = null;
    view7f0905e2.setOnClickListener(null);
    view7f0905e2 = null;
  }
}
