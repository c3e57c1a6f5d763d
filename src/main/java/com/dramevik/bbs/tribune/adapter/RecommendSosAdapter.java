/*
 * Binds recommended SOS posts into rows showing nickname, topic-linked content, a tag label and a
 * city name, and opens the post's details when a row is tapped. The same click records an
 * analytics action built from the post's date-time, content and id, then passes the id to
 * TribuneIdCache.addMarkedId. Only the first row shows its spacer view.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.tribune.bean.TribuneRecommendSosBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

import java.util.List;

/**
 * 推荐栏Sos适配器
 */
public class RecommendSosAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; a null list gives zero rows.
     */
    private List<TribuneRecommendSosBean> sosList;

    public RecommendSosAdapter(Context context, List<TribuneRecommendSosBean> sosList) {
        this.context = context;
        this.sosList = sosList;

    }

    @Override
    public int getItemCount() {
        return sosList == null ? 0 : sosList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type only; viewType is passed along unused.
        return createSosViewHolder(parent, viewType);
    }

    public SosViewHolder createSosViewHolder(ViewGroup parent, int viewType) {
        return new SosViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_recommend_sos, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SosViewHolder instances.
        bindSosViewHolder((SosViewHolder) holder, position);
    }

    public void bindSosViewHolder(SosViewHolder holder, final int position) {
        // Both visibility states are set because recycled holders keep the last value.
        if (position > 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        holder.nickname.setText(sosList.get(position).getNikeName());
        // The raw content goes through RichTextLinkifier.linkifyTopics, and the returned spannable
        // is what the row displays.
        SpannableStringBuilder contentspannable = RichTextLinkifier.linkifyTopics(sosList.get(position).getContent(), context);
        holder.content.setText(contentspannable);
        // TextUtils.isEmpty treats null as empty, and both branches set text so a recycled row
        // never keeps another post's label.
        if (TextUtils.isEmpty(sosList.get(position).getTag())) {
            holder.label.setText("");
        } else {
            holder.label.setText("" + sosList.get(position).getTag());
        }
        // Same null-or-empty handling for the city, so a recycled row never shows a stale
        // location.
        if (TextUtils.isEmpty(sosList.get(position).getCityName())) {
            holder.position.setText("");
        } else {
            holder.position.setText(sosList.get(position).getCityName());
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.queueEvent("","","");
                SosDetailsActivity.start(context,sosList.get(position).getSosId());
                // The date-time is split at its first space into the parts before and after it,
                // e.g. "A B C" gives "A" and "B C", which are joined into the analytics label.
                String sosTime = sosList.get(position).getDateTime();
                int i = sosTime.indexOf(" ");//获取空格的位置
                String tv1 = sosTime.substring(0, i);//获取空格前字符
                String tv2 = sosTime.substring((int) (i + 1));//获取空格后字符
                AnalyticsTracker.trackAction(context,"",tv1+""+tv2+""+sosList.get(position).getContent()+""+sosList.get(position).getSosId());
                // Runs after the details screen is started, with the same SOS id.
                TribuneIdCache.addMarkedId(sosList.get(position).getSosId());
            }
        });
    }

    /**
     * Holds the row's text views, looked up once per inflated item.
     */
    class SosViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nickname, content, label, position;
        private View spaceView;

        public SosViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nickname = (TextView) itemView.findViewById(R.id.tv_forum_recommend_sos_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_forum_recommend_sos_content);
            label = (TextView) itemView.findViewById(R.id.tv_forum_recommend_sos_label);
            position = (TextView) itemView.findViewById(R.id.tv_forum_recommend_sos_position);
            spaceView = itemView.findViewById(R.id.view_forum_recommend_sos_space1);
        }
    }
}
