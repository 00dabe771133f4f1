/*
 * Puts header views in front of an inner adapter's items by shifting positions: a position below
 * the header count is a header, and any other position maps to the inner position minus that
 * count. Each header gets its own view type, 100000 plus its index, which onCreateViewHolder maps
 * back to the stored view. The observer registered on the inner adapter answers every kind of
 * change with a full refresh of the wrapper, because the inner positions no longer match the
 * wrapper's once they are shifted.
 */
package com.daltevo.askwind.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows the added header views as rows above its items.
 * Changes notified on the inner adapter refresh the whole wrapper.
 */
public class HeaderAndFooterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final RecyclerView.Adapter<T> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter<T> adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // This sends no change notification of its own.
        mHeaderViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            // For example, with two headers, positions 0 and 1 return 100000 and 100001, and
            // position 2 asks the inner adapter about its item 0.
            return BASE_ITEM_TYPE_HEADER + position;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int header = viewType - BASE_ITEM_TYPE_HEADER;
        if (header >= 0 && header < mHeaderViews.size()) {
            // The holder wraps the added view itself instead of inflating a new one, and
            // onBindViewHolder leaves header positions alone.
            return new RecyclerView.ViewHolder(mHeaderViews.get(header)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        // The cast to T holds because every non-header holder came from the inner adapter's
        // onCreateViewHolder.
        mInnerAdapter.onBindViewHolder((T) holder, position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }
}
