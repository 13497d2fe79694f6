/*
 * Binds the activity's annotated view fields by id from a root view and routes the back view's
 * click to onViewClicked. unbind later clears those references and the listener.
 */
package com.vallatec.lianyin.activity.home.room.room;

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

public class CallRecordActivity_ViewBinding implements Unbinder {
  private CallRecordActivity target;

  private View backView;

  @UiThread
  public CallRecordActivity_ViewBinding(CallRecordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallRecordActivity_ViewBinding(final CallRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the given field, if the view is absent or of another type.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    target.callRecordList = Utils.findRequiredViewAsType(source, R.id.callRecordList, "field 'callRecordList'", ListView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap triggers onViewClicked once.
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
    CallRecordActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.topText = null;
    target.callRecordList = null;
    target.noGiftImg = null;
    target.noGift = null;

    // Detaching the listener stops the back view from holding the activity through it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
