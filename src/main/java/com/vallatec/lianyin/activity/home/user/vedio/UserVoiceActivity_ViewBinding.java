/*
 * Binds UserVoiceActivity's view fields and click handlers to views found by id under a root view,
 * and undoes that in unbind. The constructor fills eleven target fields and attaches one debounced
 * listener to each of five clickable views, and every listener calls target.onViewClicked with the
 * clicked view. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind clears the target fields and the listeners, and a second call
 * throws.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.opensource.svgaplayer.SVGAImageView;

public class UserVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null value here is how unbind knows the bindings
   * were already cleared.
   */
  private UserVoiceActivity target;

  /**
   * The clickable views are held here because three of them (voice_finish, reset_speak,
   * title_back) have no field on the target, yet their listeners must still be detached in unbind.
   */
  private View speakView;

  private View myPlayStartView;

  private View voiceFinishView;

  private View resetSpeakView;

  private View titleBackView;

  @UiThread
  public UserVoiceActivity_ViewBinding(UserVoiceActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole activity hierarchy,
    // and the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVoiceActivity_ViewBinding(UserVoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view has another type, so a layout change fails here at bind time rather than
    // later.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.roomBeat_tips = Utils.findRequiredViewAsType(source, R.id.roomBeat_tips, "field 'roomBeat_tips'", SVGAImageView.class);
    target.voice_unstart = Utils.findRequiredViewAsType(source, R.id.voice_unstart, "field 'voice_unstart'", LinearLayout.class);
    target.voice_start = Utils.findRequiredViewAsType(source, R.id.voice_start, "field 'voice_start'", RelativeLayout.class);
    // The field is named chronometer but it is bound to the view with id play_time.
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'chronometer'", Chronometer.class);
    target.play_start = Utils.findRequiredViewAsType(source, R.id.play_start, "field 'play_start'", ImageView.class);
    // speak is both a field and a click target, so the view is looked up once, cast for the field,
    // and then given its listener.
    View view = Utils.findRequiredView(source, R.id.speak, "field 'speak' and method 'onViewClicked'");
    target.speak = Utils.castView(view, R.id.speak, "field 'speak'", ImageView.class);
    speakView = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", Chronometer.class);
    target.my_play_time = Utils.findRequiredViewAsType(source, R.id.my_play_time, "field 'my_play_time'", Chronometer.class);
    target.my_voice_unstart = Utils.findRequiredViewAsType(source, R.id.my_voice_unstart, "field 'my_voice_unstart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_play_start, "field 'my_play_start' and method 'onViewClicked'");
    target.my_play_start = Utils.castView(view, R.id.my_play_start, "field 'my_play_start'", ImageView.class);
    myPlayStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three ids only get a click handler and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.voice_finish, "method 'onViewClicked'");
    voiceFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_speak, "method 'onViewClicked'");
    resetSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    UserVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so that a repeated unbind hits the check above even if a later
    // step throws.
    this.target = null;

    target.conss = null;
    target.roomBeat_tips = null;
    target.voice_unstart = null;
    target.voice_start = null;
    target.chronometer = null;
    target.play_start = null;
    target.speak = null;
    target.start_time = null;
    target.my_play_time = null;
    target.my_voice_unstart = null;
    target.my_play_start = null;

    // The listener objects capture the target, so detaching them keeps the views from holding on
    // to the activity after unbinding.
    speakView.setOnClickListener(null);
    speakView = null;
    myPlayStartView.setOnClickListener(null);
    myPlayStartView = null;
    voiceFinishView.setOnClickListener(null);
    voiceFinishView = null;
    resetSpeakView.setOnClickListener(null);
    resetSpeakView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
