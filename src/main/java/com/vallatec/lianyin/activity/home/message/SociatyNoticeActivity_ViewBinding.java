/*
 * Looks up the notice activity's list and layout views by id under a root view and stores them in
 * its fields, then routes clicks on the title back view to the activity's onViewClicked with the
 * clicked view. The unbind method undoes this and can run only once.
 */
package com.vallatec.lianyin.activity.home.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class SociatyNoticeActivity_ViewBinding implements Unbinder {
  private SociatyNoticeActivity target;

  private View view7f09092f;

  @UiThread
  public SociatyNoticeActivity_ViewBinding(SociatyNoticeActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SociatyNoticeActivity_ViewBinding(final SociatyNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.globalRecycleView = Utils.findRequiredViewAsType(source, R.id.globalRecycleView, "field 'globalRecycleView'", RecyclerView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    view7f09092f = view;
    // A debouncing listener drops clicks that come in too close together, so a rapid double tap
    // reaches onViewClicked once.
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
    SociatyNoticeActivity target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalRecycleView = null;
    target.conss = null;

    // The listener captures the final target, so it is detached here to stop the view from holding
    // the activity.
    view7f09092f.setOnClickListener(null);
    view7f09092f = null;
  }
}
