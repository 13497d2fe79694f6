/*
 * Wires a SquareFragment to the views inside a given root view. The constructor looks up each
 * required view by id and stores it in the matching fragment field. For five views it installs a
 * debouncing click listener that forwards the clicked view to onViewClicked; only three of those
 * five are also stored in the fragment. This object keeps the five listened-to views in its own
 * fields so unbind can later detach their listeners. unbind may run once after construction and
 * clears both the fragment's view fields and the listeners.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SquareFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind call is detected.
     */
    private SquareFragment target;

    /**
     * Kept only so unbind can remove the click listener from the same view it was set on.
     */
    private View view7f0903ff;
    private View view7f090402;
    private View view7f0901dc;
    private View view7f0907dd;
    private View view7f090873;

    @UiThread
    public SquareFragment_ViewBinding(final SquareFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and the description string
        // is what appears in that error message.
        view = Utils.findRequiredView(source, R.id.item1, "field 'item1' and method 'onViewClicked'");
        // castView checks the view's type and fails with the field description if it is not a
        // TextView, so a layout change to another widget type surfaces at bind time.
        target.item1 = Utils.castView(view, R.id.item1, "field 'item1'", TextView.class);
        view7f0903ff = view;
        // The listener captures target, which is why unbind must clear it; otherwise the view
        // would keep the fragment reachable after unbinding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item2, "field 'item2' and method 'onViewClicked'");
        target.item2 = Utils.castView(view, R.id.item2, "field 'item2'", TextView.class);
        view7f090402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in a single call.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
        target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.choose_title, "field 'choose_title' and method 'onViewClicked'");
        target.choose_title = Utils.castView(view, R.id.choose_title, "field 'choose_title'", LinearLayout.class);
        view7f0901dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        // search_title and speed only trigger onViewClicked and have no fragment field, so unbind
        // nulls no fragment field for these two.
        view = Utils.findRequiredView(source, R.id.search_title, "method 'onViewClicked'");
        view7f0907dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.speed, "method 'onViewClicked'");
        view7f090873 = view;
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
        SquareFragment target = this.target;
        // A second call finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item1 = null;
        target.item2 = null;
        target.mRv = null;
        target.swipeLy = null;
        target.mRefreshLayout = null;
        target.noGiftImg = null;
        target.noGift = null;
        target.mEmpty = null;
        target.choose_title = null;
        target.conss = null;

        // Detaching each listener breaks the reference from the view back to the fragment that the
        // anonymous listener holds.
        view7f0903ff.setOnClickListener(null);
        view7f0903ff = null;
        view7f090402.setOnClickListener(null);
        view7f090402 = null;
        view7f0901dc.setOnClickListener(null);
        view7f0901dc = null;
        view7f0907dd.setOnClickListener(null);
        view7f0907dd = null;
        view7f090873.setOnClickListener(null);
        view7f090873 = null;
    }
}
