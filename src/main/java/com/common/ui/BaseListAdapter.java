/*
 * Base ListView adapter over a List that leaves row filling to convert. getView obtains a
 * ListViewHolder for the row, either inflating layoutId or reusing the holder stored on a recycled
 * view. It then sets the holder's position, calls convert with the item, and returns the holder's
 * root view. When a per-position view map is present, it replaces convertView, and
 * notifyDataSetChanged empties it.
 */
package com.common.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 基础ListAdapter
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity activity;

    protected LayoutInflater inflater;

    protected List<T> items;

    private Map<Integer, View> viewCache;

    protected final int layoutId;

    public BaseListAdapter(Activity activity, List<T> items, int layoutId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View transferredView = viewCache != null ? viewCache.get(position) : convertView;
        ListViewHolder viewHolder = obtainHolder(position, transferredView, parent);
        // A reused holder still carries the position it was first bound to, so it is updated
        // before convert runs.
        viewHolder.setPosition(position);

        convert(viewHolder, getItem(position));

        if (viewCache != null) {
            viewCache.put(position, viewHolder.getRootView());
        }
        return viewHolder.getRootView();
    }

    private ListViewHolder obtainHolder(int position, View transferredView, ViewGroup parent) {

        return ListViewHolder.get(activity, transferredView, parent, layoutId, position);
    }

    public abstract void convert(ListViewHolder viewHolder, T item);

    /**
     * Callback that getViewWithInit runs on a child view the first time a holder looks that id up.
     */
    public interface ViewInitializer {
        void initView(View emptyFrame);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (viewCache != null) {
            viewCache.clear();
        }
    }


}
