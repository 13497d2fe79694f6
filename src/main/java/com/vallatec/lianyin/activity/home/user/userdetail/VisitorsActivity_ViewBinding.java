/*
 * Binds VisitorsActivity's view fields to their layout ids, wires the back button to
 * onViewClicked, and clears all of it again on unbind. The one-argument constructor uses the
 * window's decor view as the root for the lookups. Each required lookup fails with the quoted
 * field name when the id is missing or the view has the wrong type. The back view is kept in a
 * field so unbind can detach its listener, and unbind may run only once.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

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

public class VisitorsActivity_ViewBinding implements Unbinder {
  private VisitorsActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view7f090107;

  @UiThread
  public VisitorsActivity_ViewBinding(VisitorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsActivity_ViewBinding(final VisitorsActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.noFansImg = Utils.findRequiredViewAsType(source, R.id.noFansImg, "field 'noFansImg'", ImageView.class);
    target.noFans = Utils.findRequiredViewAsType(source, R.id.noFans, "field 'noFans'", TextView.class);
    target.fansListView = Utils.findRequiredViewAsType(source, R.id.fansListView, "field 'fansListView'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsActivity target = this.target;
    // A second unbind throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.noFansImg = null;
    target.noFans = null;
    target.fansListView = null;
    target.conss = null;
    target.swipeLy = null;
    target.mRefreshLayout = null;

    // Removing the listener drops its reference to the activity held by the anonymous class.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
