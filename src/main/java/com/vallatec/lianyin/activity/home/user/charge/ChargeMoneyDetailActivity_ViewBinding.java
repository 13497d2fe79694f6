/*
 * Binds ChargeMoneyDetailActivity's eight view fields and its back-click handler from a view tree,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * the root, so the content view must already be set. Every lookup is required, so a missing id or
 * a view of the wrong type throws an exception that names the field. The back view is kept here so
 * unbind can remove its listener.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class ChargeMoneyDetailActivity_ViewBinding implements Unbinder {
  private ChargeMoneyDetailActivity target;

  /**
   * The back view, kept only so unbind can detach the click listener that calls onViewClicked.
   */
  private View view7f090107;

  @UiThread
  public ChargeMoneyDetailActivity_ViewBinding(ChargeMoneyDetailActivity target) {
    // Looks up views under the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeMoneyDetailActivity_ViewBinding(ChargeMoneyDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field it was meant for.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
    target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f090107 = view;
    // A debounced listener, so a rapid repeat tap does not call onViewClicked a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeMoneyDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topTip = null;
    target.chargeCount = null;
    target.payMoney = null;
    target.payType = null;
    target.payTime = null;
    target.payID = null;
    target.conss = null;

    // Removing the listener drops the anonymous class's reference to the activity through target.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
