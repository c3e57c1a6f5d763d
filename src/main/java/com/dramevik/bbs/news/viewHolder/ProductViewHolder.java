/*
 * Holder for one Product card: it fills name, price and first image, shows the leading spacer only
 * at position 0, records a page view, and on click opens ZhangHaoMiMaActivity with the product
 * link while logging the click. Price and click handling follow the same rules as
 * ProductOneViewHolder.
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

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.entity.Product;

/**
 * 推荐一辆车
 *
 */
public class ProductViewHolder extends BaseViewHolder {

    @BindView(R.id.ll_news_product_more)
    LinearLayout llProductMore;
    @BindView(R.id.iv_news_product_more)
    ImageView ivMore;
    @BindView(R.id.tv_news_product_more_name)
    TextView tvName;
    @BindView(R.id.tv_news_product_more_price)
    TextView tvPrice;
    @BindView(R.id.tv_news_product_more_unit)
    TextView tvUnit;
    @BindView(R.id.tv_news_product_more_no_price)
    TextView tvNoPrice;
    @BindView(R.id.view_product_more_space1)
    View vSpace1;
    @BindView(R.id.view_product_more_space2)
    View vSpace2;

    private ProductViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Inflates item_product without attaching it to parent; the RecyclerView attaches the row
     * itself.
     */
    public static ProductViewHolder create(Context context, ViewGroup parent) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void bindData(final Context context, Object item, int position, Object... args) {
        final Product product = (Product) item;
        // Both branches set visibility because holders are reused: a holder first bound at
        // position 0 and later at position 3 must hide the spacer again.
        if (position > 0) {
            vSpace1.setVisibility(View.GONE);
        } else {
            vSpace1.setVisibility(View.VISIBLE);
        }
        tvName.setText(product.getProductName());
        // "0" shows the no-price label and hides price and unit; any other value, including null,
        // shows the price text with its unit.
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
        // Only the first image is shown; get(0) runs unchecked, so the product needs at least one
        // image.
        ImageLoader.displayImageSmart((String) product.getImageList().get(0), ivMore, R.mipmap.global_default_small);
        StatisticsReporter.queuePageView("CHE_00000062", "", "1|" + product.getProductId());
        llProductMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.error("Robin","推荐车型详情页链接："+product.getLink());
                // Opens the detail screen with the product name, its link and the constant "0".
                ZhangHaoMiMaActivity.start(context, product.getProductName(), product.getLink(), "0");
                // Each click is reported twice: to AnalyticsTracker with name and id, and to
                // StatisticsReporter under the same key used for the page view.
                AnalyticsTracker.trackEvent(context, "首页内容推荐", "点击推荐车型", product.getProductName() + "|"+ product.getProductId());
                StatisticsReporter.queueEvent("CHE_00000062", "", "1|" + product.getProductId());
            }
        });
    }
}
