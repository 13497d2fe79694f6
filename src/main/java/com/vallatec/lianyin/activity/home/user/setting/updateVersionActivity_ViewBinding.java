/*
 * Connects updateVersionActivity's annotated fields to views found under a source view and sends
 * clicks on the back and appAgreement views to onViewClicked. It keeps those two clickable views
 * so unbind can detach their listeners and clear every bound field.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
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

public class updateVersionActivity_ViewBinding implements Unbinder {
  private updateVersionActivity target;

  private View backView;

  private View appAgreementView;

  @UiThread
  public updateVersionActivity_ViewBinding(updateVersionActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public updateVersionActivity_ViewBinding(final updateVersionActivity target, View source) {
    this.target = target;

    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topImg = Utils.findRequiredViewAsType(source, R.id.topImg, "field 'topImg'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.title_common = Utils.findRequiredViewAsType(source, R.id.title_common, "field 'title_common'", RelativeLayout.class);
    // appAgreement has no field on the activity; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.appAgreement, "method 'onViewClicked'");
    appAgreementView = view;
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
    updateVersionActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.topImg = null;
    target.appName = null;
    target.appVersion = null;
    target.conss = null;
    target.title_common = null;

    // Removing the listeners keeps the views from holding a reference to the cleared activity.
    backView.setOnClickListener(null);
    backView = null;
    appAgreementView.setOnClickListener(null);
    appAgreementView = null;
  }
}
