/*
 * Hosts a hold-to-record camera screen: the camera preview draws into a SurfaceView, pressing the
 * record button starts a MediaRecorder writing to a temporary file, and lifting the finger stops
 * it. A handler runnable ticks once a second to advance the progress bar and swap the button
 * captions, and it stops the take itself once its counter passes AppConfig.TIMEOUT_MS. A take held
 * for at least two seconds can be redone or confirmed; confirming hands the temporary file to
 * ffmpeg to rotate, crop and re-encode it, then saves a JPEG frame and returns both paths to the
 * caller through setResult. The camera is opened and released from the surface callbacks, onStart,
 * onPause, resets and camera switches, while the flags recording, recordFinished and flashOn keep
 * those paths in step with the visible controls.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.e;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.FFmpegManager;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.config.AppConfig;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.utils.MediaFileUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.ConfirmDialog;
import com.dramevik.bbs.view.VideoRecordProgressView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频录制界面
 */
public class VideoRecordActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null before that call, so nothing
     * that runs earlier may touch them.
     */
    @BindView(R.id.local_video_tv)
    protected TextView localVideoTv;
    @BindView(R.id.switch_camera_iv)
    protected ImageView switchCameraIv;
    @BindView(R.id.record_tip_tv)
    protected TextView recordTipTv;//录制视频时长提示
    @BindView(R.id.remake_record_tv)
    protected TextView remakeRecordTv;//录制完成 重新录制
    @BindView(R.id.record_finish_tv)
    protected TextView recordFinishTv;//录制完成
    @BindView(R.id.leave_cancel_tv)
    protected TextView leaveCancelTv;//录制中 松手取消
    @BindView(R.id.flash_light_iv)
    protected ImageView flashLightIv;
    @BindView(R.id.video_record_cancel_iv)
    protected ImageView cancelIv;
    @BindView(R.id.record_tv)
    protected TextView recordTv;//未录制时 长按录制

    /**
     * Resized twice: by updatePreviewSize and again by configureCamera, in both cases to full
     * screen width with a height that keeps the preview's aspect ratio.
     */
    @BindView(R.id.video_record_surface_view)
    protected SurfaceView videoRecordSurfaceView;
    @BindView(R.id.video_record_progress_bar)
    protected VideoRecordProgressView videoRecordProgressBar;

    /**
     * Its layout height is read in initLayout to work out how much vertical space the bottom
     * control panel gets.
     */
    @BindView(R.id.video_record_title_layout)
    protected  RelativeLayout titleLayout;
    @BindView(R.id.video_record_bottom_layout)
    protected  RelativeLayout bottomLayout;

    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; startPreview
     * passes whatever it holds to the camera.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * A new recorder is built for each take in startRecording; stopRecording releases it and sets
     * it back to null, so non-null means a take was started and not yet stopped.
     */
    private MediaRecorder mediaRecorder;
    private Camera camera;
    /**
     * Output path of the ffmpeg pass, chosen in compressVideo and returned to the caller;
     * discardVideo deletes the file and clears the field.
     */
    private String videoPath;
    private String tempVideoPath;//录制完成时候的路径，还需要裁剪处理，裁剪成功后删除
    /**
     * Index passed to Camera.open and the CamcorderProfile lookups. switchCamera cycles it, and
     * the code treats 0 as the back camera and 1 as the front one, for example in the flash
     * handling and the ffmpeg filter choice.
     */
    private int cameraId = 0;
    /**
     * Lets releaseCamera call stopPreview only after startPreview has succeeded on the current
     * camera.
     */
    private boolean previewStarted = false;
    /**
     * Set by updateSwitchCameraVisibility when more than one camera exists; openCamera then opens
     * by cameraId instead of using the no-argument Camera.open.
     */
    private boolean hasMultipleCameras = false;

    private static final String videoType = "video";
    /**
     * Fallback frame size, applied by setRecordProfile only when no 720P, 480P or CIF profile
     * exists for the current camera.
     */
    private static final int defaultWidth = 352;
    private static final int defaultHeight = 288;
    /**
     * Passed to setMaxDuration as 15 * 1000 = 15000 ms.
     */
    private static final int maxDurationSeconds = 15;
    /**
     * Filled by collectPreviewSizes in the order 720P, 480P, CIF. updatePreviewSize takes the
     * first entry, so the highest available of these profiles wins; if a list is empty, getFirst
     * throws NoSuchElementException.
     */
    private LinkedList<Point> backPreviewSizes = new LinkedList<Point>();
    private LinkedList<Point> frontPreviewSizes = new LinkedList<Point>();

    /**
     * Set to true on each progressRunnable tick, not when the recorder starts, and cleared by
     * stopRecording and resetRecording.
     */
    private boolean recording = false;//是否在录制中
    private long recordStartTime;
    private long recordEndTime;
    private boolean recordDone = false;//判断是否完成录制

    /**
     * Stays -1 when the system status-bar dimension cannot be found; the subtraction in initLayout
     * then grows the bottom panel by one pixel.
     */
    private int statusBarHeight = -1;

    private String videoSize;

    /**
     * Selects torch or off in configureCamera. Every path that ends a take or resets the screen
     * sets it back to false and restores the closed-light icon.
     */
    private boolean flashOn = false;

    /**
     * True once a usable take exists; onBackPressed then asks for confirmation before leaving
     * instead of closing straight away.
     */
    private boolean recordFinished = false;

    /**
     * Modal, non-cancellable dialog shown for the whole ffmpeg pass; created in initLayout and set
     * to null in onDestroy.
     */
    private Dialog progressDialog;

    /**
     * All three permissions are checked on every resume and every press; missing any of them sends
     * the user to the permission screen.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> missingPermissions = new ArrayList<String>();

    private String videoImagePath;//视频截图

    /**
     * Elapsed recording time in milliseconds, counted in steps of 1000 by progressRunnable and set
     * back to 0 by a short press or by resetRecording.
     */
    private int recordProgressMs;

    private e ffmpeg;

    private int screenWidth;

    private int screenHeight;

    private Dialog cancelDialog;


    /**
     * Built while the activity is constructed on the main thread, so the runnables it posts run on
     * the UI thread and may update views directly.
     */
    private Handler uiHandler = new Handler();

    /**
     * Posted with a 1000 ms delay on ACTION_DOWN and reposting itself each second. For example,
     * the first tick sets 1000 and the second 2000, both showing the release-to-cancel caption;
     * the third sets 3000 and switches to the release-to-finish caption. stopRecording removes any
     * pending tick.
     */
    private Runnable progressRunnable = new Runnable() {

        public void run() {
            recordProgressMs += 1000;
            Logger2.error("Rowan","progress" + recordProgressMs);
            // Timeout path: it puts the screen into the same finished state as a long press
            // released in onTouch, so the user can redo or confirm the take.
            if (recordProgressMs > AppConfig.TIMEOUT_MS) {
                stopRecording();
                if (flashOn) {
                    flashOn = false;
                    flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_close));
                }
                switchCameraIv.setClickable(true);
                switchCameraIv.setEnabled(true);
                recordDone = true;
                recordFinished = true;
                localVideoTv.setVisibility(View.GONE);
                remakeRecordTv.setVisibility(View.VISIBLE);
                recordFinishTv.setVisibility(View.VISIBLE);
                recordTv.setVisibility(View.GONE);
                leaveCancelTv.setVisibility(View.GONE);
                recordTipTv.setVisibility(View.GONE);
                videoRecordProgressBar.stopProgress();

            } else {
                // The 2000 ms line matches the minimum press length that onTouch accepts as a real
                // take, so the caption tells the user in advance what releasing will do.
                if (recordProgressMs <= 2000) {
                    leaveCancelTv.setText("松手取消");
                } else {
                    leaveCancelTv.setText("松手完成");
                }
                localVideoTv.setVisibility(View.GONE);
                remakeRecordTv.setVisibility(View.GONE);
                recordFinishTv.setVisibility(View.GONE);
                recordTipTv.setVisibility(View.GONE);
                leaveCancelTv.setVisibility(View.VISIBLE);
                recordTv.setBackgroundResource(R.mipmap.moment_video_startbg_nor);
                switchCameraIv.setClickable(false);
                switchCameraIv.setEnabled(false);
                recording = true;
                uiHandler.postDelayed(this, 1000);
                videoRecordProgressBar.updateProgress();

            }

        }
    };

    /**
     * Wall-clock time of the last ACTION_DOWN; ACTION_UP compares against it to tell a short press
     * from a take.
     */
    private long pressStartTime = 0;

    /**
     * Frame size taken from a camcorder profile: x is the longer, landscape width and y the
     * height. Portrait layouts therefore use height = screen width * x / y.
     */
    private Point previewSize = null;

    /**
     * Order matters: views must be bound before initData, which changes the switch-camera icon,
     * and initLayout needs the screen size and status-bar height gathered by initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a translucent pixel format on the window, which hosts the SurfaceView camera
        // preview.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);
        initData();
        initLayout();
        bindListeners();
    }

    private void initData() {
        // The shared instance is kept so compressVideo can run its command on it later.
        ffmpeg = FFmpegManager.getInstance().ffmpeg;
        videoSize = getIntent().getStringExtra("videoSize");
        screenWidth = UserHelper.getScreenWidth();
        screenHeight = UserHelper.getScreenHeight();
        initStatusBarHeight();
        // Runs before the surface exists, so hasMultipleCameras is already set when surfaceCreated
        // calls openCamera.
        updateSwitchCameraVisibility();
    }

    private void initLayout() {
        initProgressDialog();

        //设置底部布局

        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // The bottom panel gets whatever height is left below a 4:3 area spanning the full width.
        // For example, with a 1080 x 1920 screen, a 60 px status bar and a 120 px title: 1920 -
        // 810 - 60 - 120 = 930 px.
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(screenWidth, screenHeight - screenWidth * 3 / 4 - statusBarHeight - titleLp.height);

        bottomLp.addRule(RelativeLayout.BELOW, videoRecordSurfaceView.getId());
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLp);

        // Sizes must be collected before updatePreviewSize runs, because it reads the first entry
        // of the list for the current camera.
        collectPreviewSizes();

        SurfaceHolder holder = videoRecordSurfaceView.getHolder();//取得holder
        // Push-buffer surfaces were needed for camera preview on old platform versions; newer
        // versions ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this); //holder加入回调接口
        //SurfaceView不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前

        updatePreviewSize();

    }

    /**
     * A single listener serves every clickable view, and onClick dispatches on the view id; the
     * record button uses touch instead, so press and release can be told apart.
     */
    private void bindListeners() {
        recordTv.setOnTouchListener(this);
        cancelIv.setOnClickListener(this);
        switchCameraIv.setOnClickListener(this);
        flashLightIv.setOnClickListener(this);
        remakeRecordTv.setOnClickListener(this);
        localVideoTv.setOnClickListener(this);
        recordFinishTv.setOnClickListener(this);
    }

    private void initStatusBarHeight() {
        statusBarHeight = -1;
        // Looks up the platform's own status_bar_height dimension by name; an identifier of 0
        // means it was not found.
        int statusBarHeightRes = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightRes > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightRes);
        }
    }

    private void initProgressDialog() {
        progressDialog = new Dialog(this, R.style.Theme_dialog);
        progressDialog.setContentView(R.layout.layout_recorder_progress);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Rebuilds the missing list on each call. If any permission is denied, the camera is freed
     * before opening the permission screen, tagged with the "video" type, and this activity
     * finishes.
     */
    private void checkPermissions() {
        Logger2.info("Rowan", "VideoRecordActivity====checkCameraPermission");
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermissions[i]);
            }
        }

        if (missingPermissions.size() > 0) {
            ToastUtils.showShortToast(this, "请在设置中开启授权相机和录音权限");
            releaseCamera();
            Intent intent = new Intent(this, OpenPermissionActivity.class);
            intent.putExtra(OpenPermissionActivity.class.getSimpleName(), videoType);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Keeps the screen on while this screen is in front, and checks permissions again because the
     * user may have changed them in settings while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        Logger2.info("Rowan", "VideoRecordActivity====onResume");
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkPermissions();

    }

    /**
     * An active take is stopped before the camera is released, since the recorder is still using
     * the unlocked camera; both branches always release the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        this.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (recording) {
            stopRecording();
            releaseCamera();
        } else {
            releaseCamera();
        }
    }

    /**
     * Every return to the foreground starts from a clean, idle state: no take, counters at zero,
     * the camera reopened and the temporary file removed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        resetRecording();

    }

    /**
     * Removes any unconfirmed temporary recording left over when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!VideoRecordActivity.this.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        releaseCamera();
        deleteTempVideo();
    }

    /**
     * The first button only closes the dialog and keeps the take. The second deletes both the
     * temporary and the output file, frees the camera and finishes without a result.
     */
    private void showCancelDialog() {
        Logger2.info("Tag","showCancelDialog");
        cancelDialog = new ConfirmDialog(VideoRecordActivity.this, R.style.VideoRecorderDialog, "放弃这段视频吗", "取消", "放弃",
                R.color.video_back_dialog_title_color, R.color.video_back_cancel_color, R.color.video_back_cancel_color,
                new View.OnClickListener() {    //取消
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                },
                new View.OnClickListener() {    //放弃
                    @Override
                    public void onClick(View v) {
                        deleteTempVideo();
                        discardVideo();
                        releaseCamera();
                        if (!VideoRecordActivity.this.isFinishing() && cancelDialog != null) {
                            cancelDialog.dismiss();
                            finish();
                        }
                    }
                });
        cancelDialog.show();
    }


    /**
     * 放弃
     */
    private void discardVideo() {
        Logger2.info("Tag", "放弃");
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
            videoPath = null;
        }
    }

    /*删除临时文件*/
    private void deleteTempVideo() {
        Logger2.info("Tag", "放弃");
        if (!TextUtils.isEmpty(tempVideoPath)) {
            File file = new File(tempVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 裁剪视频
     */
    private void compressVideo() {


        // Shows the blocking dialog before starting the ffmpeg work; it is dismissed only on
        // failure, since on success sendVideo finishes the activity.
        if (!VideoRecordActivity.this.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();

        Logger2.info("Rowan", "录制视频路径：" + tempVideoPath);

        // A fresh output name is created for each attempt; the file is created empty up front, and
        // the "-y" flag lets ffmpeg overwrite it.
        videoPath = MediaFileUtils.buildVideoFilePath(VideoRecordActivity.this, "video_");
        Logger2.info("Tag", "videoPath:" + videoPath);
        File file = new File(videoPath);
        if (!file.exists()) {//文件不存在，则创建
            Logger2.info("Tag", "文件不存在");
            try {
                file.createNewFile();
                Logger2.info("Tag", "创建文件");
            } catch (IOException e) {
                Logger2.info("Tag", "创建文件异常");
                e.printStackTrace();
            }
        }

        // Argument array for ffmpeg: input, the stream's rotate tag set to 0, a video filter, an
        // x264 re-encode with the ultrafast preset and a keyframe every 25 frames, audio copied
        // unchanged, then the output path.
        String[] commond = new String[16];
        commond[0] = "-y"; // 若输出文件已存在，则覆盖。
        commond[1] = "-i"; //原视频路径
        commond[2] = tempVideoPath;

        commond[3] = "-metadata:s:v";
        commond[4] = "rotate=\"0\"";

        commond[5] = "-vf";

        // Back camera: crop a y-wide, 3y/4-tall window from the top-left corner. With a 1280 x 720
        // preview size this gives "crop=720:540:0:0", a 4:3 frame.
        if (cameraId == 0) {
            commond[6] = "crop=" + previewSize.y + ":" + previewSize.y * 3 / 4 + ":0:0";
        } else {
            // Front camera: two transpose=1 steps turn the picture 180 degrees before cropping,
            // and the crop starts x - y pixels in. With 1280 x 720 this gives
            // "crop=720:540:560:0".
            commond[6] = "transpose=1,transpose=1,crop=" + previewSize.y + ":" + previewSize.y * 3 / 4 + ":" + (previewSize.x - previewSize.y) + ":0";
        }
        commond[7] = "-c:v"; //指定视频编解码器
        commond[8] = "libx264";
        commond[9] = "-preset";
        commond[10] = "ultrafast";
        commond[11] = "-x264opts";
        commond[12] = "keyint=25";
        commond[13] = "-acodec";
        commond[14] = "copy";

        //输出路径
        commond[15] = videoPath;

        for (int i = 0; i < commond.length; i++) {
            Logger2.info("Tag", commond[i]);
        }

        try {

            // The handler callbacks run after execute returns: onSuccess or onFailure record the
            // outcome in compressSucceeded, and onFinish acts on it.
            ffmpeg.execute(commond, new ExecuteBinaryResponseHandler() {

                @Override
                public void onSuccess(String s) {
                    Logger2.info("Tag", "裁剪成功==" + s);
                    compressSucceeded = true;
                }

                @Override
                public void onProgress(String s) {
                    Logger2.info("Tag", "裁剪进度==" + s);
                }

                @Override
                public void onFailure(String s) {
                    Logger2.info("Tag", "裁剪失败==" + s);
                    compressSucceeded = false;
                }

                @Override
                public void onStart() {
                    Logger2.info("Tag", "裁剪开始==");
                }

                @Override
                public void onFinish() {
                    Logger2.info("Tag", "裁剪结束==");
                    // On success the temporary input is no longer needed. The thumbnail is taken
                    // from the new output before sendVideo returns both paths and finishes.
                    if (compressSucceeded) {//裁剪成功
                        //删除源文件
                        if (!TextUtils.isEmpty(tempVideoPath)) {
                            File file = new File(tempVideoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        videoImagePath = extractThumbnail();
                        sendVideo();
                    } else {
                        // On failure the screen stays in its finished state, so the user can press
                        // finish again or redo the take.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        ToastUtils.showShortToast(VideoRecordActivity.this, "视频压缩失败");
                    }
                }
            });


        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.showShortToast(this, "视频压缩失败");
        }
    }

    /**
     * Written by the handler callbacks and read in onFinish; sendVideo resets it so the next run
     * starts from false.
     */
    boolean compressSucceeded = false;

    /**
     * Result extras are videoPath, videoImagePath and an isDelete flag set to true, returned with
     * RESULT_OK before closing the screen.
     */
    private void sendVideo() {
        Logger2.info("Tag", "sendVideo");
        compressSucceeded = false;
        Logger2.info("Rowan", "录制视频压缩后路径：" + videoPath);
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoImagePath", videoImagePath);
        intent.putExtra("isDelete", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns null when the output file is missing. Otherwise it saves the frame the retriever
     * picks (no time is given) as a JPEG at quality 100, under a new photo path.
     */
    private String extractThumbnail() {

            String localVideoImagePath = null;
            if (videoPath != null && new File(videoPath).exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                Bitmap bitmap = retriever.getFrameAtTime();
                Logger2.info("Rowan", "bitmap:" + bitmap);
                localVideoImagePath = MediaFileUtils.newPhotoPath();
                Logger2.info("Rowan", "本地视频压缩图片路径：" + localVideoImagePath);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(localVideoImagePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    Logger2.error("Rowan", "FileNotFoundException");
                    e.printStackTrace();
                } catch (IOException e) {
                    Logger2.error("Rowan", "IOException");
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return localVideoImagePath;

    }

    /**
     * 根据宽高比选择合适的尺寸
     */
    private Camera.Size pickBestPreviewSize(List<Camera.Size> list) {
        Camera.Size result = null;

        Collections.sort(list, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            public int compareSizes(Camera.Size sizeImage, Camera.Size sizePreviews) {
                if (sizeImage.width > sizePreviews.width)
                    return -1;
                else if (sizeImage.width == sizePreviews.width)
                    return 0;
                else
                    return 1;
            }
        });

        float offset = 100;

        for (Camera.Size size : list) {
            float ratioDiff = Math.abs(1.0f * size.height / size.width - 3.0f / 4);
            if (ratioDiff < offset) {
                result = size;
                offset = ratioDiff;
            }
        }

        return result;
    }




    /**
     * Returning true claims the whole gesture, so the button keeps receiving the UP or CANCEL
     * event for the press that started it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The UI switches to its recording look only on the first progress tick, one
                // second after the press, not at ACTION_DOWN.
                checkPermissions();
                startRecordingSafely();
                uiHandler.postDelayed(progressRunnable, 1000);
                pressStartTime = new Date().getTime();
                break;
            case MotionEvent.ACTION_UP:
                Logger2.info("Tag", "VideoRecordActivity====MotionEvent.ACTION_UP");
                // Stopping is fine even after a timeout: with no recorder left, stopRecording only
                // cancels ticks and clears the flag.
                stopRecording();
                videoRecordProgressBar.stopProgress();
                try {
                if (flashOn) {
                    flashOn = false;
                    flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_close));
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(this, "请在设置中开启授权相机和录音权限");
                    Intent intent = new Intent(VideoRecordActivity.this, OpenPermissionActivity.class);
                    intent.putExtra(OpenPermissionActivity.class.getSimpleName(), videoType);
                    startActivity(intent);
                    finish();
                }


                recordTv.setBackgroundResource(R.mipmap.moment_video_startbg_pre);
                switchCameraIv.setClickable(true);
                switchCameraIv.setEnabled(true);
                leaveCancelTv.setVisibility(View.GONE);

                // Example: a 1500 ms press is too short, so the file is deleted, the tip shows,
                // and the button is disabled for one second. A 2500 ms press keeps the take and
                // shows the redo and finish options.
                if (new Date().getTime() - pressStartTime < 2000) {//不录制
                    recordProgressMs = 0;

                    if (!TextUtils.isEmpty(tempVideoPath)) {
                        File file = new File(tempVideoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        tempVideoPath = null;
                    }

                    recordTipTv.setVisibility(View.VISIBLE);
                    recordTv.setClickable(false);
                    recordTv.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {

                        public void run() {


                            localVideoTv.setVisibility(View.GONE);
                            recordTv.setVisibility(View.VISIBLE);
                            recordTipTv.setVisibility(View.GONE);
                            remakeRecordTv.setVisibility(View.GONE);
                            recordFinishTv.setVisibility(View.GONE);
                            recordTv.setClickable(true);
                            recordTv.setEnabled(true);

                        }

                    }, 1000);

                } else {//录制
                    recordFinished = true;
                    localVideoTv.setVisibility(View.GONE);
                    remakeRecordTv.setVisibility(View.VISIBLE);
                    recordFinishTv.setVisibility(View.VISIBLE);
                    recordTv.setVisibility(View.GONE);
                    recordTipTv.setVisibility(View.GONE);
                }

                break;
            // A cancelled gesture, for example one taken over by a parent view, throws the take
            // away entirely through resetRecording, which also reopens the camera.
            case MotionEvent.ACTION_CANCEL:
                Logger2.info("Tag", "VideoRecordActivity====MotionEvent.ACTION_CANCEL");
                try {
                    resetRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(this, "请在设置中开启授权相机和录音权限");
                    releaseCamera();
                    finish();
                }

                break;
        }
        return true;
    }


    /**
     * Shared by onStart, the redo button and ACTION_CANCEL. It stops any take, clears counters and
     * flash, reopens the camera with a fresh preview, restores the idle controls and deletes the
     * temporary file.
     */
    private void resetRecording() {
        if (recording) {
            stopRecording();
            recording = false;
            uiHandler.removeCallbacks(progressRunnable);
        }
        videoRecordProgressBar.stopProgress();
        recordProgressMs = 0;
        recordFinished = false;
        if (flashOn) {
            flashOn = false;
            flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_close));
        }
        // Reopening happens after flashOn is cleared, so configureCamera applies flash off to the
        // new camera.
        restartCamera();
        leaveCancelTv.setVisibility(View.GONE);
        recordTipTv.setVisibility(View.GONE);
        localVideoTv.setVisibility(View.GONE);
        remakeRecordTv.setVisibility(View.GONE);

        recordFinishTv.setVisibility(View.GONE);

        recordTv.setVisibility(View.VISIBLE);
        recordTv.setBackgroundResource(R.mipmap.moment_video_startbg_pre);
        switchCameraIv.setClickable(true);
        switchCameraIv.setEnabled(true);

        if (!TextUtils.isEmpty(tempVideoPath)) {
            File file = new File(tempVideoPath);
            if (file.exists()) {
                file.delete();
            }
            tempVideoPath = null;
        }

    }


    /**
     * Prefers the 720P, then 480P, then CIF profile for the current camera. The chosen profile's
     * frame size is replaced by previewSize, so recorded frames match the preview. Without any of
     * these profiles, format, encoders and the 352 x 288 size are set by hand.
     */
    @SuppressLint("NewApi")
    private void setRecordProfile() {
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF);
        }

        if (profile != null) {
            if (previewSize != null) {
                profile.videoFrameWidth = previewSize.x;
                profile.videoFrameHeight = previewSize.y;
            }

            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // These listed device models get H263 instead of H264; API levels below Honeycomb are
            // forced to H263 below as well.
            if (Build.MODEL.equalsIgnoreCase("MB525") || Build.MODEL.equalsIgnoreCase("C8812")
                    || Build.MODEL.equalsIgnoreCase("C8650")) {
                profile.videoCodec = MediaRecorder.VideoEncoder.H263;
            } else {
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                profile.videoCodec = MediaRecorder.VideoEncoder.H263;
            }

            // AAC audio from Ice Cream Sandwich on, or when Build.DISPLAY contains the given
            // marker; otherwise AMR_NB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            } else if (Build.DISPLAY != null && Build.DISPLAY.indexOf("MIUI") >= 0) {
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            } else {
                profile.audioCodec = MediaRecorder.AudioEncoder.AMR_NB;
            }
            // setProfile must come after both sources are set and before setOutputFile and
            // prepare, in line with the MediaRecorder call order startRecording follows.
            mediaRecorder.setProfile(profile);
        } else {
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoSize(defaultWidth, defaultHeight);
        }
    }


    /**
     * Also reached from the cancel icon. With a finished take the user must confirm discarding it;
     * otherwise the camera is freed and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            stopRecording();
        }
        if (recordFinished) {//已经结束录制
            showCancelDialog();
        } else {
            releaseCamera();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The toggle only works on devices that report a flash. configureCamera re-applies the
            // camera parameters so the torch follows flashOn; on the front camera it forces flash
            // off again.
            case R.id.flash_light_iv://闪光灯
                if (VideoRecordActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    if (flashOn) {
                        flashOn = false;
                        flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_close));
                        configureCamera();

                    } else {
                        flashOn = true;
                        flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_open));
                        configureCamera();
                    }
                }
                break;
            case R.id.video_record_cancel_iv://取消
                onBackPressed();
                break;
            case R.id.switch_camera_iv://切换镜头
                switchCamera();
                break;
            case R.id.remake_record_tv: //录制完成 重新录制
                resetRecording();
                break;
            // An analytics event is logged before processing starts.
            case R.id.record_finish_tv://录制完成
                AnalyticsTracker.trackEvent(this, "卡友圈交互行为", "发动态流程", "点击拍摄完成");
                compressVideo();
                break;
        }
    }

    protected boolean isSdkAtLeast(int i) {
        return Build.VERSION.SDK_INT >= i;
    }

    /**
     * Reads up to three profile sizes for one camera, appending 720P, 480P and CIF in that order.
     * For example, a camera with only 720P and CIF adds two entries. Nothing is added below API
     * 11, and the front camera id 1 is used only from API 9 on.
     */
    @SuppressLint("NewApi")
    private void addCameraProfiles(boolean front) {
        int cameraId = 0;
        if (isSdkAtLeast(9) && front) {
            cameraId = 1;
        }

        if (isSdkAtLeast(11)) {

            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);

                if (camcorderProfile != null) {
                    Point size = new Point();
                    size.x = camcorderProfile.videoFrameWidth;
                    size.y = camcorderProfile.videoFrameHeight;
                    if (front) {
                        frontPreviewSizes.addLast(size);
                    } else {
                        backPreviewSizes.addLast(size);
                    }
                }
            }
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);

                if (camcorderProfile != null) {
                    Point size = new Point();
                    size.x = camcorderProfile.videoFrameWidth;
                    size.y = camcorderProfile.videoFrameHeight;
                    if (front) {
                        frontPreviewSizes.addLast(size);
                    } else {
                        backPreviewSizes.addLast(size);
                    }
                }
            }
            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
                CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF);

                if (camcorderProfile != null) {
                    Point size = new Point();
                    size.x = camcorderProfile.videoFrameWidth;
                    size.y = camcorderProfile.videoFrameHeight;
                    if (front) {
                        frontPreviewSizes.addLast(size);
                    } else {
                        backPreviewSizes.addLast(size);
                    }
                }
            }
        }
    }

    //获取前置相机和后置相机 的Size（支持预览和录制分辨率）
    @SuppressLint("NewApi")
    private void collectPreviewSizes() {
        // Clearing first keeps repeated calls from adding the same sizes twice; the front list is
        // filled only when at least two cameras exist.
        backPreviewSizes.clear();
        frontPreviewSizes.clear();
        addCameraProfiles(false);
        if (Build.VERSION.SDK_INT >= 9) {
            if (Camera.getNumberOfCameras() >= 2) {
                addCameraProfiles(true);
            }
        }

    }

    /**
     * Picks the first size for the current camera and resizes the surface only when it changed.
     * Example: 1280 x 720 on a 1080-wide display gives a height of 1280 * 1080 / 720 = 1920.
     */
    private void updatePreviewSize() {
        Point size = null;
        if (cameraId == 0) {
            size = backPreviewSizes.getFirst();
        } else {
            size = frontPreviewSizes.getFirst();
        }
        if (previewSize == null || !size.equals(previewSize)) {
            int width;
            previewSize = size;
            WindowManager wm = this.getWindowManager();
            int ww = wm.getDefaultDisplay().getWidth();
            width = previewSize.x * ww / previewSize.y;
            if (videoRecordSurfaceView != null) {
                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) videoRecordSurfaceView.getLayoutParams();
                layout.width = ww;
                layout.height = width;
                videoRecordSurfaceView.setLayoutParams(layout);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setRecorderOrientation() {
        if (Build.VERSION.SDK_INT >= 9) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            mediaRecorder.setOrientationHint(cameraInfo.orientation);
        }
    }

    /**
     * Returns false with a toast when no camera is open. Otherwise it builds and starts a recorder
     * that writes the current take to a new temporary file.
     */
    private boolean startRecording() throws Exception {
        if (camera == null) {
            ToastUtils.showShortToast(this, "无法连接视频设备 ，请稍候再试");
            return false;
        }

        mediaRecorder = new MediaRecorder(); // ① 创建MediaRecorder
        mediaRecorder.reset();
        // The camera must be unlocked before MediaRecorder.setCamera can use it; release later
        // hands it back.
        camera.unlock();

        mediaRecorder.setCamera(camera);    //② setCamera

        // ----------按从前往后的顺序设置MediaRecorder的各项参数-----------
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); //③ 设置音频源
        // Sources must be set before setRecordProfile, since the profile configures format and
        // encoders, and that is only allowed after the sources.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); //④ 设置视频源
        mediaRecorder.setAudioChannels(2);
        setRecordProfile();
        // Set after the profile, so this 5 * 1024 * 1024 = 5242880 bps rate replaces the profile's
        // own bit rate.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);//影响视频的文件大小和清晰度


        // Each take gets its own temporary path; onTouch, resetRecording, the ffmpeg pass and
        // onDestroy are what delete it.
        tempVideoPath = MediaFileUtils.buildVideoFilePath(VideoRecordActivity.this, "temp_");
        Logger2.info("Rowan", "tempVideoPath:" + tempVideoPath);
        mediaRecorder.setOutputFile(tempVideoPath);
        mediaRecorder.setMaxDuration(maxDurationSeconds * 1000);

        mediaRecorder.setPreviewDisplay(videoRecordSurfaceView.getHolder().getSurface()); // 设置SurfaceView用于预览
        // Stores a 90-degree rotation hint in the file; the ffmpeg pass later sets the stream's
        // rotate tag to 0 and applies its own filters.
        mediaRecorder.setOrientationHint(90);// 视频方向

        // A recorder error ends the take through the same stopRecording path a finger release
        // uses.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                stopRecording();
            }
        });
        try {
            mediaRecorder.prepare();// 准备录制
            mediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
            Logger2.error("Rowan", "录制时间开始：" + recordStartTime);
        } catch (IOException e) {
            e.printStackTrace();
            stopRecording();
        }
        return true;
    }

    /**
     * On any exception from startRecording, both the recorder and the camera are released and set
     * to null, so the next press reaches the no-camera toast in startRecording.
     */
    private void startRecordingSafely() {
        try {
            startRecording();
        } catch (Exception e) {
            Logger2.error("video", "start MediaRecord failed: " + e);
            ToastUtils.showShortToast(this, "启动摄像头录制视频失败");
            mediaRecorder.release();
            mediaRecorder = null;
            camera.release();
            camera = null;
        }
    }

    /**
     * stop can throw when a take has no usable data, for example when it is stopped right after
     * starting; the recorder is released either way. Called with no recorder, it only cancels
     * pending ticks and clears the flag.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                recordEndTime = System.currentTimeMillis();
                Logger2.error("Rowan", "录制结束时间：" + recordEndTime);
                Logger2.error("Rowan", "endTime - starttime = ：" + (recordEndTime - recordStartTime) / 1000);
            } catch (Exception e) {
                Logger2.warn("video", "停止失败，可能已经停止");
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        uiHandler.removeCallbacks(progressRunnable);
        recording = false;
    }

    /**
     * The old camera must be released before the same id can be opened again; openCamera applies
     * parameters before startPreview attaches the surface.
     */
    private void restartCamera() {
        releaseCamera();
        openCamera();
        startPreview();
        updateSwitchCameraVisibility();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout when there is only one
     * camera.
     */
    @SuppressLint("NewApi")
    public void updateSwitchCameraVisibility() {
        if (Build.VERSION.SDK_INT >= 9) {
            int num = Camera.getNumberOfCameras();
            if (num > 1) {
                hasMultipleCameras = true;
                switchCameraIv.setVisibility(View.VISIBLE);
            } else {
                switchCameraIv.setVisibility(View.INVISIBLE);
            }
        } else {
            switchCameraIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Camera.open throws a RuntimeException when the camera is busy or access is refused; that is
     * turned into a toast and a false return. Parameters are applied before any preview starts.
     */
    @SuppressLint("NewApi")
    private boolean openCamera() {
        try {
            if (hasMultipleCameras) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
        } catch (RuntimeException e) {
            Logger2.error("video", "init camera failed: " + e);
            ToastUtils.showShortToast(this, "无法连接视频设备 ，请稍候再试");
            return false;
        }

        if (camera != null) {
            configureCamera();
        }
        return camera != null;
    }

    /**
     * Parameters are re-applied on every open and every flash toggle. Any exception, such as a
     * preview size the camera rejects, frees the camera and closes the screen.
     */
    @SuppressLint("NewApi")
    private void configureCamera() {
        try {
            if (camera != null) {
                Camera.Parameters cameraParams = camera.getParameters();
                if (Build.VERSION.SDK_INT >= 15) {
                    if (cameraParams.isVideoStabilizationSupported()) {
                        cameraParams.setVideoStabilization(true);
                    }
                }

                List<String> focusModes = cameraParams.getSupportedFocusModes();
                if (focusModes != null && focusModes.size() > 0 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                // Id 1 is handled as the front camera: flash is forced off and the icon and flag
                // are reset with it.
                if (cameraId == 1) {
                    flashOn = false;
                    flashLightIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moment_video_ligths_close));
                    cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    if (flashOn) {
                        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }

                // previewSize must already match the current camera, which is why switchCamera
                // calls updatePreviewSize before reopening.
                cameraParams.setPreviewSize(previewSize.x, previewSize.y);

                camera.setParameters(cameraParams);
                if (cameraParams != null) {
                    // calculateDisplayOrientation also calls camera.setDisplayOrientation, so this
                    // logging line is what rotates the preview; dropping the line would leave the
                    // preview unrotated.
                    Logger2.info("Tag", "camera angle = " + calculateDisplayOrientation(this, cameraId, camera));
                }

                camera.cancelAutoFocus();

                // Example: screen width 1080 with a 1280 x 720 preview gives a surface height of
                // 1080 * 1280 / 720 = 1920.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * previewSize.x / previewSize.y);
                videoRecordSurfaceView.setLayoutParams(layoutParams);
                Logger2.info("Rowan", "设置布局");
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            ToastUtils.showShortToast(this, "请在设置中开启授权相机和录音权限");
            finish();
        }
    }

    /**
     * Does nothing when no camera is open, so it can be called repeatedly from the lifecycle,
     * dialog and error paths.
     */
    private void releaseCamera() {
        if (camera != null) {
            if (previewStarted) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            previewStarted = false;
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }


    /**
     * Any camera opened before the surface existed is dropped, then reopened so the preview can
     * attach to this holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        releaseCamera();
        if (openCamera()) {
            startPreview();
        }
    }

    /**
     * Only references are cleared here; the camera itself is freed by onPause, onDestroy or other
     * releaseCamera calls.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceHolder = null;
        mediaRecorder = null;
    }

    /**
     * If camera is null or the holder is invalid, the call throws and lands in the catch, which
     * frees the camera and finishes the screen.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder); //控制视频画面输出
            camera.startPreview();
            previewStarted = true;
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "请在设置中开启授权相机和录音权限");
            releaseCamera();
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Combines the sensor mount angle with the display rotation. Back camera: (orientation -
     * degrees + 360) % 360, for example (90 - 0 + 360) % 360 = 90. Front camera: the sum is
     * mirrored, for example 270 + 0 = 270, then (360 - 270) % 360 = 90. One matching manufacturer
     * and model keeps 90 for its back camera.
     */
    @SuppressLint("NewApi")
    public int calculateDisplayOrientation(Context context, int cameraId, Camera camera) {
        int degrees = 0;
        int result = 90;
        int orientation;
        int isFront = 0;

        if (Build.VERSION.SDK_INT >= 9) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            orientation = cameraInfo.orientation;

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFront = 1;
            }
        } else {
            if (cameraId == 1) {
                isFront = 1;
            }
            // Below API 9 no camera info exists, so a 90-degree mount is assumed and id 1 is
            // treated as the front camera.
            orientation = 90;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        degrees = rotationToDegrees(windowManager.getDefaultDisplay().getRotation());

        if (isFront == 1) {
            result = (orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else if (!"Xiaomi_MI-ONE Plus".equalsIgnoreCase(Build.MANUFACTURER + "_" + Build.MODEL)) {
            // 该机型后置摄像头保持默认的90度
            result = (orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);

        return result;
    }

    /**
     * Maps Surface rotation constants to degrees; any other value yields 0.
     */
    private int rotationToDegrees(int rotation) {
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        return degrees;
    }

    /**
     * With two cameras the id goes 0 to 1 to 0. Below API 9 it stays put, but the camera is still
     * reopened.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void switchCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        }
        // Must run before openCamera, because configureCamera sets the preview size and the layout
        // from previewSize.
        updatePreviewSize();
        releaseCamera();
        openCamera();
        startPreview();
    }

}
