/*
 * Binds UpdateSignActivity's fields to views found by id under a root view, and gives the back and
 * save views debouncing click listeners that forward to onViewClicked. Only those two views are
 * kept, so unbind can remove their listeners; the edit text, counter and root layout are only
 * assigned to fields. unbind may run once; a second call throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.user.update;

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

public class UpdateSignActivity_ViewBinding implements Unbinder {
  private UpdateSignActivity target;

  private View userDetailBackView;

  private View userDetailSaveView;

  @UiThread
  public UpdateSignActivity_ViewBinding(UpdateSignActivity target) {
    // The one-argument form searches ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateSignActivity_ViewBinding(final UpdateSignActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    // Both listeners call the same onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
    target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
    userDetailSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no clicks, so findRequiredViewAsType looks up and casts them in one step,
    // throwing if the id is missing.
    target.singEt = Utils.findRequiredViewAsType(source, R.id.singEt, "field 'singEt'", EditText.class);
    target.signNum = Utils.findRequiredViewAsType(source, R.id.signNum, "field 'signNum'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of clearing fields twice.
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.singEt = null;
    target.signNum = null;
    target.conss = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
  }
}
