/*
 * Binds the rank screen's views in RankActivity to its fields and routes their clicks through
 * ButterKnife's Unbinder contract. The constructor runs once on the UI thread. It looks up each
 * view by id, stores it on the activity, and attaches a debouncing click listener to the rank tabs
 * and the back button. unbind() undoes that work exactly once: it clears the activity's view
 * fields and detaches every listener this class attached. Calling unbind() a second time throws.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class RankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so this field also marks whether the bindings are still live.
   */
  private RankActivity target;

  /**
   * The views that got a click listener are kept here only so unbind() can detach them later; the
   * line, list and layout views need no such field.
   */
  private View charmRankView;

  private View wealthRankView;

  private View roomRankView;

  private View dayRankView;

  private View weekRankView;

  private View allRankView;

  private View luckyRankView;

  private View entertainmentRankView;

  /**
   * backFinish has no matching field on the activity, so this is the only reference to that view.
   */
  private View backFinishView;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity window; the content view must already be set, or the first lookup throws.
   */
  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.charmRank, "field 'charmRank' and method 'onViewClicked'");
    target.charmRank = Utils.castView(view, R.id.charmRank, "field 'charmRank'", TextView.class);
    charmRankView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run; the gate is shared across instances, so two tabs tapped at once fire only one
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wealthRank, "field 'wealthRank' and method 'onViewClicked'");
    target.wealthRank = Utils.castView(view, R.id.wealthRank, "field 'wealthRank'", TextView.class);
    wealthRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRank, "field 'roomRank' and method 'onViewClicked'");
    target.roomRank = Utils.castView(view, R.id.roomRank, "field 'roomRank'", TextView.class);
    roomRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayRank, "field 'dayRank' and method 'onViewClicked'");
    target.dayRank = Utils.castView(view, R.id.dayRank, "field 'dayRank'", TextView.class);
    dayRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The underline views only get fields, no listener, so a tap on one does nothing.
    target.dayRankLine = Utils.findRequiredViewAsType(source, R.id.dayRankLine, "field 'dayRankLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weekRank, "field 'weekRank' and method 'onViewClicked'");
    target.weekRank = Utils.castView(view, R.id.weekRank, "field 'weekRank'", TextView.class);
    weekRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weekRankLine = Utils.findRequiredViewAsType(source, R.id.weekRankLine, "field 'weekRankLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allRank, "field 'allRank' and method 'onViewClicked'");
    target.allRank = Utils.castView(view, R.id.allRank, "field 'allRank'", TextView.class);
    allRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRankLine = Utils.findRequiredViewAsType(source, R.id.allRankLine, "field 'allRankLine'", TextView.class);
    target.rankList = Utils.findRequiredViewAsType(source, R.id.rankList, "field 'rankList'", RecyclerView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.rankBottomCons = Utils.findRequiredViewAsType(source, R.id.rank_bottom, "field 'rankBottomCons'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.luckyRank, "field 'luckyRank' and method 'onViewClicked'");
    target.luckyRank = Utils.castView(view, R.id.luckyRank, "field 'luckyRank'", TextView.class);
    luckyRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.entertainmentRank, "field 'entertainmentRank' and method 'onViewClicked'");
    target.entertainmentRank = Utils.castView(view, R.id.entertainmentRank, "field 'entertainmentRank'", TextView.class);
    entertainmentRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Only a method is bound to backFinish, and it calls the no-argument onViewClicked(), so back
    // is handled apart from the seven rank tabs that share onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishView = view;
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
    RankActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind() fail here
    // instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, any activity code that still touches these fields sees null.
    target.charmRank = null;
    target.wealthRank = null;
    target.roomRank = null;
    target.dayRank = null;
    target.dayRankLine = null;
    target.weekRank = null;
    target.weekRankLine = null;
    target.allRank = null;
    target.allRankLine = null;
    target.rankList = null;
    target.swipeLy = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.rankBottomCons = null;
    target.luckyRank = null;
    target.entertainmentRank = null;
    target.conss = null;

    // The anonymous listeners capture the activity, so clearing them stops the views from keeping
    // it reachable after unbind().
    charmRankView.setOnClickListener(null);
    charmRankView = null;
    wealthRankView.setOnClickListener(null);
    wealthRankView = null;
    roomRankView.setOnClickListener(null);
    roomRankView = null;
    dayRankView.setOnClickListener(null);
    dayRankView = null;
    weekRankView.setOnClickListener(null);
    weekRankView = null;
    allRankView.setOnClickListener(null);
    allRankView = null;
    luckyRankView.setOnClickListener(null);
    luckyRankView = null;
    entertainmentRankView.setOnClickListener(null);
    entertainmentRankView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
  }
}
