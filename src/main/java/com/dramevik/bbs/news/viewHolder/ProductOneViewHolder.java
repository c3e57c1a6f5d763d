/*
 * Holder for a single recommended Product card: create inflates the card, the constructor binds
 * its views, and bindData fills name, price and image, records a page view and sets the click
 * handler. A click opens ZhangHaoMiMaActivity with the product's name and link, then logs the
 * click with both AnalyticsTracker and StatisticsReporter. A price of "0" means no price: the
 * no-price label takes the place of price and unit.
 */
package com.dramevik.bbs.news.viewHolder;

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
import com.dramevik.bbs.news.entity.Product;

/**
 * 推荐一辆车
 *
 */
public class ProductOneViewHolder extends BaseViewHolder {

    @BindView(R.id.ll_news_product_one)
    LinearLayout llProductOne;
    @BindView(R.id.tv_news_product_one_name)
    TextView tvName;
    @BindView(R.id.tv_news_product_one_price)
    TextView tvPrice;
    @BindView(R.id.tv_news_product_one_unit)
    TextView tvUnit;
    @BindView(R.id.tv_news_product_one_no_price)
    TextView tvNoPrice;
    @BindView(R.id.iv_news_product_one)
    ImageView ivOne;

    private ProductOneViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ProductOneViewHolder create(Context context, ViewGroup parent) {
        return new ProductOneViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_product_one, parent, false));
    }

    @Override
    public void bindData(final Context context, Object item, int position, Object... args) {
        final Product product = (Product) item;
        tvName.setText(product.getProductName());
        // TextUtils.equals accepts null, so a null price takes the else branch and shows empty
        // text. Example: price "0" shows tvNoPrice and hides tvPrice and tvUnit; price "12.5"
        // hides tvNoPrice and shows "12.5" with the unit.
        if (TextUtils.equals("0", product.getPrice())) {
            tvNoPrice.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.GONE);
            tvUnit.setVisibility(View.GONE);
        } else {
            tvNoPrice.setVisibility(View.GONE);
            tvPrice.setText(product.getPrice());
            tvPrice.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.VISIBLE);
        }
        // Only the first image is shown; get(0) runs without a check, so the product needs a
        // non-null list with at least one entry, and that entry is cast to String.
        ImageLoader.displayImageSmart((String) product.getImageList().get(0), ivOne, R.mipmap.global_default_small);
        // Reported on each bind, so a card that is bound again is counted again.
        StatisticsReporter.queuePageView("CHE_00000062", "", "1|" + product.getProductId());
        // The listener is replaced on each bind and captures the final product, so a recycled card
        // opens the product last bound to it.
        llProductOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhangHaoMiMaActivity.start(context, product.getProductName(), product.getLink(), "0");
                AnalyticsTracker.trackEvent(context, "首页内容推荐", "点击推荐车型", product.getProductName() + "|"+ product.getProductId());
                StatisticsReporter.queueEvent("CHE_00000062", "", "1|" + product.getProductId());
            }
        });
    }
}
