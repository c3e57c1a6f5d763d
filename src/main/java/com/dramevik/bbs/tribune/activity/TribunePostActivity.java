/*
 * Runs the screen for writing a forum post with a title, a body, emoji, up to nine images and one
 * video, and for sending it. Setup in initEvents loads a stored draft and asks the server whether
 * the video option applies. The media grid is rebuilt when that reply reaches onResult. A timer
 * then rewrites or deletes the user's draft every five seconds. Publishing checks the text, then
 * chains video upload, an image token request, one image upload after another, and the post
 * request; these steps share the requestParams map and the attachment buffer. selectedImages holds
 * the picked images, mediaList is what the grid shows, and bitmapList holds the decoded copies
 * that are uploaded.
 */
package com.dramevik.bbs.tribune.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.callbacks.ResponseListener;
import com.common.config.AppConfig;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.common.view.EditKeyListenerView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.PhotoPreviewActivity;
import com.bradazo.model.ImageInfo;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.VideoUploadCallback;
import com.dramevik.bbs.forum.activity.PostSuccessActivity;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.helper.BitmapUtils;
import com.dramevik.bbs.helper.EmojiData;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.tribune.adapter.FragmentListPagerAdapter;
import com.dramevik.bbs.tribune.bean.DraftBean;
import com.dramevik.bbs.tribune.data.ForumApiModel;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.LocalVideoListActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoPreviewActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.VideoUploader;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoSlidingGridView;
import com.dramevik.bbs.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements ResponseListener so that ForumApiModel replies arrive in onResult, keyed by request
 * code. Implements the smiley listener so that emoji taps arrive in onExpressionSelected. Views
 * are bound by ButterKnife in initViews, so no bound field may be used before initViews runs.
 */
public class TribunePostActivity extends BaseFragmentActivity implements ResponseListener, SmileyGridFragment.OnExpressionSelectedListener {

    @BindView(R.id.forum_post_root_layout)
    protected LinearLayout rootLayout;
    @BindView(R.id.tv_global_publish_title_tip)
    protected TextView draftSaveTv;
    @BindView(R.id.tv_global_publish_title)
    protected TextView titleTv;
    @BindView(R.id.tv_global_publish_cancel)
    protected TextView cancelTv;
    @BindView(R.id.iv_global_publish)
    protected ImageView publishIv;
    @BindView(R.id.forum_post_title_et)
    protected EditKeyListenerView titleEt;
    @BindView(R.id.forum_post_content_et)
    protected EditKeyListenerView contentEt;
    @BindView(R.id.forum_post_media_gv)
    protected NoSlidingGridView mediaGv;
    @BindView(R.id.forum_post_staus_tv)
    protected TextView retractTv;
    private InputMethodManager inputMethodManager;

    @BindView(R.id.forum_post_emoji_vp)
    protected ViewPager eMoJiVp;
    @BindView(R.id.forum_post_emoji_layout)
    protected LinearLayout eMoJiLayout;
    @BindView(R.id.forum_post_emoji_iv)
    protected ImageView eMoJiIv;
    @BindView(R.id.forum_post_emoji_icon_layout)
    protected LinearLayout eMoJiIconLayout;
    /**
     * One dot per emoji page; onPageSelected indexes this array by page position, and each dot's
     * view id equals its index.
     */
    private ImageView[] pageIndicators;
    private List<Fragment> emojiFragments;
    /**
     * Created anew by refreshMediaList, so refreshMediaAfterPick and addVideoItem, which call
     * notifyDataSetChanged on it, must only run after that first build.
     */
    private MediaAdapter mediaAdapter;	//数据源
    private LoadingDialog loadingDialog;
    /**
     * Main-thread handler used to delay showing the emoji panel; hideEmojiPanel removes the
     * pending task from it.
     */
    protected Handler handler;
    /**
     * Images the user actually picked, in picker order; this is the list that is decoded for
     * upload and stored in the draft.
     */
    private List<ImageInfo> selectedImages;//图片请求list
    /**
     * What the grid shows: a video tile at index 0 when there is a video, then the images, then
     * the add tiles. Index math in the adapter shifts positions by one when index 0 is a video.
     */
    private List<ImageInfo> mediaList;//组装list,用于Adapter.
    /**
     * Decoded copies of selectedImages, filled by buildBitmaps just before upload; uploadImage
     * walks it by index and stops on a null entry.
     */
    private List<Bitmap> bitmapList;//需要压缩的图片集合
    /**
     * Shared by all publish steps: initRequestParams fills the fixed fields, publish adds the text
     * and token, the upload callbacks add video and attachment values, and submitPost sends the
     * whole map. Nothing clears it, so a retry after a failure reuses earlier values.
     */
    Map<String,String> requestParams=new HashMap<>();
    private String loginUid;
    private String source;//资源
    private DraftBean draft;
    /**
     * Handles both local draft storage and the server requests whose replies come back through
     * onResult.
     */
    private ForumApiModel draftManager;//草稿箱管理
    private String circleId;//部落id
    private String articleTid;
    private String forumId = "6";//版块id
    private String tagId="";//标签id
    private String videoPath;//视频路径
    private String videoImagePath;//视频封面路径
    /**
     * Taken from the video picker's isDelete extra; when true, removing the video tile also
     * deletes the video and cover files from disk.
     */
    private boolean deleteVideo;
    private String link;//链接
    private String linkTitle;//链接标题
    /**
     * Set from the reply handled as case 4097. For a post without a circle, it decides whether the
     * success screen or the thread itself opens.
     */
    private boolean postSuccessEnabled = false;//发帖成功界面是否打开  默认关闭
    /**
     * Decides whether the add-video tile is offered. It starts true and stays true offline. The
     * reply in case 4098 sets it from that reply's code.
     */
    private boolean allowAttach = true;//允许上传附件
    /**
     * Start at 4 and 3 and are replaced by the pixel size of a chosen video cover, read in
     * onActivityResult.
     */
    private int videoWidth=4;
    private int videoHeight=3;
    /**
     * Size limit string from the 4098 reply, passed on to the local video list; it stays null when
     * offline or on an error reply.
     */
    private String videoSize;//视频最大上传限制

    /**
     * Set in setupKeyboardListener. keyboardHeight is a third of screenHeight and is the threshold
     * that separates a keyboard opening or closing from smaller layout changes.
     */
    private int screenHeight = 0;//屏幕高度
    private int keyboardHeight = 0;//虚拟键盘高度
    //时间统计
    private Long startTime;
    /**
     * startTime is taken when publish begins and endTime when the post succeeds; their difference
     * is reported as the publish duration.
     */
    private Long endTime;
    /**
     * Upload results joined by dashes, one per image. uploadImages recreates it for each publish
     * attempt, and the final step copies it into the attachment parameter.
     */
    private StringBuffer attachmentBuffer;//图片字符串
    /**
     * Upload host returned with the upload token; when it is empty, uploadImage falls back to
     * AppConfig.DEFAULT_UPLOAD_HOST.
     */
    private String qiniuHost;//七牛前缀

    /**
     * Single timer for the autosave task. A cancelled Timer cannot be scheduled again, so
     * cancelSaveTimer nulls it once it has stopped.
     */
    private Timer timer = new Timer();
    /**
     * 定时保存数据
     */
    TimerTask saveTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer's own thread, so it reaches the UI only through draftHandler
            // messages. A video counts as content only when both its path and its cover are set.
            // With no content, the label is hidden and the stored draft deleted. Otherwise status
            // 0 shows the label blank, the draft is rewritten, and status 1 shows the saved
            // notice.
            if (TextUtils.isEmpty(titleEt.getText().toString()) && TextUtils.isEmpty(contentEt.getText().toString())
                    && (TextUtils.isEmpty(videoPath)||TextUtils.isEmpty(videoImagePath))&&selectedImages.size()<=0){
                sendDraftStatus(2);
                clearDraft();
            }else {
                sendDraftStatus(0);
                saveDraft();
                sendDraftStatus(1);
            }
        }
    };
    /**
     * Created during field initialisation on the main thread, so its messages run there even when
     * sent from the timer thread.
     */
    private Handler draftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 shows the label with its text cleared while saving, 1 shows the saved notice, 2
            // hides the label; any other code is ignored.
            switch (msg.what) {
                case 0:
                    draftSaveTv.setVisibility(View.VISIBLE);
                    draftSaveTv.setText("");
                    break;
                case 1:
                    // The saved notice appears 500 ms after the save finishes rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            draftSaveTv.setVisibility(View.VISIBLE);
                            draftSaveTv.setText("已保存到草稿箱");
                        }
                    }, 500);
                    break;
                case 2:
                    draftSaveTv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Must run before initEvents, since the bound views and the handler used later are created
     * here.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_post);
        ButterKnife.bind(this);
        handler = new Handler();
    }

    /**
     * Order matters. initData creates the lists and the draft that refreshViews reads.
     * initRequestParams must run before publish adds its fields. The timer starts last, once every
     * field it reads exists.
     */
    @Override
    public void initEvents() {
        initData();

        refreshViews();

        initEmojiPager();

        bindListeners();

        initRequestParams();

        initLoadingDialog();

        setupKeyboardListener();

        startSaveTimer();

    }



    /**
     * The first save runs 5 s after start, then every 5 s, on the timer's thread.
     */
    private void startSaveTimer(){
        timer.schedule(saveTimerTask, 5000, 5000);
    }

    /**
     * Posts a status code to draftHandler so that the label changes on the main thread.
     */
    private void sendDraftStatus(int what) {
        Message message = new Message();
        message.what = what;
        draftHandler.sendMessage(message);
    }
    /**
     * 保存内容
     */

    private void saveDraft() {
        // Replaces the draft rather than updating it. When a draft is found for the user id,
        // clearDraft deletes by that id first. A fresh DraftBean is then filled with the current
        // title, body, video and image paths and saved through LitePal. Video fields are set only
        // when non-empty, and the image path list only when at least one image is picked.
        Logger2.debug("Tobin", "start草稿箱的长度：" + LitePal.findAll(DraftBean.class).size());
        if (draft == null) {
            Logger2.debug("Tobin", "没有在数据库中获取草稿箱数据，draft == null");
            draft = draftManager.findDraftByUid(PreferenceUtils.getUserId(this));
        }
        if (draft != null) {
            clearDraft();
            draft = null;
        }
        draft = new DraftBean();
        draft.setTitle(titleEt.getText().toString());
        draft.setContent(contentEt.getText().toString());
        draft.setTime(DateUtils.currentDateTime());
        if (!TextUtils.isEmpty(videoPath)) {
            draft.setVideoPath(videoPath);
            draft.setDeleteVideo(deleteVideo);
        }
        if (!TextUtils.isEmpty(videoImagePath)) {
            draft.setVideoImagePath(videoImagePath);
        }
        if (selectedImages != null && selectedImages.size() > 0) {
            List<String> imagePathList = new ArrayList<>();
            for (int i = 0; i < selectedImages.size(); i++) {
                imagePathList.add(selectedImages.get(i).getPath());
            }
            draft.setImagePathList(imagePathList);
        }
        draft.setArticleTid(articleTid);
        draft.setCircleId(circleId);
        draft.setUid(PreferenceUtils.getUserId(this));
        Logger2.debug("Tobin", "" + draft.save());
        Logger2.debug("Tobin", "" + LitePal.findAll(DraftBean.class).size());
    }
    /**
     * Checks the text, then starts the upload chain. Title and body are trimmed first, so
     * whitespace-only text counts as empty, and a title of "  abc " has length 3 and is rejected
     * as under four characters. Each failing check dismisses the loading dialog and stops. Without
     * a video path it uploads the images or submits at once; with a video it uploads the video
     * first, and that callback continues.
     */
    private void publish(){
        loadingDialog.show();
        startTime = System.currentTimeMillis();
        requestParams.put("uid", PreferenceUtils.getUid());
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            loadingDialog.dismiss();
            ToastUtils.showShort(this, "标题不能为空");
            AnalyticsTracker.onEvent(this, "", "标题不能为空");
        } else if (title.length() < 4) {
            loadingDialog.dismiss();
            ToastUtils.showShort(this, "标题不能少于4个字");
        } else {
            // Both title and body are URL-encoded before being stored in the map.
            requestParams.put("subject", URLEncoder.encode(title));
            String content = contentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                loadingDialog.dismiss();
                ToastUtils.showShort(this, "内容不能为空");
                AnalyticsTracker.onEvent(this, "", "内容不能为空");
            } else {
                requestParams.put("message", URLEncoder.encode(content));
                // The post token is an MD5 of the login uid, a fixed string and the trimmed title;
                // if MD5 is unavailable, the token is left out of the map.
                try {
                    requestParams.put("posttoken", Md5Util.md5(loginUid + "POST_TOKEN_SALT_PLACEHOLDER" + title));
                } catch (NoSuchAlgorithmException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (articleTid != null) {
                    requestParams.put("zhengwentid", articleTid);
                }
                requestParams.put("link", link);
                requestParams.put("linkTitle", linkTitle);
                if (TextUtils.isEmpty(videoPath)) {
                    requestParams.put("videoUrl", videoPath);
                    requestParams.put("videoPreview", videoImagePath);
                    if (selectedImages.size() > 0) {
                        buildBitmaps();
                        uploadImages();
                    } else {
                        // With no images, the attachment is the buffer from an earlier attempt if
                        // one exists, otherwise empty.
                        if (attachmentBuffer == null) {
                            requestParams.put("attachment", "");
                        } else {
                            requestParams.put("attachment", attachmentBuffer.toString());
                        }
                        submitPost();
                    }
                } else {
                    uploadVideo();
                }
            }
        }
    }

    private void uploadVideo(){
        VideoUploader.upload(this, "", contentEt.getText().toString().trim(), videoPath, "", new VideoUploadCallback() {
            @Override
            public void onSuccess(String videoId, String videoUrl, String coverUrl) {
                Logger2.debug("Tobin", "videoUrl:" + videoUrl);
                Logger2.debug("Tobin", "coverUrl:" + coverUrl);
                requestParams.put("", videoId);
                requestParams.put("videoUrl", videoUrl);
                requestParams.put("videoPreview", coverUrl);
                // Same continuation as the no-video branch of publish, now with the uploaded
                // video's URL and cover in the map.
                if (selectedImages.size() > 0) {
                    buildBitmaps();
                    uploadImages();
                } else {
                    if (attachmentBuffer == null) {
                        requestParams.put("attachment", "");
                    } else {
                        requestParams.put("attachment", attachmentBuffer.toString());
                    }
                    submitPost();
                }
            }

            @Override
            public void onFailure(final int code) {
                // Failure may be reported off the UI thread, so the dialog and toast are posted to
                // it, and only while the screen is still open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Logger2.debug("Tobin", "" + code);
                            loadingDialog.dismiss();
                            ToastUtils.showShort(TribunePostActivity.this, "上传视频失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests an upload token, then starts the image uploads on a new thread at index 0, so the
     * first compression runs off the UI thread. The buffer is recreated here so that results from
     * an earlier attempt are not mixed in. Nothing is requested when bitmapList is empty.
     */
    public void uploadImages(){
        if (!UserHelper.isNetworkAvailable(this)) {
            loadingDialog.dismiss();
            ToastUtils.showShort(this, "");
        } else {
            attachmentBuffer = new StringBuffer();
            if (bitmapList != null && bitmapList.size() > 0) {
                ImageUploader.requestToken(this, "bbsimage", "", "https://circle-api.forum.example/?c=qiNiuToken&m=getQiNiuToken",
                        new ImageUploader.Callback() {
                    @Override
                    public void onComplete(String result) {
                        if (TextUtils.isEmpty(result)) {
                            loadingDialog.dismiss();
                            ToastUtils.showShort(TribunePostActivity.this, "上传图片授权失败");
                        } else {
                            // If the token reply can't be parsed, the token stays empty and the
                            // host keeps its previous value.
                            String uploadToken = "";
                            try {
                                JSONObject object = new JSONObject(result);
                                uploadToken = object.getString("token");
                                qiniuHost = object.getString("host");
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            final String token = uploadToken;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadImage(0, token);
                                }
                            }).start();
                        }
                    }
                });
            }
        }
    }
    /**
     * Uploads image num. On success it recurses with num + 1 until the last image, whose callback
     * appends its result and calls submitPost. Compression runs on the calling thread; the upload
     * call and every UI change are posted to the UI thread. Each non-final result is appended with
     * a trailing dash and the last one without, so three images give three results joined by two
     * dashes.
     */
    public void uploadImage(final int num, final String token){
        if (!UserHelper.isNetworkAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(TribunePostActivity.this, "");
                }
            });
        } else if (bitmapList != null && bitmapList.size() > num) {
            // A null bitmap ends the whole chain with an error toast; nothing after it is
            // uploaded.
            if (bitmapList.get(num) == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.show((Context) TribunePostActivity.this, "上传图片失败！");
                    }
                });
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 85; the bytes are captured here so that the upload posted to the UI
            // thread works on a finished array.
            bitmapList.get(num).compress(Bitmap.CompressFormat.JPEG, 85, stream);
            final byte[] imageBytes = stream.toByteArray();
            StringBuffer buffer = new StringBuffer();
            // Object key: a path built from DateUtils2 date fields and a random number, ending in
            // .jpg.
            buffer.append("").append("/").append("month_").append(DateUtils2.getField(9)).append(DateUtils2.getField(10)).append("/")
                    .append(DateUtils2.getField(9)).append(DateUtils2.getField(8)).append(DateUtils2.getField(11))
                    .append(CommonUtils.randomNumber()).append(".jpg");
            final String key = buffer.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUploader.upload(TribunePostActivity.this, token, key, imageBytes,
                            TextUtils.isEmpty(qiniuHost) ? AppConfig.DEFAULT_UPLOAD_HOST : qiniuHost, new ImageUploader.Callback() {
                        @Override
                        public void onComplete(String result) {
                            if (TextUtils.isEmpty(result)) {
                                loadingDialog.dismiss();
                                ToastUtils.show((Context) TribunePostActivity.this, "上传图片失败！");
                            } else if (bitmapList.size() == num + 1) {
                                attachmentBuffer.append(result);
                                Logger2.debug("Tag", "uploadImagePath:" + String.valueOf(attachmentBuffer));
                                if (attachmentBuffer == null) {
                                    requestParams.put("attachment", "");
                                } else {
                                    requestParams.put("attachment", attachmentBuffer.toString());
                                }
                                submitPost();
                            } else {
                                uploadImage(num + 1, token);
                                attachmentBuffer.append(result).append("-");
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Last step of every publish path; the server reply arrives in onResult as case 4099.
     */
    public void submitPost(){
        if (!UserHelper.isNetworkAvailable(this)) {
            loadingDialog.dismiss();
            ToastUtils.showShort(this, "");
        } else {
            Logger2.debug("Tag", "param:" + requestParams.toString());
            draftManager.requestIndexData(requestParams);
        }
    }

    /**
     * Rebuilds bitmapList from selectedImages on each publish, skipping add-button entries. Each
     * path goes through BitmapUtils.decodeScaled with the limits 700 and 2000, and whatever it
     * returns is added, null included.
     */
    private void buildBitmaps(){
        bitmapList.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            if (!selectedImages.get(i).isAddButton()) {
                Bitmap bitmap = BitmapUtils.decodeScaled(selectedImages.get(i).getPath(), 700, 2000);
                bitmapList.add(bitmap);
            }
        }
    }


    /**
     * Deletes the stored drafts for the current user id; used when the screen is empty and after a
     * successful post.
     */
    private void clearDraft() {
        draftManager.deleteDraftsByUid(PreferenceUtils.getUserId(this));
    }
    /**
     * The null check lets cancel, back, success and onDestroy all call this; only the first call
     * stops the timer.
     */
    private void cancelSaveTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * The dialog can't be closed by touching outside it. content replaces the layout's text only
     * when non-null, and tapping the tip text closes the dialog.
     */
    private void showVideoTipDialog(String content){
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_dialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_forum_post_video_tip);
        TextView tipTv = (TextView) window.findViewById(R.id.forum_post_tip_tv);
        if (content!=null){
            TextView contentTv = (TextView) window.findViewById(R.id.content);
            contentTv.setText(content);
        }
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Routes granted permissions: 101 opens the photo picker and 102 the local video list. A
     * denial does nothing. A permanent denial shows a hint and opens the permission screen for
     * image or video.
     */
    private void checkPermissions(final int requestCode, String... permissions) {
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode==101){
                    openPhotoPicker();
                }
                if (requestCode==102){
                    openVideoList();
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {

            }

            @Override
            public void onNeverAskAgain(int requestCode, List<String> perms) {
                if (requestCode==101){
                    ToastUtils.showShort(TribunePostActivity.this, "请在设置中开启授权存储和相机权限");
                    OpenPermissionActivity.start(TribunePostActivity.this,"image");

                }
                if (requestCode==102){
                    ToastUtils.showShort(TribunePostActivity.this, "请在设置中开启授权存储，相机和录音权限");
                    OpenPermissionActivity.start(TribunePostActivity.this,"video");
                }
            }
        }, requestCode, permissions);
    }
    private void openVideoList(){
        //清空状态
        MediaSelectionState.clearState();
        // Passes the size limit and a forum tag; the chosen video comes back in onActivityResult
        // under request code 3.
        Intent intent = new Intent(TribunePostActivity.this, LocalVideoListActivity.class);
        Bundle args = new Bundle();
        args.putString("videoSize", videoSize);
        args.putString("fromTag", "forum");
        intent.putExtras(args);
        startActivityForResult(intent, 3);
    }
    /**
     * Asks the picker for at most 9 minus the images already picked: with 4 picked, the picker
     * allows 5 more.
     */
    private void openPhotoPicker() {
        Logger2.debug("Tobin", "TribunePostActivity******startPhotoPicker()");
        MediaSelectionState.clearState();
        PhotoPickerActivity.launch(this, 9 - selectedImages.size(), true, new ArrayList<>());// 启动照片选择器
    }
    private void openVideoPreview(){
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoImagePath", videoImagePath);
        startActivity(intent);
    }
    /**
     * position indexes selectedImages, not the grid; callers subtract one when a video tile holds
     * grid slot 0.
     */
    private void previewImage(int position){
        PhotoPreviewActivity.launch(this, position, selectedImages);// 启动照片预览器

    }
    private void showEmojiPanel(){
        // The panel appears 100 ms later through showEmojiRunnable, after the keyboard hide
        // request has been made.
        handler.postDelayed(showEmojiRunnable,100);
        eMoJiIv.setBackgroundResource(R.mipmap.bbs_tribune_keyboard);
        retractTv.setText("");
    }
    private void hideEmojiPanel(){
        eMoJiIv.setBackgroundResource(R.drawable.selector_forum_post_emoji);
        // Removing the pending runnable keeps a quick show-then-hide from reopening the panel.
        handler.removeCallbacks(showEmojiRunnable);
        retractTv.setText("  ");
        if (null != eMoJiLayout) {
            eMoJiLayout.setVisibility(View.GONE);
        }
    }
    private void hideKeyboard(){
        retractTv.setText("  ");
        // Hides the keyboard only while the input method reports active, using the focused view's
        // window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void initLoadingDialog(){
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        // Not cancelable, so the user can't close it during the upload chain; each failure path
        // dismisses it itself.
        loadingDialog.setCancelable(false);
    }

    /**
     * Fixed fields sent with every post; publish and the upload callbacks add the rest to the same
     * map.
     */
    private  void initRequestParams(){//请求参数
        requestParams.put("action","post");
        requestParams.put("ismob", "1");
        requestParams.put("type", "terminal");
        requestParams.put("method","topic");
        requestParams.put("tagid",tagId);
        requestParams.put("", circleId);
        requestParams.put("", forumId);
    }
    private void bindListeners(){

        // Both edit fields share one touch listener, text watcher and back listener; the listeners
        // tell the fields apart by view id or read both fields.
        titleEt.setOnTouchListener(touchListener);
        contentEt.setOnTouchListener(touchListener);
        titleEt.addTextChangedListener(textWatcher);
        contentEt.addTextChangedListener(textWatcher);
        titleEt.setBackListener(backListener);
        contentEt.setBackListener(backListener);

        cancelTv.setOnClickListener(clickListener);
        publishIv.setOnClickListener(clickListener);
        eMoJiIv.setOnClickListener(clickListener);
        retractTv.setOnClickListener(clickListener);
    }

    /**
     * Five SmileyGridFragment pages, numbered 0 to 4, matching the emojiTag values handled in
     * onExpressionSelected.
     */
    private void initEmojiPager() {
        emojiFragments = new ArrayList<>();
        SmileyGridFragment smileyGridFragment0 = new SmileyGridFragment(0);
        SmileyGridFragment smileyGridFragment1 = new SmileyGridFragment(1);
        SmileyGridFragment smileyGridFragment2 = new SmileyGridFragment(2);
        SmileyGridFragment smileyGridFragment3 = new SmileyGridFragment(3);
        SmileyGridFragment smileyGridFragment4 = new SmileyGridFragment(4);
        emojiFragments.add(smileyGridFragment0);
        emojiFragments.add(smileyGridFragment1);
        emojiFragments.add(smileyGridFragment2);
        emojiFragments.add(smileyGridFragment3);
        emojiFragments.add(smileyGridFragment4);
        //创建几个小白点
        pageIndicators = new ImageView[emojiFragments.size()];
        for (int i = 0; i < pageIndicators.length; i++) {
            pageIndicators[i] = new ImageView(this.getApplicationContext());
            // Dots are 15 by 15 pixels with 10-pixel side margins; the first starts highlighted.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(10, 0, 10, 0);
            pageIndicators[i].setLayoutParams(layoutParams);
            pageIndicators[i].setPadding(10, 0, 10, 0);
            if (i == 0) {//默认选中第一个小白点
                pageIndicators[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                pageIndicators[i].setBackgroundResource(R.mipmap.pagexin);
            }
            pageIndicators[i].setId(i);
            eMoJiIconLayout.addView(pageIndicators[i]);
        }
        FragmentListPagerAdapter emojiPagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), emojiFragments);
        eMoJiVp.setAdapter(emojiPagerAdapter);
        eMoJiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the selected dot and resets every other one.
            @Override
            public void onPageSelected(int position) {
                pageIndicators[position].setBackgroundResource(R.mipmap.page_nowxin);
                for (int i = 0; i < pageIndicators.length; i++) {
                    if (position != i) {
                        pageIndicators[i].setBackgroundResource(R.mipmap.pagexin);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills the fields from a loaded draft and sets the publish button's state. The button is
     * enabled only when both fields have text, the same rule textWatcher applies afterwards.
     */
    private void refreshViews(){
        titleTv.setText("");
        draftSaveTv.setVisibility(View.GONE);
        if (draft != null) {
            if (!TextUtils.isEmpty(draft.getTitle())) {
                titleEt.setText(draft.getTitle());
            }
            if (!TextUtils.isEmpty(draft.getContent())) {
                contentEt.setText(draft.getContent());
            }
        }
        titleEt.setFocusable(true);
        titleEt.requestFocus();
        if (TextUtils.isEmpty(titleEt.getText().toString()) || TextUtils.isEmpty(contentEt.getText().toString())) {
            publishIv.setFocusable(false);
            publishIv.setSelected(false);
            publishIv.setEnabled(false);
            publishIv.setClickable(false);
            publishIv.setImageResource(R.mipmap.global_fabu_nor);
        } else {

            publishIv.setFocusable(true);
            publishIv.setSelected(true);
            publishIv.setEnabled(true);
            publishIv.setClickable(true);
            publishIv.setImageResource(R.mipmap.global_fabu_pre);
        }
    }
    /**
     * Reads source, circleId and articleTid from the intent extras, which must be present. A draft
     * is restored only when source is draftPost. The lists are created before checkAddControl
     * because refreshMediaList fills them.
     */
    private void initData(){
        //帖子管理
        draftManager = new ForumApiModel(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loginUid = PreferenceUtils.getUid();
        Bundle extras = getIntent().getExtras();
        source = extras.getString("source");
        circleId = extras.getString("circleId");
        articleTid = extras.getString("articleTid");
        if (TextUtils.equals(source, "draftPost")) {
            draft = draftManager.findDraftByUid(PreferenceUtils.getUserId(this));
        }

        selectedImages = new ArrayList<ImageInfo>();
        mediaList = new ArrayList<ImageInfo>();
        bitmapList = new ArrayList<Bitmap>();
        initDraftManager();
        checkAddControl();
    }
    /**
     * Offline, the grid is built at once with allowAttach still true. Online, the request is
     * signed with the current time in seconds and an MD5 of that time plus CommonUtils.SIGN_SALT,
     * and the grid is built only when the reply reaches onResult case 4098.
     */
    private void checkAddControl(){
        if (!UserHelper.isNetworkAvailable(this)) {
            Logger2.debug("Tobin","TribunePostActivity******无网addControl()");
            refreshMediaList();

        } else {

            long timeMillis = System.currentTimeMillis() / 1000L;
            String key = null;
            try {
                key = Md5Util.md5(timeMillis + CommonUtils.SIGN_SALT);
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            }
            draftManager.requestVideoManage(String.valueOf(timeMillis), key);

        }
    }


    /**
     * Rebuilds both lists from the draft, then appends the add tiles. A video alone gives video
     * plus photo tile. A video with 1 to 8 images gets an add button at the end. Images alone get
     * an add button while under 9, then the video tile when allowed. Nothing gives the photo tile,
     * plus the video tile when allowed. Example: a cover and two images give video, image, image,
     * add button.
     */
    private void refreshMediaList(){
        selectedImages.clear();
        mediaList.clear();
        if (draft != null) {
            Logger2.debug("Tobin","TribunePostActivity******1");
            // A draft's video path is restored into the fields, but a tile is added only when the
            // draft also holds a cover path.
            if (!TextUtils.isEmpty(draft.getVideoPath())) {//是视频
                videoPath = draft.getVideoPath();
                deleteVideo = draft.isDeleteVideo();
            }
            if (!TextUtils.isEmpty(draft.getVideoImagePath())) {//是视频封面
                videoImagePath = draft.getVideoImagePath();
                ImageInfo mediaInfo = new ImageInfo(videoImagePath, "", 0, false);
                mediaInfo.setVideo(true);
                Logger2.debug("Tobin","TribunePostActivity******2");
                mediaList.add(mediaInfo);

            }
            List<String> imagePathList = draft.getImagePathList();
            if (imagePathList != null && imagePathList.size() > 0) {//是图片
                for (int i = 0; i < imagePathList.size(); i++) {
                    ImageInfo mediaInfo = new ImageInfo(imagePathList.get(i), "", i, false);
                    selectedImages.add(mediaInfo);
                    mediaList.add(mediaInfo);
                    Logger2.debug("Tobin","TribunePostActivity******3****"+i);
                }
            }
        }
        // The type 3 tile and the add button open the photo picker, and the type 1 tile opens the
        // video list, as handled in MediaAdapter.
        ImageInfo forumAddMediaInfo = new ImageInfo("", "", 0, false);
        forumAddMediaInfo.setType(3);
        ImageInfo forumAddAttachmentInfo = new ImageInfo("", "", 0, false);
        forumAddAttachmentInfo.setType(1);
        ImageInfo addAttachmentInfo = new ImageInfo("", "", 0, true);

        if (mediaList.size() > 0){//若mediaList有值,添加图片，添加视频
            if (mediaList.get(0).isVideo()) {//包含视频
                if (mediaList.size() == 1) {//只有视频
                    Logger2.debug("Tobin","TribunePostActivity******4");
                    mediaList.add(forumAddMediaInfo);
                } else if (mediaList.size() > 1 && mediaList.size() < 10) {//有视频和截图
                    Logger2.debug("Tobin","TribunePostActivity******5");
                    mediaList.add(addAttachmentInfo);
                }
            } else {
                if (mediaList.size() < 9) {
                    Logger2.debug("Tobin","TribunePostActivity******6");
                    mediaList.add(addAttachmentInfo);
                }

                if (allowAttach) {
                    Logger2.debug("Tobin","TribunePostActivity******7");
                    mediaList.add(forumAddAttachmentInfo);
                }
            }
        } else {
            Logger2.debug("Tobin","TribunePostActivity******8");
            mediaList.add(forumAddMediaInfo);
            if (allowAttach) {
                Logger2.debug("Tobin","TribunePostActivity******9");
                mediaList.add(forumAddAttachmentInfo);
            }
        }
        Logger2.debug("Tobin","TribunePostActivity******数据长度："+mediaList.size());
        // A new adapter is set on each rebuild, so mediaAdapter is null until the first call.
        mediaAdapter = new MediaAdapter(TribunePostActivity.this);
        mediaGv.setAdapter(mediaAdapter);
    }
    private void initDraftManager() {
        // The reply is delivered to this activity's onResult.
        draftManager.requestJoinedCircles(this);
    }

    /**
     * Dispatches ForumApiModel replies by request code. A code of 0 means success in each branch.
     * The data field is cast to Boolean in 4097 and to String in 4098 and 4099.
     */
    @Override
    public void onResult(int whereFrom, ApiResponse apiResponse) {
           switch (whereFrom){
               case 4097:
                   if (apiResponse.code == 0) {
                       postSuccessEnabled = (Boolean) apiResponse.data;
                   } else {
                       postSuccessEnabled = false;
                   }
                   break;

               case 4098:
                   if (apiResponse.code == 0) {
                       videoSize = (String) apiResponse.data;
                       allowAttach = true;
                   } else {
                       allowAttach = false;
                   }
                   Logger2.debug("Tobin","TribunePostActivity******q接口返回后addControl()");
                   refreshMediaList();
                   break;

               // A successful post reports the timing and an analytics line, then opens the new
               // thread, or the success screen when there is no circle and postSuccessEnabled is
               // set. The timer is stopped and the draft deleted before finishing, so autosave
               // can't write it back.
               case 4099:
                   if (apiResponse.code == 0) {
                       String tid = (String) apiResponse.data;
                       ToastUtils.show(this, "");
                       TruckFriendUtils.reportEvent("", "publish", null);
                       endTime = System.currentTimeMillis();
                       AnalyticsTracker.onEvent(this, "", Long.valueOf(endTime.longValue() - startTime.longValue()),"");
                       AnalyticsTracker.onEvent(this, "", DateUtils.currentDate() + "|" + DateUtils.currentTime() + "|" + titleEt.getText().toString().trim() + "|" +tid, loginUid, 2, loginUid);
                       EventDispatcher.dispatchEvent(4130, new Object[0]);
                       if (TextUtils.isEmpty(circleId)){
                           if (postSuccessEnabled){
                               PostSuccessActivity.start(this,tid);
                           } else {
                               ForumLauncher.openThread(this, tid, null);
                           }
                       } else {
                           ForumLauncher.openThread(this, tid, circleId);
                       }
                       cancelSaveTimer();
                       clearDraft();
                       finish();
                   } else {
                       // On failure, the server message is shown and the screen stays open with
                       // requestParams still filled.
                       loadingDialog.dismiss();
                       String msg = apiResponse.msg;
                       ToastUtils.showShort(this, msg);
                       AnalyticsTracker.onEvent(this, "", msg);
                   }

                   break;
           }
    }








    private EditKeyListenerView.BackListener backListener = new EditKeyListenerView.BackListener() {//返回键监听
        @Override
        public void onBack() {
            retractTv.setText(" ");
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Keeps the publish button in step with the text. It is enabled only while both fields are
        // non-empty, checked untrimmed, so spaces enable it but publish rejects them.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(titleEt.getText()) && !TextUtils.isEmpty(contentEt.getText())) {
                publishIv.setImageResource(R.mipmap.global_fabu_pre);
                publishIv.setFocusable(true);
                publishIv.setSelected(true);
                publishIv.setEnabled(true);
                publishIv.setClickable(true);
            } else {
                publishIv.setImageResource(R.mipmap.global_fabu_nor);
                publishIv.setFocusable(false);
                publishIv.setSelected(false);
                publishIv.setEnabled(false);
                publishIv.setClickable(false);
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //表情
                case R.id.forum_post_emoji_iv:

                    // With the panel hidden, the keyboard is hidden and the panel shown after a
                    // delay; with the panel showing, it is hidden.
                    if ((eMoJiLayout.getVisibility() == View.GONE) || eMoJiLayout.getVisibility() == View.INVISIBLE) {
                        hideKeyboard();
                        showEmojiPanel();

                    } else {
                        hideEmojiPanel();
                    }
                    break;

                //收起键盘
                case R.id.forum_post_staus_tv:
                    if (TextUtils.equals(retractTv.getText().toString(), "")) {
                        hideEmojiPanel();
                        hideKeyboard();
                        retractTv.setText("  ");
                    }
                    break;
                case R.id.iv_global_publish:
                    hideEmojiPanel();
                    hideKeyboard();
                    // Without a stored uid, the login screen opens and nothing is published.
                    if (TextUtils.isEmpty(PreferenceUtils.getUid())){
                        LoginNavigator.openLoginMain(TribunePostActivity.this,"");
                    }else {
                        publish();
                    }
                    break;
                case R.id.tv_global_publish_cancel:
                    //存入草稿
                    hideKeyboard();
                    // Saves a draft when any field has content. && binds tighter than ||, so a
                    // video counts only when both its path and cover are set. The timer is stopped
                    // before finishing.
                    if (!TextUtils.isEmpty(titleEt.getText().toString()) || !TextUtils.isEmpty(contentEt.getText().toString())
                            || !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath) || selectedImages.size() > 0) {
                        saveDraft();
                    }
                    cancelSaveTimer();
                    finish();
                    break;

            }
        }
    };

    /**
     * Returning false lets the edit field still handle the touch, so focus and cursor placement
     * work as usual.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.forum_post_title_et:
                    hideEmojiPanel();
                    // Flag 2 is InputMethodManager.SHOW_FORCED. The touched field then gets one
                    // hint colour and the other field a second one.
                    if (!inputMethodManager.isActive()) {
                        inputMethodManager.showSoftInput(titleEt, 2);
                    }
                    retractTv.setText("");
                    titleEt.setHintTextColor(getResources().getColor(R.color.color_3317181a));
                    contentEt.setHintTextColor(getResources().getColor(R.color.bg_6617181A));
                    break;
                case R.id.forum_post_content_et:
                    hideEmojiPanel();
                    if (!inputMethodManager.isActive()) {
                        inputMethodManager.showSoftInput(contentEt, 2);
                    }
                    retractTv.setText("");
                    contentEt.setHintTextColor(getResources().getColor(R.color.color_3317181a));
                    titleEt.setHintTextColor(getResources().getColor(R.color.bg_6617181A));

                    break;
            }

            return false;
        }
    };
    private Runnable showEmojiRunnable=new Runnable() {
        @Override
        public void run() {
            eMoJiLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The threshold is a third of the screen. On a 1920 px screen, a bottom edge that rises by
     * more than 640 px counts as the keyboard opening, and one that drops by more than 640 px as
     * closing. Zero bottoms, as on the first layout pass, are ignored.
     */
    private void setupKeyboardListener() {
        screenHeight = UserHelper.getScreenHeight();//屏幕高度

        keyboardHeight = screenHeight / 3;

        Logger2.debug("Tobin", "screenHeight=" + screenHeight);
        Logger2.debug("Tobin", "keyHeight=" + keyboardHeight);

        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardHeight) {
                    //键盘弹出
                    retractTv.setText("");

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardHeight) {
                    //键盘落下
                    retractTv.setText(" ");
                }
            }
        });
    }
    /**
     * Emoji go to the title if it has focus, otherwise to the body. emojiTag picks one of five
     * EmojiData groups matching the pager pages, and dataPosition indexes into that group.
     * Insertion appends at the end of the text, while deletion works at the cursor.
     */
    @Override
    public void onExpressionSelected(int emojiTag, int dataPosition, boolean isDelete) {//表情选择
        EditText et = null;
        if (titleEt.hasFocus()) {
            Logger2.debug("Tobin", "");
            et = titleEt;

        } else {
            Logger2.debug("Tobin", "");
            et = contentEt;

        }
        if (emojiTag == 0) {
            if (isDelete) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.GROUP_ONE[dataPosition]);

            }
        }
        if (emojiTag == 1) {
            if (isDelete) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.GROUP_TWO[dataPosition]);

            }
        }
        if (emojiTag == 2) {
            if (isDelete) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.GROUP_THREE[dataPosition]);

            }

        }
        if (emojiTag == 3) {
            if (isDelete) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.GROUP_FOUR[dataPosition]);

            }
         }
        if (emojiTag == 4) {
            if (isDelete) {
                deleteLastEmoji(et);
            } else {
                et.append(EmojiData.GROUP_FIVE[dataPosition]);

            }
        }

    }

    // 删除光标前的最后一个表情或字符
    public void deleteLastEmoji(EditText et) {
        // A cursor at 0 deletes nothing. If the text before the cursor ends with ] and contains [,
        // everything from the last [ to the cursor is removed; otherwise one character is.
        // Example: "hi[ab]" with the cursor at 6 finds [ at 2 and deletes 2 to 6, leaving "hi".
        int index = et.getSelectionStart();
       if (index>0){
            String str = et.getText().toString();
           if (!TextUtils.isEmpty(str)) {
               String str_index = str.substring(0, index);
               int lastIndexOf = str_index.lastIndexOf("[");
               if (lastIndexOf != -1 && str_index.endsWith("]")) {
                   et.getEditableText().delete(lastIndexOf, index);
               } else {
                   int curIndex = str_index.length() - 1;
                   et.getEditableText().delete(curIndex, index);
                }

           }

        }
    }

    /**
     * Grid adapter over mediaList. It reads and changes the activity's lists directly, so each
     * list change must be followed by notifyDataSetChanged.
     */
    class MediaAdapter extends BaseAdapter {

        private Context context;
        private int itemSize;

        public MediaAdapter(Context context) {
            this.context = context;
            // Four square tiles per row: (screen width minus 39 dp) / 4. On a 1080 px screen where
            // 39 dp is 117 px, that is 963 / 4 = 240 px with integer division.
            itemSize = (UserHelper.getScreenWidth() - UserHelper.dip2px(context, 39.0F)) / 4;
        }

        @Override
         public int getCount() {
            return mediaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MediaViewHolder holder;
            // Recycled rows reuse their holder; the click listeners below are set again on every
            // call so that they capture the current position and item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_post_media, null);
                holder = new MediaViewHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.forum_post_media_iv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.forum_post_media_delete_iv);
                holder.videoView = (ImageView) convertView.findViewById(R.id.forum_post_video_iv);

                convertView.setTag(holder);

                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

            } else {
                holder = (MediaViewHolder) convertView.getTag();
            }

            // Tiles with no path are placeholders drawn from a resource by role: add button, type
            // 3, type 1 or type 2. Tiles with a path load the local file.
            final ImageInfo item = (ImageInfo) mediaList.get(position);
            if (item != null) {
                if (TextUtils.isEmpty(item.getPath())) {
                    if (item.isAddButton()) {
                        Glide.with(context).load(R.mipmap.bbs_tribune_photo_add).centerCrop().into(holder.imageView);
                    } else if (item.getType() == 3) {
                        Glide.with(context).load(R.mipmap.bbs_tribune_photo).centerCrop().into(holder.imageView);
                    } else if (item.getType() == 1) {
                        Glide.with(context).load(R.mipmap.bbs_tribune_video).centerCrop().into(holder.imageView);
                    } else if (item.getType() == 2) {
                        Glide.with(context).load(R.mipmap.bbs_tribune_link).centerCrop().into(holder.imageView);
                    }
                } else {
                    com.common.util.ImageLoader.displayImage(new File(item.getPath()).getAbsolutePath(), holder.imageView);
                }

                if (item.isAddButton()) {
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    holder.deleteView.setVisibility(View.VISIBLE);
                }

                if (item.isVideo()) {
                    holder.videoView.setVisibility(View.VISIBLE);
                } else {
                    holder.videoView.setVisibility(View.GONE);
                }

                // Placeholders end up with neither the delete nor the video badge, whatever the
                // checks above set.
                if (TextUtils.isEmpty(item.getPath())) {
                    holder.videoView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.GONE);
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button and the type 3 tile open the photo picker unless the limit is
                    // reached: 10 selected entries when the first is a video, 9 otherwise.
                    if (item.isAddButton()||item.getType()== 3) {
                        if (selectedImages != null && selectedImages.size() > 0) {
                       if (selectedImages.get(0).isVideo()) {
                            if (selectedImages.size() == 10) {
                                ToastUtils.showShort(context, getResources().getString(R.string.camerasdk_msg_amount_limit));
                                return;
                            }
                        } else {
                            if (selectedImages.size() == 9) {
                                ToastUtils.showShort(context, getResources().getString(R.string.camerasdk_msg_amount_limit));
                                return;
                            }
                        }
                    }
                        checkPermissions(101,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                    } else {
                        if (item.isVideo()) {
                        openVideoPreview();
                    } else if(item.getType() == 1){
                            hideEmojiPanel();
                            hideKeyboard();
                           if (mediaList.size()>0){
                               for (ImageInfo mediaInfo:mediaList){
                                    if (mediaInfo.isVideo()){
                                        showVideoTipDialog(null);
                                        return;
                                    }
                                }
                            }
                            checkPermissions(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"});

                        } else {//打开预览界面
                            // Image tiles preview by selectedImages index: with a video at slot 0,
                            // grid position 3 previews image 2.
                            if (mediaList.get(0).isVideo()){
                                previewImage(position-1);
                            }else {
                                previewImage(position);
                            }

                        }
                    }
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile is removed from mediaList first; then the video or image state is
                    // updated, and refreshMediaAfterPick rebuilds the add tiles. Video files are
                    // deleted from disk only when deleteVideo is set.
                    mediaList.remove(position);
                    if (item.isVideo()) {
                        if (!TextUtils.isEmpty(videoPath) && deleteVideo) {
                            File file = new File(videoPath);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        if (!TextUtils.isEmpty(videoImagePath) && deleteVideo) {
                            File file = new File(videoImagePath);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        videoPath = null;
                        videoImagePath = null;
                        refreshMediaAfterPick();
                    } else {
                        // Same one-slot shift as the preview: removing grid position 2 behind a
                        // video removes selectedImages index 1.
                        if (mediaList.size() > 0 && mediaList.get(0).isVideo()) {
                            selectedImages.remove(position - 1);
                        } else {
                            selectedImages.remove(position);
                        }
                        refreshMediaAfterPick();
                    }
                    notifyDataSetChanged();

                }
            });
               return convertView;
        }
        /**
         * Numbers the selected images from 1 in list order.
         */
        private void markSelectedIndex() {
            for (int i = 0; i < selectedImages.size(); i++) {
                selectedImages.get(i).setSelectedIndex(i + 1);
             }
        }

        class MediaViewHolder {

            private ImageView imageView;
            private ImageView deleteView;
            private ImageView videoView;

        }

    }

    /**
     * Only RESULT_OK replies are handled. 101 appends the picker results to selectedImages, 103
     * replaces them with the preview's list, and 3 records a picked video; each then updates the
     * grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode){
            switch (requestCode){
                case 101://图片选择回调
                    Logger2.debug("Tobin", "TribunePostActivity******图片选择器");
                    if (data!=null){
                        List<ImageInfo> photoPickList = (List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList");
                        selectedImages.addAll(photoPickList);
                        Logger2.debug("Tobin", "TribunePostActivity******选择图片后返回：" + selectedImages.size());
                        refreshMediaAfterPick();
                    }
                    break;
                case 103://图片预览
                    if (data!=null){
                        selectedImages.clear();
                        List<ImageInfo> photoPreviewList = (List<ImageInfo>) data.getSerializableExtra("photoPreviewSelectedList");
                        selectedImages.addAll(photoPreviewList);
                        Logger2.debug("Tobin","selectedImageList.size():"+selectedImages.size());
                        refreshMediaAfterPick();
                    }

                    break;
                case 3:
                    if (data != null) {
                        videoPath = data.getStringExtra("videoPath");
                        videoImagePath = data.getStringExtra("videoImagePath");
                        // isDelete is taken as true when the extra is absent.
                        deleteVideo = data.getBooleanExtra("isDelete", true);
                        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath)) {
                            Logger2.debug("Tobin", "videoPath:" + videoPath);
                            Logger2.debug("Tobin", "videoImagePath:" + videoImagePath);
                            addVideoItem();
                            //获取视频缩略图长宽

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decoding bounds only reads the cover's pixel size without allocating
                            // a bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(videoImagePath, options);
                            videoWidth = options.outWidth;
                            videoHeight = options.outHeight;
                            Logger2.info("Tobin","videoImagePath w :"+videoWidth+""+videoHeight);
                        }
                    }

                    break;

            }
        }
    }
    //添加视频
    private void addVideoItem(){
        // Puts the video tile at slot 0, then drops the type 1 add-video tile, since a video is
        // now present.
        ImageInfo mediaVideoInfo = new ImageInfo(videoImagePath, "", 0, false);
        mediaVideoInfo.setVideo(true);
        mediaList.add(0, mediaVideoInfo);
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getType() == 1) {
                    mediaList.remove(i);
                    mediaAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Rebuilds mediaList from its first entry and selectedImages, keeping a video at slot 0 in
     * front. With images: video, images and an add button while under 10 tiles; or images plus an
     * add button while under 9, then the video tile if allowed. With no images: video plus photo
     * tile, or photo tile plus the video tile if allowed. Example: 9 images and no video give the
     * 9 images and the video tile. An empty mediaList is left empty.
     */
    private void refreshMediaAfterPick(){
        Logger2.debug("Tobin","TribunePostActivity******showImage()");
        if (selectedImages != null && selectedImages.size() > 0) {//有图片  添加数据用
            Logger2.debug("Tobin","TribunePostActivity******有图片");
            if (mediaList != null && mediaList.size() > 0) {
                ImageInfo mediaInfo = mediaList.get(0);
                mediaList.clear();
                Logger2.debug("Tobin","TribunePostActivity******清空list");
                if (mediaInfo.isVideo()) {
                     mediaList.add(mediaInfo);
                    Logger2.debug("Tobin","TribunePostActivity******第1个位置是视频，添加视频");
                    mediaList.addAll(selectedImages);
                    Logger2.debug("Tobin","TribunePostActivity******添加imageList");

                    if (mediaList.size() < 10) {
                        ImageInfo mediaInfo1 = new ImageInfo("", "", 0, true);
                        mediaList.add(mediaInfo1);
                        Logger2.debug("Tobin","TribunePostActivity******添加带有+的图片");
                    }

                } else {
                    mediaList.addAll(selectedImages);
                    Logger2.debug("Tobin","TribunePostActivity******第1个位置不是视频，添加imageList");
                    if (mediaList.size() < 9) {
                        ImageInfo mediaInfo2 = new ImageInfo("", "", 0, true);
                        mediaList.add(mediaInfo2);
                        Logger2.debug("Tobin","TribunePostActivity******添加带有+的图片");
                    }
                    if (allowAttach) {
                        ImageInfo mediaInfo3 = new ImageInfo("", "", 0, false);
                        mediaInfo3.setType(1);
                        mediaList.add(mediaInfo3);
                        Logger2.debug("Tobin","");
                    }
                }
            }

        } else {//没有图片
            Logger2.debug("Tobin","TribunePostActivity******没有图片");
            //清空数据源

            if (mediaList != null && mediaList.size() > 0) {
                ImageInfo mediaInfo = mediaList.get(0);
                mediaList.clear();
                Logger2.debug("Tobin","TribunePostActivity******清空list");

                if (mediaInfo.isVideo()) {
                    mediaList.add(mediaInfo);
                    Logger2.debug("Tobin","TribunePostActivity******第1个位置是视频，添加视频");

                    ImageInfo mediaInfo1 = new ImageInfo("", "", 0, false);
                    mediaInfo1.setType(3);
                    mediaList.add(mediaInfo1);
                    Logger2.debug("Tobin","");


                } else {
                    ImageInfo mediaInfo1 = new ImageInfo("", "", 0, false);
                    mediaInfo1.setType(3);
                    mediaList.add(mediaInfo1);
                    Logger2.debug("Tobin","TribunePostActivity******第1个位置不是视频，添加添加图片的图片");
                    if (allowAttach) {
                        ImageInfo mediaInfo2 = new ImageInfo("", "", 0, false);
                        mediaInfo2.setType(1);
                        mediaList.add(mediaInfo2);
                        Logger2.debug("Tobin","");
                    }
                }
            }
        }

        Logger2.debug("Tobin","imageAllList.size():"+mediaList.size());
        Logger2.debug("Tobin","TribunePostActivity******刷新Adapter");
        mediaAdapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the save rule below matches the cancel button's.
        super.onBackPressed();

        if (!TextUtils.isEmpty(titleEt.getText().toString()) || !TextUtils.isEmpty(contentEt.getText().toString())
                || !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath) || selectedImages.size() > 0) {
            saveDraft();
        }
        cancelSaveTimer();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops autosave however the screen closes, so the task stops reading the views once the
        // screen is destroyed.
        cancelSaveTimer();
        super.onDestroy();
    }
}
