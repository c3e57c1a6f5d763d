/*
 * RecyclerView adapter for PersonVideo items, built and bound through PersonVideoVIewHolder's
 * create and bindData. The adapter keeps its own list. setItems replaces its contents, appendItems
 * adds to the end, and both then notify a full data change.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.personalcenter.viewholder.PersonVideoVIewHolder;
import com.dramevik.bbs.tribune.bean.PersonVideo;

import java.util.ArrayList;
import java.util.List;

public class PersonVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonVideo> videos;

    public PersonVideoAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();
    }

    /**
     * Ignores null or empty input, so the current videos remain; otherwise it clears and copies.
     */
    public void setItems(List<PersonVideo> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        videos.clear();
        videos.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appended items land after the existing ones, and the whole list is redrawn.
     */
    public void appendItems(List<PersonVideo> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        videos.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonVideoVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PersonVideoVIewHolder.create(context, parent);
    }

    /**
     * The cast holds because every holder comes from onCreateViewHolder as PersonVideoVIewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PersonVideoVIewHolder) holder).bindData(context, videos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }


}
