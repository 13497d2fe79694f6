/*
 * Stores one tab's icons, title, colour resources and badge. The setters return the item so calls
 * can be chained, and the package-private getters let BottomNavigationBar pick what to draw for
 * each state.
 */
package com.vallatec.lianyin.BottomNav;

/**
 * 底部导航的一个标签: 选中/未选中图标, 标题, 文字颜色和可选的角标
 */
public class BottomNavigationItem {
    private final int activeIconResource;
    private final String title;
    private int inactiveIconResource;
    private int activeColorResource;
    private int inActiveColorResource;
    private TextBadgeItem badgeItem;

    /**
     * activeIconResource is shown while the tab is selected, and also when unselected unless
     * an inactive icon is set.
     */
    public BottomNavigationItem(int activeIconResource, String title) {
        this.activeIconResource = activeIconResource;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIconResource(int inactiveIconResource) {
        this.inactiveIconResource = inactiveIconResource;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int activeColorResource) {
        this.activeColorResource = activeColorResource;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int inActiveColorResource) {
        this.inActiveColorResource = inActiveColorResource;
        return this;
    }

    public BottomNavigationItem setBadgeItem(TextBadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }

    int getIconResource(boolean active) {
        // Example: with the inactive icon left at 0 (unset), both states use the active icon; once
        // it is set, the unselected state uses it.
        return active || inactiveIconResource == 0 ? activeIconResource : inactiveIconResource;
    }

    String getTitle() {
        return title;
    }

    int getColorResource(boolean active) {
        // Returns 0 for a state with no colour set; the bar then leaves the title colour
        // unchanged.
        return active ? activeColorResource : inActiveColorResource;
    }

    TextBadgeItem getBadgeItem() {
        return badgeItem;
    }
}
