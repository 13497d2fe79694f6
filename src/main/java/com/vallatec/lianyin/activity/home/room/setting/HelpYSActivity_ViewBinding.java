/*
 * ButterKnife binder for HelpYSActivity: the constructor looks up each annotated view in the given
 * root, assigns it to the activity's field and hooks the back button to onViewClicked, and unbind
 * undoes all of it. Binding has to happen before the fields are read, and unbind may run only
 * once.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class HelpYSActivity_ViewBinding implements Unbinder {
  private HelpYSActivity target;

  private View settingBackView;

  @UiThread
  public HelpYSActivity_ViewBinding(HelpYSActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpYSActivity_ViewBinding(final HelpYSActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.giftMicSw = Utils.findRequiredViewAsType(source, R.id.giftMicSw, "field 'giftMicSw'", Switch.class);
    target.gifts_status = Utils.findRequiredViewAsType(source, R.id.gifts_status, "field 'gifts_status'", Switch.class);
    target.gifts_status_title = Utils.findRequiredViewAsType(source, R.id.gifts_status_title, "field 'gifts_status_title'", RelativeLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    settingBackView = view;
    // DebouncingOnClickListener ignores a repeat click until the first one has been handled, so a
    // quick double tap calls finish once.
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
    HelpYSActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.giftMicSw = null;
    target.gifts_status = null;
    target.gifts_status_title = null;
    target.line1 = null;

    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
