/*
 * Finds the voice chat activity's views by id under a root view, stores them in its fields, and
 * attaches a debouncing click listener to five views, each forwarding the clicked view to
 * onViewClicked. The handup, cancel and fee views are stored both as activity fields and in
 * private fields here, while the reject and accept views are kept only here. unbind nulls every
 * activity field, detaches the five listeners and may run only once.
 */
package com.vallatec.lianyin.activity.home.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class VoiceChatViewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the unbind method uses that to reject a second call.
   */
  private VoiceChatViewActivity target;

  /**
   * The private view fields exist only so unbind can remove the listeners it added.
   */
  private View view7f090383;

  private View view7f09019d;

  private View view7f090aeb;

  private View view7f090014;

  private View view7f09001f;

  @UiThread
  public VoiceChatViewActivity_ViewBinding(VoiceChatViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceChatViewActivity_ViewBinding(final VoiceChatViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is missing or the view has another type,
    // so a layout change here breaks binding at once.
    target.phont_bg = Utils.findRequiredViewAsType(source, R.id.phont_bg, "field 'phont_bg'", ImageView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.Whoo_hoo = Utils.findRequiredViewAsType(source, R.id.Whoo_hoo, "field 'Whoo_hoo'", LinearLayout.class);
    target.Called = Utils.findRequiredViewAsType(source, R.id.Called, "field 'Called'", RelativeLayout.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_status = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'user_status'", TextView.class);
    // One lookup serves both purposes: the view is cast into the activity field and also gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.handup_btn, "field 'handup_btn' and method 'onViewClicked'");
    target.handup_btn = Utils.castView(view, R.id.handup_btn, "field 'handup_btn'", LinearLayout.class);
    view7f090383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method, so onViewClicked must tell the buttons apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel_btn' and method 'onViewClicked'");
    target.cancel_btn = Utils.castView(view, R.id.cancel_btn, "field 'cancel_btn'", LinearLayout.class);
    view7f09019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wifi_status = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'wifi_status'", TextView.class);
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_fee, "field 'voice_fee' and method 'onViewClicked'");
    target.voice_fee = Utils.castView(view, R.id.voice_fee, "field 'voice_fee'", TextView.class);
    view7f090aeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss2 = Utils.findRequiredViewAsType(source, R.id.conss2, "field 'conss2'", RelativeLayout.class);
    // The reject and accept views have no activity field; the activity sees them only through the
    // view given to onViewClicked.
    view = Utils.findRequiredView(source, R.id.Reject_btn, "method 'onViewClicked'");
    view7f090014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_btn, "method 'onViewClicked'");
    view7f09001f = view;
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
    VoiceChatViewActivity target = this.target;
    // A second unbind fails here rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled so the activity holds no view references after
    // unbind.
    target.phont_bg = null;
    target.conss = null;
    target.Whoo_hoo = null;
    target.Called = null;
    target.head_img = null;
    target.user_name = null;
    target.user_status = null;
    target.handup_btn = null;
    target.cancel_btn = null;
    target.wifi_status = null;
    target.voice_time = null;
    target.voice_fee = null;
    target.conss2 = null;

    // Each listener captures the final target, so detaching them stops the views from keeping the
    // activity reachable.
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
    view7f09019d.setOnClickListener(null);
    view7f09019d = null;
    view7f090aeb.setOnClickListener(null);
    view7f090aeb = null;
    view7f090014.setOnClickListener(null);
    view7f090014 = null;
    view7f09001f.setOnClickListener(null);
    view7f09001f = null;
  }
}
