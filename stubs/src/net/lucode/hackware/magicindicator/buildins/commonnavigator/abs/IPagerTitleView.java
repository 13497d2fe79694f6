// Stand-in for MagicIndicator's IPagerTitleView (not served by the registry): a tab title (a View)
// that CommonNavigator tells when its page is selected or left. The callbacks are defaults, so a
// title view overrides only the ones it needs.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    default void onSelected(int index, int totalCount) {
    }

    default void onDeselected(int index, int totalCount) {
    }

    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
