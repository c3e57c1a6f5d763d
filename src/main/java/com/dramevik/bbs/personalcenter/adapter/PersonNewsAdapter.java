/*
 * RecyclerView adapter for PersonNewsBean items. PersonNewsViewHolder.create builds each row and
 * its bindData fills it with the item at that position. Items enter only through setItems, which
 * replaces the list, or appendItems, which extends it, and both refresh the whole list.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.personalcenter.bean.PersonNewsBean;
import com.dramevik.bbs.personalcenter.viewholder.PersonNewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PersonNewsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PersonNewsBean> news;

    public PersonNewsAdapter(Context context) {
        this.context = context;
        news = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list after clearing it. Null or empty input returns early, so
     * the current rows stay on screen.
     */
    public void setItems(List<PersonNewsBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        news.clear();
        news.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged redraws every row, not only the appended ones.
     */
    public void appendItems(List<PersonNewsBean> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        news.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonNewsViewHolder.create(context, parent);
    }

    /**
     * The cast relies on onCreateViewHolder, which creates nothing but PersonNewsViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PersonNewsViewHolder) holder).bindData(context, news.get(position), position);
    }

    @Override
    public int getItemCount() {
        return null == news ? 0 : news.size();
    }
}
