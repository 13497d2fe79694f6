/*
 * Connects MessageSettingActivity's annotated fields to views found under a source view, and
 * routes clicks on the back view to onViewClicked through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source. unbind clears every field and the click
 * listener; calling it a second time throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  /**
   * Keeps the back view so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view7f090107;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // This view fills topBack and also receives the click handler, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    target.roomPwdSw = Utils.findRequiredViewAsType(source, R.id.roomPwdSw, "field 'roomPwdSw'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingActivity target = this.target;
    // target set to null marks bindings already released, which stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.conss = null;
    target.topText = null;
    target.roomPwdSw = null;

    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}
