/*
 * Feeds a RecyclerView of brand and series search results, where each item is a non-empty List
 * whose first element decides the row: SearchBrand gives a horizontal brand row and
 * SearchCarSeries a vertical series row. Items can be replaced or appended for paging, and each
 * bind passes the item, its position and the total count to the holder.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.bean.SearchCarSeries;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.search.viewholder.SearchBrandHorViewHolder;
import com.dramevik.bbs.search.viewholder.SearchSeriesVerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌车系搜索数据适配器
 *
 */

public class SearchBrandSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BRAND = 0x00;
    private static final int TYPE_SERIES = 0x01;
    private Context context;
    private LayoutInflater inflater;
    private List<Object> items;
    private BrandClickListener brandListener;

    public void setBrandListener(BrandClickListener listener) {
        this.brandListener = listener;
    }

    public SearchBrandSeriesAdapter(@NonNull Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Null or empty input leaves the current items unchanged.
     */
    public void replaceItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the new items to the end and redraws the whole list instead of notifying only the
     * inserted range.
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The size check keeps get(0) from failing on an empty List; an empty List or a non-List
        // item falls through to the default.
        if (items.get(position) instanceof List && ((List) items.get(position)).size() > 0) {
            //品牌
            if (((List) items.get(position)).get(0) instanceof SearchBrand) {
                return TYPE_BRAND;
            }
            //车系
            else if (((List) items.get(position)).get(0) instanceof SearchCarSeries) {
                return TYPE_SERIES;
            }
        }
        // The default view type is 0, equal to TYPE_BRAND, so unmatched items are created as brand
        // rows.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BRAND) {
            return SearchBrandHorViewHolder.create(inflater, parent);
        } else if (viewType == TYPE_SERIES) {
            return SearchSeriesVerViewHolder.create(inflater, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchBrandHorViewHolder) {
            ((SearchBrandHorViewHolder) holder).bindData(context, items.get(position), position, items.size(), brandListener);
        } else if (holder instanceof SearchSeriesVerViewHolder) {
            ((SearchSeriesVerViewHolder) holder).bindData(context, items.get(position), position, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
