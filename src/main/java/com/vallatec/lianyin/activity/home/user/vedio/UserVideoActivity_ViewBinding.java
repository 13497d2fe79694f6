/*
 * Binds the activity's views by id, from the decor view or a given root, and routes clicks on the
 * icon, the upload button and the back title to onViewClicked. Each lookup throws an exception
 * naming the field if the view is missing or of the wrong type. The three clickable views are kept
 * so unbind can remove their listeners. unbind works once; a second call throws
 * IllegalStateException.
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

public class UserVideoActivity_ViewBinding implements Unbinder {
    private UserVideoActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View view7f090ad1;
    private View view7f090acb;
    private View view7f09092f;

    @UiThread
    public UserVideoActivity_ViewBinding(UserVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserVideoActivity_ViewBinding(final UserVideoActivity target, View source) {
        this.target = target;

        View view;
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.select_picture = Utils.findRequiredViewAsType(source, R.id.select_picture, "field 'select_picture'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.video_icon, "field 'video_icon' and method 'onViewClicked'");
        target.video_icon = Utils.castView(view, R.id.video_icon, "field 'video_icon'", ImageView.class);
        view7f090ad1 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked, so
        // one tap cannot start the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSvVideoPlayer = Utils.findRequiredViewAsType(source, R.id.sv_video_player, "field 'mSvVideoPlayer'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.video_btn, "field 'video_btn' and method 'onViewClicked'");
        target.video_btn = Utils.castView(view, R.id.video_btn, "field 'video_btn'", RelativeLayout.class);
        view7f090acb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.warn = Utils.findRequiredViewAsType(source, R.id.warn, "field 'warn'", TextView.class);
        // title_back has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
        view7f09092f = view;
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
        // Clearing target first makes a second unbind fail fast instead of touching fields that
        // were already nulled.
        UserVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.conss = null;
        target.select_picture = null;
        target.video_icon = null;
        target.mSvVideoPlayer = null;
        target.video_btn = null;
        target.warn = null;

        view7f090ad1.setOnClickListener(null);
        view7f090ad1 = null;
        view7f090acb.setOnClickListener(null);
        view7f090acb = null;
        view7f09092f.setOnClickListener(null);
        view7f09092f = null;
    }
}
