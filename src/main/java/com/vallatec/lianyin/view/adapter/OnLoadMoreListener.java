/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package com.vallatec.lianyin.view.adapter;

public interface OnLoadMoreListener {

    void onLoadMore();
}
