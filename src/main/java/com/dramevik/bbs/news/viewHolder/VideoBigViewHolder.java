/*
 * Holder for a large video card: the constructor binds its views and sizes the cover to a 16:9 box
 * as wide as the screen minus 32dp, and bindData fills title, label, play and comment counts and
 * cover from a News item. Titles of videos recorded in ReadRecordStore use color_6617181a, others
 * color_17181a. A click marks the video read, recolours the title at once and opens
 * VideoDetailsActivity, unless DeviceUtils.isClickBlocked returns true. Items that are not News
 * are ignored.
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
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.news.history.ReadRecordStore;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class VideoBigViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_video_big)
    LinearLayout videoBigLayout;
    @BindView(R.id.tv_video_big_title)
    TextView titleTv;
    @BindView(R.id.iv_video_big_image)
    ImageView videoBigIv;
    @BindView(R.id.tv_video_big_type)
    TextView typeTv;
    @BindView(R.id.tv_video_big_play_count)
    TextView playCountTv;
    @BindView(R.id.tv_video_big_comment_count)
    TextView commentCountTv;
    @BindView(R.id.tv_line_video_big)
    TextView lineTv;

    private VideoBigViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Example: on a 1080px-wide screen at density 3, 32dp is 96px, so width = 984 and height =
        // 984 * 9 / 16 = 553 after integer division.
        int width = UserHelper.getScreenWidth() - DensityUtils.dpToPx(itemView.getContext(), 32.0F);
        videoBigIv.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16));
    }

    public static VideoBigViewHolder create(Context context, ViewGroup parent) {
        return new VideoBigViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_big, parent, false));
    }

    @Override
    public void bindData(final Context context, Object item, int position, Object... args) {
        // Any other item type leaves the views exactly as the previous bind left them.
        if (item instanceof News) {
            final News news = (News) item;
            titleTv.setText(news.getTitle());
            // Both branches set the colour because a reused holder may still carry the read colour
            // from an earlier item.
            if (ReadRecordStore.isVideoRead(news.getArticleId())) {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            typeTv.setText(news.getLabel());
            // Counts are shown with suffix text, e.g. a count of 1200 becomes "1200播放".
            playCountTv.setText(news.getViewCount() + "播放");
            commentCountTv.setText(news.getCommentCount() + "评论");
            List<String> imageList = news.getImageList();
            // A null or empty image list leaves the cover untouched, so the image from the
            // previous bind stays in place.
            if (imageList != null && imageList.size() > 0) {
                ImageLoader.displayImageSmart(imageList.get(0), videoBigIv, R.mipmap.global_default_large);
            }
            videoBigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking, recolouring and opening happen only when the click is not blocked,
                    // so the read state matches what was opened; the direct recolour updates the
                    // visible row, and the next bind reads the same state from ReadRecordStore.
                    if (!DeviceUtils.isClickBlocked(context)) {
                        ReadRecordStore.markVideoRead(news.getArticleId());
                        titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                        VideoDetailsActivity.start(context, news.getArticleId(), "0", news.getLink());
                    }
                }
            });
            // Counted on every bind under the video's article id.
            StatisticsReporter.queuePageView("CHE_00000064", "", news.getArticleId());
        }
    }
}
