/*
 * Shows a video as a large 16:9 card. The constructor sizes the image once from the screen width.
 * bindData fills the title, type and a combined play and comment count, and loads the image. A tap
 * opens VideoDetailsActivity unless DeviceUtils.isClickBlocked returns true. The separate
 * play-count view is hidden, because plays appear in the comment line.
 */
package com.dramevik.bbs.personalcenter.viewholder;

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
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.tribune.bean.PersonVideo;
import com.dramevik.bbs.utils.UserHelper;

public class PersonVideoVIewHolder extends BaseViewHolder {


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


    private PersonVideoVIewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Width is the screen width minus the 32dp inset, and height is width*9/16 in integer
        // math. A width of 1080 and an inset of 96 give 984 by 553, since 8856/16 = 553.5 is
        // truncated. This is done once per holder, not on every bind. The FrameLayout params fit
        // only while the image's parent is a FrameLayout.
        int imageWidth = UserHelper.getScreenWidth() - DensityUtils.dipToPx(itemView.getContext(), 32.0F);
        videoBigIv.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageWidth * 9 / 16));
    }

    public static PersonVideoVIewHolder create(Context context, ViewGroup container) {
        return new PersonVideoVIewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_big, container, false));
    }

    @Override
    public void bindData(final Context context, Object obj, int position, Object... param) {
        // The cast is unchecked; another type throws ClassCastException.
        final PersonVideo video = (PersonVideo) obj;

        titleTv.setText(video.getTitle());
        // Set on every bind, so a reused card always shows color_17181a.
        titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        typeTv.setText(video.getTypeName());
        playCountTv.setVisibility(View.GONE);
        // 300 plays and 5 comments give "300播放 · 5评论".
        commentCountTv.setText(video.getClickCount() + "播放 · " + video.getCommentCount() + "评论");
        ImageLoader.displayImageSmart(video.getImage(), videoBigIv,
                R.mipmap.global_default_large);

        videoBigLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also passes "0" and the video's app URL.
                if (!DeviceUtils.isClickBlocked(context)) {
                    // 第一个参数：视频的id
                    VideoDetailsActivity.start(context, video.getVideoId(), "0", video.getAppUrl());
                }
            }
        });
    }
}
