/*
 * Binds FriendDialogActivity's layout views to its fields and sends clicks on five of them to its
 * single onViewClicked handler, using ButterKnife's helpers. The constructor finds each id under a
 * source view, casts it to the field's type and attaches debounced listeners. The clickable views
 * are also kept here so unbind can detach them later. unbind clears the target's fields and
 * listeners and may run only once per binding.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.view.View;
import android.widget.EditText;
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

public class FriendDialogActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null until unbind runs, null afterwards.
   */
  private FriendDialogActivity target;

  /**
   * Kept only so unbind can remove the click listeners; soft_cancel has no field on the target, so
   * softCancelView is its only reference.
   */
  private View titleBackView;
  private View itemUserIconView;
  private View roomBgView;
  private View giveGoodTitleView;
  private View softCancelView;

  @UiThread
  public FriendDialogActivity_ViewBinding(FriendDialogActivity target) {
    // Searches from the window's decor view, so the layout must already be set; otherwise
    // findRequiredView throws for the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDialogActivity_ViewBinding(final FriendDialogActivity target, View source) {
    this.target = target;

    View view;
    // The description text only appears in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'onViewClicked'");
    target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", RelativeLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after a previous one, which
    // stops double taps from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so onViewClicked must tell the views apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    target.popupRecycler = Utils.findRequiredViewAsType(source, R.id.itemRecycler, "field 'popupRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.item_user_icon, "field 'item_user_icon' and method 'onViewClicked'");
    target.item_user_icon = Utils.castView(view, R.id.item_user_icon, "field 'item_user_icon'", ImageView.class);
    itemUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomBg, "field 'roomBg' and method 'onViewClicked'");
    target.roomBg = Utils.castView(view, R.id.roomBg, "field 'roomBg'", ConstraintLayout.class);
    roomBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.item_user_name = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'item_user_name'", TextView.class);
    target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", TextView.class);
    target.item_time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'item_time'", TextView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_good_title, "field 'give_good_title' and method 'onViewClicked'");
    target.give_good_title = Utils.castView(view, R.id.give_good_title, "field 'give_good_title'", LinearLayout.class);
    giveGoodTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPopupSwipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mPopupSwipeLy'", SwipeRefreshLayout.class);
    target.input_edit_true = Utils.findRequiredViewAsType(source, R.id.input_edit_true, "field 'input_edit_true'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // Only a click handler is bound here; the activity never receives this view as a field.
    view = Utils.findRequiredView(source, R.id.soft_cancel, "method 'onViewClicked'");
    softCancelView = view;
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
    FriendDialogActivity target = this.target;
    // A second unbind lands here and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind call hits the check above.
    this.target = null;

    // After this, any use of these fields in the activity sees null rather than the old views.
    target.title_back = null;
    target.popupRecycler = null;
    target.item_user_icon = null;
    target.roomBg = null;
    target.item_user_name = null;
    target.item_content = null;
    target.item_time = null;
    target.title_name = null;
    target.give_good_title = null;
    target.mPopupSwipeLy = null;
    target.input_edit_true = null;
    target.editText = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    itemUserIconView.setOnClickListener(null);
    itemUserIconView = null;
    roomBgView.setOnClickListener(null);
    roomBgView = null;
    giveGoodTitleView.setOnClickListener(null);
    giveGoodTitleView = null;
    softCancelView.setOnClickListener(null);
    softCancelView = null;
  }
}
