/*
 * Holds the search suggestion rows in the adapter's own list and binds each one to a
 * SearchQueryViewHolder; the list changes only through setQueries and clearQueries.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchQuery;
import com.dramevik.bbs.search.viewholder.SearchQueryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchQueryAdapter extends RecyclerView.Adapter {

    private List<SearchQuery> queries;

    private Context context;
    
    private LayoutInflater inflater;
    
    public SearchQueryAdapter(Context c) {
        this.context = c;
        this.queries = new ArrayList<SearchQuery>();
        inflater = LayoutInflater.from(c);
    }

    public void setQueries(List<SearchQuery> queries) {
        // Null or empty input is ignored, so the previous suggestions stay; clearQueries is the
        // only way to empty the list.
        if (queries != null && queries.size() > 0) {
            this.queries.clear();
            this.queries.addAll(queries);
            notifyDataSetChanged();
        }
    }

    public void clearQueries() {
        this.queries.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchQueryViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int viewType) {
        return SearchQueryViewHolder.create(inflater, parent);
    }

    /**
     * The raw adapter type needs this cast, and onCreateViewHolder only creates
     * SearchQueryViewHolder, so the cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ((SearchQueryViewHolder) holder).bindData(context, queries.get(position), position);
    }

    @Override
    public int getItemCount() {
        return queries == null ? 0 : queries.size();
    }
}
