/*
 * Callback that receives a view on success, on SVGA success and on SVGA failure.
 */
package com.vallatec.lianyin.interfaceCallback;

import android.view.View;

public interface GiftCallBack {
    void onSuccess(View v);

    void onSvgaSuccess(View v);

    void onSvgaFail(View v);
}
