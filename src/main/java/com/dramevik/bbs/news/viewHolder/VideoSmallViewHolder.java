/*
 * Binds a small-format video row from a News object. bind fills the title, label and thumbnail,
 * shows either a view count or a flag image, and queues a page-view statistic on every bind. Read
 * state is kept in ReadRecordStore by article id rather than on the bean, so bind looks it up each
 * time and a click writes it before opening the video details screen. The constructor is private,
 * so create is the only way to build a holder, and ButterKnife finds the views during
 * construction.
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
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.news.history.ReadRecordStore;
import com.dramevik.bbs.news.entity.News;

import java.util.List;

/**
 * 视频小模式
 */

public class VideoSmallViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_video_small)
    LinearLayout videoSmallLayout;
    @BindView(R.id.tv_video_small_title)
    TextView titleTv;
    @BindView(R.id.tv_video_small_type)
    TextView typeTv;
    @BindView(R.id.tv_video_small_comment_count)
    TextView commentCountTv;
    @BindView(R.id.iv_video_small)
    ImageView videoSmallIv;
    @BindView(R.id.tv_line_video_small)
    TextView lineTv;
    @BindView(R.id.iv_video_small_image_flag)
    ImageView flagIv;

    private VideoSmallViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView, so a missing or wrongly typed view fails here
        // rather than later in bindData.
        ButterKnife.bind(this, itemView);
    }

    public static VideoSmallViewHolder create(Context context, ViewGroup parent) {
        return new VideoSmallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_small, parent, false));
    }

    @Override
    public void bindData(final Context context, Object dataModel, int relativePosition, Object... payloads) {
        // Unlike the list-based holders, dataModel here is the item itself; anything that is not a
        // News leaves the views untouched.
        if (dataModel instanceof News) {
            final News news = (News) dataModel;

            if (Build.VERSION.SDK_INT >= 28) {
                titleTv.setFirstBaselineToTopHeight(0);
                titleTv.setLastBaselineToBottomHeight(0);
                titleTv.setLineHeight(DensityUtils.dip2px(context, 17.0F));
            }
            titleTv.setText(news.getTitle());
            if (ReadRecordStore.isVideoRead(news.getArticleId())) {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            typeTv.setText(news.getLabel());
            // A null or empty icon shows the view count with a fixed suffix, e.g. 350 gives
            // "350播放"; any non-empty icon replaces the count with the same fixed flag image,
            // whatever the icon value is.
            if (TextUtils.isEmpty(news.getIcon())) {
                flagIv.setVisibility(View.GONE);
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText(news.getViewCount() + "播放");
            } else {
                commentCountTv.setVisibility(View.GONE);
                flagIv.setVisibility(View.VISIBLE);
                flagIv.setImageResource(R.mipmap.home_list_head);
            }
            List<String> imageList = news.getImageList();
            // With no images the thumbnail is not reset and keeps the picture from the recycled
            // row.
            if (imageList != null && imageList.size() > 0) {
                ImageLoader.displayImageSmart(imageList.get(0), videoSmallIv, R.mipmap.global_default_small);
            }
            videoSmallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtils.shouldIgnoreClick(context)) {
                        return;
                    }
                    ReadRecordStore.markVideoRead(news.getArticleId());
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                    // Opens the details screen with the article id, the fixed string "0" as the
                    // second argument, and the link.
                    VideoDetailsActivity.start(context, news.getArticleId(), "0", news.getLink());
                }
            });
            // 上报视频播放数据 -- 一旦发现就上报 不管是否点击视频
            StatisticsReporter.queuePageView("CHE_00000064", "", news.getArticleId());
        }
    }
}
