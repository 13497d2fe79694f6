package com.netease.nim.uikit.BottomAlert;

/**
 * Dismiss Event Listener
 *
 */
public interface OnDismissListener {
    /**
     * on dismissed
     * @param object the dialog
     */
    void onDismiss(Object object);
}
