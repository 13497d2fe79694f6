/*
 * Callback with two notifications: entry succeeded, and onLevelSuccess, which carries a view.
 */
package com.vallatec.lianyin.interfaceCallback;

import android.view.View;

public interface EggBottomBack {

    void onEnterSuccess();

    void onLevelSuccess(View bottomView);
}
