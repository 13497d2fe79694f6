/*
 * Callback receiving an untyped object plus the clicked item's position.
 */
package com.vallatec.lianyin.view.BottomAlert;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
