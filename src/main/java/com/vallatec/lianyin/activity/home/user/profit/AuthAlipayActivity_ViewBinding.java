/*
 * Links AuthAlipayActivity's annotated fields and its click handler to views in the layout, and
 * undoes that link. The constructor looks up each required view by id and assigns it to the
 * activity's field. For back, SendMsg and next_step it also sets a click listener that forwards to
 * onViewClicked, and keeps those three views in fields so unbind can remove the listeners. unbind
 * nulls the target reference and every bound field, and it may run only once.
 */
package com.vallatec.lianyin.activity.home.user.profit;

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

public class AuthAlipayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the binding has already been
   * released.
   */
  private AuthAlipayActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the same holds for the next
   * two fields.
   */
  private View view7f090107;

  private View view7f090018;

  private View view7f0905e2;

  @UiThread
  public AuthAlipayActivity_ViewBinding(AuthAlipayActivity target) {
    // Uses the window's decor view as the search root, so every required id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthAlipayActivity_ViewBinding(final AuthAlipayActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // A required lookup throws if the id is missing, and the description string names the field
    // and the method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to
    // onViewClicked, so a quick double tap does not run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.userRealName, "field 'userRealName'", EditText.class);
    target.userRealId = Utils.findRequiredViewAsType(source, R.id.userRealId, "field 'userRealId'", EditText.class);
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
    AuthAlipayActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.userRealName = null;
    target.userRealId = null;
    target.phoneNum = null;
    target.SendMsg = null;
    target.userCode = null;
    target.nextStep = null;
    target.conss = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090018.setOnClickListener(null);
    view7f090018 = null;
    view7f0905e2.setOnClickListener(null);
    view7f0905e2 = null;
  }
}
