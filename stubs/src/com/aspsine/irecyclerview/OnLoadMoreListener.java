// Stand-in for IRecyclerView's OnLoadMoreListener (not served by the registry).
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {

    void onLoadMore();
}
