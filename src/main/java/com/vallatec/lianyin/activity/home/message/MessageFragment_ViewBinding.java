/*
 * Binds a MessageFragment to the views under a root view. Twenty fields are filled by id lookup,
 * and six of those views also get a debouncing click listener that passes the clicked view to the
 * fragment's single onViewClicked handler. Each of the six is also held in this object so unbind
 * can detach exactly the listeners it set. unbind nulls every bound field and listener reference
 * and rejects a second call.
 */
package com.vallatec.lianyin.activity.home.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here to detect a repeat call.
     */
    private MessageFragment target;

    /**
     * Kept only so unbind can remove the listener from the very view it was set on.
     */
    private View view7f0908bd;
    private View view7f0900c1;
    private View view7f0908c2;
    private View view7f0908bc;
    private View view7f0908c0;
    private View view7f090869;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // description names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
        target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
        target.messageTopTextTitle = Utils.findRequiredViewAsType(source, R.id.messageTopText_title, "field 'messageTopTextTitle'", RelativeLayout.class);
        target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
        // For clickable views the raw view is found once, then cast for the field and reused for
        // the listener, so the field and the listener share the same object.
        view = Utils.findRequiredView(source, R.id.systemCustom, "field 'systemCustom' and method 'onViewClicked'");
        target.systemCustom = Utils.castView(view, R.id.systemCustom, "field 'systemCustom'", TextView.class);
        view7f0908bd = view;
        // All six listeners call the same handler with the clicked view, so the fragment can tell
        // them apart only by that view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name differs from the view id here: assistant is bound to assistantImg.
        view = Utils.findRequiredView(source, R.id.assistantImg, "field 'assistant' and method 'onViewClicked'");
        target.assistant = Utils.castView(view, R.id.assistantImg, "field 'assistant'", ImageView.class);
        view7f0900c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.assistantRedPoint = Utils.findRequiredViewAsType(source, R.id.assistantRedPoint, "field 'assistantRedPoint'", ImageView.class);
        target.systemCustomTv = Utils.findRequiredViewAsType(source, R.id.systemCustomTv, "field 'systemCustomTv'", TextView.class);
        target.systemRedPoint = Utils.findRequiredViewAsType(source, R.id.systemRedPoint, "field 'systemRedPoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.systemTv, "field 'systemTv' and method 'onViewClicked'");
        target.systemTv = Utils.castView(view, R.id.systemTv, "field 'systemTv'", TextView.class);
        view7f0908c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.system, "field 'system' and method 'onViewClicked'");
        target.system = Utils.castView(view, R.id.system, "field 'system'", TextView.class);
        view7f0908bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.systemImg, "field 'systemImg' and method 'onViewClicked'");
        target.systemImg = Utils.castView(view, R.id.systemImg, "field 'systemImg'", ImageView.class);
        view7f0908c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sociaty_message = Utils.findRequiredViewAsType(source, R.id.sociaty_message, "field 'sociaty_message'", TextView.class);
        // Here a RelativeLayout, not a text view, is the clickable target and the stored field.
        view = Utils.findRequiredView(source, R.id.sociaty_message_title, "field 'sociaty_message_title' and method 'onViewClicked'");
        target.sociaty_message_title = Utils.castView(view, R.id.sociaty_message_title, "field 'sociaty_message_title'", RelativeLayout.class);
        view7f090869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.sociatyPoint = Utils.findRequiredViewAsType(source, R.id.sociatyPoint, "field 'sociatyPoint'", ImageView.class);
        target.empty_null = Utils.findRequiredViewAsType(source, R.id.empty_null, "field 'empty_null'", LinearLayout.class);
        target.systemTv_title = Utils.findRequiredViewAsType(source, R.id.systemTv_title, "field 'systemTv_title'", ConstraintLayout.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields leaves it with no reference to these views.
        target.recyclerView = null;
        target.noGiftImg = null;
        target.messageTopText = null;
        target.messageTopTextTitle = null;
        target.noGift = null;
        target.systemCustom = null;
        target.assistant = null;
        target.assistantRedPoint = null;
        target.systemCustomTv = null;
        target.systemRedPoint = null;
        target.systemTv = null;
        target.textView2 = null;
        target.system = null;
        target.systemImg = null;
        target.sociaty_message = null;
        target.sociaty_message_title = null;
        target.sociatyPoint = null;
        target.empty_null = null;
        target.systemTv_title = null;
        target.conss = null;

        // Each anonymous listener captures target, so removing them stops the views from keeping
        // the fragment reachable.
        view7f0908bd.setOnClickListener(null);
        view7f0908bd = null;
        view7f0900c1.setOnClickListener(null);
        view7f0900c1 = null;
        view7f0908c2.setOnClickListener(null);
        view7f0908c2 = null;
        view7f0908bc.setOnClickListener(null);
        view7f0908bc = null;
        view7f0908c0.setOnClickListener(null);
        view7f0908c0 = null;
        view7f090869.setOnClickListener(null);
        view7f090869 = null;
    }
}
