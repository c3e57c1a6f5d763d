/*
 * Builds and fills one news list row that shows a single picture, and wires a click on the row to
 * open the article. bindData acts only when the element is a News. It sets the title, dimmed if
 * ReadRecordStore already holds the article id, and the label. A non-empty icon shows the headline
 * flag in place of the comment count. It then loads the first image URL. A click that DeviceUtils
 * does not block logs analytics, records the article as read, dims the title and launches the
 * detail screen. Each bind also queues one list page-view statistic for the article id.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.os.Build;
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

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.history.ReadRecordStore;

/**
 * The holder ignores position and payload; only the element passed to bindData drives what is
 * shown.
 */
public class NewsSingleImageViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_news_single_image)
    LinearLayout newsSingleImageLayout;//整个指定资讯屏幕可点击区间

    @BindView(R.id.tv_news_single_image_title)
    TextView titleTv;//资讯标题

    @BindView(R.id.tv_news_single_image_type)
    TextView typeTv;//标签（新车、论坛）

    @BindView(R.id.tv_news_single_image_comment_count)
    TextView commentCountTv;//评论数

    @BindView(R.id.iv_news_single_image_flag)
    ImageView flagIv;//头条logo

    @BindView(R.id.iv_news_single_image)
    ImageView newsSingleImageIv;//资讯图片

    @BindView(R.id.tv_line_news_single_image)
    TextView lineTv;

    private NewsSingleImageViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields through the generated binding right after construction, so
        // they are set before any bindData call.
        ButterKnife.bind(this, itemView);
    }

    public static NewsSingleImageViewHolder create(Context context, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to parent. Because the constructor is private, this factory is the only way to
        // get an instance.
        return new NewsSingleImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_single_image, parent, false));
    }

    @Override
    public void bindData(final Context context, final Object element, int position, Object... payload) {
        // For any other element type nothing is set, so the row keeps the content and click
        // listener from its previous bind.
        if (element instanceof News) {
            //转型为指定单图资讯实体类对象
            final News news = (News) element;

            //填充各项资源数据
            //1.标题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later the title lines are spaced at 17dp with no extra room above
                // the first baseline or below the last. Older versions keep the spacing from the
                // layout.
                titleTv.setFirstBaselineToTopHeight(0);
                titleTv.setLastBaselineToBottomHeight(0);
                titleTv.setLineHeight(DensityUtils.dp2px(context, 17.0F));
            }
            titleTv.setText(news.getTitle());

            //判断是否看过此条,并据结果进行相应样式设置
            if (ReadRecordStore.isNewsRead(news.getArticleId())) {
                // The read check runs on every bind because a recycled holder may now show a
                // different article. Both branches set a color, so a reused row never keeps the
                // wrong one.
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }

            //2.标签（新车、论坛）
            typeTv.setText(news.getLabel());

            //区分头条、资讯
            if (TextUtils.isEmpty(news.getIcon())) {//如果是正常资讯
                //隐藏头条标签
                flagIv.setVisibility(View.GONE);
                //显示评论数
                commentCountTv.setVisibility(View.VISIBLE);

                //3.评论数
                commentCountTv.setText(news.getCommentCount() + "评论");
            } else {//如果是头条资讯
                //显示头条标签
                flagIv.setVisibility(View.VISIBLE);
                // The icon string only switches the row into headline mode. Its value is never
                // displayed, and the flag always uses this bundled image.
                flagIv.setImageResource(R.mipmap.home_list_head);

                //隐藏评论数
                commentCountTv.setVisibility(View.GONE);
            }

            //4.图片
            ImageLoader.displayImageSmart(news.getImageList().get(0), newsSingleImageIv, R.mipmap.global_default_small);

            //将单图资讯各项数据填充完结
            //确定资讯可点击区域
            newsSingleImageLayout.setOnClickListener(new View.OnClickListener() {
                // The listener captures this bind's news and context, and each rebind replaces it,
                // so a recycled row opens only its current article.
                @Override
                public void onClick(View view) {
                    //点击资讯，进入资讯详情
                    if (!DeviceUtils.isClickBlocked(context)) {
                        //上传统计数据
                        if (TextUtils.isEmpty(news.getIcon())) {
                            // The label is built as yyyy-MM-dd|HH:mm|title|articleId from the
                            // item's "yyyy-MM-dd HH:mm" time. Headlines use a separate event name.
                            AnalyticsTracker.trackEvent(context, "阅读资讯", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId(), news.getAuthor());
                        } else {
                            //CHE_新闻点击
                            AnalyticsTracker.trackEvent(context, "阅读资讯-头条", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId(), news.getAuthor());
                            // Headline clicks are reported twice: once by the tracker event above
                            // and once by this queued statistic, whose payload is articleId|title.
                            // For example, article 12 titled A gives "12|A".
                            StatisticsReporter.queueEvent(
                                    "CHE_00000005",
                                    "新闻-头条",
                                    news.getArticleId() + "|" + news.getTitle());
                        }

                        //标记此资讯已读
                        ReadRecordStore.markNewsRead(news.getArticleId());
                        //改变标题颜色
                        titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                        // The article is marked read and the title dimmed before the launch, so
                        // the row already looks read when the user returns, even if the list does
                        // not rebind it.
                        WenZhangZuiZhongYeXinActivity.launch(context, news.getArticleId(), news.getLink());
                    }
                }
            });
            //CHE_资讯列表访问
            StatisticsReporter.queuePageView("CHE_00000063", "", news.getArticleId());
        }
    }
}
