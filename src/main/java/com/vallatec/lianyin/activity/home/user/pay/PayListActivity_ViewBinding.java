/*
 * Connects the recharge-list screen's views to a PayListActivity's fields and routes taps on the
 * back view to onViewClicked(). The constructor finds each required view by id under a root and
 * throws if any is missing or has the wrong type. unbind() clears those fields and the back view's
 * listener, and a second call throws.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class PayListActivity_ViewBinding implements Unbinder {
  private PayListActivity target;

  private View view7f090107;

  @UiThread
  public PayListActivity_ViewBinding(PayListActivity target) {
    // Defaults the search root to the window's decor view, so ids anywhere in the content layout
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayListActivity_ViewBinding(final PayListActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // One lookup feeds both the topBack field and the click handler, so R.id.back must be an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing wrapper drops rapid repeat taps, so finish() is requested once per quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.payList = Utils.findRequiredViewAsType(source, R.id.payList, "field 'payList'", ListView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayListActivity target = this.target;
    // Nulling target before clearing makes unbind() a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.payList = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;

    // The listener holds target, so it is detached here, keeping the back view from pointing at
    // the activity once bindings are cleared.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
