/*
 * Binds the room notice editing screen's title and content fields, their counters and the root
 * layout onto RoomNoticeSettingActivity, and sends taps on the back and save controls to its
 * onViewClicked. Construction must come after the layout is inflated, because every lookup is
 * required. unbind reverses both steps and may run only once.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class RoomNoticeSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is how a second unbind call is detected.
     */
    private RoomNoticeSettingActivity target;

    /**
     * Clickable views are held here rather than on the activity, so unbind can still reach them to
     * remove their listeners.
     */
    private View userDetailBackView;
    private View userDetailSaveView;

    @UiThread
    public RoomNoticeSettingActivity_ViewBinding(RoomNoticeSettingActivity target) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomNoticeSettingActivity_ViewBinding(final RoomNoticeSettingActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view is not of the given class; the
        // quoted text names the member in that error.
        target.noticeTitleEt = Utils.findRequiredViewAsType(source, R.id.noticeTitleEt, "field 'noticeTitleEt'", EditText.class);
        target.titleNum = Utils.findRequiredViewAsType(source, R.id.titleNum, "field 'titleNum'", TextView.class);
        target.noticeContentEt = Utils.findRequiredViewAsType(source, R.id.noticeContentEt, "field 'noticeContentEt'", EditText.class);
        target.contentNum = Utils.findRequiredViewAsType(source, R.id.contentNum, "field 'contentNum'", TextView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.userDetailBack, "method 'onViewClicked'");
        userDetailBackView = view;
        // The debouncing listener collapses rapid repeat taps, so a quick double tap on back or
        // save reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userDetailSave, "method 'onViewClicked'");
        userDetailSaveView = view;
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
        RoomNoticeSettingActivity target = this.target;
        // A repeated call fails loudly here instead of silently clearing fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noticeTitleEt = null;
        target.titleNum = null;
        target.noticeContentEt = null;
        target.contentNum = null;
        target.conss = null;

        userDetailBackView.setOnClickListener(null);
        userDetailBackView = null;
        userDetailSaveView.setOnClickListener(null);
        userDetailSaveView = null;
    }
}
