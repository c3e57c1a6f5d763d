/*
 * Lists Product items in a RecyclerView with one row type. onCreateViewHolder and onBindViewHolder
 * forward to public typed helpers that create a ProductViewHolder and bind the product at the
 * given position.
 */
package com.dramevik.bbs.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.news.entity.Product;
import com.dramevik.bbs.news.viewHolder.ProductViewHolder;

import java.util.List;

/***
 * 资讯页面的商品adapter
 */
public class ProductAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held without copying. getItemCount treats a null list as empty, and the
     * adapter has no method that changes the list.
     */
    private List<Product> products;
    private Context context;

    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createProductViewHolder supplies every holder.
        bindProductViewHolder((ProductViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        return products==null?0:products.size();
    }

    @NonNull
    public ProductViewHolder createProductViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProductViewHolder.create(context, parent);
    }

    public void bindProductViewHolder(@NonNull ProductViewHolder holder, int position) {
        holder.bindData(context, products.get(position), position);
    }

}
