/*
 * Holder for a row that shows a list of Product entries side by side: create inflates the row
 * layout, the constructor binds its single list view, and bindData hands the list to a
 * ProductAdapter inside a horizontal scrolling list.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.news.adapter.ProductAdapter;
import com.dramevik.bbs.news.entity.Product;

import java.util.List;

/**
 * 推荐多辆车
 *
 */
public class ProductMoreViewHolder extends BaseViewHolder {

    @BindView(R.id.hrv_news_product_more)
    HorizontalRecyclerView hrvProductMore;

    /**
     * Private, so instances come only from create; ButterKnife.bind fills hrvProductMore and must
     * run before bindData uses it.
     */
    private ProductMoreViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ProductMoreViewHolder create(Context context, ViewGroup parent) {
        return new ProductMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_product_more, parent, false));
    }

    @Override
    public void bindData(Context context, Object item, int position, Object... args) {
        // The item must be a List of Product; the cast is unchecked, so a wrong element type is
        // not caught here.
        List<Product> carList = (List<Product>) item;
        // A new layout manager and adapter are set on every bind, so a recycled row replaces
        // whatever list it showed before.
        hrvProductMore.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ProductAdapter adapter = new ProductAdapter(context, carList);
        hrvProductMore.setAdapter(adapter);
    }
}
