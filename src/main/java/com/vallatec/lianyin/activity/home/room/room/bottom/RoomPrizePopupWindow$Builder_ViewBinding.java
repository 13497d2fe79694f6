package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

/**
 * Connects the builder's fields and confirm click to views in the inflated prize layout.
 */
public class RoomPrizePopupWindow$Builder_ViewBinding implements Unbinder {
  private RoomPrizePopupWindow.Builder target;

  private View view7f090226;

  @UiThread
  public RoomPrizePopupWindow$Builder_ViewBinding(RoomPrizePopupWindow.Builder target,
      View source) {
    this.target = target;

    View view;
    // Binding fails immediately if the layout lacks confirm_btn.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirm_btn' and method 'onViewClicked'");
    target.confirm_btn = Utils.castView(view, R.id.confirm_btn, "field 'confirm_btn'", TextView.class);
    view7f090226 = view;
    // The debouncing listener drops rapid repeat taps, so cirform is not fired twice by one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dialog_title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialog_title'", TextView.class);
    target.result_value = Utils.findRequiredViewAsType(source, R.id.result_value, "field 'result_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomPrizePopupWindow.Builder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_btn = null;
    target.dialog_title = null;
    target.result_value = null;

    // Removing the click listener keeps the view from holding the builder after unbinding.
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
