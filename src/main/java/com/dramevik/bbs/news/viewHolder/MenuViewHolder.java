/*
 * Shows a grid of menu entries inside the news list, building a new NewsMenuAdapter from the bound
 * list on every bind.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.news.adapter.NewsMenuAdapter;
import com.dramevik.bbs.view.MyGridView;

import java.util.List;

public class MenuViewHolder extends BaseViewHolder {
    @BindView(R.id.gv_menu)
    MyGridView menuGv;

    private MenuViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static MenuViewHolder create(Context context, ViewGroup parent) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_news_recommend_menu, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... extras) {
        // data is cast to a raw List; a null or empty list leaves the grid with whatever adapter
        // it already had, so a reused holder keeps its old entries.
        List menuDatas = (List) data;
        if (menuDatas != null && menuDatas.size() > 0) {
            NewsMenuAdapter newsMenuAdapter = new NewsMenuAdapter(context, menuDatas);
            menuGv.setAdapter(newsMenuAdapter);
        }
    }
}
