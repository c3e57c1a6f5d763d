/*
 * Shows one car series search result: image, series name with matched words highlighted, and a
 * price area whose form depends on the series' sale state. bindData chooses between a numeric
 * price range with its unit and a single status image, so exactly one of llSeriesPrice and
 * ivSeriesPrice is visible after each bind. Tapping the item opens ZhangHaoMiMaActivity with the
 * series name and URL, then records the tap through AnalyticsTracker and StatisticsReporter.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.search.bean.SearchCarSeries;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchCarSeriesViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_search_car_series)
    ImageView ivCarSeries;
    @BindView(R.id.tv_search_car_series_title)
    TextView tvSeriesTitle;
    @BindView(R.id.ll_search_car_series_price)
    LinearLayout llSeriesPrice;
    @BindView(R.id.tv_search_car_series_price)
    TextView tvSeriesPrice;
    @BindView(R.id.tv_search_car_series_price_unit)
    TextView tvSeriesPriceUnit;
    @BindView(R.id.iv_search_car_series_price)
    ImageView ivSeriesPrice;
    @BindView(R.id.iv_search_car_series_price_ask)
    ImageView ivSeriesPriceAsk;
    private View rootView;

    private SearchCarSeriesViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public static SearchCarSeriesViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new SearchCarSeriesViewHolder(inflater.inflate(R.layout.item_search_car_series, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... extras) {
        SearchCarSeries search = (SearchCarSeries) data;
        ImageLoader.displayPlaceholderImage(search.getImage(), ivCarSeries, R.mipmap.global_default_small);
        // All highlight words from the result are colored in the title, the same way
        // SearchBrandViewHolder colors brand names.
        tvSeriesTitle.setText(KeywordHighlighter.highlightAll(context,search.getSeries(), search.getHighLightWordList(), R.color.color_ff6600));
        // Sale states are compared with TextUtils.equals, which returns false rather than throwing
        // when getSaleState is null, so a null state falls through to the last branch.
        if (TextUtils.equals("forSale",search.getSaleState())){
            // A range shows only when the maximum price is above 0; a for-sale series with a
            // maximum of 0 gets the no-price image instead. With a minimum of 10.98 and a maximum
            // of 15.98, the text reads "10.98~15.98", followed by the unit in its own view.
            if (Float.valueOf(search.getPriceMax())>0){
                llSeriesPrice.setVisibility(View.VISIBLE);
                ivSeriesPrice.setVisibility(View.GONE);
                tvSeriesPrice.setText(search.getPriceMin() + "~" + search.getPriceMax());
                tvSeriesPriceUnit.setText(search.getPriceUnit());
            }else {
                llSeriesPrice.setVisibility(View.GONE);
                ivSeriesPrice.setImageResource(R.mipmap.product_price_none);
                ivSeriesPrice.setVisibility(View.VISIBLE);
            }
        }else if (TextUtils.equals("unlisted",search.getSaleState())){
            llSeriesPrice.setVisibility(View.GONE);
            ivSeriesPrice.setImageResource(R.mipmap.product_price_unlisted);
            ivSeriesPrice.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("stopSelling",search.getSaleState())){
            llSeriesPrice.setVisibility(View.GONE);
            ivSeriesPrice.setImageResource(R.mipmap.product_price_unsale);
            ivSeriesPrice.setVisibility(View.VISIBLE);
        }else {
            llSeriesPrice.setVisibility(View.GONE);
            ivSeriesPrice.setImageResource(R.mipmap.product_price_going);
            ivSeriesPrice.setVisibility(View.VISIBLE);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the series page first, then logs a tracker action and queues a
                // statistics event whose value joins a fixed prefix with the series URL.
                ZhangHaoMiMaActivity.start(context, search.getSeries(), search.getSeriesUrl(), "0");
                AnalyticsTracker.trackAction(context, "搜索", "搜索结果页-点击查看热门车系");
                StatisticsReporter.queueEvent("CHE_00000061", "", "车系|" + search.getSeriesUrl());
            }
        });
    }
}
