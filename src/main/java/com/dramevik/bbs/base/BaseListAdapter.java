/*
 * Base adapter for AdapterView lists over a caller-supplied List: a null list counts as empty,
 * items are fetched by index, and each row id equals its position.
 */
package com.dramevik.bbs.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(List<T> list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
