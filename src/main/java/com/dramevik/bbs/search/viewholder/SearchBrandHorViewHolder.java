/*
 * Binds a row that shows brand results in a horizontal strip under a fixed brand heading, with the
 * more link hidden. It inflates the same horizontal layout as SearchAllHorViewHolder and builds a
 * SearchResultAdapter over the row's list in the same way. It differs in passing a count of 2 and
 * in leaving the divider and the llType container as the layout sets them. Only extras[1] is read,
 * and it must be a BrandClickListener; extras[0] is ignored.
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

public class SearchBrandHorViewHolder extends BaseViewHolder {
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_search_all_common_type)
    TextView tvType;
    @BindView(R.id.ll_search_all_common_more)
    LinearLayout llMore;
    @BindView(R.id.hrv_search_all_common)
    HorizontalRecyclerView hrvAllCommon;
    @BindView(R.id.v_search_all_common)
    View vAllCommon;

    private SearchBrandHorViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SearchBrandHorViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SearchBrandHorViewHolder(inflater.inflate(R.layout.layout_search_all_common_horizontal, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... extras) {
        tvType.setText("相关品牌");
        llMore.setVisibility(View.GONE);
        // The row data must be a List, or the cast throws ClassCastException before the adapter is
        // built.
        List list = (List) data;
        hrvAllCommon.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BrandClickListener brandClickListener = (BrandClickListener) extras[1];
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(context, list);
        searchResultAdapter.setBrandListener(brandClickListener);
        // Count 2 marks this strip, where SearchAllHorViewHolder passes 1 to the same adapter.
        searchResultAdapter.setCount(2);
        hrvAllCommon.setAdapter(searchResultAdapter);
    }
}
