/*
 * Binds the views of a RoomGameRecordActivity into its fields and routes taps on the back button
 * to onViewClicked. unbind clears those fields and removes the listener. Construct once after the
 * layout is set, and unbind only once, because a second unbind throws.
 */
package com.vallatec.lianyin.activity.home.user;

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

public class RoomGameRecordActivity_ViewBinding implements Unbinder {
  private RoomGameRecordActivity target;

  /**
   * Held so that unbind can detach the back button's listener, which keeps a reference to the
   * activity.
   */
  private View backFinishView;

  @UiThread
  public RoomGameRecordActivity_ViewBinding(RoomGameRecordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomGameRecordActivity_ViewBinding(final RoomGameRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails right away, naming the field, when an id is missing or the view is of
    // another type.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backFinish, "field 'backFinish' and method 'onViewClicked'");
    target.backFinish = Utils.castView(view, R.id.backFinish, "field 'backFinish'", ImageView.class);
    backFinishView = view;
    // The listener is debounced, so further taps are ignored until the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.swipeRecord = Utils.findRequiredViewAsType(source, R.id.swipe_record, "field 'swipeRecord'", SwipeRefreshLayout.class);
    target.noFocusImg = Utils.findRequiredViewAsType(source, R.id.noFocusImg, "field 'noFocusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomGameRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.backFinish = null;
    target.tvTitle = null;
    target.rvRecord = null;
    target.swipeRecord = null;
    target.noFocusImg = null;

    backFinishView.setOnClickListener(null);
    backFinishView = null;
  }
}
