/*
 * Base RecyclerView adapter holding a mutable item list. Each row is a CommonViewHolder inflated
 * from layoutId and filled by the subclass's bindItem. The add, remove and clear helpers change
 * the list and then send the matching fine-grained notify call, so the list and the notifications
 * stay in step. setItems replaces the content by clearing the list and then appending.
 */
package com.common.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础RecyclerAdapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected final String tag = getClass().getSimpleName();

    protected Activity activity;

    protected List<T> items;

    private LayoutInflater inflater;

    protected int layoutId;
    protected int spanCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns whatever createItemHolder returns, and
        // that is declared as a CommonViewHolder.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Activity activity, int layoutId, List<T> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        spanCount = UserHelper.getScreenWidth();
    }

    public BaseRecyclerAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }


    public List<T> getData() {
        return items;
    }

    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    public void removeItem(int position) {
        // Indices at or past the end are ignored, and no notification is sent.
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addItem(T item, int position) {
        // position may equal size, which appends at the end, while larger values are ignored.
        if (position <= items.size()) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void clearItems() {
        // The count is taken before clearing because notifyItemRangeRemoved needs the old size. On
        // an empty list nothing is notified.
        int itemCount = items.size();

        if (itemCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    public void addItems(List<T> newItems, int position) {
        // Inserts only a non-empty list at a valid index, and announces exactly newItems.size()
        // new rows starting at position.
        if (position <= items.size() && newItems != null && newItems.size() > 0) {
            items.addAll(position, newItems);
            notifyItemRangeInserted(position, newItems.size());
        }
    }

    public void appendItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Appends after the current last item. For example, 3 new items added to a list of 5 land
        // at positions 5 to 7.
        addItems(items, this.items.size());
    }

    public void setItems(List<T> items) {
        if (items != null && items.size() != 0) {
            // If the caller passes the adapter's own list, it is copied first. Otherwise
            // clearItems would empty the very list that appendItems then reads, and the adapter
            // would end up empty.
            if (items == this.items) {
                items = new ArrayList<>(items);
            }
            clearItems();
            appendItems(items);
        } else {
            // A null or empty argument just clears the current list with a full refresh, and the
            // list object itself is kept.
            if (this.items != null) {
                this.items.clear();
                notifyDataSetChanged();
            }
        }
    }

    public CommonViewHolder createItemHolder(ViewGroup parentView, int position) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself. The second parameter receives the view type from
        // onCreateViewHolder.
        View view = inflater.inflate(layoutId, parentView, false);
        return new CommonViewHolder(view);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        // Reads the item directly, so position must lie within items.
        bindItem(holder, items.get(position), position);
    }

    public abstract void bindItem(CommonViewHolder holder, T item, int position);


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
