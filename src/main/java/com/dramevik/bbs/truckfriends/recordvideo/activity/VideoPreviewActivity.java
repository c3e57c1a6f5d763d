/*
 * Shows one local video, passed as "videoPath", in a JZVideoPlayer with an optional thumbnail, and
 * closes from the back icon. Back presses go to the player first. Baidu StatService is told about
 * resume and pause, and pausing the activity also pauses playback through goOnPlayOnPause.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.mobstat.StatService;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.VideoPlayerHelper;

public class VideoPreviewActivity extends AppCompatActivity {

    private String videoPath;
    private String videoImagePath;

    @BindView(R.id.video_preview_back_iv)
    protected ImageView videoPreviewBackIv;
    @BindView(R.id.video_preview_player)
    protected JZVideoPlayerStandard videoPreviewPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);

        // loadVideo uses the bound player, so it must come after ButterKnife.bind.
        loadVideo();

        videoPreviewBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadVideo() {
        videoPath = getIntent().getStringExtra("videoPath");
        // With an empty or missing path nothing is played and the thumbnail is not set either.
        if (!TextUtils.isEmpty(videoPath)) {
            Logger2.info("Tag", "videoPath:" + videoPath);
            VideoPlayerHelper.playVideo(this, videoPreviewPlayer, 2, videoPath,1);
            videoImagePath = getIntent().getStringExtra("videoImagePath");
            if (!TextUtils.isEmpty(videoImagePath)) {
                // The thumbnail path is used as a URI on the player's thumbnail view.
                videoPreviewPlayer.thumbImageView.setImageURI(Uri.parse(videoImagePath));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when backPress reports that the player did
        // not handle the press.
        if (!JZVideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        JZVideoPlayerStandard.goOnPlayOnPause();
    }
}
