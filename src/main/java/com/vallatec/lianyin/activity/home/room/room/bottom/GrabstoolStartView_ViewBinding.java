/*
 * Connects the four child views of the start screen to the fields of a GrabstoolStartView and
 * later clears them. The constructor fills the chair list, amount and count fields by ID. unbind()
 * nulls them once and refuses a second call.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class GrabstoolStartView_ViewBinding implements Unbinder {
    private GrabstoolStartView target;

    @UiThread
    public GrabstoolStartView_ViewBinding(GrabstoolStartView target) {
        this(target, target);
    }

    /**
     * A required ID that is missing, or a view of the wrong class, makes this throw
     * IllegalStateException.
     */
    @UiThread
    public GrabstoolStartView_ViewBinding(GrabstoolStartView target, View source) {
        this.target = target;

        // The chair list must be a GrabStoolListView, since the start view passes it the bean and
        // the listeners.
        target.llChairsStart = Utils.findRequiredViewAsType(source, R.id.ll_chairs_start, "field 'llChairsStart'", GrabStoolListView.class);
        target.tvGoldStart = Utils.findRequiredViewAsType(source, R.id.tv_gold_start, "field 'tvGoldStart'", TextView.class);
        target.tvJoinNumStart = Utils.findRequiredViewAsType(source, R.id.tv_join_num_start, "field 'tvJoinNumStart'", TextView.class);
        target.tvAllNumStart = Utils.findRequiredViewAsType(source, R.id.tv_all_num_start, "field 'tvAllNumStart'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is taken and cleared first, so a repeat call fails at the null check.
        GrabstoolStartView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llChairsStart = null;
        target.tvGoldStart = null;
        target.tvJoinNumStart = null;
        target.tvAllNumStart = null;
    }
}
