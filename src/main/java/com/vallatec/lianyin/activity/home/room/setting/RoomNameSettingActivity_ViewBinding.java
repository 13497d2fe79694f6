/*
 * Binds RoomNameSettingActivity's fields and routes clicks on the back, save and clear views to
 * its single onViewClicked(View) handler, which switches on the view id. Each clickable view is
 * kept in its own field so that unbind can detach its listener. closeData is bound only for its
 * click, because the activity has no field for it. unbind nulls the four bound fields, clears the
 * three listeners, and throws IllegalStateException if it is called twice.
 */
package com.vallatec.lianyin.activity.home.room.setting;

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

public class RoomNameSettingActivity_ViewBinding implements Unbinder {
  private RoomNameSettingActivity target;

  private View userDetailBackView;

  private View userDetailSaveView;

  private View closeDataView;

  @UiThread
  public RoomNameSettingActivity_ViewBinding(RoomNameSettingActivity target) {
    // Looks up views under the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNameSettingActivity_ViewBinding(final RoomNameSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    // The clicked view p0 is passed on, which lets the shared handler tell back, save and clear
    // apart by id.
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
    // The lookup description names only the method because closeData has no field in the activity;
    // it is still required and throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.closeData, "method 'onViewClicked'");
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
    RoomNameSettingActivity target = this.target;
    // Once cleared, the target reference is null, so a repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.nickNameEt = null;
    target.conss = null;

    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
    // Each stored view loses its listener, so clicks after unbind no longer reach the released
    // activity.
    closeDataView.setOnClickListener(null);
    closeDataView = null;
  }
}
