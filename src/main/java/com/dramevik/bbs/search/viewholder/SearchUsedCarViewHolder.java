/*
 * Shows one used-car hit with an optional picture. bindData hides or loads the image block and
 * writes the highlighted title, second title, price and unit. It sets a click on the row root that
 * opens the listing through ZhangHaoMiMaActivity.start3 and logs two events. It matches
 * SearchUsedCarNoImageViewHolder apart from the image handling and the ids it binds.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.search.bean.SearchUsedCar;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchUsedCarViewHolder extends BaseViewHolder {
    @BindView(R.id.rl_search_used_car)
    RelativeLayout rlUsedCar;
    @BindView(R.id.iv_search_used_car)
    ImageView ivUsedCar;
    @BindView(R.id.tv_used_car_title)
    TextView tvUsedCarTitle;
    @BindView(R.id.tv_search_used_second_title)
    TextView tvUsedCarSecondTitle;
    @BindView(R.id.tv_search_used_car_price)
    TextView tvUsedCarPrice;
    @BindView(R.id.tv_search_used_car_price_unit)
    TextView tvUsedCarPriceUnit;
    private View itemView;

    private SearchUsedCarViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static SearchUsedCarViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_used_car, parent, false);
        return new SearchUsedCarViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object bean, int position, Object... objects) {
        // bean must be a SearchUsedCar; the cast is not guarded, and a null bean fails on
        // getImage.
        final SearchUsedCar usedCar = (SearchUsedCar) bean;
        // An empty or null image URL hides rlUsedCar, the whole image block. A non-empty one makes
        // it VISIBLE again, which matters when a recycled row was hidden, and then loads the image
        // with global_default_small as the placeholder.
        if (TextUtils.isEmpty(usedCar.getImage())) {
            rlUsedCar.setVisibility(View.GONE);
        } else {
            rlUsedCar.setVisibility(View.VISIBLE);
            ImageLoader.displayPlaceholderImage(usedCar.getImage(), ivUsedCar, R.mipmap.global_default_small);
        }
        tvUsedCarTitle.setText(KeywordHighlighter.highlightAll(context, usedCar.getTitle(), usedCar.getHighLightWordList(), R.color.color_ff6600));
        tvUsedCarSecondTitle.setText(usedCar.getSecondTitle());
        tvUsedCarPrice.setText(usedCar.getPrice());
        tvUsedCarPriceUnit.setText(usedCar.getPriceUnit());

        // Replaced on every bind, so the anonymous listener always holds the usedCar of the
        // current position and not one from an earlier bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhangHaoMiMaActivity.start3(context, usedCar.getTitle(), usedCar.getTaoUrl(), "0");
                AnalyticsTracker.trackAction(context, "搜索", "搜索结果页-点击查看二手车");
                StatisticsReporter.queueEvent("CHE_00000061", "", "二手车|" + usedCar.getTaoUrl());
            }
        });
    }
}
