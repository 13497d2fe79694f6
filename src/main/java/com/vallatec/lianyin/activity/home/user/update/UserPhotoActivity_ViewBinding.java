/*
 * Connects a UserPhotoActivity to its layout. The constructors look up each required view in the
 * given root, cast it to the field's type and store it on the activity. They also attach a
 * debouncing click listener to five views, and every listener forwards to the activity's single
 * onViewClicked method. The clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. unbind works only once: it nulls the activity's view fields
 * and removes the listeners, so the views no longer reach back into the activity.
 */
package com.vallatec.lianyin.activity.home.user.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class UserPhotoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and a null value is how a second unbind
     * call is detected.
     */
    private UserPhotoActivity target;

    /**
     * Views that received click listeners, held so unbind can remove those listeners. The
     * backFinish view is held only here and has no matching activity field.
     */
    private View view7f090264;
    private View view7f090394;
    private View view7f090a53;
    private View view7f090a54;
    private View view7f090108;

    @UiThread
    public UserPhotoActivity_ViewBinding(UserPhotoActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window. The activity's content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPhotoActivity_ViewBinding(final UserPhotoActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view. The view is found first without a cast and
        // then cast to the field type, so a wrong view type fails with a message that names the
        // field.
        View view;
        target.photoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recruitRecycler, "field 'photoRecyclerView'", RecyclerView.class);
        target.photoImg = Utils.findRequiredViewAsType(source, R.id.photoImg, "field 'photoImg'", ViewPager2.class);
        target.userPhotoInfo = Utils.findRequiredViewAsType(source, R.id.userPhotoInfo, "field 'userPhotoInfo'", TextView.class);
        // findRequiredView throws if the id is absent, so the layout must contain every id bound
        // here.
        view = Utils.findRequiredView(source, R.id.delPhoto, "field 'delPhoto' and method 'onViewClicked'");
        target.delPhoto = Utils.castView(view, R.id.delPhoto, "field 'delPhoto'", TextView.class);
        view7f090264 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, then
        // passes the tapped view to onViewClicked so the activity can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hideViewPager, "field 'hideViewPager' and method 'onViewClicked'");
        target.hideViewPager = Utils.castView(view, R.id.hideViewPager, "field 'hideViewPager'", ImageView.class);
        view7f090394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.userDetailTop_title = Utils.findRequiredViewAsType(source, R.id.userDetailTop_title, "field 'userDetailTop_title'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
        target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
        view7f090a53 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userDetailSavebtn, "field 'userDetailSavebtn' and method 'onViewClicked'");
        target.userDetailSavebtn = Utils.castView(view, R.id.userDetailSavebtn, "field 'userDetailSavebtn'", TextView.class);
        view7f090a54 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button is only wired to the click handler; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
        view7f090108 = view;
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
        UserPhotoActivity target = this.target;
        // Guards against unbinding twice, which would otherwise dereference the already-nulled
        // listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view references releases the view hierarchy even if the activity
        // object itself lives on.
        target.photoRecyclerView = null;
        target.photoImg = null;
        target.userPhotoInfo = null;
        target.delPhoto = null;
        target.hideViewPager = null;
        target.conss = null;
        target.userDetailTop_title = null;
        target.userDetailSave = null;
        target.userDetailSavebtn = null;

        // Removing each listener drops the anonymous class that captures target, and then the
        // stored view is released.
        view7f090264.setOnClickListener(null);
        view7f090264 = null;
        view7f090394.setOnClickListener(null);
        view7f090394 = null;
        view7f090a53.setOnClickListener(null);
        view7f090a53 = null;
        view7f090a54.setOnClickListener(null);
        view7f090a54 = null;
        view7f090108.setOnClickListener(null);
        view7f090108 = null;
    }
}
