/*
 * Connects GlobalGiftView's annotated fields and click method to views found by id. The
 * constructor assigns the three views into the target and sends clicks on the content view to
 * onViewClicked. unbind clears those fields and the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.vallatec.lianyin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class GlobalGiftView_ViewBinding implements Unbinder {
  private GlobalGiftView target;

  private View contentView;

  @UiThread
  public GlobalGiftView_ViewBinding(GlobalGiftView target) {
    // Searches the target itself as the view tree.
    this(target, target);
  }

  @UiThread
  public GlobalGiftView_ViewBinding(final GlobalGiftView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is not found or the view has a
    // different type.
    target.globalText = Utils.findRequiredViewAsType(source, R.id.globalText, "field 'globalText'", TextView.class);
    target.item_img = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'item_img'", ImageView.class);
    target.item_gift = Utils.findRequiredViewAsType(source, R.id.item_gift, "field 'item_gift'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.content, "method 'onViewClicked'");
    contentView = view;
    // The debouncing listener drops rapid repeated clicks before calling the target.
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
    GlobalGiftView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalText = null;
    target.item_img = null;
    target.item_gift = null;

    contentView.setOnClickListener(null);
    contentView = null;
  }
}
