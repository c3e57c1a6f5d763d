/*
 * Hosts a nested vertical RecyclerView that lists car series search results inside one outer row.
 * bindData takes a whole list rather than one item, hides the type header and the divider, and
 * builds a fresh SearchResultAdapter for the list only when the first entry is a SearchCarSeries.
 * The constructor is public, so callers may also build the holder from their own view.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.search.adapter.SearchResultAdapter;
import com.dramevik.bbs.search.bean.SearchCarSeries;

import java.util.List;

/**
 * 类描述：车系（垂直显示）
 */
public class SearchSeriesVerViewHolder extends BaseViewHolder {

    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.rv_search_all_common)
    RecyclerView rvAllCommon;
    @BindView(R.id.v_search_all_common)
    View vAllCommon;

    public SearchSeriesVerViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SearchSeriesVerViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_search_all_common, parent, false);
        return new SearchSeriesVerViewHolder(view);
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... obj) {
        // The header is hidden on every bind, even for a null or empty list.
        llType.setVisibility(View.GONE);
        // data must be a List; its element types are checked only through the first entry below.
        List<Object> objects = (List<Object>) data;
        if (objects != null && objects.size() > 0) {
            // Only the first element's type is tested; if it passes, the whole list, whatever else
            // it holds, goes to the adapter.
            if (objects.get(0) instanceof SearchCarSeries) {
                // A new layout manager and adapter are set on each bind, replacing the previous
                // item's when the row is recycled.
                rvAllCommon.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                SearchResultAdapter adapter = new SearchResultAdapter(context, objects);
                rvAllCommon.setAdapter(adapter);
            }
            // The divider is hidden whenever the list is non-empty, including when the first entry
            // is not a series and no adapter is set.
            vAllCommon.setVisibility(View.GONE);
        }
    }
}
