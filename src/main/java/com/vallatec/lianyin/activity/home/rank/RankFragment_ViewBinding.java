/*
 * Binds RankFragment's views to its fields and routes their clicks, following ButterKnife's
 * Unbinder pattern. The constructor looks up each id under the supplied root view and casts it to
 * the field's type. It attaches a debouncing listener to the seven rank tabs, the back view and
 * the three title views, and every one of them calls the same onViewClicked(View). unbind() must
 * be called once, after which the fragment's fields are null and those eleven views no longer hold
 * listeners. The podium, list and layout views get fields only.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.vallatec.lianyin.utils.StickyScrollView;

public class RankFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here means the bindings are gone, and a later unbind() throws.
   */
  private RankFragment target;

  /**
   * The views given listeners are stored only so unbind() can detach them; the fragment also has
   * its own field for the seven tab views among them.
   */
  private View charmRankView;

  private View wealthRankView;

  private View roomRankView;

  private View dayRankView;

  private View weekRankView;

  private View allRankView;

  private View luckyRankView;

  /**
   * backView and the three title views that follow are listener-only: the fragment has no field
   * for them, so these are their only references.
   */
  private View backView;

  private View rankTongTitleView;

  private View rankJinTitleView;

  private View rankYinTitleView;

  @UiThread
  public RankFragment_ViewBinding(final RankFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException with this description
    // string, and a type mismatch makes castView throw. In either case the fields assigned before
    // that point stay set and no Unbinder is returned.
    view = Utils.findRequiredView(source, R.id.charmRank, "field 'charmRank' and method 'onViewClicked'");
    target.charmRank = Utils.castView(view, R.id.charmRank, "field 'charmRank'", TextView.class);
    charmRankView = view;
    // The debouncing gate is shared by every DebouncingOnClickListener, so a click on any bound
    // view is dropped until the previous click's re-enable post has run.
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
    // These views receive data only and have no listeners; their field names are kept exactly as
    // the fragment declares them.
    target.rank_yin = Utils.findRequiredViewAsType(source, R.id.rank_yin, "field 'rank_yin'", ImageView.class);
    target.rank_jin = Utils.findRequiredViewAsType(source, R.id.rank_jin, "field 'rank_jin'", ImageView.class);
    target.rank_tong = Utils.findRequiredViewAsType(source, R.id.rank_tong, "field 'rank_tong'", ImageView.class);
    target.win_three_Name = Utils.findRequiredViewAsType(source, R.id.win_three_Name, "field 'win_three_Name'", TextView.class);
    target.win_second_Name = Utils.findRequiredViewAsType(source, R.id.win_second_Name, "field 'win_second_Name'", TextView.class);
    target.win_first_Name = Utils.findRequiredViewAsType(source, R.id.win_first_Name, "field 'win_first_Name'", TextView.class);
    target.win_three_Level = Utils.findRequiredViewAsType(source, R.id.win_three_Level, "field 'win_three_Level'", ImageView.class);
    target.win_second_Level = Utils.findRequiredViewAsType(source, R.id.win_second_Level, "field 'win_second_Level'", ImageView.class);
    target.win_first_Level = Utils.findRequiredViewAsType(source, R.id.win_first_Level, "field 'win_first_Level'", ImageView.class);
    target.myRankCount3 = Utils.findRequiredViewAsType(source, R.id.myRankCount3, "field 'myRankCount3'", TextView.class);
    target.myRankCount2 = Utils.findRequiredViewAsType(source, R.id.myRankCount2, "field 'myRankCount2'", TextView.class);
    target.myRankCount1 = Utils.findRequiredViewAsType(source, R.id.myRankCount1, "field 'myRankCount1'", TextView.class);
    // The three message containers are bound as LinearLayout, so changing their layout type in the
    // XML breaks the castView check at bind time.
    target.win_tree_message = Utils.findRequiredViewAsType(source, R.id.win_tree_message, "field 'win_tree_message'", LinearLayout.class);
    target.win_first_message = Utils.findRequiredViewAsType(source, R.id.win_first_message, "field 'win_first_message'", LinearLayout.class);
    target.win_two_message = Utils.findRequiredViewAsType(source, R.id.win_two_message, "field 'win_two_message'", LinearLayout.class);
    target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", RelativeLayout.class);
    // nest must be the app's StickyScrollView class; any other scroll container in the layout
    // fails the cast during binding.
    target.nest = Utils.findRequiredViewAsType(source, R.id.nest, "field 'nest'", StickyScrollView.class);
    target.rank_title = Utils.findRequiredViewAsType(source, R.id.rank_title, "field 'rank_title'", TextView.class);
    // Back and the three title views pass their view to the same onViewClicked(View) as the rank
    // tabs, so that method receives clicks from eleven views and must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_tong_title, "method 'onViewClicked'");
    rankTongTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_jin_title, "method 'onViewClicked'");
    rankJinTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_yin_title, "method 'onViewClicked'");
    rankYinTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once, after the fragment no longer uses its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    // Nulling target before clearing anything means a second call fails at this check instead of
    // partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 33 view fields are cleared, so any fragment code that runs after unbind() and touches
    // them gets null.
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
    target.rank_yin = null;
    target.rank_jin = null;
    target.rank_tong = null;
    target.win_three_Name = null;
    target.win_second_Name = null;
    target.win_first_Name = null;
    target.win_three_Level = null;
    target.win_second_Level = null;
    target.win_first_Level = null;
    target.myRankCount3 = null;
    target.myRankCount2 = null;
    target.myRankCount1 = null;
    target.win_tree_message = null;
    target.win_first_message = null;
    target.win_two_message = null;
    target.head_icon = null;
    target.nest = null;
    target.rank_title = null;

    // Each listener captures the fragment, and detaching all eleven keeps the view tree from
    // holding the fragment reachable once the bindings are cleared.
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
    backView.setOnClickListener(null);
    backView = null;
    rankTongTitleView.setOnClickListener(null);
    rankTongTitleView = null;
    rankJinTitleView.setOnClickListener(null);
    rankJinTitleView = null;
    rankYinTitleView.setOnClickListener(null);
    rankYinTitleView = null;
  }
}
