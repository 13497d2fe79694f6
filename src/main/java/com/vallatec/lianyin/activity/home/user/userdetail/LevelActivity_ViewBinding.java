/*
 * Connects LevelActivity's view fields and its click handler to the inflated layout, and later
 * undoes that. The constructor looks up each required view by id and stores it in the matching
 * field of the target. For the back button and the two tab labels it also keeps the view and
 * attaches a debouncing listener that forwards to onViewClicked. unbind clears the fields and
 * detaches those three listeners, and works only once per binding.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View backView;
  private View wealthView;
  private View charmView;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // Searches from the window's decor view, so the layout must already be set as the activity's
    // content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // Clickable views are fetched once, cast for the field, remembered for unbind, and then given
    // a listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores clicks that follow too quickly on one already handled; all
    // three listeners call the same onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wealthTv, "field 'wealthTv' and method 'onViewClicked'");
    target.wealthTv = Utils.castView(view, R.id.wealthTv, "field 'wealthTv'", TextView.class);
    wealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.wealthTv_line = Utils.findRequiredViewAsType(source, R.id.wealthTv_line, "field 'wealthTv_line'", TextView.class);
    target.charmTv_line = Utils.findRequiredViewAsType(source, R.id.charmTv_line, "field 'charmTv_line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charmTv, "field 'charmTv' and method 'onViewClicked'");
    target.charmTv = Utils.castView(view, R.id.charmTv, "field 'charmTv'", TextView.class);
    charmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.levelUserImg = Utils.findRequiredViewAsType(source, R.id.levelUserImg, "field 'levelUserImg'", ImageView.class);
    target.levelUserImg_kuang = Utils.findRequiredViewAsType(source, R.id.levelUserImg_kuang, "field 'levelUserImg_kuang'", ImageView.class);
    target.levelImg = Utils.findRequiredViewAsType(source, R.id.levelImg, "field 'levelImg'", TextView.class);
    target.levelTip = Utils.findRequiredViewAsType(source, R.id.levelTip, "field 'levelTip'", TextView.class);
    target.levelUpDetail = Utils.findRequiredViewAsType(source, R.id.levelUpDetail, "field 'levelUpDetail'", TextView.class);
    target.levelFront = Utils.findRequiredViewAsType(source, R.id.levelFront, "field 'levelFront'", ImageView.class);
    target.nowLevel = Utils.findRequiredViewAsType(source, R.id.now_level, "field 'nowLevel'", ImageView.class);
    target.nextLevel = Utils.findRequiredViewAsType(source, R.id.next_level, "field 'nextLevel'", ImageView.class);
    target.tipTips = Utils.findRequiredViewAsType(source, R.id.tipTips, "field 'tipTips'", TextView.class);
    target.tipDetails = Utils.findRequiredViewAsType(source, R.id.tipDetails, "field 'tipDetails'", TextView.class);
    target.levelEnd = Utils.findRequiredViewAsType(source, R.id.levelEnd, "field 'levelEnd'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.title_common = Utils.findRequiredViewAsType(source, R.id.title_common, "field 'title_common'", RelativeLayout.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.levelUserImg_title = Utils.findRequiredViewAsType(source, R.id.levelUserImg_title, "field 'levelUserImg_title'", LinearLayout.class);
    target.level_current_name = Utils.findRequiredViewAsType(source, R.id.level_current_name, "field 'level_current_name'", TextView.class);
    target.level_target_name = Utils.findRequiredViewAsType(source, R.id.level_target_name, "field 'level_target_name'", TextView.class);
    target.level_icon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'level_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they are not held after unbinding.
    target.topText = null;
    target.topBack = null;
    target.wealthTv = null;
    target.wealthTv_line = null;
    target.charmTv_line = null;
    target.charmTv = null;
    target.levelUserImg = null;
    target.levelUserImg_kuang = null;
    target.levelImg = null;
    target.levelTip = null;
    target.levelUpDetail = null;
    target.levelFront = null;
    target.nowLevel = null;
    target.nextLevel = null;
    target.tipTips = null;
    target.tipDetails = null;
    target.levelEnd = null;
    target.conss = null;
    target.title_common = null;
    target.user_name = null;
    target.levelUserImg_title = null;
    target.level_current_name = null;
    target.level_target_name = null;
    target.level_icon = null;

    // Detaching the listeners stops these views from calling back into the activity once unbound.
    backView.setOnClickListener(null);
    backView = null;
    wealthView.setOnClickListener(null);
    wealthView = null;
    charmView.setOnClickListener(null);
    charmView = null;
  }
}
