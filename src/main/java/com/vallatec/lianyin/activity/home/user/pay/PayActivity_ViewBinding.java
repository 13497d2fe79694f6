/*
 * Binds PayActivity's twenty-one view fields and sends clicks on eight views to its single
 * onViewClicked(View) handler, then undoes all of this in unbind. Five of the clickable views
 * (payBt, payList, tv_payList, wx_pay, ali_pay) are also stored in the activity's fields. The
 * other three (user_wallet, younger, top_back) only get listeners. The handler receives the
 * clicked view, so it has to tell the sources apart from that argument. Every lookup is required,
 * so a missing id or a view of the wrong class throws an exception naming the field or method.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * These eight private fields keep the clickable views so unbind can detach each debounced
   * listener.
   */
  private View view7f090633;

  private View view7f09063a;

  private View view7f0909d7;

  private View view7f090b25;

  private View view7f090087;

  private View view7f090ab7;

  private View view7f090b30;

  private View view7f09094b;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Looks up views under the window's decor view, so PayActivity must have set its content view
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // topBack is bound to the id back, which is a different view from top_back; top_back only has
    // a click listener further down.
    target.topBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'topBack'", ImageView.class);
    target.myCount = Utils.findRequiredViewAsType(source, R.id.myCount, "field 'myCount'", TextView.class);
    target.coin_count = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'coin_count'", TextView.class);
    target.zhuan_count = Utils.findRequiredViewAsType(source, R.id.zhuan_count, "field 'zhuan_count'", TextView.class);
    // One lookup serves both the field and the listener, and the message names both so a failure
    // shows which binding broke.
    view = Utils.findRequiredView(source, R.id.payBt, "field 'payBt' and method 'onViewClicked'");
    // castView throws if the view found under payBt is not a TextView.
    target.payBt = Utils.castView(view, R.id.payBt, "field 'payBt'", TextView.class);
    view7f090633 = view;
    // The clicked view is passed to onViewClicked so the shared handler can tell payBt from the
    // other seven sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two guidelines are bound as fields but get no listener.
    target.guideline5 = Utils.findRequiredViewAsType(source, R.id.guideline5, "field 'guideline5'", Guideline.class);
    target.guideline6 = Utils.findRequiredViewAsType(source, R.id.guideline6, "field 'guideline6'", Guideline.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.payText = Utils.findRequiredViewAsType(source, R.id.payText, "field 'payText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payList, "field 'payList' and method 'onViewClicked'");
    target.payList = Utils.castView(view, R.id.payList, "field 'payList'", ImageView.class);
    view7f09063a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payList, "field 'tv_payList' and method 'onViewClicked'");
    target.tv_payList = Utils.castView(view, R.id.tv_payList, "field 'tv_payList'", TextView.class);
    view7f0909d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadImg = Utils.findRequiredViewAsType(source, R.id.loadImg, "field 'loadImg'", ConstraintLayout.class);
    target.payChoseTv = Utils.findRequiredViewAsType(source, R.id.payChoseTv, "field 'payChoseTv'", TextView.class);
    target.activityDesc = Utils.findRequiredViewAsType(source, R.id.activityDesc, "field 'activityDesc'", TextView.class);
    // The field name differs from the id: the view with id goldList goes into mRecyclerFocus.
    target.mRecyclerFocus = Utils.findRequiredViewAsType(source, R.id.goldList, "field 'mRecyclerFocus'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wx_pay' and method 'onViewClicked'");
    target.wx_pay = Utils.castView(view, R.id.wx_pay, "field 'wx_pay'", RelativeLayout.class);
    view7f090b25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ali_pay is bound the same way as wx_pay; both are RelativeLayout rows that also have the
    // status images ali_status and wx_status.
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'ali_pay' and method 'onViewClicked'");
    target.ali_pay = Utils.castView(view, R.id.ali_pay, "field 'ali_pay'", RelativeLayout.class);
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ali_status = Utils.findRequiredViewAsType(source, R.id.ali_status, "field 'ali_status'", ImageView.class);
    target.wx_status = Utils.findRequiredViewAsType(source, R.id.wx_status, "field 'wx_status'", ImageView.class);
    // The view with id recycler_near goes into mRecycler.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_near, "field 'mRecycler'", RecyclerView.class);
    // user_wallet has no field in the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.user_wallet, "method 'onViewClicked'");
    view7f090ab7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // younger, like user_wallet, is bound for its click only.
    view = Utils.findRequiredView(source, R.id.younger, "method 'onViewClicked'");
    view7f090b30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click on top_back also goes to onViewClicked, which gets this view and not the back
    // image bound to topBack.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    view7f09094b = view;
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
    PayActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that any later unbind hits the check above.
    this.target = null;

    // After this the activity's view fields are null, so code that touches them after unbind
    // throws NullPointerException.
    target.topText = null;
    target.topBack = null;
    target.myCount = null;
    target.coin_count = null;
    target.zhuan_count = null;
    target.payBt = null;
    target.guideline5 = null;
    target.guideline6 = null;
    target.conss = null;
    target.payText = null;
    target.payList = null;
    target.tv_payList = null;
    target.loadImg = null;
    target.payChoseTv = null;
    target.activityDesc = null;
    target.mRecyclerFocus = null;
    target.wx_pay = null;
    target.ali_pay = null;
    target.ali_status = null;
    target.wx_status = null;
    target.mRecycler = null;

    // Removing each listener drops the anonymous class's reference to the activity through target.
    view7f090633.setOnClickListener(null);
    view7f090633 = null;
    view7f09063a.setOnClickListener(null);
    view7f09063a = null;
    view7f0909d7.setOnClickListener(null);
    view7f0909d7 = null;
    view7f090b25.setOnClickListener(null);
    view7f090b25 = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f090ab7.setOnClickListener(null);
    view7f090ab7 = null;
    view7f090b30.setOnClickListener(null);
    view7f090b30 = null;
    view7f09094b.setOnClickListener(null);
    view7f09094b = null;
  }
}
