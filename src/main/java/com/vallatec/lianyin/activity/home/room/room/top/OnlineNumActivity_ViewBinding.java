/*
 * Binds the views of OnlineNumActivity. The constructor looks up backFinish, numListView and conss
 * in the given root view and stores them in the activity's fields. It also wires a debounced click
 * on backFinish to onViewClicked. unbind reverses this by clearing those fields and the click
 * listener. It works only once per binding: a second call finds target null and throws.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class OnlineNumActivity_ViewBinding implements Unbinder {
    private OnlineNumActivity target;

    private View view7f090108;

    @UiThread
    public OnlineNumActivity_ViewBinding(OnlineNumActivity target) {
        // With no root view given, the activity's window decor view is the root, so the activity's
        // content must already be set before this constructor runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineNumActivity_ViewBinding(final OnlineNumActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backFinish, "field 'backFinish' and method 'onViewClicked'");
        target.backFinish = Utils.castView(view, R.id.backFinish, "field 'backFinish'", ImageView.class);
        view7f090108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.numListView = Utils.findRequiredViewAsType(source, R.id.numListView, "field 'numListView'", ListView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineNumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backFinish = null;
        target.numListView = null;
        target.conss = null;

        view7f090108.setOnClickListener(null);
        view7f090108 = null;
    }
}
