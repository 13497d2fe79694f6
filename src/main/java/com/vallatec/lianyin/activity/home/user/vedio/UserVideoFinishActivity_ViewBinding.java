/*
 * Butter Knife binding for UserVideoFinishActivity. The constructors look up the activity's views
 * by id, assign them to its fields, and send clicks on five views to onViewClicked through
 * DebouncingOnClickListener. unbind clears those fields and listeners and may be called only once.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class UserVideoFinishActivity_ViewBinding implements Unbinder {
  private UserVideoFinishActivity target;

  private View videoIconView;

  private View videoIcon1View;

  private View svVideoPlayerView;

  private View videoBtnView;

  private View titleBackView;

  @UiThread
  public UserVideoFinishActivity_ViewBinding(UserVideoFinishActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVideoFinishActivity_ViewBinding(final UserVideoFinishActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when a view is missing or has the wrong type. The quoted
    // description names the field or method in that error.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.select_picture = Utils.findRequiredViewAsType(source, R.id.select_picture, "field 'select_picture'", ImageView.class);
    target.select_picture1 = Utils.findRequiredViewAsType(source, R.id.select_picture1, "field 'select_picture1'", ImageView.class);
    // The same view is found once and then used for both the field and the click listener. It is
    // also kept in videoIconView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.video_icon, "field 'video_icon' and method 'onViewClicked'");
    target.video_icon = Utils.castView(view, R.id.video_icon, "field 'video_icon'", ImageView.class);
    videoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_icon1, "field 'video_icon1' and method 'onViewClicked'");
    target.video_icon1 = Utils.castView(view, R.id.video_icon1, "field 'video_icon1'", ImageView.class);
    videoIcon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_video_player, "field 'mSvVideoPlayer' and method 'onViewClicked'");
    target.mSvVideoPlayer = Utils.castView(view, R.id.sv_video_player, "field 'mSvVideoPlayer'", SurfaceView.class);
    svVideoPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_btn, "field 'video_btn' and method 'onViewClicked'");
    target.video_btn = Utils.castView(view, R.id.video_btn, "field 'video_btn'", RelativeLayout.class);
    videoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.warn = Utils.findRequiredViewAsType(source, R.id.warn, "field 'warn'", TextView.class);
    // title_back has no field on the activity. Only its listener is bound, and the view is kept
    // solely so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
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
    UserVideoFinishActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.select_picture = null;
    target.select_picture1 = null;
    target.video_icon = null;
    target.video_icon1 = null;
    target.mSvVideoPlayer = null;
    target.video_btn = null;
    target.warn = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    videoIconView.setOnClickListener(null);
    videoIconView = null;
    videoIcon1View.setOnClickListener(null);
    videoIcon1View = null;
    svVideoPlayerView.setOnClickListener(null);
    svVideoPlayerView = null;
    videoBtnView.setOnClickListener(null);
    videoBtnView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
