/*
 * Shows one TribuneRecommendTypeBean section as a titled horizontal list. bindData sets the
 * section name and gives the HorizontalRecyclerView a horizontal LinearLayoutManager and a new
 * RecommendCattleAdapter over the bean's recommend list. Tapping the refresh area records two
 * analytics events and asks the TribuneActionListener to load a new batch from the bean's link.
 * setListener must be called before that tap, because the click handler uses the listener without
 * a null check.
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

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.tribune.adapter.RecommendCattleAdapter;
import com.dramevik.bbs.tribune.bean.TribuneRecommendTypeBean;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;

import java.util.List;

/**
 * 推荐栏中的论坛牛人横向列表
 */
public class ForumCattleViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_forum_recommend_current_model_name)
    TextView cattleNameTv;

    @BindView(R.id.layout_forum_recommend_current_refresh)
    LinearLayout cattleRefreshLayout;

    @BindView(R.id.rv_forum_recommend_current)
    HorizontalRecyclerView cattleRv;

    /**
     * This is null until setListener runs, and the refresh click dereferences it.
     */
    private TribuneActionListener listener;
    public void setListener(TribuneActionListener listener){
        this.listener = listener;
    }

    private ForumCattleViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static ForumCattleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ForumCattleViewHolder(inflater.inflate(R.layout.layout_forum_recommend_current, parent, false));
    }

    /**
     * Kept in a field so the refresh click reads the bean from the most recent bind, not the one
     * current when the listener was created.
     */
    private TribuneRecommendTypeBean recommendType;

    @Override
    public void bindData(final Context context, final Object item, int position, Object... payloads) {
        recommendType = (TribuneRecommendTypeBean) item;
        // The raw List is passed unchecked to the adapter, so its element type is whatever the
        // bean holds.
        List cattleList = recommendType.getRecommendList();
        cattleNameTv.setText(recommendType.getName());
        // A new layout manager and adapter are created on every bind, so a rebound row always
        // shows a fresh adapter over the new list.
        cattleRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecommendCattleAdapter cattleAdapter = new RecommendCattleAdapter(context, cattleList);
        cattleRv.setAdapter(cattleAdapter);
        cattleRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trackers record the tap before the listener is asked to reload.
                StatisticsReporter.queueEvent("CHE_00000038", "论坛-论坛牛人-换一批", "");
                AnalyticsTracker.trackEvent(context, "推荐栏", "点击换一批", "论坛牛人");
                // This throws NullPointerException if setListener was never called on this holder.
                listener.changeCattle(recommendType.getLink());
            }
        });
    }
}
