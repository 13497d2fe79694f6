/*
 * Looks up the activity's layout views into its fields and sends clicks on the back icon to
 * onViewClicked, and unbind undoes both. The one-argument constructor binds against the window's
 * decor view, so it has to run after the content view is set. unbind can be called once; a second
 * call throws because target has already been cleared.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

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

public class RoomGameIncomeRecordActivity_ViewBinding implements Unbinder {
  private RoomGameIncomeRecordActivity target;

  /**
   * Held so unbind can remove the click listener installed on the back icon.
   */
  private View view7f090108;

  @UiThread
  public RoomGameIncomeRecordActivity_ViewBinding(RoomGameIncomeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomGameIncomeRecordActivity_ViewBinding(RoomGameIncomeRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description when the id is missing or the view has
    // another type.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.backFinish, "field 'backFinish' and method 'onViewClicked'");
    target.backFinish = Utils.castView(view, R.id.backFinish, "field 'backFinish'", ImageView.class);
    view7f090108 = view;
    // Clicks go through ButterKnife's debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.swipeRecord = Utils.findRequiredViewAsType(source, R.id.swipe_record, "field 'swipeRecord'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomGameIncomeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.conss = null;
    target.backFinish = null;
    target.tvTitle = null;
    target.rvRecord = null;
    target.swipeRecord = null;

    view7f090108.setOnClickListener(null);
    view7f090108 = null;
  }
}
