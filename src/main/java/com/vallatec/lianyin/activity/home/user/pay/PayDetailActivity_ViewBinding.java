/*
 * Connects the payment-detail screen's views to the fields of a PayDetailActivity, and routes taps
 * on the back view to its onViewClicked(). The constructor looks up every view by id under a root
 * view and assigns it to the target, failing at once if any id is missing or has the wrong type.
 * unbind() undoes this in reverse: it nulls each field and detaches the single click listener. It
 * may run only once per binding.
 */
package com.vallatec.lianyin.activity.home.user.pay;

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

public class PayDetailActivity_ViewBinding implements Unbinder {
  private PayDetailActivity target;

  /**
   * Kept so unbind() can detach the click listener from the back view after the target's fields
   * have been cleared.
   */
  private View view7f090107;

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target) {
    // With no explicit root, the window's decor view is searched, so every id in the activity's
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailActivity_ViewBinding(final PayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // findRequiredView throws if R.id.back is absent, using the description string in its message;
    // the same view serves both the topBack field and the click handler.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked, so one quick
    // double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
    target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'", TextView.class);
    target.payEndMoney = Utils.findRequiredViewAsType(source, R.id.payEndMoney, "field 'payEndMoney'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDetailActivity target = this.target;
    // Clearing target first makes a second unbind() call fail with this exception instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.topTip = null;
    target.chargeCount = null;
    target.payMoney = null;
    target.payType = null;
    target.payTime = null;
    target.payID = null;
    target.payEndMoney = null;
    target.line1 = null;
    target.conss = null;

    // The anonymous listener captures target, so it is removed here to keep the back view from
    // holding the activity after unbinding.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
