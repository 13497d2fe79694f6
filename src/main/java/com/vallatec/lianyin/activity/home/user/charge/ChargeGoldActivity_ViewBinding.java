/*
 * Connects ChargeGoldActivity's bound fields and click handler to the views in its layout. The
 * constructor looks up each view by id under a root view and assigns it to the activity's field.
 * Clicks on the button, the back id and the record-list id all go to onViewClicked. unbind()
 * clears those fields and listeners and may run only once per instance.
 */
package com.vallatec.lianyin.activity.home.user.charge;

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

public class ChargeGoldActivity_ViewBinding implements Unbinder {
  private ChargeGoldActivity target;

  /**
   * Views with listeners are kept here so that unbind() can detach their listeners later.
   */
  private View chargeGoldBtView;

  private View topBackView;

  private View exchangeListView;

  @UiThread
  public ChargeGoldActivity_ViewBinding(ChargeGoldActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldActivity_ViewBinding(final ChargeGoldActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // topBack is looked up by R.id.back, while the back click is wired to R.id.top_back further
    // down, so the layout must contain both ids.
    target.topBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'topBack'", ImageView.class);
    target.chargeGoldCount = Utils.findRequiredViewAsType(source, R.id.chargeGoldCount, "field 'chargeGoldCount'", EditText.class);
    target.myCharge = Utils.findRequiredViewAsType(source, R.id.myCharge, "field 'myCharge'", TextView.class);
    // One lookup serves both the field and the click listener for the button.
    view = Utils.findRequiredView(source, R.id.chargeGoldBt, "field 'chargeGoldBt' and method 'onViewClicked'");
    target.chargeGoldBt = Utils.castView(view, R.id.chargeGoldBt, "field 'chargeGoldBt'", TextView.class);
    chargeGoldBtView = view;
    // The debouncing listener drops a click that arrives right after another, so one fast double
    // tap does not start the exchange twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchangeList, "method 'onViewClicked'");
    exchangeListView = view;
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
    ChargeGoldActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeGoldCount = null;
    target.myCharge = null;
    target.chargeGoldBt = null;
    target.conss = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the unbound activity.
    chargeGoldBtView.setOnClickListener(null);
    chargeGoldBtView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    exchangeListView.setOnClickListener(null);
    exchangeListView = null;
  }
}
