/*
 * Binds UserVoiceCheckingActivity's fields to views found by id under a root view, and routes
 * clicks on speak and title_back to the activity's onViewClicked through debounced listeners. The
 * two clickable views are kept here so that unbind can detach their listeners after it clears the
 * five target fields. Calling unbind a second time throws.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.opensource.svgaplayer.SVGAImageView;

public class UserVoiceCheckingActivity_ViewBinding implements Unbinder {
  private UserVoiceCheckingActivity target;

  private View speakView;

  private View titleBackView;

  @UiThread
  public UserVoiceCheckingActivity_ViewBinding(UserVoiceCheckingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVoiceCheckingActivity_ViewBinding(UserVoiceCheckingActivity target, View source) {
    this.target = target;

    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.roomBeat_tips = Utils.findRequiredViewAsType(source, R.id.roomBeat_tips, "field 'roomBeat_tips'", SVGAImageView.class);
    target.voice_start = Utils.findRequiredViewAsType(source, R.id.voice_start, "field 'voice_start'", RelativeLayout.class);
    // speak is looked up once and used both as the field and as the click target; a missing id or
    // a wrong type throws IllegalStateException.
    View view = Utils.findRequiredView(source, R.id.speak, "field 'speak' and method 'onViewClicked'");
    target.speak = Utils.castView(view, R.id.speak, "field 'speak'", ImageView.class);
    speakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", Chronometer.class);
    // title_back only gets a click handler and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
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
    UserVoiceCheckingActivity target = this.target;
    // target is null only after a previous unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.roomBeat_tips = null;
    target.voice_start = null;
    target.speak = null;
    target.start_time = null;

    // The listeners capture the target, so detaching them keeps the views from holding on to the
    // activity.
    speakView.setOnClickListener(null);
    speakView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
