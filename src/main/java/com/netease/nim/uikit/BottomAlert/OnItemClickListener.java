package com.netease.nim.uikit.BottomAlert;

/**
 * Item Click Listener
 *
 */
public interface OnItemClickListener {
    /**
     *
     * @param object the dialog
     * @param position index of item
     */
    void onItemClick(Object object, int position);
}
