/*
 * Connects the view fields and click handling of RankActivity2 to the views of its layout, and
 * undoes that connection in unbind. The constructor looks up each view by resource id under a
 * source view, casts it to the field's type and stores it on the target. For twelve views it also
 * installs a listener that forwards clicks to target.onViewClicked. Those twelve views are kept in
 * private fields so unbind can detach their listeners after it clears every target field. unbind
 * may run only once per instance; a second call throws.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private RankActivity2 target;

  /**
   * Each of the twelve View fields below keeps a clickable view found in the constructor, so
   * unbind can remove the listener installed on it.
   */
  private View view7f0901bf;

  private View view7f09085e;

  private View view7f090b02;

  private View view7f090786;

  private View view7f09025d;

  private View view7f090b0b;

  private View view7f0900a9;

  private View view7f090519;

  private View view7f090107;

  private View view7f0906e3;

  private View view7f0906df;

  private View view7f0906e7;

  /**
   * Uses the activity window's decor view as the search root, so any view in the content the
   * activity has set can be found. The content must already be set, because any required view that
   * is absent makes the lookup throw.
   */
  @UiThread
  public RankActivity2_ViewBinding(RankActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up views under source and assigns them to target's fields; every lookup is required, so
   * the first missing id or wrong view type throws and the remaining bindings are not made.
   */
  @UiThread
  public RankActivity2_ViewBinding(final RankActivity2 target, View source) {
    this.target = target;

    // Reused for each clickable view: the view from one lookup is cast into a field, saved for
    // unbind and given its listener before the next lookup replaces it.
    View view;
    // The description string is used only in the error message raised when R.id.charmRank is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.charmRank, "field 'charmRank' and method 'onViewClicked'");
    // castView checks that the view is a TextView and names the field in the error if it is not.
    target.charmRank = Utils.castView(view, R.id.charmRank, "field 'charmRank'", TextView.class);
    view7f0901bf = view;
    // The debouncing listener drops a click that comes in before the previous click has finished
    // being handled. It passes the clicked view itself on, so onViewClicked can tell the tabs
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same pattern repeats for sociatyRank, wealthRank, roomRank, dayRank, weekRank, allRank
    // and luckyRank: lookup, cast, saved reference and forwarding listener.
    view = Utils.findRequiredView(source, R.id.sociatyRank, "field 'sociatyRank' and method 'onViewClicked'");
    target.sociatyRank = Utils.castView(view, R.id.sociatyRank, "field 'sociatyRank'", TextView.class);
    view7f09085e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wealthRank, "field 'wealthRank' and method 'onViewClicked'");
    target.wealthRank = Utils.castView(view, R.id.wealthRank, "field 'wealthRank'", TextView.class);
    view7f090b02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRank, "field 'roomRank' and method 'onViewClicked'");
    target.roomRank = Utils.castView(view, R.id.roomRank, "field 'roomRank'", TextView.class);
    view7f090786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayRank, "field 'dayRank' and method 'onViewClicked'");
    target.dayRank = Utils.castView(view, R.id.dayRank, "field 'dayRank'", TextView.class);
    view7f09025d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // dayRankLine, weekRankLine and allRankLine are bound only as fields; they get no listener and
    // need no cleanup beyond being set to null in unbind.
    target.dayRankLine = Utils.findRequiredViewAsType(source, R.id.dayRankLine, "field 'dayRankLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weekRank, "field 'weekRank' and method 'onViewClicked'");
    target.weekRank = Utils.castView(view, R.id.weekRank, "field 'weekRank'", TextView.class);
    view7f090b0b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weekRankLine = Utils.findRequiredViewAsType(source, R.id.weekRankLine, "field 'weekRankLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allRank, "field 'allRank' and method 'onViewClicked'");
    target.allRank = Utils.castView(view, R.id.allRank, "field 'allRank'", TextView.class);
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRankLine = Utils.findRequiredViewAsType(source, R.id.allRankLine, "field 'allRankLine'", TextView.class);
    // Plain field bindings use findRequiredViewAsType, which does the required lookup and the type
    // check in one call and keeps no reference in this class.
    target.rankList = Utils.findRequiredViewAsType(source, R.id.rankList, "field 'rankList'", RecyclerView.class);
    // The field name and the resource id differ here (swipeLy from R.id.swipe_ly), as they do for
    // rankBottomCons from R.id.rank_bottom and mRefreshLayout from R.id.refreshLayout. Renaming
    // either side must keep each pair in step.
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.rankBottomCons = Utils.findRequiredViewAsType(source, R.id.rank_bottom, "field 'rankBottomCons'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.luckyRank, "field 'luckyRank' and method 'onViewClicked'");
    target.luckyRank = Utils.castView(view, R.id.luckyRank, "field 'luckyRank'", TextView.class);
    view7f090519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three podium groups are bound here: rank_yin, rank_jin and rank_tong, each with its
    // frame and background views. Their title views are bound further down only as click sources.
    target.rank_yin = Utils.findRequiredViewAsType(source, R.id.rank_yin, "field 'rank_yin'", ImageView.class);
    target.rank_yin_kuang = Utils.findRequiredViewAsType(source, R.id.rank_yin_kuang, "field 'rank_yin_kuang'", ImageView.class);
    target.yin_img_bg = Utils.findRequiredViewAsType(source, R.id.yin_img_bg, "field 'yin_img_bg'", ImageView.class);
    target.rank_jin = Utils.findRequiredViewAsType(source, R.id.rank_jin, "field 'rank_jin'", ImageView.class);
    target.rank_jin_kuang = Utils.findRequiredViewAsType(source, R.id.rank_jin_kuang, "field 'rank_jin_kuang'", ImageView.class);
    target.jin_img_bg = Utils.findRequiredViewAsType(source, R.id.jin_img_bg, "field 'jin_img_bg'", ImageView.class);
    target.rank_tong = Utils.findRequiredViewAsType(source, R.id.rank_tong, "field 'rank_tong'", ImageView.class);
    target.rank_tong_kuang = Utils.findRequiredViewAsType(source, R.id.rank_tong_kuang, "field 'rank_tong_kuang'", ImageView.class);
    target.tong_img_bg = Utils.findRequiredViewAsType(source, R.id.tong_img_bg, "field 'tong_img_bg'", ImageView.class);
    // The win_*_Name and win_*_Level views are bound as fields only, with no listener, so unbind
    // needs only to null them.
    target.win_three_Name = Utils.findRequiredViewAsType(source, R.id.win_three_Name, "field 'win_three_Name'", TextView.class);
    target.win_second_Name = Utils.findRequiredViewAsType(source, R.id.win_second_Name, "field 'win_second_Name'", TextView.class);
    target.win_first_Name = Utils.findRequiredViewAsType(source, R.id.win_first_Name, "field 'win_first_Name'", TextView.class);
    target.win_three_Level = Utils.findRequiredViewAsType(source, R.id.win_three_Level, "field 'win_three_Level'", ImageView.class);
    target.win_second_Level = Utils.findRequiredViewAsType(source, R.id.win_second_Level, "field 'win_second_Level'", ImageView.class);
    target.win_first_Level = Utils.findRequiredViewAsType(source, R.id.win_first_Level, "field 'win_first_Level'", ImageView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.myRankCount3 = Utils.findRequiredViewAsType(source, R.id.myRankCount3, "field 'myRankCount3'", TextView.class);
    target.myRankCount2 = Utils.findRequiredViewAsType(source, R.id.myRankCount2, "field 'myRankCount2'", TextView.class);
    target.myRankCount1 = Utils.findRequiredViewAsType(source, R.id.myRankCount1, "field 'myRankCount1'", TextView.class);
    target.win_tree_message = Utils.findRequiredViewAsType(source, R.id.win_tree_message, "field 'win_tree_message'", LinearLayout.class);
    target.win_first_message = Utils.findRequiredViewAsType(source, R.id.win_first_message, "field 'win_first_message'", LinearLayout.class);
    target.win_two_message = Utils.findRequiredViewAsType(source, R.id.win_two_message, "field 'win_two_message'", LinearLayout.class);
    target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", RelativeLayout.class);
    // nest is bound as the project's StickyScrollView, so the layout must declare that class at
    // R.id.nest or the cast fails.
    target.nest = Utils.findRequiredViewAsType(source, R.id.nest, "field 'nest'", StickyScrollView.class);
    target.rank_title = Utils.findRequiredViewAsType(source, R.id.rank_title, "field 'rank_title'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.userIdTv, "field 'userIdTv'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", TextView.class);
    target.myRankCount = Utils.findRequiredViewAsType(source, R.id.myRankCount, "field 'myRankCount'", TextView.class);
    target.myRank = Utils.findRequiredViewAsType(source, R.id.myRank, "field 'myRank'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", ImageView.class);
    target.userImg_kuang = Utils.findRequiredViewAsType(source, R.id.userImg_kuang, "field 'userImg_kuang'", ImageView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'userLevel'", ImageView.class);
    target.userSex_img = Utils.findRequiredViewAsType(source, R.id.userSex_img, "field 'userSex_img'", ImageView.class);
    target.userSex_first = Utils.findRequiredViewAsType(source, R.id.userSex_first, "field 'userSex_first'", ImageView.class);
    target.userSex_three = Utils.findRequiredViewAsType(source, R.id.userSex_three, "field 'userSex_three'", ImageView.class);
    target.charmRankkLine = Utils.findRequiredViewAsType(source, R.id.charmRankkLine, "field 'charmRankkLine'", TextView.class);
    target.wealthRankkLine = Utils.findRequiredViewAsType(source, R.id.wealthRankkLine, "field 'wealthRankkLine'", TextView.class);
    target.sociatyRankLine = Utils.findRequiredViewAsType(source, R.id.sociatyRankLine, "field 'sociatyRankLine'", TextView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.userTv, "field 'userTv'", TextView.class);
    target.bottom_leave = Utils.findRequiredViewAsType(source, R.id.bottom_leave, "field 'bottom_leave'", LinearLayout.class);
    // mRefreshLayout is a SmartRefreshLayout bound alongside the SwipeRefreshLayout in swipeLy;
    // both are separate fields and both are released in unbind.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The back button and the three podium title views have no field on the target. They are found
    // only to attach the click forwarder, and the saved reference is the only handle unbind has to
    // detach it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_tong_title, "method 'onViewClicked'");
    view7f0906e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_jin_title, "method 'onViewClicked'");
    view7f0906df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_yin_title, "method 'onViewClicked'");
    view7f0906e7 = view;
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
    RankActivity2 target = this.target;
    // A second call finds target already null and throws, so callers must unbind each instance
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail at the check above.
    this.target = null;

    // Every bound field is set to null so the activity no longer holds views from its layout after
    // unbinding; the list matches the assignments made in the constructor.
    target.charmRank = null;
    target.sociatyRank = null;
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
    target.rank_yin_kuang = null;
    target.yin_img_bg = null;
    target.rank_jin = null;
    target.rank_jin_kuang = null;
    target.jin_img_bg = null;
    target.rank_tong = null;
    target.rank_tong_kuang = null;
    target.tong_img_bg = null;
    target.win_three_Name = null;
    target.win_second_Name = null;
    target.win_first_Name = null;
    target.win_three_Level = null;
    target.win_second_Level = null;
    target.win_first_Level = null;
    target.conss = null;
    target.myRankCount3 = null;
    target.myRankCount2 = null;
    target.myRankCount1 = null;
    target.win_tree_message = null;
    target.win_first_message = null;
    target.win_two_message = null;
    target.head_icon = null;
    target.nest = null;
    target.rank_title = null;
    target.userName = null;
    target.userIdTv = null;
    target.userId = null;
    target.myRankCount = null;
    target.myRank = null;
    target.userImg = null;
    target.userImg_kuang = null;
    target.userLevel = null;
    target.userSex_img = null;
    target.userSex_first = null;
    target.userSex_three = null;
    target.charmRankkLine = null;
    target.wealthRankkLine = null;
    target.sociatyRankLine = null;
    target.userTv = null;
    target.bottom_leave = null;
    target.mRefreshLayout = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity; the saved field is then cleared as well.
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
    view7f09085e.setOnClickListener(null);
    view7f09085e = null;
    view7f090b02.setOnClickListener(null);
    view7f090b02 = null;
    view7f090786.setOnClickListener(null);
    view7f090786 = null;
    view7f09025d.setOnClickListener(null);
    view7f09025d = null;
    view7f090b0b.setOnClickListener(null);
    view7f090b0b = null;
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f090519.setOnClickListener(null);
    view7f090519 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f0906e3.setOnClickListener(null);
    view7f0906e3 = null;
    view7f0906df.setOnClickListener(null);
    view7f0906df = null;
    view7f0906e7.setOnClickListener(null);
    view7f0906e7 = null;
  }
}
