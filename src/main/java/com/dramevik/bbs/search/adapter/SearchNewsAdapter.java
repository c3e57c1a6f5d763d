/*
 * Shows a single-type list of news search results bound by SearchNewsViewHolder, with replace and
 * append operations for the first page and later pages. Creation and binding delegate to public
 * helpers that build the holder from the Context and bind the item at a position.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.search.viewholder.SearchNewsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯数据适配
 *
 */

public class SearchNewsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SearchNewsBean> items;

    public SearchNewsAdapter(@NonNull Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Unlike the append path, null or empty input empties the list, so a search with no news
     * clears the old results.
     */
    public void replaceItems(List<SearchNewsBean> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            //没有数据时清空列表
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty pages are ignored; other pages are added to the end with a full redraw.
     */
    public void appendItems(List<SearchNewsBean> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createNewsViewHolder is the only source of holders here.
        bindNewsViewHolder((SearchNewsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    public SearchNewsViewHolder createNewsViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SearchNewsViewHolder.create(context, parent);
    }

    public void bindNewsViewHolder(@NonNull SearchNewsViewHolder holder, int position) {
        holder.bindData(context, items.get(position), position);
    }
}
