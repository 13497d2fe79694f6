/*
 * Looks up the chair view's ivChair inside that view and clears it again on unbind. unbind throws
 * IllegalStateException on a second call.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class GrabstoolChairView_ViewBinding implements Unbinder {
  private GrabstoolChairView target;

  @UiThread
  public GrabstoolChairView_ViewBinding(GrabstoolChairView target) {
    // The one-argument form searches the target view's own hierarchy, which is the form
    // ButterKnife.bind(this) in GrabstoolChairView uses.
    this(target, target);
  }

  @UiThread
  public GrabstoolChairView_ViewBinding(GrabstoolChairView target, View source) {
    this.target = target;

    target.ivChair = Utils.findRequiredViewAsType(source, R.id.iv_chair, "field 'ivChair'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabstoolChairView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChair = null;
  }
}
