/*
 * Connects views to a preventCheckActivity: a container, three RecyclerViews, a swipe-refresh
 * layout, empty-state views, a title and a search box with its row. It also routes taps on the
 * title back view and the search button to the target's onViewClicked(View). Those two clickable
 * views are looked up only to attach listeners and are not stored on the target. Each lookup
 * throws if the id is missing or the view has the wrong type. unbind() clears every field and both
 * listeners, and a second call throws.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class preventCheckActivity_ViewBinding implements Unbinder {
  private preventCheckActivity target;

  private View view7f09092f;

  private View view7f0907d4;

  @UiThread
  public preventCheckActivity_ViewBinding(preventCheckActivity target) {
    // With no root given, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public preventCheckActivity_ViewBinding(final preventCheckActivity target, View source) {
    this.target = target;

    View view;
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Field names need not match ids: mRecycler comes from R.id.recycler, and swipeLy below from
    // R.id.swipe_ly.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", RecyclerView.class);
    target.recycler_kick = Utils.findRequiredViewAsType(source, R.id.recycler_kick, "field 'recycler_kick'", RecyclerView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.empty_null = Utils.findRequiredViewAsType(source, R.id.empty_null, "field 'empty_null'", LinearLayout.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.empty_name = Utils.findRequiredViewAsType(source, R.id.empty_name, "field 'empty_name'", TextView.class);
    target.search_title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'search_title'", LinearLayout.class);
    // R.id.title_back is bound only for its click, so the activity has no field for it, just the
    // handler.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view7f09092f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the handler receives which of the two views was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // The search button is likewise click-only; its debounced listener drops rapid repeat taps
    // before calling the same handler.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    view7f0907d4 = view;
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
    preventCheckActivity target = this.target;
    // Nulling target first makes unbind() usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.mRecycler = null;
    target.recycler_apply = null;
    target.recycler_kick = null;
    target.swipeLy = null;
    target.empty_null = null;
    target.title_name = null;
    target.search = null;
    target.empty_name = null;
    target.search_title = null;

    // These views were never stored on the target, so the references kept here are the only way to
    // detach their listeners, which capture the activity.
    view7f09092f.setOnClickListener(null);
    view7f09092f = null;
    view7f0907d4.setOnClickListener(null);
    view7f0907d4 = null;
  }
}
