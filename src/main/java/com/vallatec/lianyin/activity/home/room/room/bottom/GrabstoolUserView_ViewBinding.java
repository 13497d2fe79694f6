/*
 * Connects the chair avatar, out overlay and ring of a GrabstoolUserView to its fields and clears
 * them again. Lookups use resource IDs in a source view. unbind() may be called only once.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class GrabstoolUserView_ViewBinding implements Unbinder {
    private GrabstoolUserView target;

    @UiThread
    public GrabstoolUserView_ViewBinding(GrabstoolUserView target) {
        this(target, target);
    }

    /**
     * Throws IllegalStateException if a required ID is missing or has an unexpected class.
     */
    @UiThread
    public GrabstoolUserView_ViewBinding(GrabstoolUserView target, View source) {
        this.target = target;

        // The avatar must be a CircleImageView, because the view's field has that type.
        target.ivChair = Utils.findRequiredViewAsType(source, R.id.iv_chair, "field 'ivChair'", CircleImageView.class);
        target.llOut = Utils.findRequiredViewAsType(source, R.id.ll_out, "field 'llOut'", RelativeLayout.class);
        target.ivChairRing = Utils.findRequiredViewAsType(source, R.id.iv_chair_ring, "field 'ivChairRing'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before the fields makes a second unbind() fail at the check above.
        GrabstoolUserView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivChair = null;
        target.llOut = null;
        target.ivChairRing = null;
    }
}
