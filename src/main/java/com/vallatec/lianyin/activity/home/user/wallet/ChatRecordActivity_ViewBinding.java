/*
 * Connects ChatRecordActivity's annotated view fields to views found under a root view, and wires
 * the back button to onViewClicked. The one-argument constructor uses the window's decor view as
 * that root. unbind clears every field and the click listener, and it may run only once.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.view.View;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatRecordActivity_ViewBinding implements Unbinder {
  private ChatRecordActivity target;

  /**
   * Kept so that unbind can detach the click listener it installed.
   */
  private View backFinishView;

  @UiThread
  public ChatRecordActivity_ViewBinding(ChatRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRecordActivity_ViewBinding(final ChatRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain all of these ids.
    target.payListTop = Utils.findRequiredViewAsType(source, R.id.payListTop, "field 'payListTop'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so the
    // activity's finish runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payListTop = null;
    target.conss = null;
    target.mRefreshLayout = null;
    target.swipeLy = null;
    target.mEmpty = null;
    target.mRv = null;
    target.noGiftImg = null;
    target.noGift = null;

    // The listener is removed and the reference dropped so the view no longer holds the activity
    // after unbinding.
    backFinishView.setOnClickListener(null);
    backFinishView = null;
  }
}
