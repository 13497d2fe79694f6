/*
 * Binds PreventsActivity's views for ButterKnife: the constructor looks up topText, the back
 * image, the recycler view and the root layout in the given view tree, and fails if a required
 * view is missing. Debounced clicks on the back view are routed to onViewClicked. The one-argument
 * constructor searches the window's decor view. unbind nulls the target's view fields and removes
 * the click listener; a second call throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.message;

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

public class PreventsActivity_ViewBinding implements Unbinder {
  private PreventsActivity target;

  private View backView;

  @UiThread
  public PreventsActivity_ViewBinding(PreventsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreventsActivity_ViewBinding(PreventsActivity target, View source) {
    this.target = target;

    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
    // Keeps the back view so unbind can remove its listener after the target's field has been
    // cleared.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.globalRecycleView = Utils.findRequiredViewAsType(source, R.id.globalRecycleView, "field 'globalRecycleView'", RecyclerView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.globalRecycleView = null;
    target.conss = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
