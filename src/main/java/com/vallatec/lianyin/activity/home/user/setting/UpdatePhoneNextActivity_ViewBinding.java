/*
 * Attaches the views of UpdatePhoneNextActivity's layout to that activity's fields. Clicks on the
 * next button, the back icon and the send-message view all go to its single onViewClicked method,
 * which tells them apart by view id. The constructor looks up every view at once, so binding fails
 * on the first id missing from the layout. unbind reverses the work: it clears the target's
 * fields, removes the three listeners and drops its own references; a second call throws because
 * target is already null.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class UpdatePhoneNextActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
     */
    private UpdatePhoneNextActivity target;

    /**
     * Kept only for the three clickable views, so unbind can remove their listeners.
     */
    private View updatePhoneNextView;
    private View settingBackView;
    private View sendMsgView;

    @UiThread
    public UpdatePhoneNextActivity_ViewBinding(UpdatePhoneNextActivity target) {
        // Uses the window's decor view as the search root, so a view anywhere in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePhoneNextActivity_ViewBinding(final UpdatePhoneNextActivity target, View source) {
        this.target = target;

        target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
        View view;
        // The description string goes into the exception message if the id is absent from the
        // layout, as with every lookup below.
        view = Utils.findRequiredView(source, R.id.updatePhoneNext, "field 'updatePhoneNext' and method 'onViewClicked'");
        target.updatePhoneNext = Utils.castView(view, R.id.updatePhoneNext, "field 'updatePhoneNext'", TextView.class);
        updatePhoneNextView = view;
        // The debouncing listener drops repeat clicks that arrive before the main thread resets
        // it, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
        target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
        settingBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.InputPhone = Utils.findRequiredViewAsType(source, R.id.InputPhone, "field 'InputPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
        target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.PhoneInfo = Utils.findRequiredViewAsType(source, R.id.PhoneInfo, "field 'PhoneInfo'", EditText.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePhoneNextActivity target = this.target;
        // A null target means unbind already ran; failing here keeps a second call from touching
        // views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.messageTopText = null;
        target.updatePhoneNext = null;
        target.settingBack = null;
        target.InputPhone = null;
        target.SendMsg = null;
        target.PhoneInfo = null;
        target.conss = null;

        // Listeners are removed because each anonymous listener holds a reference to the activity.
        updatePhoneNextView.setOnClickListener(null);
        updatePhoneNextView = null;
        settingBackView.setOnClickListener(null);
        settingBackView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
    }
}
