/*
 * Shows NewsLive items with a single row layout. onCreateViewHolder and onBindViewHolder only
 * forward to the public createLiveViewHolder and bindLiveViewHolder, which build a
 * NewsLiveListViewHolder and hand it the item at that position. The adapter owns its list, which
 * changes only through replaceItems and appendItems.
 */
package com.dramevik.bbs.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.news.entity.NewsLive;
import com.dramevik.bbs.news.viewHolder.NewsLiveListViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 资讯页面直播列表的adapter
 */
public class NewsLiveAdapter extends RecyclerView.Adapter {
    private List<NewsLive> items;
    private Context context;

    private String sourceTag;
    public String getSourceTag() {
        return sourceTag;
    }
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }


    public NewsLiveAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Null or empty input keeps the current rows and still triggers a full refresh; otherwise the
     * rows are replaced with the given elements.
     */
    public void replaceItems(List<NewsLive> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<NewsLive> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, since every row uses the same holder.
        return createLiveViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createLiveViewHolder is the only source of holders for this
        // adapter.
        bindLiveViewHolder((NewsLiveListViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @NonNull
    public NewsLiveListViewHolder createLiveViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NewsLiveListViewHolder.create(context, parent);
    }

    public void bindLiveViewHolder(@NonNull NewsLiveListViewHolder holder, int position) {
        holder.bindData(context, items.get(position), position);
    }


}
