/*
 * Connects ChargeMoneyActivity's fifteen view fields to views looked up by id under a root view.
 * The back, moneyImg, chargeMoney, get_money_record and chargeMoneyRule views all send clicks to
 * one onViewClicked(View) method. Because that method receives the clicked view, it must tell
 * these five sources apart by the view it gets. unbind clears every field and detaches all five
 * listeners. The one-argument constructor uses the window's decor view as the root, so the content
 * view must be set first.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class ChargeMoneyActivity_ViewBinding implements Unbinder {
  private ChargeMoneyActivity target;

  /**
   * Holds the back view. This and the next four fields keep each clickable view so unbind can
   * detach its listener.
   */
  private View view2131296519;

  private View view2131296535;

  private View view2131296679;

  private View view2131296680;

  private View view2131296684;

  @UiThread
  public ChargeMoneyActivity_ViewBinding(ChargeMoneyActivity target) {
    // Looks up views from the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeMoneyActivity_ViewBinding(final ChargeMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // The lookup label names both the field and the click method, so a failure message says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through, letting the shared handler branch on which view was
        // clicked.
        target.onViewClicked(p0);
      }
    });
    // moneyImg is a TextView despite its name, and the cast fails if the layout declares another
    // type.
    view = Utils.findRequiredView(source, R.id.moneyImg, "field 'moneyImg' and method 'onViewClicked'");
    target.moneyImg = Utils.castView(view, R.id.moneyImg, "field 'moneyImg'", TextView.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no click handling and are only stored in fields.
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", TextView.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'rightImg'", ImageView.class);
    target.myPoint = Utils.findRequiredViewAsType(source, R.id.myPoint, "field 'myPoint'", TextView.class);
    // The debouncing listener on each clickable view drops repeated taps that arrive in quick
    // succession.
    view = Utils.findRequiredView(source, R.id.chargeMoney, "field 'chargeMoney' and method 'onViewClicked'");
    target.chargeMoney = Utils.castView(view, R.id.chargeMoney, "field 'chargeMoney'", TextView.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name getMoneyRecord differs from the id get_money_record, so renaming the id means
    // updating this lookup.
    view = Utils.findRequiredView(source, R.id.get_money_record, "field 'getMoneyRecord' and method 'onViewClicked'");
    target.getMoneyRecord = Utils.castView(view, R.id.get_money_record, "field 'getMoneyRecord'", TextView.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rules view shares the same click handler as the other four clickable views.
    view = Utils.findRequiredView(source, R.id.chargeMoneyRule, "field 'chargeMoneyRule' and method 'onViewClicked'");
    target.chargeMoneyRule = Utils.castView(view, R.id.chargeMoneyRule, "field 'chargeMoneyRule'", TextView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // The guidelines are bound as fields but have no listeners.
    target.guideline5 = Utils.findRequiredViewAsType(source, R.id.guideline5, "field 'guideline5'", Guideline.class);
    target.guideline6 = Utils.findRequiredViewAsType(source, R.id.guideline6, "field 'guideline6'", Guideline.class);
    target.alipayImg = Utils.findRequiredViewAsType(source, R.id.alipayImg, "field 'alipayImg'", ImageView.class);
    // The field mRecyclerFocus is bound to the id zhuanList, not to an id matching its name.
    target.mRecyclerFocus = Utils.findRequiredViewAsType(source, R.id.zhuanList, "field 'mRecyclerFocus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeMoneyActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to views from the old layout.
    target.topText = null;
    target.topBack = null;
    target.moneyImg = null;
    target.alipayAccount = null;
    target.alipayName = null;
    target.rightImg = null;
    target.myPoint = null;
    target.chargeMoney = null;
    target.getMoneyRecord = null;
    target.chargeMoneyRule = null;
    target.conss = null;
    target.guideline5 = null;
    target.guideline6 = null;
    target.alipayImg = null;
    target.mRecyclerFocus = null;

    // Each of the five clickable views loses its listener, which releases the listener's reference
    // back to the activity.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
  }
}
