/*
 * Backs a RecyclerView of chat lines with an in-memory list of CommentRecord. Every change calls
 * notifyDataSetChanged, so the whole list rebinds rather than animating single rows. Holders come
 * from CommentViewHolder.create and are filled by CommentViewHolder.bind with the record at each
 * position.
 */
package com.dramevik.live.comment.commentlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    private Context context;
    private List<CommentRecord> records;

    public CommentAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * A null or empty list leaves the current records in place instead of clearing them, yet the
     * view is still told to refresh.
     */
    public void setRecords(List<CommentRecord> records) {
        if (null != records && records.size() > 0) {
            this.records.clear();
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void appendRecords(List<CommentRecord> records) {
        if (null != records && records.size() > 0) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    public void addRecord(CommentRecord record) {
        records.add(record);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public CommentViewHolder createItemHolder(@NonNull ViewGroup parent, int itemType) {
        return CommentViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * The position must lie within records. The list itself is never null, because the constructor
     * creates it and nothing reassigns it.
     */
    public void bindItemHolder(@NonNull CommentViewHolder holder, int position) {
        holder.bind(context, records.get(position), position);
    }

    @Override
    public int getItemCount() {
        return null != records ? records.size() : 0;
    }
}
