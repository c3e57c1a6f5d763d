/*
 * Shows a single-type list of dealer search results, each bound by a SearchDealerViewHolder at its
 * position. onCreateViewHolder and onBindViewHolder delegate to two public helpers, which create
 * the holder from the Context and bind the item at a position.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchDealerBean;
import com.dramevik.bbs.search.viewholder.SearchDealerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商数据适配
 *
 */

public class SearchDealerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SearchDealerBean> items;

    public SearchDealerAdapter(@NonNull Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so an empty result keeps the previous dealers on screen.
     */
    public void replaceItems(List<SearchDealerBean> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a page to the end and redraws every row.
     */
    public void appendItems(List<SearchDealerBean> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDealerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates is a SearchDealerViewHolder.
        bindDealerViewHolder((SearchDealerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    public SearchDealerViewHolder createDealerViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SearchDealerViewHolder.create(context, parent);
    }

    public void bindDealerViewHolder(@NonNull SearchDealerViewHolder holder, int position) {
        holder.bindData(context, items.get(position), position);
    }
}
