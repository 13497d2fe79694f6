/*
 * Connects the BoxPrizePoolPopupWindow.Builder fields to views in the inflated layout and routes
 * their clicks to the builder. ButterKnife.bind finds this class by the target's class name plus
 * "_ViewBinding". The constructor looks up each required view, casts it and stores it on the
 * target. It also keeps each clickable view so that unbind can detach its listener later.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class BoxPrizePoolPopupWindow$Builder_ViewBinding implements Unbinder {
  private BoxPrizePoolPopupWindow.Builder target;

  private View view7f0909ba;

  private View view7f0909fb;

  private View view7f090229;

  @UiThread
  public BoxPrizePoolPopupWindow$Builder_ViewBinding(BoxPrizePoolPopupWindow.Builder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error message.
    target.rvBoxPrize = Utils.findRequiredViewAsType(source, R.id.rv_box_prize, "field 'rvBoxPrize'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_littleBox, "field 'tvLittleBox' and method 'onViewClicked'");
    target.tvLittleBox = Utils.castView(view, R.id.tv_littleBox, "field 'tvLittleBox'", TextView.class);
    view7f0909ba = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a single tap cannot
    // switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_superBox, "field 'tvSuperBox' and method 'onViewClicked'");
    target.tvSuperBox = Utils.castView(view, R.id.tv_superBox, "field 'tvSuperBox'", TextView.class);
    view7f0909fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.litterSelectBottom = Utils.findRequiredViewAsType(source, R.id.litter_select_bottom, "field 'litterSelectBottom'", TextView.class);
    target.superSelectBottom = Utils.findRequiredViewAsType(source, R.id.super_select_bottom, "field 'superSelectBottom'", TextView.class);
    // This view has no field; only its click is bound, to the no-argument onViewClicked.
    view = Utils.findRequiredView(source, R.id.conss, "method 'onViewClicked'");
    view7f090229 = view;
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
    BoxPrizePoolPopupWindow.Builder target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBoxPrize = null;
    target.tvLittleBox = null;
    target.tvSuperBox = null;
    target.litterSelectBottom = null;
    target.superSelectBottom = null;

    view7f0909ba.setOnClickListener(null);
    view7f0909ba = null;
    view7f0909fb.setOnClickListener(null);
    view7f0909fb = null;
    view7f090229.setOnClickListener(null);
    view7f090229 = null;
  }
}
