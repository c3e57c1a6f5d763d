/*
 * Shows a tappable refresh footer. A click logs a message, asks the listener to update the default
 * view and then records an analytics action. bindData ignores the item data and position and only
 * installs the click handler, so the same holder works for whatever item it is bound to.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;

public class ForumRefreshViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_loading_footer_refresh)
    LinearLayout refreshLayout;
    /**
     * The click handler uses this without a null check, so setListener has to be called before the
     * footer can be tapped.
     */
    private TribuneActionListener listener;

    public void setListener(TribuneActionListener listener) {
        this.listener = listener;
    }

    public ForumRefreshViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ForumRefreshViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ForumRefreshViewHolder(layoutInflater.inflate(R.layout.layout_loading_footer_refresh, viewGroup, false));
    }

    @Override
    public void bindData(final Context context, Object itemData, int position, Object... payload) {
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("Mira", "上次看到这里，点击刷新~");
                listener.updateDefaultView();
                AnalyticsTracker.trackAction(context, "论坛-首页点击", "点击刷新-上次看到这里");
            }
        });
    }
}
