/*
 * Looks up the views of a PrivilegeActivity by id, stores them in its fields and sends clicks on
 * headTv, medalTv, driverSeatTv and backFinish to its onViewClicked method. The constructor does
 * every lookup and listener hookup at once. unbind undoes this by nulling the activity's fields
 * and detaching the four listeners. Construct once after the layout is set, and unbind once before
 * the activity is dropped.
 */
package com.vallatec.lianyin.activity.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.UserImgView;

public class PrivilegeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already released.
   */
  private PrivilegeActivity target;

  /**
   * These views are held here so unbind can detach their click listeners after the activity's
   * fields have been nulled.
   */
  private View headTvView;

  private View medalTvView;

  private View driverSeatTvView;

  /**
   * The back button has no field on the activity, so this is the only reference through which
   * unbind can remove its listener.
   */
  private View backFinishView;

  @UiThread
  public PrivilegeActivity_ViewBinding(PrivilegeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeActivity_ViewBinding(final PrivilegeActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once, with a message naming the field, if the id is missing or
    // the view has the wrong type, so no field is left null.
    target.userTopImg = Utils.findRequiredViewAsType(source, R.id.userTopImg, "field 'userTopImg'", UserImgView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.headTv, "field 'headTv' and method 'onViewClicked'");
    target.headTv = Utils.castView(view, R.id.headTv, "field 'headTv'", TextView.class);
    headTvView = view;
    // The anonymous listener keeps a reference to target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headLine = Utils.findRequiredViewAsType(source, R.id.headLine, "field 'headLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.medalTv, "field 'medalTv' and method 'onViewClicked'");
    target.medalTv = Utils.castView(view, R.id.medalTv, "field 'medalTv'", TextView.class);
    medalTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.medalLine = Utils.findRequiredViewAsType(source, R.id.medalLine, "field 'medalLine'", TextView.class);
    target.privilegeList = Utils.findRequiredViewAsType(source, R.id.privilegeList, "field 'privilegeList'", RecyclerView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driverSeatTv, "field 'driverSeatTv' and method 'onViewClicked'");
    target.driverSeatTv = Utils.castView(view, R.id.driverSeatTv, "field 'driverSeatTv'", TextView.class);
    driverSeatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.driverSeatLine = Utils.findRequiredViewAsType(source, R.id.driverSeatLine, "field 'driverSeatLine'", TextView.class);
    // Only a click handler is bound here, so the view is looked up but never cast or assigned to
    // the activity.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishView = view;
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
    PrivilegeActivity target = this.target;
    // A second call fails here instead of running again on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTopImg = null;
    target.headTv = null;
    target.headLine = null;
    target.medalTv = null;
    target.medalLine = null;
    target.privilegeList = null;
    target.conss = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.driverSeatTv = null;
    target.driverSeatLine = null;

    headTvView.setOnClickListener(null);
    headTvView = null;
    medalTvView.setOnClickListener(null);
    medalTvView = null;
    driverSeatTvView.setOnClickListener(null);
    driverSeatTvView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
  }
}
