/*
 * Connects the eight child views of the winner screen to the fields of a GrabstoolWinView and
 * clears them again. The constructor resolves the avatar, ring, light, amount, revival area and
 * countdown text by resource ID. unbind() sets them all to null and may run only once.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * Holds the target until unbind(); null afterwards marks the binding as released.
 */
public class GrabstoolWinView_ViewBinding implements Unbinder {
    private GrabstoolWinView target;

    /**
     * Searches the target's own view tree, so the winner layout must have been inflated into it
     * first.
     */
    @UiThread
    public GrabstoolWinView_ViewBinding(GrabstoolWinView target) {
        this(target, target);
    }

    /**
     * If any lookup throws, the constructor stops and the fields after it keep their previous
     * values.
     */
    @UiThread
    public GrabstoolWinView_ViewBinding(GrabstoolWinView target, View source) {
        this.target = target;

        // Throws IllegalStateException if the ID is missing or the view is not a CircleImageView.
        target.ivChairWin = Utils.findRequiredViewAsType(source, R.id.iv_chair_win, "field 'ivChairWin'", CircleImageView.class);
        target.ivChairRing = Utils.findRequiredViewAsType(source, R.id.iv_chair_ring, "field 'ivChairRing'", ImageView.class);
        target.ivChairWinLight = Utils.findRequiredViewAsType(source, R.id.iv_chair_win_light, "field 'ivChairWinLight'", ImageView.class);
        target.rlWin = Utils.findRequiredViewAsType(source, R.id.rl_win, "field 'rlWin'", RelativeLayout.class);
        target.tvGoldWin = Utils.findRequiredViewAsType(source, R.id.tv_gold_win, "field 'tvGoldWin'", TextView.class);
        target.llGet = Utils.findRequiredViewAsType(source, R.id.ll_get, "field 'llGet'", LinearLayout.class);
        target.clRootRevival = Utils.findRequiredViewAsType(source, R.id.cl_root_revival, "field 'clRootRevival'", ConstraintLayout.class);
        target.tvTimeRevival = Utils.findRequiredViewAsType(source, R.id.tv_time_revival, "field 'tvTimeRevival'", TextView.class);
    }

    /**
     * Overrides must call super so that these eight fields are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A second call throws IllegalStateException instead of repeating the clearing.
        GrabstoolWinView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fields lets the views be reclaimed even if the GrabstoolWinView object is
        // still referenced.
        this.target = null;

        target.ivChairWin = null;
        target.ivChairRing = null;
        target.ivChairWinLight = null;
        target.rlWin = null;
        target.tvGoldWin = null;
        target.llGet = null;
        target.clRootRevival = null;
        target.tvTimeRevival = null;
    }
}
