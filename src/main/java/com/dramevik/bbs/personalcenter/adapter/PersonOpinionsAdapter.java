/*
 * Shows PersonOpinions entries in a RecyclerView using PersonOpinionsViewHolder, which builds each
 * row through create and fills it through bindData. The items live in a list the adapter owns.
 * setItems refills that list, appendItems extends it, and each ends with notifyDataSetChanged.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.personalcenter.bean.PersonOpinions;
import com.dramevik.bbs.personalcenter.viewholder.PersonOpinionsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PersonOpinionsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PersonOpinions> opinions;

    public PersonOpinionsAdapter(Context context) {
        this.context = context;
        opinions = new ArrayList<>();
    }

    /**
     * A null or empty argument is ignored, leaving the list as it was; otherwise the old items are
     * cleared and the new ones copied in.
     */
    public void setItems(List<PersonOpinions> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        opinions.clear();
        opinions.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<PersonOpinions> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        opinions.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * All rows share one layout, so viewType plays no part.
     */
    @NonNull
    @Override
    public PersonOpinionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonOpinionsViewHolder.create(context, parent);
    }

    /**
     * Casting is valid because onCreateViewHolder returns only PersonOpinionsViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PersonOpinionsViewHolder) holder).bindData(context, opinions.get(position), position);
    }

    @Override
    public int getItemCount() {
        return null == opinions ? 0 : opinions.size();
    }
}
