/*
 * Connects UserAuthencationActivity to its layout. The constructor looks up each view by id,
 * stores it in a field of the activity, and routes clicks on authen_btn and title_back to the
 * activity's onViewClicked; unbind reverses all of it. The binding keeps the two clickable views
 * so their listeners can be removed later, and unbind may run only once per binding.
 */
package com.vallatec.lianyin.activity.home.user.vedio.authencation;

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

import org.opencv.android.JavaCameraView;

public class UserAuthencationActivity_ViewBinding implements Unbinder {
    private UserAuthencationActivity target;

    private View authenBtnView;
    private View titleBackView;

    @UiThread
    public UserAuthencationActivity_ViewBinding(UserAuthencationActivity target) {
        // Uses the window's decor view as the search root, so the views are found only if the
        // activity's content view is already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAuthencationActivity_ViewBinding(final UserAuthencationActivity target, View source) {
        this.target = target;

        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.authen_status, "field 'tvTips'", TextView.class);
        target.mOpenCvCameraView = Utils.findRequiredViewAsType(source, R.id.CameraView, "field 'mOpenCvCameraView'", JavaCameraView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so a
        // layout lacking any of these views fails here rather than later.
        view = Utils.findRequiredView(source, R.id.authen_btn, "field 'authen_btn' and method 'onViewClicked'");
        target.authen_btn = Utils.castView(view, R.id.authen_btn, "field 'authen_btn'", TextView.class);
        authenBtnView = view;
        // The debouncing listener keeps a rapid double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'onViewClicked'");
        target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.SurfaceView_title = Utils.findRequiredViewAsType(source, R.id.SurfaceView_title, "field 'SurfaceView_title'", RelativeLayout.class);
        target.test = Utils.findRequiredViewAsType(source, R.id.test, "field 'test'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAuthencationActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conss = null;
        target.tvTips = null;
        target.mOpenCvCameraView = null;
        target.message = null;
        target.authen_btn = null;
        target.title_back = null;
        target.SurfaceView_title = null;
        target.test = null;

        // Listeners are cleared so the views no longer hold a callback into the released activity.
        authenBtnView.setOnClickListener(null);
        authenBtnView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
