/*
 * Connects the revival panel's child views to the fields of a GrabstoolRevivalView and later
 * clears them. The constructor looks up each required view by its resource ID in a source view and
 * casts it to the field's type. unbind() reverses this by setting every bound field back to null.
 * The bound fields are usable only between construction and unbind(), and unbind() may run only
 * once.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * Keeps the target only so that unbind() can reach it; a null target marks the binding as already
 * released.
 */
public class GrabstoolRevivalView_ViewBinding implements Unbinder {
    private GrabstoolRevivalView target;

    /**
     * Uses the target itself as the view tree to search, so the target's layout must already be
     * inflated when this runs.
     */
    @UiThread
    public GrabstoolRevivalView_ViewBinding(GrabstoolRevivalView target) {
        this(target, target);
    }

    /**
     * Every lookup below takes the same source, and any failure stops the constructor before the
     * remaining fields are set.
     */
    @UiThread
    public GrabstoolRevivalView_ViewBinding(GrabstoolRevivalView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the ID is not found in source or
        // the view is not a CircleImageView; the quoted field text is used only in that error
        // message.
        target.ivChairOut = Utils.findRequiredViewAsType(source, R.id.iv_chair_out, "field 'ivChairOut'", CircleImageView.class);
        target.llBlood = Utils.findRequiredViewAsType(source, R.id.ll_blood, "field 'llBlood'", LinearLayout.class);
        target.ivRevival = Utils.findRequiredViewAsType(source, R.id.iv_revival, "field 'ivRevival'", ImageView.class);
        target.clOutUser = Utils.findRequiredViewAsType(source, R.id.cl_out_user, "field 'clOutUser'", ConstraintLayout.class);
        target.tvOutTimeShow = Utils.findRequiredViewAsType(source, R.id.tv_out_time_show, "field 'tvOutTimeShow'", TextView.class);
        target.tvOutTip = Utils.findRequiredViewAsType(source, R.id.tv_out_tip, "field 'tvOutTip'", TextView.class);
        target.tvUserGold = Utils.findRequiredViewAsType(source, R.id.tv_user_gold, "field 'tvUserGold'", TextView.class);
        target.tvRevivalGold = Utils.findRequiredViewAsType(source, R.id.tv_revival_gold, "field 'tvRevivalGold'", TextView.class);
        target.tvOutTimeUser = Utils.findRequiredViewAsType(source, R.id.tv_out_time_user, "field 'tvOutTimeUser'", TextView.class);
        target.tvJoinNumRevival = Utils.findRequiredViewAsType(source, R.id.tv_join_num_revival, "field 'tvJoinNumRevival'", TextView.class);
        target.tvAllNumRevival = Utils.findRequiredViewAsType(source, R.id.tv_all_num_revival, "field 'tvAllNumRevival'", TextView.class);
        target.tvGoldRevival = Utils.findRequiredViewAsType(source, R.id.tv_gold_revival, "field 'tvGoldRevival'", TextView.class);
    }

    /**
     * Subclasses that override this must call super so that these fields are cleared too.
     */
    @Override
    @CallSuper
    public void unbind() {
        GrabstoolRevivalView target = this.target;
        // A second call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later call hits the check above even if a
        // step below fails.
        this.target = null;

        target.ivChairOut = null;
        target.llBlood = null;
        target.ivRevival = null;
        target.clOutUser = null;
        target.tvOutTimeShow = null;
        target.tvOutTip = null;
        target.tvUserGold = null;
        target.tvRevivalGold = null;
        target.tvOutTimeUser = null;
        target.tvJoinNumRevival = null;
        target.tvAllNumRevival = null;
        target.tvGoldRevival = null;
    }
}
