/*
 * Wraps a static footer row for the combined search results list: the view comes only from
 * inflating item_search_all_bottom, and nothing is bound per item.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;

public class SearchAllBottomViewHolder extends BaseViewHolder {
    private SearchAllBottomViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public static SearchAllBottomViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_search_all_bottom, parent, false);
        return new SearchAllBottomViewHolder(itemView);
    }
    /**
     * Does nothing, so bean, position and extras are ignored and the row looks the same wherever
     * it appears.
     */
    @Override
    public void bindData(Context context, Object bean, int position, Object... replies) {

    }
}
