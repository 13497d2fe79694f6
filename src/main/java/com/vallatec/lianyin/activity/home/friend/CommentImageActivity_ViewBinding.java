/*
 * Binds CommentImageActivity's root layout, photo pager and page-counter label by id. unbind
 * clears those same three fields again. No listeners are attached, so releasing the binding only
 * means nulling references.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class CommentImageActivity_ViewBinding implements Unbinder {
  private CommentImageActivity target;

  @UiThread
  public CommentImageActivity_ViewBinding(CommentImageActivity target) {
    // Searches from the window's decor view, so the ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentImageActivity_ViewBinding(CommentImageActivity target, View source) {
    this.target = target;

    // A missing id or wrong view class throws IllegalStateException naming the field.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.photoImg = Utils.findRequiredViewAsType(source, R.id.photoImg, "field 'photoImg'", ViewPager2.class);
    target.userPhotoInfo = Utils.findRequiredViewAsType(source, R.id.userPhotoInfo, "field 'userPhotoInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentImageActivity target = this.target;
    // A second unbind is rejected, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.photoImg = null;
    target.userPhotoInfo = null;
  }
}
