/*
 * Shows a recommendation section in the same layout that ForumHotCircleViewHolder inflates: a
 * title, a horizontal list fed by RecommendSosAdapter, and a refresh control. Each bind casts the
 * item to TribuneRecommendTypeBean and installs a new horizontal layout manager and adapter. It
 * wires the refresh control to queue a statistics event, record an analytics event and pass the
 * bean's link to the listener's changeSos.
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
import com.dramevik.bbs.tribune.adapter.RecommendSosAdapter;
import com.dramevik.bbs.tribune.bean.TribuneRecommendTypeBean;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;

import java.util.List;

public class ForumSosViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_forum_recommend_current_model_name)
    TextView sosNameTv;
    @BindView(R.id.layout_forum_recommend_current_refresh)
    LinearLayout sosRefreshLayout;
    @BindView(R.id.rv_forum_recommend_current)
    HorizontalRecyclerView sosRv;
    /**
     * The click handler calls this without a null check, so setListener must run before the
     * refresh control is tapped.
     */
    private TribuneActionListener listener;

    public void setListener(TribuneActionListener listener) {
        this.listener = listener;
    }

    public ForumSosViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ForumSosViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ForumSosViewHolder(layoutInflater.inflate(R.layout.layout_forum_recommend_current, viewGroup, false));
    }

    @Override
    public void bindData(final Context context, Object itemData, int position, Object... payload) {
        // An item of any other type fails this cast with ClassCastException.
        final TribuneRecommendTypeBean bean = (TribuneRecommendTypeBean) itemData;
        final List beanList = bean.getRecommendList();
        sosNameTv.setText(bean.getName());
        // Replaced on every bind, so a recycled holder never keeps the previous bean's list.
        sosRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecommendSosAdapter sosAdapter = new RecommendSosAdapter(context, beanList);
        sosRv.setAdapter(sosAdapter);

        sosRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.queueEvent("CHE_00000043", "论坛-问题求助-换一批", "");
                AnalyticsTracker.trackEvent(context, "推荐栏", "点击换一批", "问题求助");

                // The link comes from the bean captured at bind time, so each tap refers to the
                // item currently shown.
                listener.changeSos(bean.getLink());
            }
        });
    }
}
