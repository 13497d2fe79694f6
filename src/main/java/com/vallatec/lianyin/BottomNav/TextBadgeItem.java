/*
 * Holds a badge's text, colours, animation length and hidden flag, and pushes them onto a TextView
 * once BottomNavigationBar binds one. Before binding, the setters only record values; after it,
 * each setter also updates the view at once. show() and hide() both set the hidden flag, and the
 * end of a hide animation removes the view only if the flag is still set.
 */
package com.vallatec.lianyin.BottomNav;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 标签上的文字角标 (未读数). Settings made before the tab is built are kept and applied when the
 * bar binds the badge to its view.
 */
public class TextBadgeItem {
    private int backgroundColorResource;
    private int textColorResource;
    private int animationDuration;
    /**
     * Starts empty and never becomes null, since setText maps null to "".
     */
    private String text = "";
    /**
     * Records the requested state rather than the view's, so bindView can apply it to a view built
     * later.
     */
    private boolean hidden;
    private TextView badgeView;

    public TextBadgeItem setBackgroundColorResource(int backgroundColorResource) {
        this.backgroundColorResource = backgroundColorResource;
        refresh();
        return this;
    }

    public TextBadgeItem setTextColorResource(int textColorResource) {
        this.textColorResource = textColorResource;
        refresh();
        return this;
    }

    /**
     * Length in ms of the scale animation used by show(true) / hide().
     */
    public TextBadgeItem setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (badgeView != null) {
            badgeView.setText(this.text);
        }
    }

    /**
     * 显示角标; animate scales it in over the animation duration.
     */
    public TextBadgeItem show(boolean animate) {
        hidden = false;
        if (badgeView != null) {
            // Cancelling first stops a running hide animation from shrinking the badge back to
            // zero.
            badgeView.animate().cancel();
            badgeView.setVisibility(View.VISIBLE);
            // Example: with a duration of 0, show(true) shows the badge at full size at once, like
            // show(false).
            if (animate && animationDuration > 0) {
                badgeView.setScaleX(0f);
                badgeView.setScaleY(0f);
                badgeView.animate().scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
            } else {
                badgeView.setScaleX(1f);
                badgeView.setScaleY(1f);
            }
        }
        return this;
    }

    /**
     * 隐藏角标, scaling it out over the animation duration.
     */
    public void hide() {
        hidden = true;
        if (badgeView != null) {
            badgeView.animate().cancel();
            // With no duration set, hiding is immediate.
            if (animationDuration > 0) {
                badgeView.animate().scaleX(0f).scaleY(0f).setDuration(animationDuration)
                        .withEndAction(() -> {
                            // The view is removed only if the flag is still set when the animation
                            // ends.
                            if (hidden) {
                                badgeView.setVisibility(View.GONE);
                            }
                        }).start();
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    boolean isHidden() {
        return hidden;
    }

    /**
     * Called by BottomNavigationBar when it builds the tab that carries this badge.
     */
    void bindView(TextView view) {
        badgeView = view;
        badgeView.setText(text);
        refresh();
        // Clears any animation and resets the scale, so the view starts at full size before
        // visibility is applied.
        badgeView.animate().cancel();
        badgeView.setScaleX(1f);
        badgeView.setScaleY(1f);
        badgeView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void refresh() {
        if (badgeView == null) {
            return;
        }
        if (textColorResource != 0) {
            badgeView.setTextColor(ContextCompat.getColor(badgeView.getContext(), textColorResource));
        }
        // A background is created only for a set colour; with 0 the view keeps the background it
        // already has.
        if (backgroundColorResource != 0) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // 足够大的圆角使角标成为圆形/胶囊形
            background.setCornerRadius(1000);
            background.setColor(ContextCompat.getColor(badgeView.getContext(), backgroundColorResource));
            badgeView.setBackground(background);
        }
    }
}
