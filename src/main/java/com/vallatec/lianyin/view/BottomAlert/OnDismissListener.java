/*
 * Callback interface that receives one untyped object on dismiss.
 */
package com.vallatec.lianyin.view.BottomAlert;

public interface OnDismissListener {
    void onDismiss(Object o);
}
