/*
 * Shows one search suggestion: its title, highlighted only when the suggestion carries highlight
 * words, and a type tag for brand or series. A row click opens the suggestion URL with "1" as the
 * last argument, records a search tracker event, and queues a statistics event only for the brand
 * and series types. The row view is kept so the listener spans the whole row.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.search.bean.SearchQuery;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchQueryViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_search_query_title)
    TextView tvQueryTitle;

    @BindView(R.id.tv_search_query_type)
    TextView tvQueryType;

    private View itemView;

    private SearchQueryViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static SearchQueryViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_query, parent, false);
        return new SearchQueryViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... obj) {
        // Cast without a check, so the adapter must supply SearchQuery items here.
        final SearchQuery bean = (SearchQuery) data;
        // A null or empty word list falls back to the plain title instead of calling the
        // highlighter with nothing to mark.
        if (bean.getHighLightWordList() != null && bean.getHighLightWordList().size() > 0) {
            tvQueryTitle.setText(KeywordHighlighter.highlightAll(context, bean.getTitle(), bean.getHighLightWordList(), R.color.color_ff6600));
        } else {
            tvQueryTitle.setText(bean.getTitle());
        }

        // Every branch sets visibility, so a recycled row keeps no stale tag: "brand" shows 品牌,
        // "series" shows 车系, and any other value, empty or null, hides the tag with GONE.
        if (!TextUtils.isEmpty(bean.getType())){
            if (TextUtils.equals("brand",bean.getType())){
                tvQueryType.setText("品牌");
                tvQueryType.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals("series",bean.getType())){
                tvQueryType.setText("车系");
                tvQueryType.setVisibility(View.VISIBLE);
            }else {
                tvQueryType.setVisibility(View.GONE);
            }
        }else {
            tvQueryType.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" here, where the dealer holder passes "0" to the same call.
                ZhangHaoMiMaActivity.start3(context, bean.getTitle(), bean.getUrl(), "1");
                AnalyticsTracker.trackEvent(context, "搜索", "搜索页-点击提示", bean.getTitle());
                // Other types still launch and track, but queue no statistics event.
                if (TextUtils.equals("brand",bean.getType())){
                    StatisticsReporter.queueEvent("CHE_00000061","","品牌|"+bean.getUrl());
                }else if (TextUtils.equals("series",bean.getType())){
                    StatisticsReporter.queueEvent("CHE_00000061","","车系|"+bean.getUrl());
                }
            }
        });
    }
}
