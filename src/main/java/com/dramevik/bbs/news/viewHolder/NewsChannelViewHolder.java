/*
 * Binds a plain news article row. bind takes the NewsRecommendBean at the given position, and only
 * when both its type and subtype are "0" it fills the title, label, comment count and thumbnail,
 * colours the title by read state, installs a click handler and queues a page-view statistic. A
 * click marks the bean read, dims the title at once, records an analytics event and opens the
 * article screen. Read state lives on the bean, so it lasts across rebinds only while the same
 * bean object stays in the list.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.base.BaseViewHolder;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;

import java.util.List;

public class NewsChannelViewHolder extends BaseViewHolder {

    LinearLayout layout;
    TextView titleTv, typeTv, commentTv, dividerTv;
    ImageView newsIv, flagIv;

    NewsChannelViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.layout_item);
        titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        typeTv = (TextView) itemView.findViewById(R.id.tv_type);
        commentTv = (TextView) itemView.findViewById(R.id.tv_count_comment);
        flagIv = (ImageView) itemView.findViewById(R.id.iv_flag);
        newsIv = (ImageView) itemView.findViewById(R.id.iv_news);
        dividerTv = (TextView) itemView.findViewById(R.id.tv_divider_bottom);
        // The bottom divider is made visible once here, and bind never changes it.
        dividerTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(final Context context, Object dataModel, int relativePosition) {
        if (dataModel instanceof List && ((List) dataModel).get(relativePosition) instanceof NewsRecommendBean) {
            final NewsRecommendBean news = (NewsRecommendBean) ((List) dataModel).get(relativePosition);
            // Rows of any other type or subtype are left as they were, including any earlier click
            // listener.
            if(TextUtils.equals("0", news.getType()) && TextUtils.equals("0", news.getSubtype())){
                if (Build.VERSION.SDK_INT >= 28) {
                    titleTv.setFirstBaselineToTopHeight(0);
                    titleTv.setLastBaselineToBottomHeight(0);
                    titleTv.setLineHeight(DensityUtils.dip2px(context, 17.0F));
                }
                if (news.isRead()) {//已读文章标题颜色改变
                    titleTv.setTextColor(context.getResources().getColor(R.color.bg_6617181A));
                } else {
                    titleTv.setTextColor(context.getResources().getColor(R.color.bg_17181A));
                }
                titleTv.setText(news.getTitle());
                typeTv.setText(news.getLable());
                commentTv.setVisibility(View.VISIBLE);
                // The count is followed by a fixed suffix, e.g. 12 is shown as 12 followed by that
                // suffix.
                commentTv.setText(news.getCommentnum() + "评论");
                flagIv.setVisibility(View.GONE);
                List<String> imgList = news.getImg();
                if (imgList != null && imgList.size() > 0) {
                    ImageLoader.displayImageSmart(imgList.get(0), newsIv, R.mipmap.global_default_small);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // shouldIgnoreClick decides whether this tap is dropped; when it is,
                        // nothing is marked read, tracked or launched.
                        if (DeviceUtils.shouldIgnoreClick(context)) {
                            return;
                        }
                        news.setRead(true);
                        titleTv.setTextColor(context.getResources().getColor(R.color.bg_6617181A));
                        // The value joins date, time, title and news id with "|", formatting the
                        // same timestamp twice with different patterns; the author is passed in
                        // two argument positions.
                        AnalyticsTracker.trackCustomDimension(context, "阅读资讯", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getNewsid(), news.getAuthor(), 2, news.getAuthor());
                        WenZhangZuiZhongYeXinActivity.launch(context, news.getNewsid(), news.getLink());
                    }
                });
                // 上报文章展示数据 -- 一旦发现就上报 不管是否点击文章
                StatisticsReporter.queuePageView("CHE_00000063", "", news.getNewsid());
            }
        }
    }

    public static BaseViewHolder create(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_channel, parent, false);
        return new NewsChannelViewHolder(layout);
    }
}
