// Stand-in for IRecyclerView (com.aspsine:irecyclerview, not served by the registry): a
// RecyclerView whose adapter is wrapped so a header container sits at position 0. setRefreshing
// (true) calls the refresh listener; when load-more is enabled, coming to rest with the last item
// shown calls the load-more listener, as the library does. There is no pull gesture and there
// are no refresh or load-more views.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter positions carry one extra slot here, the header container at 0, so a list item's
 * position is its index plus one; the library's wrapper also puts its refresh header before the
 * header container and its footer container and load-more footer after the items, so there items
 * are shifted by two. The load-more check therefore compares against the last list item itself,
 * where the library's last adapter position is the load-more footer.
 */
public class IRecyclerView extends RecyclerView {

    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE + 1;

    private LinearLayout headerContainer;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private final OnScrollListener loadMoreScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState != SCROLL_STATE_IDLE || getChildCount() == 0 || getLayoutManager() == null) {
                return;
            }
            // 最后一个可见项就是最后一项时加载更多
            View lastChild = getChildAt(getChildCount() - 1);
            if (getChildLayoutPosition(lastChild) == getLayoutManager().getItemCount() - 1
                    && !refreshing && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    };

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinearLayout getHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            headerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return headerContainer;
    }

    public void addHeaderView(View header) {
        getHeaderContainer().addView(header);
    }

    public void setIAdapter(RecyclerView.Adapter adapter) {
        getHeaderContainer();
        setAdapter(new WrapperAdapter(adapter));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        removeOnScrollListener(loadMoreScrollListener);
        if (enabled) {
            addOnScrollListener(loadMoreScrollListener);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            this.refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    /**
     * 把头部容器放在第 0 项，其余位置交给原 adapter
     */
    private class WrapperAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final RecyclerView.Adapter adapter;

        WrapperAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_VIEW_TYPE : adapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER_VIEW_TYPE) {
                return new ViewHolder(headerContainer) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // 头部占满一行
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? gridLayoutManager.getSpanCount() : lookup.getSpanSize(position - 1);
                    }
                });
            }
        }
    }
}
