/*
 * Shows one gallery news item as a compact row with title, label, either a view count or a flag
 * image, the picture count, and a thumbnail of the first picture. Read state from ReadRecordStore
 * sets the title colour. A tap marks the article read, recolours the title, may log an analytics
 * event and opens AtlasDetailsActivity. Unlike the large card, bindData skips any data that is not
 * a News, leaving the row and its click handler as they were.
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
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.history.ReadRecordStore;

import java.util.List;

public class AtlasSmallViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_atlas_small)
    LinearLayout atlasSmallLayout;
    @BindView(R.id.tv_atlas_small_title)
    TextView titleTv;
    @BindView(R.id.tv_atlas_small_type)
    TextView typeTv;
    @BindView(R.id.tv_atlas_small_comment_count)
    TextView commentCountTv;
    @BindView(R.id.iv_atlas_small)
    ImageView atlasSmallIv;
    @BindView(R.id.tv_atlas_small_image_count)
    TextView imageCountTv;
    @BindView(R.id.tv_line_atlas_small)
    TextView lineTv;
    @BindView(R.id.iv_atlas_small_image_flag)
    ImageView flagIv;

    private AtlasSmallViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static AtlasSmallViewHolder create(Context context, ViewGroup parent) {
        return new AtlasSmallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_atlas_small, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, final Object... extras) {
        if (data instanceof News) {
            final News news = (News) data;
            // The baseline and line-height setters exist only from API 28, so older devices keep
            // the layout's default title spacing; on newer ones the top and bottom padding around
            // the text is removed and lines sit 17dp apart.
            if (Build.VERSION.SDK_INT >= 28) {
                titleTv.setFirstBaselineToTopHeight(0);
                titleTv.setLastBaselineToBottomHeight(0);
                titleTv.setLineHeight(DensityUtils.dpToPx(context, 17.0F));
            }
            // 图集标题
            titleTv.setText(news.getTitle());
            // 是否已读
            boolean isReaded = ReadRecordStore.isAtlasRead(news.getArticleId());
            if (isReaded) {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            // 标签
            typeTv.setText(news.getLabel());
            // 有图标时显示标识图，否则显示浏览数
            if (TextUtils.isEmpty(news.getIcon())) {
                commentCountTv.setVisibility(View.VISIBLE);
                flagIv.setVisibility(View.GONE);
                // 浏览数
                commentCountTv.setText(news.getViewCount() + "查看");
            } else {
                commentCountTv.setVisibility(View.GONE);
                flagIv.setVisibility(View.VISIBLE);
                flagIv.setImageResource(R.mipmap.home_list_head);
            }
            // 图片数
            imageCountTv.setText(news.getImageTotal() + "图");
            List<String> picList = news.getImageList();
            // A null or empty picture list loads nothing, leaving the thumbnail from the row's
            // previous item.
            if (picList != null && picList.size() > 0) {
                ImageLoader.displayImageSmart(picList.get(0), atlasSmallIv, R.mipmap.global_default_small);
            }
            atlasSmallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeat taps, as judged by DeviceUtils.isFastClick, do nothing at all,
                    // not even the read marking.
                    if (!DeviceUtils.isFastClick(context)) {
                        ReadRecordStore.markAtlasRead(news.getArticleId());
                        titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                        // Requires extras[0] to be a String; the event fires only when it equals
                        // "推荐" and carries the date, time, title and article id joined by '|'.
                        if ("推荐".equals((String) extras[0])) {
                            AnalyticsTracker.onEvent(context, "阅读资讯-图集", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId());
                        }
                        AtlasDetailsActivity.start(context, news.getArticleId(), "0");
                    }
                }
            });
            // Called on every bind of a News item, so rebinding the same article passes its id to
            // queuePageView again.
            StatisticsReporter.queuePageView("CHE_00000065", "", news.getArticleId());
        }
    }
}
