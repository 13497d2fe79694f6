/*
 * Connects UpdateNameActivity to its layout: each field is filled by looking up its view id under
 * a root view, and the back, save and clear views get debouncing click listeners that all forward
 * to onViewClicked. Those three click views are kept so unbind can detach their listeners. unbind
 * clears the fields and listeners once; a second call throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.user.update;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class UpdateNameActivity_ViewBinding implements Unbinder {
  private UpdateNameActivity target;

  private View userDetailBackView;

  private View userDetailSaveView;

  private View closeDataView;

  @UiThread
  public UpdateNameActivity_ViewBinding(UpdateNameActivity target) {
    // The one-argument form uses the window's decor view as the lookup root, so every id is
    // searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNameActivity_ViewBinding(final UpdateNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    // All click views share onViewClicked, which tells them apart by view id.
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
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nickNameEt, "field 'nickNameEt'", EditText.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.userDetailTop_title = Utils.findRequiredViewAsType(source, R.id.userDetailTop_title, "field 'userDetailTop_title'", RelativeLayout.class);
    target.front_num = Utils.findRequiredViewAsType(source, R.id.front_num, "field 'front_num'", TextView.class);
    // close_data has no field; only its view is kept, so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.close_data, "method 'onViewClicked'");
    closeDataView = view;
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
    UpdateNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind hit the exception above.
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.nickNameEt = null;
    target.conss = null;
    target.userDetailTop_title = null;
    target.front_num = null;

    // Listeners are removed so the views no longer hold the activity through these callbacks.
    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
    closeDataView.setOnClickListener(null);
    closeDataView = null;
  }
}
