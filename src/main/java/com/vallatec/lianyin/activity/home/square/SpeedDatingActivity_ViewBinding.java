/*
 * Wires SpeedDatingActivity's fields to the views of its layout and sends clicks on four views to
 * the activity's single onViewClicked handler. The constructor looks up each required view by id
 * and casts it to the field's type. It keeps the four clickable views in its own fields. unbind
 * later nulls the activity's fields and detaches those listeners. The constructor must run before
 * the activity touches any bound field, and unbind may run only once.
 */
package com.vallatec.lianyin.activity.home.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class SpeedDatingActivity_ViewBinding implements Unbinder {
  private SpeedDatingActivity target;

  /**
   * Clickable views are kept here as plain View so unbind can remove their listeners after the
   * activity's typed fields have been nulled.
   */
  private View roomBgView;
  private View speedMessageView;
  private View speedNextView;
  private View mainContentView;

  @UiThread
  public SpeedDatingActivity_ViewBinding(SpeedDatingActivity target) {
    // Binds against the window's decor view, so ids are found anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedDatingActivity_ViewBinding(final SpeedDatingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.roomBg, "field 'roomBg' and method 'onViewClicked'");
    target.roomBg = Utils.castView(view, R.id.roomBg, "field 'roomBg'", ConstraintLayout.class);
    roomBgView = view;
    // All four listeners call the same onViewClicked, which must tell the clicked view apart by
    // its id; DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views need only a typed lookup, which throws if the id is absent or the view
    // is of another class.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
    target.item_bg = Utils.findRequiredViewAsType(source, R.id.item_bg, "field 'item_bg'", ImageView.class);
    target.item_avatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'item_avatar'", ImageView.class);
    target.video_icon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'video_icon'", ImageView.class);
    target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
    target.item_message = Utils.findRequiredViewAsType(source, R.id.item_message, "field 'item_message'", TextView.class);
    target.userSex_img = Utils.findRequiredViewAsType(source, R.id.userSex_img, "field 'userSex_img'", ImageView.class);
    target.userConstellation = Utils.findRequiredViewAsType(source, R.id.userConstellation, "field 'userConstellation'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.speed_focus = Utils.findRequiredViewAsType(source, R.id.speed_focus, "field 'speed_focus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.speed_message, "field 'speed_message' and method 'onViewClicked'");
    target.speed_message = Utils.castView(view, R.id.speed_message, "field 'speed_message'", LinearLayout.class);
    speedMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.speed_next, "field 'speed_next' and method 'onViewClicked'");
    target.speed_next = Utils.castView(view, R.id.speed_next, "field 'speed_next'", LinearLayout.class);
    speedNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // main_content has no field on the activity and only its click listener is bound, so unbind
    // has no field to null for it.
    view = Utils.findRequiredView(source, R.id.main_content, "method 'onViewClicked'");
    mainContentView = view;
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
    SpeedDatingActivity target = this.target;
    // A second unbind fails here because the first call nulled target; this also keeps the
    // listener fields below from being dereferenced after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomBg = null;
    target.mNum = null;
    target.item_bg = null;
    target.item_avatar = null;
    target.video_icon = null;
    target.item_name = null;
    target.item_message = null;
    target.userSex_img = null;
    target.userConstellation = null;
    target.recycler = null;
    target.content = null;
    target.speed_focus = null;
    target.speed_message = null;
    target.btn = null;
    target.speed_next = null;

    // Removing each listener drops its anonymous listener's reference to the activity, so these
    // views no longer keep the activity reachable.
    roomBgView.setOnClickListener(null);
    roomBgView = null;
    speedMessageView.setOnClickListener(null);
    speedMessageView = null;
    speedNextView.setOnClickListener(null);
    speedNextView = null;
    mainContentView.setOnClickListener(null);
    mainContentView = null;
  }
}
