/*
 * Binds ChargeGoldDetailActivity's fields to views found by id under a root view, and sends
 * back-button clicks to onViewClicked(). unbind() clears every field and the listener and throws
 * if called a second time. Only one view, the back image, has a click listener, so it is the only
 * view kept in this class.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class ChargeGoldDetailActivity_ViewBinding implements Unbinder {
  private ChargeGoldDetailActivity target;

  /**
   * Kept only so that unbind() can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public ChargeGoldDetailActivity_ViewBinding(ChargeGoldDetailActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldDetailActivity_ViewBinding(final ChargeGoldDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // A single lookup of R.id.back serves both the topBack field and the click handler; a layout
    // without it fails here.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // calls finish() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the target handler takes no argument.
        target.onViewClicked();
      }
    });
    target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'", TextView.class);
    target.payEndMoney = Utils.findRequiredViewAsType(source, R.id.payEndMoney, "field 'payEndMoney'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeGoldDetailActivity target = this.target;
    // A null target shows the bindings were already cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeCount = null;
    target.line = null;
    target.payMoney = null;
    target.payTime = null;
    target.payID = null;
    target.payEndMoney = null;
    target.conss = null;

    // The listener is cleared before the reference is dropped, so the view keeps no link to the
    // finished activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
