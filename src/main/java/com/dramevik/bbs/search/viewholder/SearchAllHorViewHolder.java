/*
 * Binds one row of the combined search results that shows brand results in a horizontal strip
 * under a fixed brand heading, with the more link hidden. create inflates the shared horizontal
 * layout, and the private constructor binds its views through ButterKnife. bindData casts the row
 * data to a List and builds a SearchResultAdapter over it with a brand click listener and a count
 * of 1. It then hides the bottom divider on the last row. The extras array must hold the total row
 * count at index 0 and a BrandClickListener at index 1.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.search.adapter.SearchResultAdapter;
import com.dramevik.bbs.search.listener.BrandClickListener;

import java.util.List;

public class SearchAllHorViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_search_all_common_type)
    TextView tvType;
    @BindView(R.id.ll_search_all_common_more)
    LinearLayout llMore;
    @BindView(R.id.hrv_search_all_common)
    HorizontalRecyclerView hrvAllCommon;
    @BindView(R.id.v_search_all_common)
    View vAllCommon;

    private SearchAllHorViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SearchAllHorViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SearchAllHorViewHolder(inflater.inflate(R.layout.layout_search_all_common_horizontal, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... extras) {
        List list = (List) data;
        tvType.setText("相关品牌");
        llMore.setVisibility(View.GONE);
        hrvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The listener is handed to the adapter rather than used here, so taps on items inside the
        // strip reach it through SearchResultAdapter.
        BrandClickListener brandClickListener = (BrandClickListener) extras[1];
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(context, list);
        searchResultAdapter.setBrandListener(brandClickListener);
        // Count 1 marks this strip; SearchBrandHorViewHolder passes 2 to the same adapter.
        searchResultAdapter.setCount(1);
        hrvAllCommon.setAdapter(searchResultAdapter);
        // With a total of 5 rows, extras[0] - 1 is 4, so only position 4 loses its divider. Every
        // other row sets it visible again, which also resets a recycled holder.
        if (position == (int) extras[0] - 1)
            vAllCommon.setVisibility(View.GONE);
        else
            vAllCommon.setVisibility(View.VISIBLE);
    }
}
