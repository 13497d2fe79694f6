/*
 * Builds every view in the constructor: a rounded white group holding the title and item rows, a
 * separate rounded cancel button, and a dialog window pinned to the bottom at full width. show()
 * opens the dialog and plays the slide-in animation on the content. An item tap first dismisses
 * the dialog and then reports the position. Back and outside taps do nothing until
 * setCancelable(true) is called.
 */
package com.vallatec.lianyin.view.BottomAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.lianyin.utils.DpUtils;

/**
 * 底部操作菜单 (action sheet): an optional title, one button per "others" entry and an optional
 * cancel button below them. A tap closes the sheet and calls the listener with the entry's index
 * in others, or -1 for cancel.
 */
public class AlertView {
    private static final int ITEM_COLOR = Color.parseColor("#007AFF");
    private static final int TITLE_COLOR = Color.parseColor("#8F8F8F");
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");

    private final Builder builder;
    private final Dialog dialog;
    private final LinearLayout contentView;

    /**
     * Title, items and cancel text are copied into views once here, so changing the builder
     * afterwards does not alter this sheet. The listener, however, is read from the builder at tap
     * time.
     */
    private AlertView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        int margin = DpUtils.dip2px(10);
        // Side and bottom padding but none on top, so the sheet floats 10dp above the screen
        // bottom. The same value later separates the cancel button from the group.
        contentView.setPadding(margin, 0, margin, margin);

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(roundBackground());
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = createText(context, builder.title, TITLE_COLOR, 13);
            group.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dip2px(44)));
        }
        if (builder.others != null) {
            for (int i = 0; i < builder.others.length; i++) {
                // A line is added only when something already sits above the row, so there is
                // never a line at the top. With no title and three items the group holds item,
                // line, item, line, item.
                if (group.getChildCount() > 0) {
                    group.addView(createLine(context));
                }
                TextView item = createText(context, builder.others[i], ITEM_COLOR, 17);
                // An effectively final copy of i for the lambda. The reported position counts only
                // entries of others, never the title or lines.
                final int position = i;
                item.setOnClickListener(v -> onItemClick(position));
                group.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dip2px(54)));
            }
        }
        contentView.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With null or empty cancel text there is no button, and -1 is never passed to the
        // listener.
        if (!TextUtils.isEmpty(builder.cancel)) {
            TextView cancel = createText(context, builder.cancel, ITEM_COLOR, 17);
            cancel.getPaint().setFakeBoldText(true);
            cancel.setBackground(roundBackground());
            cancel.setOnClickListener(v -> onItemClick(-1));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dip2px(54));
            cancelParams.topMargin = margin;
            contentView.addView(cancel, cancelParams);
        }

        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded group and cancel button
            // visible, with the gap between them see-through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // By default the sheet closes only through an item or cancel tap.
        setCancelable(false);
    }

    /**
     * cancelable lets Back and a touch outside close the sheet (without calling the listener).
     */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        // A second show() while the sheet is open is ignored, so the animation does not restart.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        // 从底部滑入
        contentView.startAnimation(AnimationUtils.loadAnimation(builder.context,
                AlertAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    private void onItemClick(int position) {
        // The dialog is closed before the listener runs, so the listener sees the sheet already
        // dismissed.
        dialog.dismiss();
        if (builder.onItemClickListener != null) {
            builder.onItemClickListener.onItemClick(this, position);
        }
    }

    private static TextView createText(Context context, String text, int color, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    private static View createLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        // 1 pixel high rather than 1dp, so the line stays a hairline at every density.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private static GradientDrawable roundBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Each call returns a new drawable, so the group and the cancel button do not share one
        // background object.
        background.setCornerRadius(DpUtils.dip2px(10));
        return background;
    }

    public enum Style {
        ActionSheet
    }

    public static class Builder {
        /**
         * Required. The constructor uses it to create the dialog and views, and show() uses it to
         * load the animation.
         */
        private Context context;
        private Style style = Style.ActionSheet;
        private String title;
        private String cancel;
        /**
         * Null or an empty array gives a sheet with no item rows.
         */
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Only the action sheet style exists.
         */
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Text of the cancel button; without it the sheet has no cancel button.
         */
        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Each call creates a new AlertView with its own dialog from the builder's current values.
         */
        public AlertView build() {
            return new AlertView(this);
        }
    }
}
