/*
 * Connects RoomBlackListActivity to its layout: it looks up each view field by id, attaches the
 * back button's click handler, and on unbind clears all of them.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoomBlackListActivity_ViewBinding implements Unbinder {
  private RoomBlackListActivity target;

  private View settingBackView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  @UiThread
  public RoomBlackListActivity_ViewBinding(RoomBlackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomBlackListActivity_ViewBinding(final RoomBlackListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given type, and
    // the error names the quoted field.
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
    target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
    // The back view is kept so unbind can detach its listener.
    settingBackView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked, which
    // finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.blackList = Utils.findRequiredViewAsType(source, R.id.blackList, "field 'blackList'", ListView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBlackListActivity target = this.target;
    // A second unbind throws, because target is set to null here before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTopText = null;
    target.settingBack = null;
    target.blackList = null;
    target.swipeLy = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;
    target.mRefreshLayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
