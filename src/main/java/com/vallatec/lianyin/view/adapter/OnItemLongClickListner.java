/*
 * Callback contract that takes a RecyclerView holder, an index and an item, and returns a boolean.
 */
package com.vallatec.lianyin.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListner<T> {


    boolean onItemLongClick(RecyclerView.ViewHolder holder, int i, T t);

}
