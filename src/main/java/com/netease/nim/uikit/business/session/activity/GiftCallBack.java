/*
 * Gift views report a finished frame animation, or an SVGA success or failure, here.
 */
package com.netease.nim.uikit.business.session.activity;

import android.view.View;

public interface GiftCallBack {
    void onSuccess(View giftView);

    void onSvgaSuccess(View svgaView);

    void onSvgaFail(View svgaView);
}
