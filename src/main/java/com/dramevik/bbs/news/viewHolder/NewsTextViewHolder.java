/*
 * Fills one text-only news row and opens the article when the row is clicked. bindData casts the
 * element to News, and a null element skips the whole body. The title is dimmed when
 * ReadRecordStore has already seen the article id. A non-empty icon switches the row to headline
 * mode, showing the flag image and hiding the comment count. A click that DeviceUtils does not
 * block sends analytics, marks the article read, dims the title and launches the detail screen.
 * Each non-null bind queues one page-view statistic.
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
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.history.ReadRecordStore;

public class NewsTextViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_news_common_text)
    LinearLayout newsTextLayout;//整个指定纯文字资讯屏幕可点击区间

    @BindView(R.id.tv_news_common_text_title)
    TextView titleTv;//纯文字资讯标题

    @BindView(R.id.iv_forum_news_text_label)
    ImageView labelIv;//前部图标（头条logo）

    @BindView(R.id.tv_news_common_text_label)
    TextView labelTv;//标签

    @BindView(R.id.tv_news_common_text_comment_count)
    TextView commentCountTv;//评论数

    @BindView(R.id.view_line_news_text)
    View lineView;

    /**
     * Private so that create, which inflates the matching layout, is the only entry point.
     */
    private NewsTextViewHolder(@NonNull View itemView) {
        super(itemView);
        // Populates the @BindView fields through NewsTextViewHolder_ViewBinding; they stay null
        // until this call.
        ButterKnife.bind(this, itemView);
    }

    public static NewsTextViewHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false, so the inflated row takes the parent's layout params but is not
        // added to parent.
        return new NewsTextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_text, parent, false));
    }

    @Override
    public void bindData(final Context context, Object element, int position, Object... payload) {
        //转型为指定纯文字资讯实体类对象
        final News news = (News) element;

        // A non-News element throws ClassCastException on the cast above before this check. A null
        // element passes the cast and leaves the row unchanged.
        if (news != null) {
            //填充各项资源数据
            //1.标题
            titleTv.setText(news.getTitle());

            //判断是否已读,并据结果进行相应样式设置
            if (ReadRecordStore.isNewsRead(news.getArticleId())) {
                //用浅色，作为已读标记
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                // Both branches set a color so a recycled row cannot keep the read color of an
                // article shown earlier.
                titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }

            //2.区分零散资讯和头条资讯
            if (!TextUtils.isEmpty(news.getIcon())) {//如果是头条资讯
                // Headline and ordinary modes each set both views' visibility, so a reused row
                // switches cleanly either way.
                labelIv.setVisibility(View.VISIBLE);
                commentCountTv.setVisibility(View.GONE);
                // Only the emptiness of the icon is used; the flag is always this fixed resource.
                labelIv.setImageResource(R.mipmap.home_list_head);
            } else {//如果是零散资讯
                labelIv.setVisibility(View.GONE);
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText(news.getCommentCount() + "评论");
            }

            //3.标签
            labelTv.setText(news.getLabel());

            //4.整个指定纯文字资讯屏幕可点击区间
            newsTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击资讯，进入资讯详情
                    if (!DeviceUtils.isClickBlocked(context)) {
                        // The icon test is repeated at click time on the same captured news, so
                        // the event name always matches the mode chosen in bindData.
                        if (TextUtils.isEmpty(news.getIcon())) {
                            //CHE_资讯点击
                            AnalyticsTracker.trackEvent(context, "阅读资讯", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId(), news.getAuthor());
                        } else {
                            //CHE_新闻点击
                            AnalyticsTracker.trackEvent(context, "阅读资讯-头条", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId(), news.getAuthor());
                            // Headlines also queue a statistic whose payload is articleId|title,
                            // for example "7|B" for article 7 titled B.
                            StatisticsReporter.queueEvent(
                                    "CHE_00000005",
                                    "新闻-头条",
                                    news.getArticleId() + "|" + news.getTitle());
                        }

                        //标记此资讯为已读
                        ReadRecordStore.markNewsRead(news.getArticleId());
                        //改变标题颜色
                        titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                        // Read state and title color change before launch, so the row shows as
                        // read on return without a rebind.
                        WenZhangZuiZhongYeXinActivity.launch(context, news.getArticleId(), news.getLink());
                    }
                }
            });
            //CHE_资讯列表访问
            StatisticsReporter.queuePageView("CHE_00000063", "", news.getArticleId());
        }
    }
}
