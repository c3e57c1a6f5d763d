/*
 * Shows one gallery news item as a large card with title, label, view, comment and picture counts,
 * and the first picture at content width. The title colour follows whether ReadRecordStore has the
 * article marked read. Tapping the card marks it read, recolours the title at once, may log an
 * analytics event and opens AtlasDetailsActivity for the article id. Instances come only from
 * create, whose inflated layout the constructor binds before sizing the picture.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class AtlasBigViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_atlas_big)
    LinearLayout atlasBigLayout;
    @BindView(R.id.tv_atlas_big_title)
    TextView titleTv;
    @BindView(R.id.iv_atlas_big)
    ImageView atlasBigIv;
    @BindView(R.id.tv_atlas_big_image_count)
    TextView imageCountTv;
    @BindView(R.id.tv_atlas_big_type)
    TextView typeTv;
    @BindView(R.id.tv_atlas_big_view_count)
    TextView viewCountTv;
    @BindView(R.id.tv_atlas_big_comment_count)
    TextView commentCountTv;
    @BindView(R.id.tv_line_atlas_big)
    TextView lineTv;

    private AtlasBigViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The picture spans the screen less 32dp and keeps a 3:2 ratio, with integer division
        // truncating the height; on a 1080px screen at density 3, 32dp is 96px, so the width is
        // 984 and the height is 984 * 2 / 3 = 656.
        int width = UserHelper.getScreenWidth() - DensityUtils.dpToPx(itemView.getContext(), 32.0F);
        atlasBigIv.setLayoutParams(new FrameLayout.LayoutParams(width, width * 2 / 3));
    }

    public static AtlasBigViewHolder create(Context context, ViewGroup parent) {
        return new AtlasBigViewHolder(LayoutInflater.from(context).inflate(R.layout.item_atlas_big, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, final Object... extras) {
        // Data must be a News; there is no type check, so anything else fails with
        // ClassCastException.
        final News news = (News) data;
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
        // 浏览数
        viewCountTv.setText(news.getViewCount() + "查看");
        // 评论数
        commentCountTv.setText(news.getCommentCount() + "评论");
        // 图片数
        imageCountTv.setText(news.getImageTotal() + "图");
        List<String> picList = news.getImageList();
        // With a null or empty picture list nothing is loaded, so a reused holder keeps the
        // picture from its previous item.
        if (picList != null && picList.size() > 0) {
            ImageLoader.displayImageSmart(picList.get(0), atlasBigIv, R.mipmap.global_default_large_pic);
        }
        atlasBigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that DeviceUtils.isFastClick reports as too quick are ignored entirely,
                // including the read marking.
                if (!DeviceUtils.isFastClick(context)) {
                    ReadRecordStore.markAtlasRead(news.getArticleId());
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                    // extras[0] must be a String; the event is logged only when it equals "推荐",
                    // and its value joins the date, time, title and article id with '|'
                    // separators.
                    if ("推荐".equals((String) extras[0])) {
                        AnalyticsTracker.onEvent(context, "阅读资讯-图集", DateUtils.reformatDateString(news.getTime(), "yyyy-MM-dd") + "|" + DateUtils.reformatDateString(news.getTime(), "HH:mm") + "|" + news.getTitle() + "|" + news.getArticleId());
                    }
                    AtlasDetailsActivity.start(context, news.getArticleId(), "0");
                }
            }
        });
        // Runs on every bind, so each time the card is bound again while scrolling, the article id
        // is passed to queuePageView again.
        StatisticsReporter.queuePageView("CHE_00000065", "", news.getArticleId());
    }
}
