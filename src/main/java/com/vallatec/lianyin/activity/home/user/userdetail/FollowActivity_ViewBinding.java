/*
 * Connects a FollowActivity to its views. The two-argument constructor finds each required view by
 * id under the given root, casts it to the field's type and stores it. Clicks on the back view go
 * to onViewClicked, which finishes the activity. unbind may be called at most once; it nulls every
 * bound field, detaches the back listener, and leaves the binding unusable.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class FollowActivity_ViewBinding implements Unbinder {
  private FollowActivity target;

  private View view7f090107;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the content view must
    // be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // The same back view fills topBack and is kept in view7f090107, the only handle unbind has to
    // remove its click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // The debouncing listener passes the click to doClick, which calls onViewClicked without using
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.noFocusImg = Utils.findRequiredViewAsType(source, R.id.noFocusImg, "field 'noFocusImg'", ImageView.class);
    target.noFocus = Utils.findRequiredViewAsType(source, R.id.noFocus, "field 'noFocus'", TextView.class);
    target.fansListView = Utils.findRequiredViewAsType(source, R.id.fansListView, "field 'fansListView'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Each required lookup throws, quoting the field name, if the id is absent or the view has
    // another type. A layout that drops title_common or any other bound view therefore fails here
    // at startup.
    target.title_common = Utils.findRequiredViewAsType(source, R.id.title_common, "field 'title_common'", RelativeLayout.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowActivity target = this.target;
    // The null target marks a cleared binding, so a second unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.noFocusImg = null;
    target.noFocus = null;
    target.fansListView = null;
    target.conss = null;
    target.title_common = null;
    target.swipeLy = null;
    target.mRefreshLayout = null;

    // Detaching the listener releases the anonymous class, and through it the activity, from the
    // back view.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
