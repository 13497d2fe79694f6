/*
 * Fills the view fields of a BoxPopupWindow.Builder by finding each view id inside a source view.
 * Each clickable view gets a listener that calls the Builder's onViewClicked. The binding keeps
 * its own reference to each clickable view so unbind can detach the listener later. unbind first
 * nulls the Builder's view fields, then removes and forgets the listeners, and refuses a second
 * call.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.gift.PrizeCover;
import com.opensource.svgaplayer.SVGAImageView;

public class BoxPopupWindow$Builder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which relies on that null to reject repeated calls.
   */
  private BoxPopupWindow.Builder target;

  private View normalMachineView;

  private View multiColorMachineView;

  private View viewFlipperView;

  private View openOneView;

  private View openTenView;

  private View openHundredView;

  private View ibCloseView;

  private View openBoxRuleTitleView;

  private View stvRecordView;

  private View openBoxAnimalTitleView;

  private View stvJackpotView;

  private View ivShowResultViewTitleView;

  /**
   * Like the other private View fields, this is stored only so unbind can take the listener off
   * tv_charge.
   */
  private View tvChargeView;

  /**
   * Runs on the main thread. Binding stops with IllegalStateException at the first id that is
   * absent from source or has an unexpected class. Any fields assigned before that point stay set.
   */
  @UiThread
  public BoxPopupWindow$Builder_ViewBinding(BoxPopupWindow.Builder target, View source) {
    this.target = target;

    // The id tv_gold fills boxGoldNum. The quoted text only labels the error raised when the id is
    // missing, so keep it and the R.id in step with the layout.
    target.boxGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'boxGoldNum'", TextView.class);
    target.multi_box = Utils.findRequiredViewAsType(source, R.id.multi_box, "field 'multi_box'", TextView.class);
    target.normal_box = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'normal_box'", TextView.class);
    View view;
    // The view is fetched once, then castView checks it is a RelativeLayout before storing it in
    // littleBox, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.normal_machine, "field 'littleBox' and method 'onViewClicked'");
    target.littleBox = Utils.castView(view, R.id.normal_machine, "field 'littleBox'", RelativeLayout.class);
    normalMachineView = view;
    // The debouncing listener shares one enabled flag across all such listeners. A second tap on
    // any bound view is dropped until the previous click's re-enable has run on the main thread.
    // All clicks arrive at one method, so onViewClicked must branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.normal_box_selected = Utils.findRequiredViewAsType(source, R.id.normal_box_selected, "field 'normal_box_selected'", ImageView.class);
    target.multi_box_selected = Utils.findRequiredViewAsType(source, R.id.multi_box_selected, "field 'multi_box_selected'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.multi_color_machine, "field 'superBox' and method 'onViewClicked'");
    target.superBox = Utils.castView(view, R.id.multi_color_machine, "field 'superBox'", RelativeLayout.class);
    multiColorMachineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The iv_box element in the layout must be an SVGAImageView for this cast to succeed.
    target.ivBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_view_flipper, "field 'smashEggInfo' and method 'onViewClicked'");
    target.smashEggInfo = Utils.castView(view, R.id.ll_view_flipper, "field 'smashEggInfo'", ViewFlipper.class);
    viewFlipperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.open_box_animal, "field 'ivShow'", ImageView.class);
    target.boxOne = Utils.findRequiredViewAsType(source, R.id.box_one, "field 'boxOne'", TextView.class);
    target.boxTen = Utils.findRequiredViewAsType(source, R.id.box_ten, "field 'boxTen'", TextView.class);
    target.boxHundred = Utils.findRequiredViewAsType(source, R.id.box_hundred, "field 'boxHundred'", TextView.class);
    // random_layout must be the app's PrizeCover view; any other class fails the type check.
    target.randomLayout = Utils.findRequiredViewAsType(source, R.id.random_layout, "field 'randomLayout'", PrizeCover.class);
    target.tvSuperOpenTime = Utils.findRequiredViewAsType(source, R.id.multi_time, "field 'tvSuperOpenTime'", TextView.class);
    target.ivShowResult = Utils.findRequiredViewAsType(source, R.id.iv_show_result_view, "field 'ivShowResult'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open_one, "field 'open_one' and method 'onViewClicked'");
    target.open_one = Utils.castView(view, R.id.open_one, "field 'open_one'", ConstraintLayout.class);
    openOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_ten, "field 'open_ten' and method 'onViewClicked'");
    target.open_ten = Utils.castView(view, R.id.open_ten, "field 'open_ten'", ConstraintLayout.class);
    openTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_hundred, "field 'open_hundred' and method 'onViewClicked'");
    target.open_hundred = Utils.castView(view, R.id.open_hundred, "field 'open_hundred'", ConstraintLayout.class);
    openHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from ib_close onward are bound only for clicks, with no Builder field. That is why
    // their label names just the method.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_box_rule_title, "method 'onViewClicked'");
    openBoxRuleTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_record, "method 'onViewClicked'");
    stvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_box_animal_title, "method 'onViewClicked'");
    openBoxAnimalTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_jackpot, "method 'onViewClicked'");
    stvJackpotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_result_view_title, "method 'onViewClicked'");
    ivShowResultViewTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_charge has no Builder field, only this listener, which routes its clicks to onViewClicked
    // like the rest.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
    tvChargeView = view;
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
    BoxPopupWindow.Builder target = this.target;
    // Calling unbind twice reaches this throw, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the 19 fields assigned in the constructor are reset. The click-only views are handled
    // through the private fields below.
    target.boxGoldNum = null;
    target.multi_box = null;
    target.normal_box = null;
    target.littleBox = null;
    target.normal_box_selected = null;
    target.multi_box_selected = null;
    target.superBox = null;
    target.ivBox = null;
    target.smashEggInfo = null;
    target.ivShow = null;
    target.boxOne = null;
    target.boxTen = null;
    target.boxHundred = null;
    target.randomLayout = null;
    target.tvSuperOpenTime = null;
    target.ivShowResult = null;
    target.open_one = null;
    target.open_ten = null;
    target.open_hundred = null;

    // Removing each listener releases the anonymous listener, which keeps the Builder reachable
    // from the view. Each field is non-null here, since the constructor assigns all of them before
    // it returns.
    normalMachineView.setOnClickListener(null);
    normalMachineView = null;
    multiColorMachineView.setOnClickListener(null);
    multiColorMachineView = null;
    viewFlipperView.setOnClickListener(null);
    viewFlipperView = null;
    openOneView.setOnClickListener(null);
    openOneView = null;
    openTenView.setOnClickListener(null);
    openTenView = null;
    openHundredView.setOnClickListener(null);
    openHundredView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    openBoxRuleTitleView.setOnClickListener(null);
    openBoxRuleTitleView = null;
    stvRecordView.setOnClickListener(null);
    stvRecordView = null;
    openBoxAnimalTitleView.setOnClickListener(null);
    openBoxAnimalTitleView = null;
    stvJackpotView.setOnClickListener(null);
    stvJackpotView = null;
    ivShowResultViewTitleView.setOnClickListener(null);
    ivShowResultViewTitleView = null;
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;
  }
}
