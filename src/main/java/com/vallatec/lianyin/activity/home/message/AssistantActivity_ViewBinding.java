/*
 * Binds an AssistantActivity's title text, back button, list and root layout from a view tree,
 * which defaults to the activity window's decor view. Back-button clicks go through a debouncing
 * listener to onViewClicked, and unbind clears the fields and that listener and throws if called a
 * second time.
 */
package com.vallatec.lianyin.activity.home.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class AssistantActivity_ViewBinding implements Unbinder {
    private AssistantActivity target;

    private View view7f090107;

    @UiThread
    public AssistantActivity_ViewBinding(AssistantActivity target) {
        // The one-argument form searches the whole window, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssistantActivity_ViewBinding(final AssistantActivity target, View source) {
        this.target = target;

        View view;
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
        target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
        view7f090107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // No view is passed on because the activity's handler takes no argument.
                target.onViewClicked();
            }
        });
        target.globalRecycleView = Utils.findRequiredViewAsType(source, R.id.globalRecycleView, "field 'globalRecycleView'", RecyclerView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssistantActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topText = null;
        target.topBack = null;
        target.globalRecycleView = null;
        target.conss = null;

        view7f090107.setOnClickListener(null);
        view7f090107 = null;
    }
}
