/*
 * Looks up the popup's views by resource id in a source view and stores them in the fields of a
 * BoxOnlinePopupWindow.Builder. Every clickable view gets a debouncing listener that forwards the
 * click to the Builder's single onViewClicked method. Each clickable view is also kept in a
 * private field. unbind later nulls the Builder's view fields, then detaches and forgets each
 * listener. It may run only once per binding.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.gift.PrizeCover;
import com.opensource.svgaplayer.SVGAImageView;

public class BoxOnlinePopupWindow$Builder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the binding as spent.
   */
  private BoxOnlinePopupWindow.Builder target;

  /**
   * Held only so unbind can remove the listener from the normal_machine view; each View field
   * below does the same for its own id.
   */
  private View normalMachineView;

  private View multiColorMachineView;

  private View viewFlipperView;

  private View openOneView;

  private View openTenView;

  private View openHundredView;

  private View conssView;

  private View ibCloseView;

  private View openBoxRuleTitleView;

  private View stvRecordView;

  private View openBoxAnimalTitleView;

  private View stvJackpotView;

  private View ivShowResultViewTitleView;

  private View llMoneyView;

  /**
   * Touches views, so it must run on the main thread. A missing id or a view of the wrong type
   * throws IllegalStateException partway through, leaving the Builder's earlier fields already
   * filled.
   */
  @UiThread
  public BoxOnlinePopupWindow$Builder_ViewBinding(BoxOnlinePopupWindow.Builder target,
      View source) {
    this.target = target;

    // Ids and field names differ (tv_gold fills boxGoldNum). The quoted string is only the label
    // in the error message, so renaming a layout id means changing the R.id here.
    target.boxGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'boxGoldNum'", TextView.class);
    target.multi_box = Utils.findRequiredViewAsType(source, R.id.multi_box, "field 'multi_box'", TextView.class);
    target.normal_box = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'normal_box'", TextView.class);
    View view;
    // One lookup serves two uses: castView stores the view in littleBox, and the same view then
    // carries the listener. The label names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.normal_machine, "field 'littleBox' and method 'onViewClicked'");
    target.littleBox = Utils.castView(view, R.id.normal_machine, "field 'littleBox'", RelativeLayout.class);
    normalMachineView = view;
    // ButterKnife's debouncing listener keeps a shared flag, so after one click it ignores clicks
    // on any debounced view until the main thread runs the re-enable it posted. Every view passes
    // itself to onViewClicked, so the Builder must tell the clicks apart by that view, for example
    // by its id.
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
    // The layout must declare an SVGAImageView at iv_box, or the type check throws.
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
    // The view with id oneRecycleView lands in recycler_near; binding sets no adapter or layout
    // manager on it.
    target.recycler_near = Utils.findRequiredViewAsType(source, R.id.oneRecycleView, "field 'recycler_near'", RecyclerView.class);
    // From here down, each view exists only to carry a listener: there is no Builder field, and
    // unbind clears only its listener.
    view = Utils.findRequiredView(source, R.id.conss, "method 'onViewClicked'");
    conssView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.ll_money, "method 'onViewClicked'");
    llMoneyView = view;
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
    BoxOnlinePopupWindow.Builder target = this.target;
    // A second call finds target null and throws, so callers must track whether they have already
    // unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 20 fields set in the constructor are nulled here. Click-only views such as conss never
    // had a field to clear.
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
    target.recycler_near = null;

    // Clearing the listener drops the anonymous class, which holds the Builder, from the view.
    // Every field here is non-null because the constructor sets all of them before it returns.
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
    conssView.setOnClickListener(null);
    conssView = null;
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
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
  }
}
