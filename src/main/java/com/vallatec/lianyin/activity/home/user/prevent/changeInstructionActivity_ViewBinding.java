/*
 * Connects the instruction-editing screen's views to a changeInstructionActivity and routes taps
 * on both the back and the save views to its single onViewClicked(View). The constructor looks up
 * five required views by id under a root and throws if any is missing or has the wrong type.
 * unbind() clears the fields and both click listeners, and may be called only once.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class changeInstructionActivity_ViewBinding implements Unbinder {
  private changeInstructionActivity target;

  /**
   * The back view is kept here so unbind() can remove its listener.
   */
  private View view7f090a4b;

  /**
   * The save view is kept here for the same reason.
   */
  private View view7f090a53;

  @UiThread
  public changeInstructionActivity_ViewBinding(changeInstructionActivity target) {
    // Searches from the window's decor view when no explicit root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public changeInstructionActivity_ViewBinding(final changeInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    view7f090a4b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, so the activity's switch on view id can choose between
        // finishing and saving.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
    target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
    view7f090a53 = view;
    // The debouncing wrapper drops rapid repeat taps on save, so a quick double tap sends one
    // update request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.singEt = Utils.findRequiredViewAsType(source, R.id.singEt, "field 'singEt'", EditText.class);
    target.signNum = Utils.findRequiredViewAsType(source, R.id.signNum, "field 'signNum'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    changeInstructionActivity target = this.target;
    // A cleared target means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.singEt = null;
    target.signNum = null;
    target.conss = null;

    // Both listeners capture target, so each is detached and its reference dropped.
    view7f090a4b.setOnClickListener(null);
    view7f090a4b = null;
    view7f090a53.setOnClickListener(null);
    view7f090a53 = null;
  }
}
