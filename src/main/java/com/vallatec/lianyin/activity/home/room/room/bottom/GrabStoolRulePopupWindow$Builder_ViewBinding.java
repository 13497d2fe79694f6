/*
 * Binds the turntable rule builder's scalable image view and close button from the inflated
 * layout, and sends debounced button taps to onViewClicked. unbind clears both fields and the
 * button's listener, and throws IllegalStateException on a second call.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.vallatec.lianyin.R;

public class GrabStoolRulePopupWindow$Builder_ViewBinding implements Unbinder {
  private GrabStoolRulePopupWindow.Builder target;

  private View view7f090157;

  @UiThread
  public GrabStoolRulePopupWindow$Builder_ViewBinding(GrabStoolRulePopupWindow.Builder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout has no iv_rule or that view is not a
    // SubsamplingScaleImageView, so the layout and the field type must stay in step.
    target.ivRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'ivRule'", SubsamplingScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", Button.class);
    view7f090157 = view;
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
    GrabStoolRulePopupWindow.Builder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRule = null;
    target.btClose = null;

    // Clearing the listener drops the anonymous handler's reference to the builder.
    view7f090157.setOnClickListener(null);
    view7f090157 = null;
  }
}
