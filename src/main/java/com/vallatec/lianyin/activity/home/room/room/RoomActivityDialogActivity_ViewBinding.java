/*
 * Binds the views of the room activity dialog screen's layout to fields of
 * RoomActivityDialogActivity and routes taps on eleven of those views to its single onViewClicked
 * handler. The constructor finds each view by id under a source root and casts it to the type of
 * the field it fills. For every clickable view it also keeps a private reference, so unbind can
 * later detach the listener. Binding runs once on the UI thread. unbind may be called only once;
 * afterwards the target holds no bound view and every listener is gone.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class RoomActivityDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value here marks the bindings as
   * already released.
   */
  private RoomActivityDialogActivity target;

  /**
   * Each of the eleven View fields from here on holds one view that was given a click listener, so
   * unbind can remove it; views bound only to target fields need no such reference.
   */
  private View view7f09075d;

  private View view7f090064;

  private View view7f090ab3;

  private View view7f0906ab;

  private View view7f09021b;

  private View view7f090609;

  private View view7f090608;

  private View view7f090526;

  private View view7f09006f;

  private View view7f090071;

  private View view7f090070;

  @UiThread
  public RoomActivityDialogActivity_ViewBinding(RoomActivityDialogActivity target) {
    // Uses the window's decor view as the search root, so the whole activity window is searched;
    // the activity's content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomActivityDialogActivity_ViewBinding(RoomActivityDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source, and the
    // description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.roomBg, "field 'roomBg' and method 'onViewClicked'");
    // castView throws if the found view is not a ConstraintLayout, so a layout change to the
    // view's type fails here rather than later in the activity.
    target.roomBg = Utils.castView(view, R.id.roomBg, "field 'roomBg'", ConstraintLayout.class);
    view7f09075d = view;
    // ButterKnife's debouncing listener ignores further clicks until the current main-thread
    // message finishes, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view to the same handler, so the activity must tell
        // the taps apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one step; views bound only to fields keep
    // no reference here because no listener must be removed later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pb_main_download = Utils.findRequiredViewAsType(source, R.id.pb_main_download, "field 'pb_main_download'", ProgressBar.class);
    target.activity_time = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activity_time'", TextView.class);
    target.prize_one = Utils.findRequiredViewAsType(source, R.id.prize_one, "field 'prize_one'", ConstraintLayout.class);
    target.prize_two = Utils.findRequiredViewAsType(source, R.id.prize_two, "field 'prize_two'", ConstraintLayout.class);
    target.prize_tree = Utils.findRequiredViewAsType(source, R.id.prize_tree, "field 'prize_tree'", ConstraintLayout.class);
    target.prize_four = Utils.findRequiredViewAsType(source, R.id.prize_four, "field 'prize_four'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activity_back' and method 'onViewClicked'");
    target.activity_back = Utils.castView(view, R.id.activity_back, "field 'activity_back'", TextView.class);
    view7f090064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerView_user_record = Utils.findRequiredViewAsType(source, R.id.recyclerView_user_record, "field 'recyclerView_user_record'", RecyclerView.class);
    target.recyclerView_old_record = Utils.findRequiredViewAsType(source, R.id.recyclerView_old_record, "field 'recyclerView_old_record'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.user_record, "field 'user_record' and method 'onViewClicked'");
    target.user_record = Utils.castView(view, R.id.user_record, "field 'user_record'", TextView.class);
    view7f090ab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.prize_record, "field 'prize_record' and method 'onViewClicked'");
    target.prize_record = Utils.castView(view, R.id.prize_record, "field 'prize_record'", TextView.class);
    view7f0906ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.title_bg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'title_bg'", RelativeLayout.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_name_bg = Utils.findRequiredViewAsType(source, R.id.title_name_bg, "field 'title_name_bg'", ImageView.class);
    target.ll_view_flipper = Utils.findRequiredViewAsType(source, R.id.ll_view_flipper, "field 'll_view_flipper'", ViewFlipper.class);
    // The field is mNum while the layout id is num; the description string uses the field name so
    // an error points to the right member.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", EditText.class);
    target.issue = Utils.findRequiredViewAsType(source, R.id.issue, "field 'issue'", TextView.class);
    target.current_num = Utils.findRequiredViewAsType(source, R.id.current_num, "field 'current_num'", TextView.class);
    target.take_park_in = Utils.findRequiredViewAsType(source, R.id.take_park_in, "field 'take_park_in'", TextView.class);
    target.prize_value = Utils.findRequiredViewAsType(source, R.id.prize_value, "field 'prize_value'", TextView.class);
    target.result_num = Utils.findRequiredViewAsType(source, R.id.result_num, "field 'result_num'", TextView.class);
    target.result_download = Utils.findRequiredViewAsType(source, R.id.result_download, "field 'result_download'", ProgressBar.class);
    target.comein_num = Utils.findRequiredViewAsType(source, R.id.comein_num, "field 'comein_num'", TextView.class);
    target.result_value = Utils.findRequiredViewAsType(source, R.id.result_value, "field 'result_value'", TextView.class);
    target.comein_status = Utils.findRequiredViewAsType(source, R.id.comein_status, "field 'comein_status'", TextView.class);
    target.swipe_ly = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipe_ly'", SwipeRefreshLayout.class);
    target.data_null = Utils.findRequiredViewAsType(source, R.id.data_null, "field 'data_null'", LinearLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.comein_money = Utils.findRequiredViewAsType(source, R.id.comein_money, "field 'comein_money'", TextView.class);
    target.activity_img = Utils.findRequiredViewAsType(source, R.id.activity_img, "field 'activity_img'", ImageView.class);
    target.result_icon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'result_icon'", ImageView.class);
    target.comein_num_list = Utils.findRequiredViewAsType(source, R.id.comein_num_list, "field 'comein_num_list'", TextView.class);
    target.xingyunhao = Utils.findRequiredViewAsType(source, R.id.xingyunhao, "field 'xingyunhao'", RelativeLayout.class);
    // comein is bound only for its click, so target gets no field for it; only the listener
    // reference is stored.
    view = Utils.findRequiredView(source, R.id.comein, "method 'onViewClicked'");
    view7f09021b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_jian, "method 'onViewClicked'");
    view7f090609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_add, "method 'onViewClicked'");
    view7f090608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // main_content receives a listener too, so its taps reach onViewClicked instead of passing
    // through to the views beneath it.
    view = Utils.findRequiredView(source, R.id.main_content, "method 'onViewClicked'");
    view7f090526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activtiy_input, "method 'onViewClicked'");
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activtiy_record, "method 'onViewClicked'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.activtiy_instruct, "method 'onViewClicked'");
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the field can be cleared before the target's members are reset.
    RoomActivityDialogActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the target's references to the views of its layout.
    target.roomBg = null;
    target.recyclerView = null;
    target.pb_main_download = null;
    target.activity_time = null;
    target.prize_one = null;
    target.prize_two = null;
    target.prize_tree = null;
    target.prize_four = null;
    target.activity_back = null;
    target.recyclerView_user_record = null;
    target.recyclerView_old_record = null;
    target.user_record = null;
    target.prize_record = null;
    target.title_bg = null;
    target.title_name = null;
    target.title_name_bg = null;
    target.ll_view_flipper = null;
    target.mNum = null;
    target.issue = null;
    target.current_num = null;
    target.take_park_in = null;
    target.prize_value = null;
    target.result_num = null;
    target.result_download = null;
    target.comein_num = null;
    target.result_value = null;
    target.comein_status = null;
    target.swipe_ly = null;
    target.data_null = null;
    target.noGiftImg = null;
    target.comein_money = null;
    target.activity_img = null;
    target.result_icon = null;
    target.comein_num_list = null;
    target.xingyunhao = null;

    // Each anonymous listener captures target, so removing it from the view breaks the
    // view-to-activity reference; the field is then nulled as well.
    view7f09075d.setOnClickListener(null);
    view7f09075d = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
    view7f090ab3.setOnClickListener(null);
    view7f090ab3 = null;
    view7f0906ab.setOnClickListener(null);
    view7f0906ab = null;
    view7f09021b.setOnClickListener(null);
    view7f09021b = null;
    view7f090609.setOnClickListener(null);
    view7f090609 = null;
    view7f090608.setOnClickListener(null);
    view7f090608 = null;
    view7f090526.setOnClickListener(null);
    view7f090526 = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
  }
}
