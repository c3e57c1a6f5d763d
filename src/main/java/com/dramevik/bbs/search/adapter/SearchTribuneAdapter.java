/*
 * Lists forum search results from the adapter's own copy of the items: replaceItems loads a fresh
 * result set, and appendItems adds later pages to the end.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.search.viewholder.SearchTribuneViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchTribuneAdapter extends RecyclerView.Adapter {

    private List<SearchTribuneBean> beans;

    private Context context;

    public SearchTribuneAdapter(Context c){
        this.context = c;
        this.beans = new ArrayList<SearchTribuneBean>();
    }

    /**
     * Replaces the whole list. Unlike appendItems, null or empty input clears the rows instead of
     * keeping the old ones.
     */
    public void replaceItems(List<SearchTribuneBean> list){
        if (list != null && list.size() > 0) {
            this.beans.clear();
            this.beans.addAll(list);
            notifyDataSetChanged();
        }else {
            this.beans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end and refreshes; null or empty input changes nothing, so a page with no
     * results keeps the rows already shown.
     */
    public void appendItems(List<SearchTribuneBean> list){
        if (list != null && list.size() > 0){
            this.beans.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SearchTribuneViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // The holder builds its view from the context, not from a shared inflater.
        return SearchTribuneViewHolder.create(context, parent);
    }

    /**
     * Every holder is a SearchTribuneViewHolder made in onCreateViewHolder, so the cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ((SearchTribuneViewHolder) holder).bindData(context, beans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.beans == null ? 0 : this.beans.size();
    }
}
