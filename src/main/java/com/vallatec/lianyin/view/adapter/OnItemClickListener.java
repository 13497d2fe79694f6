/*
 * Callback contract that receives a holder, an index and an item of type T.
 */
package com.vallatec.lianyin.view.adapter;

public interface OnItemClickListener<T> {


    void onItemClick(ViewHolder holder, int i, T t);

    
}
