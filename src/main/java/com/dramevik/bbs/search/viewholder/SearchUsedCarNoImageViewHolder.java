/*
 * Shows one used-car hit without a picture. bindData writes a highlighted title, a second title,
 * and the price and unit into four ButterKnife-bound text views. It also makes the whole row open
 * the listing through ZhangHaoMiMaActivity.start3 on click. The constructor binds the fields and
 * keeps the inflated root, which is where the click listener goes.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.dramevik.bbs.search.bean.SearchUsedCar;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchUsedCarNoImageViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_used_car_no_image_title)
    TextView tvTitle;
    @BindView(R.id.tv_search_used_no_image_second_title)
    TextView tvSecondTitle;
    @BindView(R.id.tv_search_used_car_no_image_price)
    TextView tvPrice;
    @BindView(R.id.tv_search_used_car_no_image_price_unit)
    TextView tvPriceUnit;
    private View itemView;

    private SearchUsedCarNoImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static SearchUsedCarNoImageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_search_used_car_no_image, parent, false);
        return new SearchUsedCarNoImageViewHolder(item);
    }

    @Override
    public void bindData(final Context context, Object bean, int position, Object... replies) {
        // The cast has no type test, so bean must be a SearchUsedCar: another type throws
        // ClassCastException here, and a null bean fails at the first getter.
        final SearchUsedCar usedCar = (SearchUsedCar) bean;
        tvTitle.setText(KeywordHighlighter.highlightAll(context, usedCar.getTitle(), usedCar.getHighLightWordList(), R.color.color_ff6600));
        // Only the title is highlighted; the second title, price and unit are set as given.
        tvSecondTitle.setText(usedCar.getSecondTitle());
        tvPrice.setText(usedCar.getPrice());
        tvPriceUnit.setText(usedCar.getPriceUnit());
        // Replaced on each bind, so the listener always captures the usedCar of the current
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same getTaoUrl value is passed to start3 and reported after the 二手车 prefix,
                // so the page opened and the logged event carry the same URL.
                ZhangHaoMiMaActivity.start3(context, usedCar.getTitle(), usedCar.getTaoUrl(), "0");
                AnalyticsTracker.trackAction(context, "搜索", "搜索结果页-点击查看二手车");
                StatisticsReporter.queueEvent("CHE_00000061", "", "二手车|" + usedCar.getTaoUrl());
            }
        });
    }
}
