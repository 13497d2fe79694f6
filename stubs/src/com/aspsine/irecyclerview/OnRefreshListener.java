// Stand-in for IRecyclerView's OnRefreshListener (not served by the registry).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {

    void onRefresh();
}
