/*
 * Binds five required views of a HomeFragment's inflated layout into its fields: two IRecyclerView
 * lists, an image and a text view, and the ConstraintLayout conss. Each lookup throws if its id is
 * missing from source or its view has the wrong type. No click listeners are set, so unbind only
 * nulls the five fields.
 */
package com.vallatec.lianyin.activity.home.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.vallatec.lianyin.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.roomListView = Utils.findRequiredViewAsType(source, R.id.roomListView, "field 'roomListView'", IRecyclerView.class);
    target.headListView = Utils.findRequiredViewAsType(source, R.id.headListView, "field 'headListView'", IRecyclerView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be freed while the HomeFragment object stays alive.
    target.roomListView = null;
    target.headListView = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;
  }
}
