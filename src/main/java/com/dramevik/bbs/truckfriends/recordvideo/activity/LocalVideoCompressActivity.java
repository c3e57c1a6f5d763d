/*
 * Shows a preview of a locally chosen video with its thumbnail and, when the compress button is
 * tapped, re-encodes it to H.264 with an ffmpeg command, then hands the new video path and a
 * freshly saved JPEG thumbnail back to the caller as the activity result. initViews sets the
 * layout, and initEvents binds the views, builds the blocking dialog, reads the intent extras,
 * starts playback and wires the clicks, in that order. compressVideo shows the dialog and starts
 * ffmpeg asynchronously. The response handler records the outcome in compressSuccess, and onFinish
 * either returns the result or shows a failure toast. A RESULT_OK result for request code 5 is
 * passed straight through to the caller.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.common.ui.BaseFragmentActivity;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.e;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.velvavo.lib.utils.FFmpegManager;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.bbs.image.BitmapUtils;
import com.dramevik.bbs.utils.MediaFileUtils;
import com.dramevik.bbs.utils.VideoPlayerHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件选完之后的压缩界面
 */
public class LocalVideoCompressActivity extends BaseFragmentActivity {
    /**
     * Filled by ButterKnife.bind in initEvents and null before that call.
     */
    @BindView(R.id.video_compress_player)
    protected JZVideoPlayerStandard videoCompressPlayer;
    @BindView(R.id.cancel_compress_tv)
    protected TextView cancelCompressTv;
    @BindView(R.id.compress_tv)
    protected TextView compressTv;
    /**
     * Created once in initLoadingDialog and shown at the start of compressVideo, so every
     * completion or error path of the compression has to dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Source video for playback and for the ffmpeg input, taken from the "videoPath" intent extra.
     */
    private String videoPath;
    private String videoSize;
    /**
     * Starts as the "videoImagePath" extra and is replaced by saveThumbnail with the path of the
     * newly written JPEG before the result is returned.
     */
    private String imagePath;
    /**
     * 视频预览图
     */
    private Bitmap thumbnail;

    /**
     * ButterKnife.bind looks views up in the content view, so this layout must be set before
     * initEvents runs.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_local_video_compress);
    }

    @Override
    public void initEvents() {
        // Binding must come first, because initData and bindClickListeners both use the bound
        // views.
        ButterKnife.bind(this);
        initLoadingDialog();
        initData();
        bindClickListeners();
    }

    /**
     * The null check means repeated calls reuse one dialog, and making it non-cancelable stops the
     * user from dismissing it while ffmpeg is still running.
     */
    private void initLoadingDialog() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "视频处理中...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * The activity itself is the listener, and onClick tells the two buttons apart by view id.
     */
    private void bindClickListeners() {
        cancelCompressTv.setOnClickListener(this);
        compressTv.setOnClickListener(this);
    }

    private e ffmpeg;

    /**
     * TextUtils.isEmpty covers both a missing extra and an empty one, and either case falls back
     * to the bundled placeholder image as the thumbnail.
     */
    private void initData() {
        ffmpeg = FFmpegManager.getInstance().ffmpeg;
        videoPath = getIntent().getStringExtra("videoPath");
        videoSize = getIntent().getStringExtra("videoSize");
        imagePath = getIntent().getStringExtra("videoImagePath");
        if (TextUtils.isEmpty(imagePath)) {
            Logger2.info("Tag","videoImagePath is null:");
            thumbnail = BitmapFactory.decodeResource(this.getResources(), R.mipmap.circle_video_img);
        } else {
            Logger2.info("Tag","videoImagePath:"+imagePath);
            thumbnail = BitmapUtils.decodeSampledBitmap(imagePath, 700, 2000);
        }
        Logger2.info("Tag","videoPath:"+videoPath);
        VideoPlayerHelper.playVideo(this, videoCompressPlayer, 2, videoPath, 1);
        // The same bitmap is shown in the player's thumbnail view and later drives the
        // aspect-ratio choice and saveThumbnail.
        videoCompressPlayer.thumbImageView.setImageBitmap(thumbnail);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_compress_tv:
                onBackPressed();
                break;
            case R.id.compress_tv:
                compressVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Set only in the success branch of onFinish, just before onCompressFinished reads it.
     */
    private String compressedPath;

    /**
     * 压缩完成
     */
    private void onCompressFinished() {
        // The result uses the same extra keys the activity was started with, so the caller can
        // read the compressed video and its thumbnail the same way it reads an uncompressed one.
        Intent intent = new Intent();
        intent.putExtra("videoPath", compressedPath);
        intent.putExtra("videoImagePath", imagePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 5: {
                    if (null != data) {
                        Intent intent = new Intent();
                        intent.putExtra("videoPath", data.getStringExtra("videoPath"));
                        intent.putExtra("videoImagePath", data.getStringExtra("videoImagePath"));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the static player state whenever the activity pauses, so playback does not
        // continue in the background.
        JZVideoPlayerStandard.goOnPlayOnPause();
    }



    /**
     * Written by onSuccess or onFailure and read by onFinish to decide between returning a result
     * and showing an error toast.
     */
    private boolean compressSuccess=false;

    /**
     * 用ffmpeg命令压缩视频
     */
    private void compressVideo() {
        // The dialog is shown before any work starts, which blocks a second tap while a command is
        // running.
        loadingDialog.show();
        String outputPath = MediaFileUtils.buildVideoFilePath(this, "video_");
        Logger2.info("Tag","finalOutputPath:"+outputPath);

        // An empty file is created if none exists; the "-y" flag later lets ffmpeg overwrite it.
        if (!new File(outputPath).exists()) {
            try {
                new File(outputPath).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Integer division means the ratio exceeds 1 only when the width is at least twice the
        // height: 1920x1080 gives 1 and takes the else branch, 2400x1000 gives 2 and forces 4:3. A
        // null thumbnail also takes the else branch.
        if (thumbnail != null && thumbnail.getWidth() / thumbnail.getHeight() > 1) {
                //压缩视频并设置4:3显示比例
                Logger2.error("devTag", "videoImageBitmap  is not null ");
                // "-y" overwrites the output, "-aspect 4:3" sets the display aspect, "libx264"
                // with "ultrafast" re-encodes the video, "keyint=25" puts a keyframe every 25
                // frames, and "-acodec copy" keeps the audio unchanged.
                String  strs[] = new String[] {
                        "-y", "-i", videoPath, "-aspect", "4:3", "-c:v", "libx264",
                        "-preset", "ultrafast", "-x264opts", "keyint=25","-acodec", "copy", outputPath };
                try {
                    // The call returns at once, and the handler callbacks run later as the command
                    // progresses.
                    ffmpeg.execute(strs, new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onSuccess(String s) {
                            Logger2.info("Tag","压缩成功=="+s);
                            compressSuccess=true;
                        }

                        @Override
                        public void onProgress(String s) {
                            Logger2.info("Tag","压缩进度=="+s);
                        }

                        @Override
                        public void onFailure(String s) {
                            Logger2.info("Tag","压缩失败=="+s);
                            compressSuccess=false;

                        }

                        @Override
                        public void onStart() {
                            Logger2.info("Tag","压缩开始==");
                        }

                        @Override
                        public void onFinish() {
                            // compressedPath must be set and the thumbnail saved before
                            // onCompressFinished, because that method puts both paths into the
                            // result.
                            Logger2.info("Tag","压缩结束==");
                            if(compressSuccess){
                                compressedPath = outputPath;
                                saveThumbnail();
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                onCompressFinished();
                            }else{
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.showShortToast(LocalVideoCompressActivity.this, "视频压缩失败");

                            }

                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShortToast(LocalVideoCompressActivity.this, "视频压缩失败");
                }

        } else {
            //不改变显示比例直接压缩
                Logger2.error("devTag", "videoImageBitmap   null ");
                // Same command as the 4:3 branch without "-aspect", so the display ratio of the
                // source is kept.
                String  strs[] = new String[] {
                        "-y", "-i", videoPath,  "-c:v", "libx264",
                        "-preset", "ultrafast", "-x264opts", "keyint=25","-acodec", "copy", outputPath };
                try {
                    // Handler logic matches the 4:3 branch exactly.
                    ffmpeg.execute(strs, new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onSuccess(String s) {
                            Logger2.info("Tag","压缩成功=="+s);
                            compressSuccess=true;
                        }

                        @Override
                        public void onProgress(String s) {
                            Logger2.info("Tag","压缩进度=="+s);
                        }

                        @Override
                        public void onFailure(String s) {
                            Logger2.info("Tag","压缩失败=="+s);
                            compressSuccess=false;

                        }

                        @Override
                        public void onStart() {
                            Logger2.info("Tag","压缩开始==");
                        }

                        @Override
                        public void onFinish() {
                            Logger2.info("Tag","压缩结束==");
                            if(compressSuccess){
                            compressedPath = outputPath;
                            saveThumbnail();
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                            onCompressFinished();
                            }else{
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.showShortToast(LocalVideoCompressActivity.this, "视频压缩失败");

                            }

                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showShortToast(LocalVideoCompressActivity.this, "视频压缩失败");
                }


        }
    }

    private byte[] imageBytes;

    /**
     * 存储图像
     */
    private void saveThumbnail() {
        // imagePath is replaced before the write is attempted, so it holds the new path even if
        // writing fails; I/O errors are only printed. The bitmap is stored as JPEG at quality 80.
        imagePath = MediaFileUtils.newPhotoPath();
        Logger2.info("Tag","本地视频压缩图片路径："+imagePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
