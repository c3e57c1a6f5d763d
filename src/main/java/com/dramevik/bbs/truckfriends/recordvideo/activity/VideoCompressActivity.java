/*
 * Plays a local video in a loop on a full-screen player and, when the user taps finish, returns
 * either that video's path or the path of a compressed copy to the activity that started it.
 * launch puts the paths, two tags and a size text into the intent, and readIntentExtras reads them
 * back. readIntentExtras also parses the size text into deleteOriginal, and that flag picks
 * between compressVideo and returnResult. compressVideo shows the loading dialog while
 * VideoCompressor writes a timestamped mp4 into a cache directory, then measures the output with
 * getFileSizeText. If the output is over 100MB it is deleted and the screen closes without a
 * result; otherwise its path is returned. onPause saves the playback position and onRestart
 * resumes from it.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.FileUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.FullScreenVideoView;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.videocompress.VideoCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 视频压缩类
 */
public class VideoCompressActivity extends BaseFragmentActivity {


    /**
     * The three view fields are filled by the generated binding class when initViews calls
     * ButterKnife.bind, so they are null before that call.
     */
    @BindView(R.id.iv_video_compress_back)
    ImageView ivBack;
    @BindView(R.id.tv_video_compress_finish)
    TextView tvCompressFinish;
    @BindView(R.id.vv_compress)
    FullScreenVideoView vvCompress;

    /**
     * Created once in initDialog, shown by the compressor's onStart callback and dismissed by
     * onSuccess, onFailure or onDestroy.
     */
    private Dialog loadingDialog;// 视频处理进度对话框
    private String videoPath;
    private String videoImagePath;
    private String fromTag;
    private String flag;
    /**
     * A human-readable size such as "12.5MB"; only the MB form is parsed, and any other unit
     * counts as small.
     */
    private String videoSize;


    /**
     * True only when the size text is in MB and its number is strictly greater than 10, for
     * example "12.5MB" gives true while "10MB" and "800KB" give false; it selects compression on
     * finish and is returned to the caller as isDelete.
     */
    private boolean deleteOriginal;//大于10MB时需压缩

    /**
     * Updated from onVideoSizeChanged and passed to the player so it can size itself to the video.
     */
    private int videoWidth, videoHeight;
    /**
     * Start and end times in milliseconds, used only to log how long compression took.
     */
    long compressStartTime = 0;
    long compressEndTime = 0;

    /**
     * Playback position in milliseconds, saved by onPause only while playing, applied by onRestart
     * and then reset to 0.
     */
    private int savedPosition = 0;


    /**
     * @param context
     * @param videoPath      视频本地路径
     * @param videoImagePath 视频截图路径
     * @param fromTag        视频来源标识
     * @param flag           视频标识
     * @param videoSize      视频文件大小，如 "12.5MB"
     * @param requestCode    发起Activity退回接口标识
     */
    public static void launch(Context context, String videoPath, String videoImagePath, String fromTag, String flag, String videoSize, int requestCode) {
        // The extra keys must match those read in readIntentExtras. The context must be an
        // Activity because it is cast for startActivityForResult, and the result comes back to
        // that activity under requestCode.
        Intent intent = new Intent(context, VideoCompressActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoImagePath", videoImagePath);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("flag", flag);
        intent.putExtra("videoSize", videoSize);
        Logger2.error("Alisa", "videoPath:" + videoPath);
        Logger2.error("Alisa", "videoImagePath:" + videoImagePath);
        Logger2.error("Alisa", "fromTag:" + fromTag);
        Logger2.error("Alisa", "flag:" + flag);
        Logger2.error("Alisa", "videoSize:" + videoSize);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_video_compress);
        // Binding has to follow setContentView, since the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // The dialog is built before anything else. The compression callbacks and onDestroy use
        // loadingDialog without a null check. readIntentExtras has to run before videoPath is
        // used below.
        initDialog();
        readIntentExtras();
        // When the file is missing, a toast is shown and playback never starts, but the listeners
        // below are still attached.
        if (new File(videoPath).exists()) {
            vvCompress.setVideoPath(videoPath);
            if (!vvCompress.isPlaying()) {
                vvCompress.start();
            }
        } else {
            ToastUtils.showShortToast(this, "\u89c6\u9891\u6e90\u6709\u95ee\u9898");
        }
        // The size-change listener can only be attached to the MediaPlayer, which exists once the
        // player reports it is prepared.
        vvCompress.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 这个接口是视频尺寸发生变化调用，需要在onPrepared里设置
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        // 在此处处理尺寸的变化
                        vvCompress.setVideoSize(videoWidth, videoHeight);
                        // requestLayout makes the view measure itself again with the new video
                        // dimensions.
                        vvCompress.requestLayout();
                        Logger2.error("Alisa", "videoWidth:" + videoWidth + "***videoHeight:" + videoHeight);

                    }
                });

            }
        });
        // Playback loops by loading the same path again and restarting whenever it reaches the
        // end.
        vvCompress.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger2.error("Alisa", "\u64ad\u653e\u5b8c\u6bd5\uff0c\u518d\u6b21\u64ad\u653e");
                vvCompress.setVideoPath(videoPath);
                vvCompress.start();
            }
        });
        // Both views share one listener, which dispatches on the view id.
        ivBack.setOnClickListener(clickListener);
        tvCompressFinish.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * The size extra is required, because contains is called on it directly, and the text before
     * "MB" must parse as a float.
     */
    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("videoPath");
        videoImagePath = getIntent().getStringExtra("videoImagePath");
        fromTag = getIntent().getStringExtra("fromTag");
        flag = getIntent().getStringExtra("flag");
        videoSize = getIntent().getStringExtra("videoSize");
        if (videoSize.contains("MB")) {
            if (Float.valueOf(videoSize.substring(0, videoSize.indexOf("MB"))) > 10) {
                deleteOriginal = true;
            } else {
                deleteOriginal = false;
            }
        } else {
            deleteOriginal = false;
        }

    }

    /**
     * The null check makes repeated calls reuse one dialog. Disabling cancel and outside-touch
     * means only code can close it, so the user cannot dismiss it while compression runs.
     */
    private void initDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "\u89c6\u9891\u5904\u7406\u4e2d...");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is recorded only while playing, so a video paused at its end or never
        // started keeps savedPosition at 0.
        if (vvCompress != null && vvCompress.isPlaying()) {
            savedPosition = vvCompress.getCurrentPosition();   //当前暂停或触发其他activity，记录播放的position
            vvCompress.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (vvCompress != null && !vvCompress.isPlaying()) {
            vvCompress.seekTo(savedPosition);
            vvCompress.start();
        }
        savedPosition = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vvCompress != null) {
            Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u91ca\u653e");
            // suspend releases the player's resources when the screen is destroyed.
            vvCompress.suspend();
        }

        // Dismissing here stops a dialog shown during compression from outliving its activity's
        // window.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.iv_video_compress_back:
                    finish();
                    break;

                case R.id.tv_video_compress_finish:
                    // Large inputs go through compression first; small ones return the original
                    // path at once.
                    if (deleteOriginal) {
                        compressVideo();
                    } else {
                        returnResult(videoPath);
                    }
                    break;

                default:
                    break;
            }


        }
    };


    //返回视频结果
    private void returnResult(String path) {
        // The result holds the returned path, the unchanged thumbnail path and isDelete. Because
        // only the compression path runs with deleteOriginal true, isDelete is true exactly when
        // the returned path is a compressed copy.
        Intent intent = new Intent();
        intent.putExtra("videoPath", path);
        intent.putExtra("videoImagePath", videoImagePath);
        if (deleteOriginal) {
            intent.putExtra("isDelete", true);
        } else {
            intent.putExtra("isDelete", false);
        }
        setResult(RESULT_OK, intent);
        // finish follows setResult so the caller's onActivityResult gets RESULT_OK with this
        // intent.
        finish();
    }

    private void compressVideo() {

        // 声明输出目录
        String outputDir = FileUtils.getCacheDirPath(this, 2);

        // The millisecond timestamp gives each run its own file name. The directory string is
        // joined without adding a separator.
        final String outputPath = outputDir + "video_compress_" + System.currentTimeMillis() + ".mp4";
        Logger2.error("Alisa", "\u7f16\u8f91\u540e\u538b\u7f29\u7684\u89c6\u9891\u8def\u5f84\uff1a" + outputPath);
        File outputFile = new File(outputPath);
        // An empty output file is created first. If creation throws, the stack trace is printed
        // and compression is still attempted.
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        // The listener callbacks show and hide the dialog and decide whether the output is
        // returned or thrown away.
        VideoCompressor.compress(videoPath, outputPath, new VideoCompressor.VideoCompressListener() {

            @Override
            public void onStart() {
                loadingDialog.show();

                compressStartTime = System.currentTimeMillis();
                Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u5f00\u59cb===\u5f00\u59cb\u65f6\u95f4\uff1a" + compressStartTime);
            }

            @Override
            public void onSuccess() {

                // isFinishing is checked so the dialog is not dismissed on an activity that is
                // already closing.
                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                compressEndTime = System.currentTimeMillis();
                Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u6210\u529f===\u7ed3\u675f\u65f6\u95f4\uff1a" + compressEndTime);
                Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u6210\u529f===\u538b\u7f29\u65f6\u957f\uff1a" + (compressEndTime - compressStartTime));

                // The limit applies only when the measured text is in MB. For example, "105.3MB"
                // is over 100, so the output is deleted, a toast appears and finish runs without
                // setResult, which gives the caller RESULT_CANCELED.
                String newVideoSize = getFileSizeText(outputPath);
                if (newVideoSize.contains("MB")) {
                    if (Float.valueOf(newVideoSize.substring(0, newVideoSize.indexOf("MB"))) > 100) {
                        ToastUtils.showShortToast(VideoCompressActivity.this, "\u76ee\u524d\u4ec5\u652f\u6301\u4e0d\u5927\u4e8e100MB\u7684\u89c6\u9891");
                        File file = new File(outputPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        finish();
                    } else {
                        returnResult(outputPath);
                    }
                } else {
                    returnResult(outputPath);
                }


            }

            @Override
            public void onFailure() {
                // On failure the partial output is deleted and the screen stays open, so tapping
                // finish again starts a new attempt with a new file name.
                Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u5931\u8d25===\u5931\u8d25\u65f6\u95f4" + System.currentTimeMillis());
                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
                ToastUtils.showShortToast(VideoCompressActivity.this, "\u89c6\u9891\u538b\u7f29\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }

            @Override
            public void onProgress(float percent) {
                // Progress is only logged; the dialog shows no percentage.
                Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u8fdb\u5ea6===" + String.valueOf(percent));
            }
        });
    }

    //获取视频压缩后的大小并换算为B、KB、MB、GB形式
    private String getFileSizeText(String videoPath) {
        // Returns "0B" when the file is missing or reading fails. Otherwise the size goes into the
        // largest fitting binary unit, using thresholds of 1024, 1024² and 1024³.
        String videoSize = "0B";
        File file = new File(videoPath);
        long fileS = 0;
        // Locale.US keeps the decimal point as '.' on every device, which Float.valueOf needs when
        // onSuccess parses the text.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fileS = fis.available();

                if (fileS < 1024) {
                    double fileByte = Double.valueOf(df.format((double) fileS));
                    videoSize = String.valueOf(fileByte) + "B";
                    Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u540e\u5927\u5c0f\uff1a" + fileByte + "B");

                } else if (fileS < 1048576) {
                    double fileKb = Double.valueOf(df.format((double) fileS / 1024));
                    videoSize = String.valueOf(fileKb) + "KB";
                    Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u540e\u5927\u5c0f\uff1a" + fileKb + "KB");

                } else if (fileS < 1073741824) {
                    // Formatting and then parsing back drops trailing zeros. For example, 13107200
                    // bytes / 1048576 = 12.5, which formats as "12.50", becomes 12.5 and yields
                    // "12.5MB"; 500 bytes yields "500.0B".
                    double fileMb = Double.valueOf(df.format((double) fileS / 1048576));
                    videoSize = String.valueOf(fileMb) + "MB";
                    Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u540e\u5927\u5c0f\uff1a" + fileMb + "MB");
                } else {
                    double fileGb = Double.valueOf(df.format((double) fileS / 1073741824));
                    videoSize = String.valueOf(fileGb) + "GB";
                    Logger2.error("Alisa", "\u89c6\u9891\u538b\u7f29\u540e\u5927\u5c0f\uff1a" + fileGb + "GB");
                }
            } catch (FileNotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return videoSize;
    }

}
