/*
 * Connects ProfitActivity's annotated fields to the views found under a root view, and sends
 * clicks on back, chargeGold and chargeMoney to onViewClicked. The constructor sets every field
 * and listener. unbind undoes this by clearing each field and listener so the views and the
 * activity can be released, and a second call to unbind is rejected.
 */
package com.vallatec.lianyin.activity.home.user.profit;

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

public class ProfitActivity_ViewBinding implements Unbinder {
  private ProfitActivity target;

  private View backView;

  private View chargeGoldView;

  private View chargeMoneyView;

  @UiThread
  public ProfitActivity_ViewBinding(ProfitActivity target) {
    // Uses the window's decor view as the root, so all lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitActivity_ViewBinding(final ProfitActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // Fails if the id is absent; the description string names the field and method in that failure
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    // Kept so unbind can remove the listener from this exact view.
    backView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.profitCount = Utils.findRequiredViewAsType(source, R.id.profitCount, "field 'profitCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargeGold, "field 'chargeGold' and method 'onViewClicked'");
    target.chargeGold = Utils.castView(view, R.id.chargeGold, "field 'chargeGold'", TextView.class);
    chargeGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeMoney, "field 'chargeMoney' and method 'onViewClicked'");
    target.chargeMoney = Utils.castView(view, R.id.chargeMoney, "field 'chargeMoney'", TextView.class);
    chargeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadIng = Utils.findRequiredViewAsType(source, R.id.loadIng, "field 'loadIng'", ConstraintLayout.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.profitCount = null;
    target.chargeGold = null;
    target.chargeMoney = null;
    target.loadIng = null;
    target.conss = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity can be
    // released.
    backView.setOnClickListener(null);
    backView = null;
    chargeGoldView.setOnClickListener(null);
    chargeGoldView = null;
    chargeMoneyView.setOnClickListener(null);
    chargeMoneyView = null;
  }
}
