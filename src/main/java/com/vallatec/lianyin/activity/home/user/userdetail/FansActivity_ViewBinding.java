/*
 * Wires a FansActivity to its layout. The constructor looks up each required view under a root,
 * casts it, and stores it in the activity's fields. It also routes clicks on the back view to the
 * activity's onViewClicked. unbind reverses this by clearing those fields and the click listener,
 * and it may run only once per binding.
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

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  private View view7f090107;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    // With no explicit root, the activity window's decor view is searched, so the content view
    // must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(final FansActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // The back view is both cast into topBack and kept in view7f090107 so that unbind can detach
    // its listener later. The lookup message names both uses, so a missing view reports each of
    // them.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    // DebouncingOnClickListener forwards the click to doClick, which calls the activity without
    // using the clicked view.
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
    FansActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes a second unbind fail here instead
    // of nulling fields twice.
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

    // Removing the listener drops the back view's reference to the anonymous class, which holds
    // the activity.
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
