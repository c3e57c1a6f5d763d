/*
 * Wraps another RecyclerView adapter and appends one footer row holding a LoadMoreView. Positions
 * below the wrapped count are created, bound and typed by the wrapped adapter, and the last
 * position is always the footer. In grid and staggered layouts the footer is made to span the full
 * width.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.common.view.RecyclerViewUpRefresh;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * This is the footer view type. A wrapped adapter must not use -1 for its own types, because
     * onCreateViewHolder would build a footer holder for it.
     */
    private static final int TYPE_FOOTER = -1;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewUpRefresh refreshView;
    private LoadMoreView footerView;

    public LoadMoreAdapter(RecyclerViewUpRefresh refreshView, LoadMoreView footerView, RecyclerView.Adapter wrappedAdapter) {
        this.refreshView = refreshView;
        this.wrappedAdapter = wrappedAdapter;
        this.footerView = footerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read at attach time, so it must be set on the RecyclerView before
        // this adapter. Otherwise no span lookup is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer, and any wrapped item typed -2, take the whole row, while every
                    // other item takes one span.
                    return getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == -2 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Staggered layouts have no span lookup, so the footer is marked full-span as its view
            // is attached.
            if (isFooterPosition(holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public boolean isFooterPosition(int position) {
        // True only for the last position. With 10 wrapped items, getItemCount is 11 and only
        // position 10 is the footer.
        return position < getItemCount() && position >= (getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same LoadMoreView instance passed to the constructor.
            return new FooterViewHolder(footerView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is never forwarded for binding; its look is driven by LoadMoreView's
        // own methods.
        if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With no wrapped adapter, the list holds only the footer.
        return wrappedAdapter != null ? wrappedAdapter.getItemCount() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        if (wrappedAdapter == null) {
            return TYPE_ITEM;
        }
        if (position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The footer and out-of-range positions report id -1.
        return wrappedAdapter != null && position >= 0 && position < wrappedAdapter.getItemCount() ? wrappedAdapter.getItemId(position) : -1;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
