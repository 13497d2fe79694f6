/*
 * Connects the rule image and the conss container of BoxRulePopupWindow.Builder to the inflated
 * layout, and sends a click on conss to the builder's onViewClicked.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class BoxRulePopupWindow$Builder_ViewBinding implements Unbinder {
  private BoxRulePopupWindow.Builder target;

  private View view7f090229;

  @UiThread
  public BoxRulePopupWindow$Builder_ViewBinding(BoxRulePopupWindow.Builder target, View source) {
    this.target = target;

    View view;
    target.ivRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'ivRule'", ImageView.class);
    // conss is both stored as a field and given the click listener; the view is also kept so that
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.conss, "field 'conss' and method 'onViewClicked'");
    target.conss = Utils.castView(view, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view7f090229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxRulePopupWindow.Builder target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRule = null;
    target.conss = null;

    view7f090229.setOnClickListener(null);
    view7f090229 = null;
  }
}
