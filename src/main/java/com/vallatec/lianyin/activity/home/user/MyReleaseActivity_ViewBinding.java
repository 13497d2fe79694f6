/*
 * Binds MyReleaseActivity's list and back-button fields to its layout and sends back-button clicks
 * to onViewClicked; unbind reverses both. The back button's view is kept separately so unbind can
 * detach its listener after clearing the activity's fields.
 */
package com.vallatec.lianyin.activity.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class MyReleaseActivity_ViewBinding implements Unbinder {
  private MyReleaseActivity target;

  private View finishReleaseView;

  @UiThread
  public MyReleaseActivity_ViewBinding(MyReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReleaseActivity_ViewBinding(final MyReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.releaseList = Utils.findRequiredViewAsType(source, R.id.releaseList, "field 'releaseList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.finishRelease, "field 'finishRelease' and method 'onViewClicked'");
    target.finishRelease = Utils.castView(view, R.id.finishRelease, "field 'finishRelease'", ImageView.class);
    finishReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReleaseActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releaseList = null;
    target.finishRelease = null;

    // Clearing the listener ends the anonymous listener's reference to the activity.
    finishReleaseView.setOnClickListener(null);
    finishReleaseView = null;
  }
}
