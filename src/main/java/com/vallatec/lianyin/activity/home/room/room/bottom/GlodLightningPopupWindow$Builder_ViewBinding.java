/*
 * Connects a GlodLightningPopupWindow.Builder to the views of its inflated layout. The constructor
 * looks up each view by id and casts it to the field's type. For four clickable views it installs
 * debounced listeners that forward to the builder's onViewClicked. unbind reverses this by nulling
 * the builder's fields and detaching those listeners, and it can run only once.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class GlodLightningPopupWindow$Builder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the bindings as already cleared.
   */
  private GlodLightningPopupWindow.Builder target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View llRuleView;

  private View llMoneyView;

  private View btnOpenView;

  private View ivCloseView;

  @UiThread
  public GlodLightningPopupWindow$Builder_ViewBinding(GlodLightningPopupWindow.Builder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is absent from the layout, and the
    // description string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.ll_rule, "field 'mRuleLinearLayout' and method 'onViewClicked'");
    target.mRuleLinearLayout = Utils.castView(view, R.id.ll_rule, "field 'mRuleLinearLayout'", LinearLayout.class);
    llRuleView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handler, so each one is looked up and cast to its type in a single
    // step.
    target.mPic1ImageView = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'mPic1ImageView'", ImageView.class);
    target.mPic2ImageView = Utils.findRequiredViewAsType(source, R.id.pic_2, "field 'mPic2ImageView'", ImageView.class);
    target.mPic3ImageView = Utils.findRequiredViewAsType(source, R.id.pic_3, "field 'mPic3ImageView'", ImageView.class);
    target.mPic4ImageView = Utils.findRequiredViewAsType(source, R.id.pic_4, "field 'mPic4ImageView'", ImageView.class);
    target.mPic5ImageView = Utils.findRequiredViewAsType(source, R.id.pic_5, "field 'mPic5ImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_money, "field 'mMoneyLinearLayout' and method 'onViewClicked'");
    target.mMoneyLinearLayout = Utils.castView(view, R.id.ll_money, "field 'mMoneyLinearLayout'", LinearLayout.class);
    llMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoneyTextView'", TextView.class);
    target.mConsumeTextView = Utils.findRequiredViewAsType(source, R.id.tx_consume, "field 'mConsumeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mOpenImageView' and method 'onViewClicked'");
    target.mOpenImageView = Utils.castView(view, R.id.btn_open, "field 'mOpenImageView'", ImageView.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseImageView' and method 'onViewClicked'");
    target.mCloseImageView = Utils.castView(view, R.id.iv_close, "field 'mCloseImageView'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlodLightningPopupWindow.Builder target = this.target;
    // Calling unbind a second time throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRuleLinearLayout = null;
    target.mPic1ImageView = null;
    target.mPic2ImageView = null;
    target.mPic3ImageView = null;
    target.mPic4ImageView = null;
    target.mPic5ImageView = null;
    target.mMoneyLinearLayout = null;
    target.mMoneyTextView = null;
    target.mConsumeTextView = null;
    target.mOpenImageView = null;
    target.mCloseImageView = null;
    target.activityName = null;

    // Removing the listeners lets the clickable views drop the anonymous listeners, which hold a
    // reference to the builder.
    llRuleView.setOnClickListener(null);
    llRuleView = null;
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
