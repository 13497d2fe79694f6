/*
 * Reports the start and end of an animation by index; the end also passes the SmashGoldEggView.
 */
package com.vallatec.lianyin.interfaceCallback;

import com.vallatec.lianyin.view.SmashGoldEggView;

public interface SmashCallBack {
    void onStartAnim(int index);

    void onEndAnim(int index, SmashGoldEggView smashGoldEggView);
}
