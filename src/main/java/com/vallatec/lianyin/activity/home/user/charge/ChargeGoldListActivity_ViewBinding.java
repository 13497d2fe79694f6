/*
 * Connects ChargeGoldListActivity's view fields to views looked up by id under a root view, and
 * routes clicks on the back view to onViewClicked. unbind reverses this by clearing each field and
 * detaching the listener. The one-argument constructor uses the window's decor view as the root,
 * so the content view must already be set.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class ChargeGoldListActivity_ViewBinding implements Unbinder {
  private ChargeGoldListActivity target;

  private View view2131296519;

  @UiThread
  public ChargeGoldListActivity_ViewBinding(ChargeGoldListActivity target) {
    // Looks up views from the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldListActivity_ViewBinding(final ChargeGoldListActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // The back view is looked up once and kept, so unbind can detach its listener. The debouncing
    // listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // A required lookup fails with an exception if the layout lacks this id or the view has a
    // different type.
    target.chargeGoldList = Utils.findRequiredViewAsType(source, R.id.chargeGoldList, "field 'chargeGoldList'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeGoldListActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeGoldList = null;
    target.conss = null;

    // Detaching the listener releases the listener's reference to the activity.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}
