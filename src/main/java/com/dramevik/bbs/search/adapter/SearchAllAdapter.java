/*
 * Feeds a RecyclerView of mixed search results for the all tab, where each item is a List or a
 * String. A List that starts with a SearchBrand shows as a brand row, any other List as a series
 * row, and a String as a title row. getItemViewType picks the type from the item,
 * onCreateViewHolder maps that type to a holder class, and onBindViewHolder dispatches by holder
 * class, passing the keyword, the total size and the click listeners. Set the listeners and
 * keyword before items are bound, since binding reads the current field values.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.search.listener.IndexListener;
import com.dramevik.bbs.search.viewholder.SearchAllBottomViewHolder;
import com.dramevik.bbs.search.viewholder.SearchAllHorViewHolder;
import com.dramevik.bbs.search.viewholder.SearchAllViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部tab数据适配器
 *
 */

public class SearchAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BRAND = 0x00;
    private static final int TYPE_SERIES = 0x01;
    private static final int TYPE_TITLE = 0x02;
    private Context context;
    private LayoutInflater inflater;
    private List<Object> items;
    private String keyword;
    private IndexListener seriesListener;
    private BrandClickListener brandListener;

    public void setSeriesListener(IndexListener listener) {
        this.seriesListener = listener;
    }

    public void setBrandListener(BrandClickListener brandListener) {
        this.brandListener = brandListener;
    }

    public SearchAllAdapter(@NonNull Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input is ignored and the old items stay shown; otherwise the list is replaced
     * in place and fully redrawn.
     */
    public void replaceItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the list; the new keyword reaches series rows only on their next bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first element of a List decides its type, e.g. a List holding two SearchBrand
        // objects gives TYPE_BRAND.
        if (items.get(position) instanceof List) {
            //品牌
            if (((List) items.get(position)).get(0) instanceof SearchBrand)
                return TYPE_BRAND;
            //车系
            else return TYPE_SERIES;
        }
        //没有相关车系、车系报价的widget标题
        else if (items.get(position) instanceof String) {
            return TYPE_TITLE;
        }
        // The default view type is 0, equal to TYPE_BRAND, so an item of any other class gets the
        // brand holder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_BRAND) {
            //品牌车系，横向第一个元素
            return SearchAllHorViewHolder.create(inflater, parent);
        }
        //车系相关列表
        else if (viewType == TYPE_SERIES) {
            return SearchAllViewHolder.create(inflater, parent);
        }
        //品牌、车系无相关车系标题
        else if (viewType == TYPE_TITLE) {
            return SearchAllBottomViewHolder.create(inflater, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchAllHorViewHolder) {
            ((SearchAllHorViewHolder) holder).bindData(context, items.get(position), position, items.size(), brandListener);
        }
        //车系、车系报价
        else if (holder instanceof SearchAllViewHolder) {
            ((SearchAllViewHolder) holder).bindData(context, items.get(position), position, keyword, items.size(), seriesListener);
        }
        else if (holder instanceof SearchAllBottomViewHolder){
            ((SearchAllBottomViewHolder) holder).bindData(context, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
