/*
 * Attaches the views of UpdatePwdActivity's layout to its fields. Clicks on six of them (the back
 * icon, the confirm button, the three eye icons and the code request button) go to onViewClicked,
 * which chooses the action by view id. Every lookup happens in the constructor, which throws on
 * the first id the layout lacks. unbind clears all sixteen fields, removes the six listeners and
 * marks the binding as cleared; a second call throws.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.view.View;
import android.widget.EditText;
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
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
     */
    private UpdatePwdActivity target;

    /**
     * Views that have click listeners, kept so unbind can detach those listeners.
     */
    private View settingBackView;
    private View updatePwdIvView;
    private View showPwd1View;
    private View showPwd2View;
    private View showPwd3View;
    private View registerGetCodeView;

    @UiThread
    public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
        // Searching from the decor view reaches any view in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are fetched first as a plain View, so the same reference serves both the
        // cast field and the listener.
        view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
        target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
        settingBackView = view;
        // The debouncing listener drops repeat clicks that arrive before the main thread resets
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password fields get no listener here; the activity adds their text watchers in
        // onCreate.
        target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
        target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
        target.pwd3 = Utils.findRequiredViewAsType(source, R.id.pwd3, "field 'pwd3'", EditText.class);
        view = Utils.findRequiredView(source, R.id.updatePwdIv, "field 'updatePwdIv' and method 'onViewClicked'");
        target.updatePwdIv = Utils.castView(view, R.id.updatePwdIv, "field 'updatePwdIv'", TextView.class);
        updatePwdIvView = view;
        // A double tap here sends one password request, because the second click is dropped by the
        // debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showPwd1, "field 'showPwd1' and method 'onViewClicked'");
        target.showPwd1 = Utils.castView(view, R.id.showPwd1, "field 'showPwd1'", ImageView.class);
        showPwd1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showPwd2, "field 'showPwd2' and method 'onViewClicked'");
        target.showPwd2 = Utils.castView(view, R.id.showPwd2, "field 'showPwd2'", ImageView.class);
        showPwd2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showPwd3, "field 'showPwd3' and method 'onViewClicked'");
        target.showPwd3 = Utils.castView(view, R.id.showPwd3, "field 'showPwd3'", ImageView.class);
        showPwd3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
        target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
        // Custom code-entry view; the activity attaches its completion listener after binding.
        target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
        // The enabled state of this view decides whether getRegisterCode sends a request.
        view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
        target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
        registerGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field names differ from the ids: conss2 is the panel shown at step 1 and conss3 the
        // panel shown at step 2.
        target.conss2 = Utils.findRequiredViewAsType(source, R.id.set_pwd_code_cons, "field 'conss2'", ConstraintLayout.class);
        target.conss3 = Utils.findRequiredViewAsType(source, R.id.set_pwd_conss, "field 'conss3'", ConstraintLayout.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.messageTopText_title = Utils.findRequiredViewAsType(source, R.id.messageTopText_title, "field 'messageTopText_title'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePwdActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields leaves the activity holding no view references after unbinding.
        target.settingBack = null;
        target.pwd1 = null;
        target.pwd2 = null;
        target.pwd3 = null;
        target.updatePwdIv = null;
        target.showPwd1 = null;
        target.showPwd2 = null;
        target.showPwd3 = null;
        target.messageTopText = null;
        target.registerTip = null;
        target.roomPwdCode = null;
        target.registerGetCode = null;
        target.conss2 = null;
        target.conss3 = null;
        target.conss = null;
        target.messageTopText_title = null;

        // Each anonymous listener holds the activity, so removing it breaks that link.
        settingBackView.setOnClickListener(null);
        settingBackView = null;
        updatePwdIvView.setOnClickListener(null);
        updatePwdIvView = null;
        showPwd1View.setOnClickListener(null);
        showPwd1View = null;
        showPwd2View.setOnClickListener(null);
        showPwd2View = null;
        showPwd3View.setOnClickListener(null);
        showPwd3View = null;
        registerGetCodeView.setOnClickListener(null);
        registerGetCodeView = null;
    }
}
