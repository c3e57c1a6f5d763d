/*
 * Shows one recommendation section: a title and a horizontal list, both taken from a
 * TribuneRecommendTypeBean, plus a refresh control. bindData casts the item to that bean and sets
 * the title. It then installs a new horizontal layout manager and a new RecommendHotCircleAdapter
 * on every bind. It also wires the refresh control to log a message, record an analytics event and
 * pass the bean's link to the listener's changeHotCircles.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.tribune.adapter.RecommendHotCircleAdapter;
import com.dramevik.bbs.tribune.bean.TribuneRecommendTypeBean;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;

import java.util.List;

public class ForumHotCircleViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_forum_recommend_current_model_name)
    TextView hotCircleNameTv;
    @BindView(R.id.layout_forum_recommend_current_refresh)
    LinearLayout hotCircleRefreshLayout;
    @BindView(R.id.rv_forum_recommend_current)
    HorizontalRecyclerView hotCircleRv;
    /**
     * Set only through setListener. The click handler calls it without a null check, so
     * setListener has to run before the refresh control is tapped.
     */
    private TribuneActionListener listener;

    public void setListener(TribuneActionListener listener) {
        this.listener = listener;
    }

    public ForumHotCircleViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ForumHotCircleViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ForumHotCircleViewHolder(layoutInflater.inflate(R.layout.layout_forum_recommend_current, viewGroup, false));
    }

    @Override
    public void bindData(Context context, Object itemData, int position, Object... payload) {
        // itemData has to be a TribuneRecommendTypeBean. Any other type fails this cast with
        // ClassCastException.
        final TribuneRecommendTypeBean bean = (TribuneRecommendTypeBean) itemData;
        final List beanList = bean.getRecommendList();
        hotCircleNameTv.setText(bean.getName());
        // A fresh horizontal, non-reversed layout manager and adapter are installed on every bind,
        // so a recycled holder shows only the current bean's list.
        hotCircleRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecommendHotCircleAdapter hotCircleAdapter = new RecommendHotCircleAdapter(context, beanList);
        hotCircleRv.setAdapter(hotCircleAdapter);

        hotCircleRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("MiraTest", "点击热门圈子换一批");

                AnalyticsTracker.trackEvent(context, "推荐栏", "点击换一批", "热门圈子");
                // bean is captured when the holder is bound, so each tap sends the link of the
                // item most recently bound to this holder.
                listener.changeHotCircles(bean.getLink());
            }
        });
    }
}
