/*
 * Lays out a horizontal row of tabs built from the added items and keeps one tab selected,
 * repainting icons and title colours as the selection moves. Callers add items, optionally set the
 * first position and a listener, then call initialise(), which builds the views; items added later
 * appear only after another initialise(). Both the start selection and taps go through selectTab.
 * items and tabViews are parallel lists indexed by the same position, so clearAll() empties both.
 */
package com.vallatec.lianyin.BottomNav;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: equal-width tabs, each an icon over a title, with an optional text badge. Tapping a
 * tab selects it and tells the listener; tapping the selected tab again reports a reselect.
 */
public class BottomNavigationBar extends LinearLayout {
    /**
     * Items in the order they were added; tabViews holds each built view at the same index, so the
     * two must be rebuilt together.
     */
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * The requested start tab, read only when initialise() runs.
     */
    private int firstSelectedPosition = 0;
    /**
     * -1 means nothing is selected yet, so the first selectTab call has no old tab to repaint and
     * reports no unselect.
     */
    private int selectedPosition = -1;
    // 1 = fixed mode / static background, the only values the app sets; tabs always keep equal
    // widths and titles.
    private int mode;
    private int backgroundStyle;
    private OnTabSelectedListener tabSelectedListener;

    public BottomNavigationBar(Context context) {
        super(context);
        init();
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(Utils.dp2px(getContext(), 56));
        // A background given in XML is kept; only a bar without one gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    /**
     * Removes every tab and item, so the bar can be set up again.
     */
    public void clearAll() {
        // Views, items and selection are reset together so no stale index can reach showTabState
        // on the next setup.
        removeAllViews();
        items.clear();
        tabViews.clear();
        selectedPosition = -1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    /**
     * The tab selected by initialise(); out-of-range values fall back to 0 there.
     */
    public BottomNavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        this.firstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Builds one tab per added item and selects the first selected position without calling the
     * listener (the listener is usually set afterwards).
     */
    public void initialise() {
        // Rebuilding from scratch lets initialise() run again after more items are added without
        // leaving duplicate tabs.
        removeAllViews();
        tabViews.clear();
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            View tab = createTab(items.get(i));
            // Copied to a final local so each click lambda captures its own index.
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position, true));
            tabViews.add(tab);
            // Width 0 with weight 1 shares the bar equally: with four items each tab gets a
            // quarter of the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Every tab is first painted unselected, so only the chosen tab ends up active.
            showTabState(i, false);
        }
        if (!items.isEmpty()) {
            // Example: with three items, a first position of 5 or -1 falls back to 0, while 2 is
            // kept.
            int first = firstSelectedPosition >= 0 && firstSelectedPosition < items.size() ? firstSelectedPosition : 0;
            selectTab(first, false);
        }
    }

    private View createTab(BottomNavigationItem item) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        int padding = Utils.dp2px(context, 6);
        tab.setPadding(0, padding, 0, padding);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        int iconSize = Utils.dp2px(context, 24);
        content.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setText(item.getTitle());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = Utils.dp2px(context, 2);
        content.addView(title, titleParams);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        TextBadgeItem badgeItem = item.getBadgeItem();
        if (badgeItem != null) {
            TextView badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(Utils.dp2px(context, 16));
            badge.setMinHeight(Utils.dp2px(context, 16));
            int badgePadding = Utils.dp2px(context, 4);
            badge.setPadding(badgePadding, 0, badgePadding, 0);
            // 角标在图标右上角
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // With CENTER_HORIZONTAL, FrameLayout adds leftMargin to the centred position, so the
            // badge moves 24 dp right, one icon width.
            badgeParams.leftMargin = Utils.dp2px(context, 24);
            tab.addView(badge, badgeParams);
            // The badge item keeps this view and applies its stored text, colours and visibility
            // to it.
            badgeItem.bindView(badge);
        }
        // The holder lets showTabState reach the icon and title without searching the view tree.
        tab.setTag(new TabHolder(icon, title));
        return tab;
    }

    private void selectTab(int position, boolean callListener) {
        int oldPosition = selectedPosition;
        // A tap on the current tab changes nothing on screen.
        if (oldPosition != position) {
            selectedPosition = position;
            if (oldPosition >= 0) {
                showTabState(oldPosition, false);
            }
            showTabState(position, true);
        }
        // Repainting happens even without a listener; only the callbacks are skipped.
        if (!callListener || tabSelectedListener == null) {
            return;
        }
        if (oldPosition == position) {
            tabSelectedListener.onTabReselected(position);
        } else {
            // The new tab is reported before the old one: moving from 0 to 2 calls
            // onTabSelected(2), then onTabUnselected(0).
            tabSelectedListener.onTabSelected(position);
            if (oldPosition >= 0) {
                tabSelectedListener.onTabUnselected(oldPosition);
            }
        }
    }

    private void showTabState(int position, boolean active) {
        BottomNavigationItem item = items.get(position);
        TabHolder holder = (TabHolder) tabViews.get(position).getTag();
        holder.icon.setImageResource(item.getIconResource(active));
        int colorResource = item.getColorResource(active);
        // 0 means no colour was set, so the title keeps its current colour.
        if (colorResource != 0) {
            holder.title.setTextColor(ContextCompat.getColor(getContext(), colorResource));
        }
        // The selected state lets state-list drawables on the tab follow the selection too.
        tabViews.get(position).setSelected(active);
    }

    private static class TabHolder {
        final ImageView icon;
        final TextView title;

        TabHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
