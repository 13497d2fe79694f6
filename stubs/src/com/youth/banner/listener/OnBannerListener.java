// Stand-in for Banner 1.x's OnBannerListener (not served by the registry): a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
