/*
 * Binds the rule popup builder's two image views from the inflated layout and sends taps on the
 * close image to the builder's onViewClicked. unbind reverses this once by clearing both fields
 * and the click listener, and a second unbind throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class GlodLightningRulePopupWindow$Builder_ViewBinding implements Unbinder {
  private GlodLightningRulePopupWindow.Builder target;

  private View view7f090441;

  @UiThread
  public GlodLightningRulePopupWindow$Builder_ViewBinding(GlodLightningRulePopupWindow.Builder target,
      View source) {
    this.target = target;

    View view;
    target.ivRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'ivRule'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.iv_close, "field 'btClose'", ImageView.class);
    view7f090441 = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onViewClicked once.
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
    GlodLightningRulePopupWindow.Builder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind fail at the check above.
    this.target = null;

    target.ivRule = null;
    target.btClose = null;

    // Detaching the listener stops the view from keeping the builder alive through the anonymous
    // click handler.
    view7f090441.setOnClickListener(null);
    view7f090441 = null;
  }
}
