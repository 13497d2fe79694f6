// Stand-in for NIM UIKit's BaseMultiItemFetchLoadAdapter (UIKit source module, not served): the message list adapter
// type that message view holders are built with. The app only names the type, so it adds nothing to RecyclerView.Adapter.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
}
