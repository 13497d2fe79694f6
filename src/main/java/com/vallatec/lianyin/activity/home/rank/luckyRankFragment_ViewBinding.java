/*
 * Binds the views of a luckyRankFragment's inflated layout into that fragment's fields, then
 * unbinds them. The constructor looks up every required id in source and casts each view to its
 * field's type. It gives seven text views one click handler, the fragment's onViewClicked, and
 * keeps each of those views in a field of its own. unbind then nulls the fragment's fields,
 * removes the seven listeners and drops the saved views. A binding can be unbound only once.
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

public class luckyRankFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses its null state to detect a second
   * call.
   */
  private luckyRankFragment target;

  /**
   * Each of the seven *View fields keeps the view that got a click listener, so unbind can remove
   * that listener after the fragment's own field is nulled.
   */
  private View charmRankView;

  private View wealthRankView;

  private View roomRankView;

  private View dayRankView;

  private View weekRankView;

  private View allRankView;

  private View luckyRankView;

  @UiThread
  public luckyRankFragment_ViewBinding(final luckyRankFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.charmRank, "field 'charmRank' and method 'onViewClicked'");
    // castView throws if the view is not a TextView, so a layout change of widget type fails here
    // at bind time and not later in the fragment.
    target.charmRank = Utils.castView(view, R.id.charmRank, "field 'charmRank'", TextView.class);
    charmRankView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views reach this same method, so onViewClicked must tell them apart
        // by the id of the view it receives.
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
    // The line views get no listener, so only the fragment field holds them and unbind needs no
    // saved copy.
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
    // The layout id swipe_ly binds to the field swipeLy, and rank_bottom binds to rankBottomCons,
    // so the ids and field names differ here.
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.rankBottomCons = Utils.findRequiredViewAsType(source, R.id.rank_bottom, "field 'rankBottomCons'", ConstraintLayout.class);
    // luckyRank is looked up after the views without listeners; each lookup is independent of the
    // others, so the order does not change the result.
    view = Utils.findRequiredView(source, R.id.luckyRank, "field 'luckyRank' and method 'onViewClicked'");
    target.luckyRank = Utils.castView(view, R.id.luckyRank, "field 'luckyRank'", TextView.class);
    luckyRankView = view;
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
    luckyRankFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeat call hits the check above even if a later step
    // throws.
    this.target = null;

    // Nulling these fields lets the views be freed while the fragment object itself stays alive.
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

    // Each anonymous listener holds target, so it is removed here; otherwise a later click could
    // call onViewClicked after the fields were nulled.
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
  }
}
