/*
 * Composes and publishes a post to the truck-friends circle. A post can hold text with emoticons,
 * up to nine images, or a single video, plus an optional topic, a location and a forwarded source
 * card. initEvents looks up the views, asks the server whether video posts are allowed, reads the
 * intent extras, may offer to restore a saved draft, and starts locating the user. The publish
 * button follows one of three paths: plain text goes straight to publishPost; images go through
 * uploadImages and then a chained uploadImage before publishPost; a video goes through uploadVideo
 * before publishPost. Shared fields (selectedImages, allMediaItems, videoPath, isDeleteVideo,
 * isVideoPost) decide which path runs, whether the publish button is enabled, and whether local
 * video files are deleted. Leaving with unsent text or video offers to save a JSON draft in shared
 * preferences, which is offered back the next time the screen opens.
 */
package com.dramevik.bbs.truckfriends;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.bokecc.sdk.mobile.util.HttpUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.endpoints.MainApiUrls;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.loopj.android.http.RequestParams;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.PhotoPreviewActivity;
import com.bradazo.model.ImageInfo;
import com.qiniu.android.storage.UploadManager;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.AppUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.callback.SelectionCallback;
import com.dramevik.bbs.entity.CircleSingleTopicEntity;
import com.dramevik.bbs.helper.BitmapUtils;
import com.dramevik.bbs.helper.EmojiData;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.truckfriends.recordvideo.activity.LocalVideoListActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoPreviewActivity;
import com.dramevik.bbs.truckfriends.util.BokeccVideoUploader;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.KeyboardHeightWatcher;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.NoSlidingGridView;
import com.umeng.message.PushAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡友圈 - 发布动态页面
 */
public class CirclePostActivity extends BaseFragmentActivity implements OnGetGeoCoderResultListener, SmileyGridFragment.OnExpressionSelectedListener {

    private TextView cancelButton;
    private TextView titleText;
    private ImageView publishButton;

    private TextView topicTitleText;
    private EditText editContent;

    private RelativeLayout videoImageLayout;
    private ImageView videoImageView;
    private ImageView deleteVideoButton;

    private LinearLayout mediaLayout;
    private ImageView addImageButton;
    private ImageView addVideoButton;
    private ImageView addTopicButton;

    private RelativeLayout locationLayout;
    private TextView locationText;

    private LinearLayout expressionControlLayout;
    private ImageView expressionToggleButton;
    private LinearLayout expressionLayout;
    private ViewPager expressionPager;
    private LinearLayout expressionDotLayout;
    /**
     * One page-indicator dot per emoticon page. Array index, page index and view id are all the
     * same number, which is what onPageSelected relies on.
     */
    private ImageView[] expressionDots;

    /**
     * Obtained in findViews. The click handlers built in bindListeners dereference it, so
     * findViews must run first.
     */
    InputMethodManager inputMethodManager;

    /**
     * True while a video is attached, or after a draft is saved or restored with a video. When
     * video posting is allowed, updatePublishButton counts it as publishable content.
     */
    private boolean isVideoPost;
    private String videoPath;
    private String videoImagePath;
    /**
     * Comes from the picker's "isDelete" extra and defaults to true when missing. Video and cover
     * files are deleted on removal, discard or successful post only while this is true.
     */
    private boolean isDeleteVideo;

    /**
     * True when the intent carries a non-blank "source" extra. It enables the publish button even
     * while the text is empty.
     */
    private boolean isShareResource;
    private LinearLayout forwardLayout;
    private ImageView forwardImageView;
    private ImageView forwardVideoIcon;
    private TextView forwardTitleText;

    private UploadManager uploadManager;
    /**
     * Collects upload results as a comma-separated list, in upload order. uploadImages recreates
     * it each time, and the final uploadImage call sends it as the "img" parameter.
     */
    private StringBuffer uploadedImages;


    private List<Fragment> expressionFragments;

    /**
     * Topic id, sent as "topic_aid". It comes from the "post_id" extra or from event 4101 in
     * onEvent.
     */
    private String postId = "";
    /**
     * Province and city are filled by the location listener or by location result code 1. They are
     * sent as "area" and "city".
     */
    private String province = "";
    private String city = "";

    /**
     * Text such as "#Name# " that publishPost puts in front of the content. Blank means no topic.
     */
    private String topicTitle = "";
    private String address = "";
    private String latitude = "";
    private String longitude = "";

    private Handler handler = new Handler();

    private String sourceName = "";
    /**
     * The source fields are copied from intent extras in initData. They are sent to the server
     * only when sourceName is non-blank.
     */
    private String sourceId;
    private String sourceImage;
    private String sourceTitle;
    private String sourceImageTypeId;
    private String sourceUrl;
    private String sourceShareSlot;
    private String sourceType;

    SharedPreferences preferences;
    LoadingDialog loadingDialog;

    private String uploadToken = "";
    private String videoUploadKey = "";
    /**
     * 0 for text, 1 for images, 2 for video. The publish click sets it, and after a successful
     * post it picks which analytics label is recorded.
     */
    private int postType = 0;
    /**
     * Starts at 4 by 3 and is overwritten with the pixel bounds of the video cover image once a
     * video is attached.
     */
    private int videoWidth = 4;
    private int videoHeight = 3;

    // 七牛相关
    private String qiniuToken = "";
    /**
     * Filled from the token response in uploadImages. When it is empty, uploads fall back to
     * MediaUrls.img7BaseUrl.
     */
    private String qiniuHost = "";
    /**
     * Holds only real picked images and never the add tiles. Grid positions in allMediaItems line
     * up with indexes here, which previews and deletion depend on.
     */
    private List<ImageInfo> selectedImages = new ArrayList<>();//选图的界面List
    /**
     * Equals selectedImages plus trailing add tiles, rebuilt by refreshMediaGrid. The grid adapter
     * reads only this list.
     */
    private List<ImageInfo> allMediaItems = new ArrayList<>();//九宫格界面全部的
    /**
     * A snapshot of image paths taken by collectSelectedPaths just before uploading. uploadImage
     * indexes into it, so it must not change during an upload chain.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Upper limit on images per post. It is used by refreshMediaGrid and updatePublishButton.
     */
    private int maxMediaCount = 9;

    protected NoSlidingGridView mediaGrid;
    private MediaGridAdapter mediaAdapter;
    /**
     * Set from the server reply in fetchVideoSize. It stays true when there is no network, no
     * reply or an unparseable reply.
     */
    private boolean isUpdateVideo=true;//是否可以发布视频，没开启不可以发布视频



    /**
     * Only sets the layout and reports app start to the push agent. View lookup and wiring happen
     * later in initEvents.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_circle_post);

        //友盟推送
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Order matters here: findViews fills every view field that initData and bindListeners
     * dereference. The loading dialog must exist before any publish callback can dismiss it.
     */
    @Override
    public void initEvents() {
        findViews();
        fetchVideoSize();
        initData();
        initLoadingDialog();
        bindListeners();
        // When the stored flag is true, only the current location fields are shown; at this point
        // they are still blank, so the text is empty. Otherwise location permission is requested
        // with action 103, and startLocation runs once it is granted.
        if(PreferenceUtils.getBoolean("dongtai_local_key")){
            refreshLocationText();
        }else {
            requestPermissions(103, "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");
        }

    }

    /**
     * Maximum video size reported by the server and handed to LocalVideoListActivity. It stays
     * null until a successful reply arrives.
     */
    private String videoSize;
    /**
     * Asks the server whether video posts are enabled, but only while the network is available.
     * The request carries the Unix time in seconds and an MD5 signature of that time plus
     * AppUtils.signSalt. If MD5 is unavailable, the signature is sent as null.
     */
    private void fetchVideoSize() {
        if (UserHelper.isNetworkAvailable(this)) {

            long time = System.currentTimeMillis() / 1000;
            String sign = null;
            try {
                sign = Md5Util.md5Sign(time + AppUtils.signSalt);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("uptime", time);
            params.put("verify", sign);

            HttpUtils.postWithHandler(this, "https://k.truckcircle.example/f/api/videomanage.php", params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only message code 1 carries a reply body. Any other code leaves the video
                    // settings at their defaults.
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tag", "result:" + result);

                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // Status "1" keeps video enabled and stores the size limit.
                                    // Any other status disables video and hides both the add-video
                                    // button and the video preview. A JSON error leaves everything
                                    // unchanged.
                                    if (obj.getString("status").equals("1")) {
                                        videoSize = obj.getString("video_size");
                                        isUpdateVideo=true;
                                    }else{
                                        isUpdateVideo=false;
                                        addVideoButton.setVisibility(View.GONE);
                                        videoImageLayout.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                    }
                }

            });
        }
    }

    /**
     * Not cancelable and not dismissable by touch, so the user cannot close it while an upload or
     * post is running. Only the result callbacks dismiss it.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilds selectedPaths from selectedImages and skips any entry flagged as an add tile. For
     * example, three picked photos give three paths, in selection order.
     */
    private void collectSelectedPaths() {
        selectedPaths.clear();

        for (int i = 0; i < selectedImages.size(); i++) {
            if (!selectedImages.get(i).isAddButton()) {
                selectedPaths.add(selectedImages.get(i).getPath());
            }
        }
    }

    //图片上传七牛
    public void uploadImages() {

        // A fresh buffer on every call keeps results from an earlier attempt out of the new "img"
        // value.
        uploadedImages = new StringBuffer();

        // With nothing to upload, the method returns before requesting a token.
        if (selectedPaths == null || selectedPaths.size() <= 0) {
            return;
        }
        // Requests an upload token for the "ershouche" bucket. An empty reply dismisses the dialog
        // and shows an authorization-failure toast. Otherwise the token and host are parsed; a
        // parse error keeps their previous values.
        ImageUploader.fetchQiniuToken(CirclePostActivity.this, "ershouche", "",
                "https://circle-api.truckcircle.example/?c=qiNiuToken&m=getQiNiuToken", new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (!CirclePostActivity.this.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showLongToast(CirclePostActivity.this, "上传图片授权失败");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        qiniuToken = obj.getString("token");
                        qiniuHost = obj.getString("host");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The chain starts on a background thread because the non-GIF path decodes and
                    // compresses a bitmap before uploading. The upload call itself is posted back
                    // to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(0, qiniuToken);
                        }
                    }).start();

                }
            }
        });

    }

    /**
     * Uploads image number index; each successful callback starts index+1, and the last one calls
     * publishPost. Any failure dismisses the dialog, shows a toast and ends the chain, so nothing
     * is posted. An index past the end returns at once.
     */
    public void uploadImage(final int index, final String upToken) {
        if (selectedPaths == null || selectedPaths.size() <= index) {
            return;
        }
        Logger2.debug("", "image type  0  :  " + BitmapUtils.getImageType(selectedPaths.get(index)));
        // GIFs are uploaded as the unchanged file so they keep their animation. The key has the
        // form friend/uploads/<generated name>.gif.
        if (TextUtils.equals("gif", BitmapUtils.getImageType(selectedPaths.get(index)))) {
            final StringBuffer keyBuilder = new StringBuffer();
            keyBuilder.append("friend").append("/")
                    .append("uploads").append("/")
                    .append(AppUtils.generateFileName())
                    .append(".gif");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUploader.uploadFile(CirclePostActivity.this, upToken, keyBuilder.toString(), selectedPaths.get(index),
                            TextUtils.isEmpty(qiniuHost) ? MediaUrls.img7BaseUrl : qiniuHost, new ImageUploader.UploadCallback() {
                                @Override
                                public void onResult(String result) {
                                    Logger2.debug("", "卡友圈上传图片 ： " + result);
                                    if (TextUtils.isEmpty(result)) {
                                        if (!CirclePostActivity.this.isFinishing()) {
                                            loadingDialog.dismiss();
                                        }
                                        ToastUtils.showShortToast((Context) CirclePostActivity.this, "上传图片失败！");
                                    } else {
                                        // Each result except the last is followed by a comma. With
                                        // three images the buffer ends up as "r0,r1,r2", and the
                                        // third callback publishes it.
                                        if (selectedPaths.size() == index + 1) {
                                            String content = editContent.getText().toString().trim();
                                            if (UserHelper.isBlank(content)) {
                                                content = "";
                                            }
                                            uploadedImages.append(result);

                                            // Only a single-image post sends pixel sizes, read
                                            // from the file by BitmapUtils.getImageSize.
                                            // Multi-image posts pass 0 and 0, which publishPost
                                            // leaves out.
                                            if (selectedPaths.size() == 1) {
                                                int[] imageSize = BitmapUtils.getImageSize(selectedPaths.get(index));
                                                publishPost(content, uploadedImages.toString(), null, null, null, imageSize[0], imageSize[1]);
                                            } else {
                                                publishPost(content, uploadedImages.toString(), null, null, null, 0, 0);
                                            }
                                        } else {
                                            uploadImage(index + 1, upToken);
                                            uploadedImages.append(result).append(",");
                                        }
                                    }
                                }
                            });
                }
            });
        } else {
            // Other images are decoded through BitmapUtils.decodeScaled with limits 700 and 2000,
            // then re-encoded as JPEG at quality 85. This runs on whichever thread calls
            // uploadImage.
            final Bitmap bitmap = BitmapUtils.decodeScaled(selectedPaths.get(index), 700, 2000);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bStream);
            final byte[] bytes = bStream.toByteArray();

            // The key always ends in .jpg, whatever the source format, because the bytes are
            // always JPEG.
            StringBuffer keyBuilder = new StringBuffer();
            keyBuilder.append("friend").append("/")
                    .append("uploads").append("/")
                    .append(AppUtils.generateFileName())
                    .append(".jpg");

            final String key = keyBuilder.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUploader.uploadBytes(CirclePostActivity.this, upToken, key, bytes,
                            TextUtils.isEmpty(qiniuHost) ? MediaUrls.img7BaseUrl : qiniuHost, new ImageUploader.UploadCallback() {
                                @Override
                                public void onResult(String result) {
                                    Logger2.debug("", "卡友圈上传图片 ： " + result);
                                    if (TextUtils.isEmpty(result)) {
                                        if (!CirclePostActivity.this.isFinishing()) {
                                            loadingDialog.dismiss();
                                        }
                                        ToastUtils.showShortToast((Context) CirclePostActivity.this, "上传图片失败！");
                                    } else {
                                        if (selectedPaths.size() == index + 1) {
                                            String content = editContent.getText().toString().trim();
                                            if (UserHelper.isBlank(content)) {
                                                content = "";
                                            }
                                            uploadedImages.append(result);

                                            if (selectedPaths.size() == 1) {
                                                // The sizes sent here are those of the scaled
                                                // bitmap, not of the original file.
                                                publishPost(content, uploadedImages.toString(), null, null, null, bitmap.getWidth(), bitmap.getHeight());
                                            } else {
                                                publishPost(content, uploadedImages.toString(), null, null, null, 0, 0);
                                            }

                                        } else {
                                            uploadImage(index + 1, upToken);
                                            uploadedImages.append(result).append(",");
                                        }
                                    }
                                }
                            });
                }
            });
        }
    }


    /**
     * Reads the intent extras, so the launching intent must carry a Bundle; getExtras() returns
     * null when it has none. It also builds the media adapter and the emoticon pager.
     */
    @TargetApi(12)
    public void initData() {

        preferences = getSharedPreferences(AppConstants.HOST, MODE_PRIVATE);

        postId = getIntent().getExtras().getString("post_id", "");
        // Without a topic id the topic header is hidden. With one, the "post_topic_title" extra is
        // shown and kept for publishPost. In both cases, a non-empty "content" extra pre-fills the
        // editor, and otherwise the hint is cleared.
        if (UserHelper.isBlank(postId)) {
            topicTitleText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("content", ""))) {
                editContent.setText(getIntent().getExtras().getString("content", ""));
            } else {
                editContent.setHint("");
            }
        } else {
            topicTitleText.setVisibility(View.VISIBLE);
            topicTitle = getIntent().getExtras().getString("post_topic_title", "");
            topicTitleText.setText(topicTitle);
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("content", ""))) {
                editContent.setText(getIntent().getExtras().getString("content", ""));
            } else {
                editContent.setHint("");
            }
        }

        //分享藏字段
        sourceName = getIntent().getExtras().getString("source", "");
        sourceId = getIntent().getExtras().getString("sourceId", "");
        sourceImage = getIntent().getExtras().getString("sourceImg", "");
        sourceTitle = getIntent().getExtras().getString("sourceTitle", "");
        // These defaults, "0" for the image type id and "1" for the source type, are what get sent
        // or dispatched when the extras are missing.
        sourceImageTypeId = getIntent().getExtras().getString("sourceImageTypeId", "0");
        sourceUrl = getIntent().getExtras().getString("sourceUrl", "");
        sourceShareSlot=getIntent().getExtras().getString("sourceShareSlot","");
        sourceType=getIntent().getExtras().getString("sourceType","1");

        // A blank source means a normal post. A non-blank one switches to forward mode: the image
        // and video buttons are hidden, and a card with the source title and thumbnail is shown
        // instead.
        if (UserHelper.isBlank(sourceName)) {
            forwardLayout.setVisibility(View.GONE);
            isShareResource = false;
            Logger2.info("Alisa", "");
            updatePublishButton();
        } else {
            isShareResource = true;
            Logger2.info("Alisa", "");
            updatePublishButton();
            mediaLayout.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.VISIBLE);
            forwardTitleText.setText(sourceTitle);

            // The placeholder and error image depend on the source kind. Only "forward_video"
            // shows the play-icon overlay.
            if (sourceName.equals("forward_news")) {
                forwardVideoIcon.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(sourceImage).centerCrop().placeholder(R.mipmap.moment_article)
                        .error(R.mipmap.moment_article).into(forwardImageView);

            } else if (sourceName.equals("forward_bbs")) {
                forwardVideoIcon.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(sourceImage).centerCrop().placeholder(R.mipmap.moment_postings)
                        .error(R.mipmap.moment_postings).into(forwardImageView);
            } else if (sourceName.equals("forward_video")) {
                forwardVideoIcon.setVisibility(View.VISIBLE);
                Glide.with(SampleApplicationLike.appContext).load(sourceImage).centerCrop().placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(forwardImageView);
            } else if (sourceName.equals("forward_usedCar")) {
                forwardVideoIcon.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(sourceImage).centerCrop().placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(forwardImageView);
            } else {
                forwardVideoIcon.setVisibility(View.GONE);
                Glide.with(SampleApplicationLike.appContext).load(sourceImage).centerCrop().placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(forwardImageView);
            }
        }


        // The adapter starts on an empty allMediaItems. refreshMediaGrid fills it later.
        mediaAdapter = new MediaGridAdapter(this);
        mediaGrid.setAdapter(mediaAdapter);

        // A draft is offered only when it exists, the screen is not forwarding, and
        // MediaSelectionState is not carrying a fresh selection.
        if (UserHelper.isBlank(sourceName) && !MediaSelectionState.isMediaMode()) { // 没有分享，且不是从相册回来的。
            String json = preferences.getString("circle_post_json", "");
            if (!UserHelper.isBlank(json)) {
                showDraftRestoreDialog("是否添加草稿箱的内容？", json);
            }
        }

        // Five emoticon pages, 0 to 4, matching the five EmojiData tabs that onExpressionSelected
        // indexes into.
        expressionFragments = new ArrayList<Fragment>();
        Fragment fragment = new SmileyGridFragment(0);
        Fragment fragment2 = new SmileyGridFragment(1);
        Fragment fragment3 = new SmileyGridFragment(2);
        Fragment fragment4 = new SmileyGridFragment(3);
        Fragment fragment5 = new SmileyGridFragment(4);

        expressionFragments.add(fragment);
        expressionFragments.add(fragment2);
        expressionFragments.add(fragment3);
        expressionFragments.add(fragment4);
        expressionFragments.add(fragment5);

        expressionDots = new ImageView[expressionFragments.size()];

        for (int i = 0; i < expressionDots.length; i++) {
            expressionDots[i] = new ImageView(getApplicationContext());
            // Sizes and margins are raw pixels, because LayoutParams and setMargins take pixels.
            // Dot 0 starts highlighted to match the pager's first page.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(10, 0, 10, 0);
            expressionDots[i].setLayoutParams(params);
            expressionDots[i].setPadding(10, 0, 10, 0);
            if (i == 0) {
                expressionDots[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                expressionDots[i].setBackgroundResource(R.mipmap.pagexin);
            }
            expressionDots[i].setId(i);
            expressionDotLayout.addView(expressionDots[i]);
        }

        // The pager adapter reads expressionFragments, so that list must be filled before this
        // call.
        expressionPager.setAdapter(new ExpressionPagerAdapter(getSupportFragmentManager()));
    }

    public void bindListeners() {

        // Removing the attached video deletes its files only when isDeleteVideo is set. It then
        // clears the paths and shows the add-image and add-video buttons again.
        deleteVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isDeleteVideo) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        File file = new File(videoPath);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                    if (!TextUtils.isEmpty(videoImagePath)) {
                        File file = new File(videoImagePath);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
                isVideoPost = false;
                Logger2.info("Alisa", "");
                updatePublishButton();
                videoPath = null;
                videoImagePath = null;
                videoImageLayout.setVisibility(View.GONE);
                addVideoButton.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.VISIBLE);
            }
        });

        // 获取位置
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network, a toast is shown. Otherwise the location flow is handed to
                // TruckFriendsSetLocationActivity.requestLocationPermission.
                if (!UserHelper.isNetworkAvailable(CirclePostActivity.this)) {
                    ToastUtils.showShortToast(CirclePostActivity.this, "请检查您的网络");
                } else {
                    TruckFriendsSetLocationActivity.requestLocationPermission(CirclePostActivity.this);
                }
            }
        });


        // Cancel goes through onBackPressed, so it gets the same draft prompt as the system back
        // key.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the text switches from the emoticon panel to the keyboard: the control bar
        // stays, the panel hides, and the soft input is forced only if the input method reports
        // inactive.
        editContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackgroundRes(expressionToggleButton, R.mipmap.bbs_tribune_look);
                expressionControlLayout.setVisibility(View.VISIBLE);
                expressionLayout.setVisibility(View.GONE);
                editContent.setFocusable(true);
                editContent.setFocusableInTouchMode(true);
                editContent.requestFocus();
                if (!inputMethodManager.isActive()) {
                    inputMethodManager.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // When the panel is showing, the toggle goes back to the keyboard. Otherwise it hides the
        // keyboard and, after 100 ms, makes both the bar and the panel visible. That delay
        // overrides the keyboard-closed callback, which hides the bar while the panel is still
        // gone.
        expressionToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionLayout.getVisibility() != View.GONE && expressionLayout.getVisibility() != View.INVISIBLE) {
                    expressionControlLayout.setVisibility(View.VISIBLE);
                    setBackgroundRes(expressionToggleButton, R.mipmap.bbs_tribune_look);
                    expressionLayout.setVisibility(View.GONE);
                    editContent.setFocusable(true);
                    editContent.setFocusableInTouchMode(true);
                    editContent.requestFocus();
                    inputMethodManager.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
                } else {
                    setBackgroundRes(expressionToggleButton, R.mipmap.bbs_tribune_keyboard);
                    expressionControlLayout.setVisibility(View.VISIBLE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(CirclePostActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressionControlLayout.setVisibility(View.VISIBLE);
                            expressionLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });

        // Highlights the dot whose index equals the selected page and resets every other dot.
        expressionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                expressionDots[arg0].setBackgroundResource(R.mipmap.page_nowxin);
                for (int i = 0; i < expressionDots.length; i++) {
                    if (arg0 != i) {
                        expressionDots[i].setBackgroundResource(R.mipmap.pagexin);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // The route is chosen from state. No images and no video path means text (postType 0). A
        // video path without images means video (2). Any selected image means images (1), and the
        // picked images win over a video path.
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(CirclePostActivity.this.getCurrentFocus().getWindowToken(), 0);
                }

                if (selectedImages.size() == 0) { // 文字和视频

                    if (TextUtils.isEmpty(videoPath)) {
                        postType = 0;

                        String content = editContent.getText().toString().trim();
                        // Every forward branch also leaves content empty, so blank text is
                        // rejected with a toast even when forwarding.
                        if (UserHelper.isBlank(content)) {
                            if (sourceName.equals("forward_news")) {
                                content = "";
                            } else if (sourceName.equals("forward_bbs")) {
                                content = "";
                            } else if (sourceName.equals("forward_video")) {
                                content = "";
                            } else if (sourceName.equals("forward_image")) {
                                content = "";
                            } else if (sourceName.equals("forward_usedCar")) {
                                content = "";
                            }
                        }

                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShortToast(CirclePostActivity.this, "内容不能为空");
                        } else if (!UserHelper.isNetworkAvailable(CirclePostActivity.this)) {
                            ToastUtils.showShortToast(CirclePostActivity.this, "请检查您的网络");
                        } else {
                            loadingDialog.show();
                            publishPost(content, null, null, null, null, 0, 0);
                        }
                    } else {
                        postType = 2;
                        // uploadVideo performs its own network check and shows the dialog, which
                        // is why this branch skips both.
                        uploadVideo(uploadToken);
                    }
                } else { // 图片
                    postType = 1;
                    if (!UserHelper.isNetworkAvailable(CirclePostActivity.this)) {
                        ToastUtils.showShortToast(CirclePostActivity.this, "请检查您的网络");
                    } else {
                        loadingDialog.show();
                        collectSelectedPaths();
                        uploadImages();
                    }
                }
            }
        });

        // Action 101 asks for storage and camera. When granted, requestPermissions opens the photo
        // picker.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", "");
                requestPermissions(101, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
            }
        });

        // Action 102 also needs audio recording. When granted, the local video list opens.
        addVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", "");
                requestPermissions(102, "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            }
        });

        // Opens the topic list with a boolean extra keyed by that class's simple name. onEvent
        // applies a chosen topic when event 4101 arrives with a CircleSingleTopicEntity.
        addTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CirclePostActivity.this, CircleAllTopicListActivity.class);
                intent.putExtra(CircleAllTopicListActivity.class.getSimpleName(), true);
                startActivity(intent);
            }
        });

        // Opens the video preview with the current video and cover paths.
        videoImageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CirclePostActivity.this, VideoPreviewActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("videoImagePath", videoImagePath);
                startActivity(intent);

            }
        });
    }

    /**
     * Clears MediaSelectionState first, so onResume does not reapply an old selection. The result
     * returns under request code 3. videoSize may still be null if the server has not replied.
     */
    private void openLocalVideoList() {
        MediaSelectionState.clearState();
        Intent intent = new Intent(this, LocalVideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoSize", videoSize);
        bundle.putString("fromTag", "circle");
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * Only the remaining slots are offered. With 4 images picked, maxNum is 9 - 4 = 5.
     * onActivityResult case 101 appends the list returned in "photoPickSelectedList".
     */
    private void openPhotoPicker() {
        MediaSelectionState.clearState();
        boolean showCamera = true;
        int maxNum = 9 - selectedImages.size();
        PhotoPickerActivity.launch(CirclePostActivity.this, maxNum, showCamera, new ArrayList<>());
    }

    /**
     * Hides the keyboard first. With no text and no video the screen closes straight away; picked
     * images alone do not trigger a prompt. Otherwise the save-draft dialog decides whether to
     * finish.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyboard(CirclePostActivity.this);//隐藏键盘
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 隐藏输入软键盘
        }
        String content = editContent.getText().toString().trim();
        if (UserHelper.isBlank(content) && TextUtils.isEmpty(videoPath)) {
            super.onBackPressed();
            if (!TextUtils.isEmpty(videoPath) && isDeleteVideo) {
                File file = new File(videoPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            if (!TextUtils.isEmpty(videoImagePath) && isDeleteVideo) {
                File file = new File(videoImagePath);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        } else {
            showDraftDialog("是否保存到草稿箱？", content);
        }
    }

    /**
     * Uploads videoPath with the trimmed text through BokeccVideoUploader. Before that it sets the
     * upload SDK's HTTP log level to DETAIL. onItemSelected delivers the video id, URL and cover
     * URL to publishPost. onIndexSelected is treated as a failure: the dialog is dismissed and a
     * toast shown on the UI thread.
     */
    private void uploadVideo(String uploadToken) {
        Logger2.debug("", " video uploadToken :" + uploadToken);
        if (!UserHelper.isNetworkAvailable(CirclePostActivity.this)) {
            ToastUtils.showShortToast(this, "请检查您的网络");
        } else {
            loadingDialog.show();
            HttpUtil.LOG_LEVEL=HttpUtil.HttpLogLevel.DETAIL;
            BokeccVideoUploader.uploadVideo(CirclePostActivity.this, "", editContent.getText().toString().trim(), videoPath, "", new SelectionCallback() {
                @Override
                public void onItemSelected(String videoId, String videoUrl, String videoImageUrl) {
                    Logger2.info("Alisa", "videoUrl:" + videoUrl);
                    Logger2.info("Alisa", "coverUrl:" + videoImageUrl);
                    String content = editContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    publishPost(content, null, videoId, videoUrl, videoImageUrl, 0, 0);
                }

                @Override
                public void onIndexSelected(final int index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info("Alisa", index + "");
                            if (!CirclePostActivity.this.isFinishing()) {
                                loadingDialog.dismiss();
                                ToastUtils.showLongToast(CirclePostActivity.this, "");
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Builds the form and posts it to MainApiUrls.logAddUrl. Null video or image arguments mark
     * the post type. Width and height go out only when both are positive. The source fields go out
     * only while forwarding.
     */
    private void publishPost(String content, final String img, final String videoId, final String videoUrl, final String videoCoverUrl, final int imageWidth, final int imageHeight) {

        RequestParams params = new RequestParams();
        if (UserHelper.isBlank(topicTitle)) {
            params.put("content", content);
        } else {
            // The topic title goes in front of the content. For example, "#Trip# " plus "hello" is
            // sent as "#Trip# hello", and the same text is used for analytics.
            params.put("content", topicTitle + content);
            content = topicTitle + content;
        }
        params.put("", videoId);
        params.put("videoUrl", videoUrl);
        params.put("previewUrl", videoCoverUrl);
        params.put("topic_aid", postId);
        params.put("area", province);
        params.put("city", city);
        params.put("", DeviceUtils.getDeviceInfo());
        params.put("img", img);

        if (imageWidth > 0 && imageHeight > 0) {
            params.put("imgWidth", imageWidth);
            params.put("imgHeight", imageHeight);
            Logger2.verbose("Common", imageWidth + "_" + imageHeight);
        }
        params.put("address", address);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        if (!UserHelper.isBlank(sourceName)) {
            params.put("source", sourceName);
            params.put("sourceId", sourceId);
            params.put("sourceImg", sourceImage);
            params.put("sourceTitle", sourceTitle);
            params.put("sourceTypeId", sourceImageTypeId);
            params.put("sourceUrl", sourceUrl);
        }

        Logger2.debug("", "circle post   params :  " + params.toString());

        // content is reassigned above, so the anonymous callback needs this final copy that
        // includes the topic prefix.
        final String finalContent = content;
        HttpUtils.postStringCallback(CirclePostActivity.this, MainApiUrls.logAddUrl, params, new HttpUtils.StringCallback() {

            @Override
            public void onResult(String result) {
                Logger2.debug("", "circle post   Data :  " + result);

                // The dialog is dismissed only while the activity is still alive, because
                // dismissing after finish would touch a window that is already gone.
                if (!CirclePostActivity.this.isFinishing()) {
                    loadingDialog.dismiss();
                }

                // A "-1" or blank reply shows a toast, and the screen stays open so the user can
                // retry. A JSON status other than "1" shows the server's "msg" field.
                if (result.equals("-1")) {
                    ToastUtils.showShortToast(CirclePostActivity.this, "");
                } else if (UserHelper.isBlank(result)) {
                    ToastUtils.showShortToast(CirclePostActivity.this, "");
                } else {

                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("status").equals("1")) {
                            StatTracker.sendPubEventStat(CirclePostActivity.this, "卡友圈发帖成功", "publish", "4", "7", "1");

                            AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", finalContent);

                            // Event 8197 goes out on every successful post; later events depend on
                            // the source kind.
                            EventDispatcher.dispatch(8197, new Object[0]);

                            // The local video and cover files are deleted only when this screen
                            // owns them (isDeleteVideo).
                            if (!TextUtils.isEmpty(videoPath) && isDeleteVideo) {
                                File file = new File(videoPath);
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }

                            if (!TextUtils.isEmpty(videoImagePath) && isDeleteVideo) {
                                File file = new File(videoImagePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            TruckFriendUtils.reportDailyTask("", "publish", null);

                            // Each forwarded source kind dispatches its own event code. Video and
                            // image forwards carry sourceType, and the news, video and forum
                            // forwards also send a share statistic with sourceId and
                            // sourceShareSlot.
                            if (sourceName.equals("forward_news")) {
                                EventDispatcher.dispatch(8193, "");
                                StatTracker.sendEventStat(CirclePostActivity.this, "资讯分享到卡友圈成功后", "act", "3", sourceId, "2", sourceShareSlot, "", "7", "1");
                            } else if (sourceName.equals("forward_video")) {//视频
                                EventDispatcher.dispatch(8194, sourceType);
                                StatTracker.sendEventStat(CirclePostActivity.this, "视频分享到卡友圈成功后", "act", "1", sourceId, "2", sourceShareSlot, "", "7", "1");
                            } else if (sourceName.equals("forward_image")) {//美图
                                EventDispatcher.dispatch(8195, sourceType);
                            } else if (sourceName.equals("forward_bbs")) {//论坛
                                EventDispatcher.dispatch(8196, "");
                                StatTracker.sendEventStat(CirclePostActivity.this, "论坛分享到卡友圈成功后", "act", "2", sourceId, "2", sourceShareSlot, "", "7", "1");
                            } else if (sourceName.equals("forward_usedCar")) {//二手车
                                Logger2.info("Tag", "二手车分享成功");
                            }
                            if (UserHelper.isBlank(sourceName)) {
                                ToastUtils.showShortToast(CirclePostActivity.this, "");
                            } else {
                                ToastUtils.showShortToast(CirclePostActivity.this, "");
                            }

                            if (postType == 0) {
                                AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", "发布成功-文字");
                            } else if (postType == 1) {
                                AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", "发布成功-图片");
                            } else if (postType == 2) {
                                AnalyticsTracker.trackEvent(CirclePostActivity.this, "卡友圈交互行为", "", "发布成功-视频");
                            }

                            // The screen closes only on server status "1". Every failure path
                            // leaves it open with the input intact.
                            finish();

                        } else {
                            ToastUtils.showShortToast(CirclePostActivity.this, JsonUtils.getString(obj, "msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Tabs 0 to 4 map to EmojiData.emojiTab0 to emojiTab4. The chosen code is appended at the end
     * of the text, not at the cursor. The backspace cell on any tab calls deleteEmoticon. Other
     * tab values do nothing.
     */
    @Override
    public void onExpressionSelected(int selectedTab, int position, boolean isBackSpace) {
        if (selectedTab == 0) {
            if (isBackSpace) {
                deleteEmoticon(editContent);
            } else {
                String emoticonText = EmojiData.emojiTab0[position];
                editContent.append(emoticonText);
            }
        }
        if (selectedTab == 1) {
            if (isBackSpace) {
                deleteEmoticon(editContent);
            } else {
                String emoticonText = EmojiData.emojiTab1[position];
                editContent.append(emoticonText);
            }
        }
        if (selectedTab == 2) {
            if (isBackSpace) {
                deleteEmoticon(editContent);
            } else {
                String emoticonText = EmojiData.emojiTab2[position];
                editContent.append(emoticonText);
            }

        }
        if (selectedTab == 3) {
            if (isBackSpace) {
                deleteEmoticon(editContent);
            } else {
                String emoticonText = EmojiData.emojiTab3[position];
                editContent.append(emoticonText);
            }

        }
        if (selectedTab == 4) {
            if (isBackSpace) {
                deleteEmoticon(editContent);
            } else {
                String emoticonText = EmojiData.emojiTab4[position];
                editContent.append(emoticonText);
            }
        }
    }

    /**
     * Deletes backwards from the cursor. If the text before the cursor contains "[" and ends with
     * "]", everything from the last "[" is removed as one emoticon; otherwise one character is
     * removed. For example, "ab[smile]" with the cursor at 9 becomes "ab", and "a[bc" becomes
     * "a[b". At position 0 nothing happens.
     */
    public void deleteEmoticon(EditText mEditText) {

        int curPosition = mEditText.getSelectionStart();
        if (curPosition > 0) {
            String text = mEditText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // 光标前是 [xxx] 形式的表情时整体删除，否则删除一个字符
            String curText = text.substring(0, curPosition);
            int curIndex = curText.lastIndexOf("[");
            if (curIndex != -1) {
                CharSequence text2 = curText.subSequence(curIndex, curPosition);
                if (text2.length() > 0 && curText.endsWith("]")) {
                    mEditText.getEditableText().delete(curIndex, curPosition);
                } else {
                    mEditText.getEditableText().delete(curText.length() - 1, curPosition);
                }
            } else {
                mEditText.getEditableText().delete(curText.length() - 1, curPosition);
            }
        }

    }

    /**
     * Only RESULT_OK results are handled, and code 1 assumes data is non-null. Code 1 fills the
     * location fields. Code 3 attaches a video. Code 101 appends picked images. Code 103 replaces
     * the images with the list returned from preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    province = data.getExtras().getString("province");
                    city = data.getExtras().getString("city");
                    address = data.getExtras().getString("address");
                    latitude = data.getExtras().getString("latitude");
                    longitude = data.getExtras().getString("longitude");
                    refreshLocationText();
                    break;
                case 3: // 视频
                    if (data != null) {
                        // Attaching a video drops all images and hides the image, video and grid
                        // controls, so a post never carries both.
                        selectedImages.clear();
                        allMediaItems.clear();
                        videoImageLayout.setVisibility(View.VISIBLE);
                        addImageButton.setVisibility(View.GONE);
                        addVideoButton.setVisibility(View.GONE);
                        mediaGrid.setVisibility(View.GONE);
                        videoPath = data.getStringExtra("videoPath");
                        videoImagePath = data.getStringExtra("videoImagePath");
                        isDeleteVideo = data.getBooleanExtra("isDelete", true);

                        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath)) {
                            isVideoPost = true;
                            Logger2.info("Alisa", "");
                            updatePublishButton();
                            Logger2.info("Alisa", "videoPath:" + videoPath);
                            Logger2.info("Alisa", "videoImagePath:" + videoImagePath);
                            videoImageView.setImageURI(Uri.parse(videoImagePath));
                            // inJustDecodeBounds makes decodeFile read only the image header.
                            // outWidth and outHeight get the cover size without allocating pixels.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(videoImagePath, options);
                            videoWidth = options.outWidth;
                            videoHeight = options.outHeight;
                            Logger2.debug("Alisa", "videoImagePath w :" + videoWidth + "" + videoHeight);
                        }
                    }
                    break;
                case 101: // 在发布动态中，显示所选择的图片展示
                    if (data != null) {
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList"));
                        refreshMediaGrid();
                    }
                    break;
                case 103:
                    if (data != null) {
                        selectedImages.clear();
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPreviewSelectedList"));
                        Logger2.info("Tag", "B:__selectedImageList.size():" + selectedImages.size());
                        Logger2.info("Tag", "B:__all.size():" + allMediaItems.size());
                        refreshMediaGrid();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Rebuilds allMediaItems from selectedImages and adds tiles at the end. For example, 3 images
     * give 3 + photo-add tile + topic tile = 5 cells. 9 images give 9 + topic tile = 10 cells. 0
     * images hide the grid and show the add buttons again.
     */
    private void refreshMediaGrid() {
        Logger2.info("Alisa", "");
        updatePublishButton();
        if (selectedImages.size() > 0) {
            mediaGrid.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.GONE);
            allMediaItems.clear();
            allMediaItems.addAll(selectedImages);

            if (selectedImages.size() < maxMediaCount) {
                // Both tiles have an empty path and the add flag. The adapter tells them apart by
                // the third value: -1 is the topic tile, anything else is the photo-add tile.
                ImageInfo photoImage = new ImageInfo("", "", 0, true);
                ImageInfo topicImage = new ImageInfo("", "", -1, true);
                allMediaItems.add(photoImage);
                allMediaItems.add(topicImage);
            } else if (selectedImages.size() == maxMediaCount) {
                ImageInfo topicImage = new ImageInfo("", "", -1, true);
                allMediaItems.add(topicImage);
            }
        } else {
            mediaGrid.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.VISIBLE);
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新位置显示
     */
    private void refreshLocationText() {
        // A non-blank address is shown first. Otherwise, equal province and city show once, so
        // ("A", "A") shows "A" and ("A", "B") shows "A B". A blank province shows empty text.
        if (UserHelper.isBlank(address)) {
            if (UserHelper.isBlank(province)) {
                locationText.setText("");
            } else if (province.equals(city)) {
                locationText.setText(city);
            } else {
                locationText.setText(province + " " + city);
            }
        } else {
            locationText.setText(address);
        }
    }

    /**
     * Applies a selection left in MediaSelectionState, then clears it so the next resume does not
     * apply it again. The first branch appends the shared images. The second branch reads video
     * paths from this activity's own launching intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (MediaSelectionState.isMediaMode()) {
            if (MediaSelectionState.isVideoMode()) {//图片
                Logger2.debug("", "发布前 选择图片");

                if (MediaSelectionState.getSelectedImages() != null && MediaSelectionState.getSelectedImages().size() > 0) {
                    selectedImages.addAll(MediaSelectionState.getSelectedImages());
                    refreshMediaGrid();
                }

                if (selectedImages.size() > 0) {
                    mediaLayout.setVisibility(View.GONE);
                }
                Logger2.info("Alisa", "onResume");
                updatePublishButton();

            } else if (MediaSelectionState.isPhotoMode()) { // 视频
                Logger2.debug("", "发布前 选择视频");
                selectedImages.clear();
                allMediaItems.clear();

                videoImageLayout.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.GONE);
                addVideoButton.setVisibility(View.GONE);
                mediaGrid.setVisibility(View.GONE);
                // These extras come from getIntent(), the intent that started this activity, not
                // from an activity result.
                videoPath = getIntent().getStringExtra("videoPath");

                videoImagePath = getIntent().getStringExtra("videoImagePath");
                isDeleteVideo = getIntent().getBooleanExtra("isDelete", true);

                Logger2.info("Alisa", "CirclePostActivity====onResume()&&&videoPath:" + videoPath);
                Logger2.info("Alisa", "videoImagePath:" + videoImagePath);
                if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath)) {
                    isVideoPost = true;
                    updatePublishButton();


                    videoImageView.setImageURI(Uri.parse(videoImagePath));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(videoImagePath, options);
                    videoWidth = options.outWidth;
                    videoHeight = options.outHeight;
                    Logger2.debug("", "videoImagePath 1 w :" + videoWidth + "" + videoHeight);
                }
            }
            MediaSelectionState.clearState();
        }
    }

    /**
     * Pairs with StatService.onResume so the statistics service can measure time on this page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Must run before initData and bindListeners. Besides finding views, it attaches the keyboard
     * watcher and a text watcher that re-evaluates the publish button on every edit.
     */
    public void findViews() {

        titleText = (TextView) findViewById(R.id.tv_global_publish_title);
        titleText.setText("");

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        cancelButton = (TextView) findViewById(R.id.tv_global_publish_cancel);
        publishButton = (ImageView) findViewById(R.id.iv_global_publish);

        topicTitleText = (TextView) findViewById(R.id.tv_topic_title);
        editContent = (EditText) findViewById(R.id.et_content);
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();

        videoImageLayout = (RelativeLayout) findViewById(R.id.edit_video_image_layout);
        videoImageLayout.setVisibility(View.GONE);
        videoImageView = (ImageView) findViewById(R.id.edit_video_iv);
        deleteVideoButton = (ImageView) findViewById(R.id.iv_delete_video);

        mediaLayout = (LinearLayout) findViewById(R.id.edit_media_layout);
        addImageButton = (ImageView) findViewById(R.id.add_image_iv);
        addVideoButton = (ImageView) findViewById(R.id.add_video_iv);
        addTopicButton = (ImageView) findViewById(R.id.add_huanti_iv);

        locationLayout = (RelativeLayout) findViewById(R.id.rl_get_location);
        locationText = (TextView) findViewById(R.id.tv_get_location);
        locationText.setText("");
        expressionControlLayout = (LinearLayout) findViewById(R.id.lay_control_expression);
        expressionToggleButton = (ImageView) findViewById(R.id.iv_expression);
        expressionPager = (ViewPager) findViewById(R.id.vp_expression);
        expressionDotLayout = (LinearLayout) findViewById(R.id.lay_expression_dot);
        expressionLayout = (LinearLayout) findViewById(R.id.lay_expression);

        forwardLayout = (LinearLayout) findViewById(R.id.lay_app_forward);
        forwardImageView = (ImageView) findViewById(R.id.iv_app_forward);
        forwardVideoIcon = (ImageView) findViewById(R.id.iv_app_forward_video);
        forwardTitleText = (TextView) findViewById(R.id.tv_app_forward);

        mediaGrid = (NoSlidingGridView) findViewById(R.id.gv_images);
        mediaGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mediaGrid.setVisibility(View.GONE);
        // At this point the text is empty, no images or video are attached and forwarding is not
        // yet known, so the button starts disabled.
        updatePublishButton();

        //隐藏表情键盘
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.OnKeyboardHeightListener() {
            // Opening the keyboard hides the emoticon panel but keeps the control bar. Closing it
            // hides the bar only when the panel is not showing, so switching to the panel keeps
            // the bar.
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                expressionControlLayout.setVisibility(View.VISIBLE);
                expressionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                if (expressionLayout.getVisibility() == View.GONE || expressionLayout.getVisibility() == View.INVISIBLE) {
                    expressionControlLayout.setVisibility(View.GONE);
                    expressionLayout.setVisibility(View.GONE);
                }
            }
        });


        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishButton();
            }
        });

    }

    /**
     * Disabled only when every form of content is missing: raw untrimmed text is empty, the image
     * count is outside 1 to 9, there is no video, and the screen is not forwarding. When video is
     * disabled, isVideoPost is ignored, so a video alone leaves the button off. Whitespace-only
     * text enables it, but publishing trims that text and rejects it.
     */
    private void updatePublishButton() {
        Logger2.info("Alisa", "卡友圈发动态：et_content.getText().toString()====" + editContent.getText().toString());
        Logger2.info("Alisa", "卡友圈发动态：imageAllList.size()====" + allMediaItems.size());
        Logger2.info("Alisa", "卡友圈发动态：isUpdateVideo====" + isUpdateVideo);
        Logger2.info("Alisa", "卡友圈发动态：isVideo====" + isVideoPost);
        Logger2.info("Alisa", "卡友圈发动态：isShareResource====" + isShareResource);
        if(isUpdateVideo){//可以上传视频
            if (TextUtils.isEmpty(editContent.getText().toString()) && (selectedImages.size() < 1 || selectedImages.size() > maxMediaCount)
                    && !isVideoPost && !isShareResource) {
                publishButton.setImageResource(R.mipmap.global_fabu_nor);
                publishButton.setFocusable(false);
                publishButton.setEnabled(false);
            } else {
                publishButton.setImageResource(R.mipmap.global_fabu_pre);
                publishButton.setFocusable(true);
                publishButton.setEnabled(true);
            }
        }else{
            if (TextUtils.isEmpty(editContent.getText().toString()) && (selectedImages.size() < 1 || selectedImages.size() > maxMediaCount)
                    && !isShareResource) {
                publishButton.setImageResource(R.mipmap.global_fabu_nor);
                publishButton.setFocusable(false);
                publishButton.setEnabled(false);
            } else {
                publishButton.setImageResource(R.mipmap.global_fabu_pre);
                publishButton.setFocusable(true);
                publishButton.setEnabled(true);
            }
        }
    }


    /**
     * Cancel discards: it deletes the owned video files and finishes without saving. Commit saves
     * {"info":{content, videoPath, videoImagePath, isDeleteVideo}} under "circle_post_json" and
     * finishes without deleting files, so the draft can still point at them. Picked images are not
     * part of the draft.
     */
    private void showDraftDialog(String hint, final String content) {
        final AlertDialog dialog = new AlertDialog.Builder(CirclePostActivity.this, R.style.Theme_dialog).create();
        dialog.show();

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);

        TextView cancleBtn = (TextView) window.findViewById(R.id.tv_cancle);
        TextView messageTv = (TextView) window.findViewById(R.id.tv_message);
        messageTv.setText(hint);
        TextView commitBtn = (TextView) window.findViewById(R.id.tv_commit);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                if (!TextUtils.isEmpty(videoPath) && isDeleteVideo) {
                    File file = new File(videoPath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }

                if (!TextUtils.isEmpty(videoImagePath) && isDeleteVideo) {
                    File file = new File(videoImagePath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                isVideoPost = false;
                updatePublishButton();
                finish();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isVideoPost = true;
                updatePublishButton();
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("content", content);
                    obj.put("videoPath", videoPath);
                    // A draft without a video stores an empty cover path, which keeps the restore
                    // code from treating a stale cover as attached.
                    if (TextUtils.isEmpty(videoPath)) {
                        obj.put("videoImagePath", "");
                    } else {
                        obj.put("videoImagePath", videoImagePath);
                    }

                    obj.put("isDeleteVideo", isDeleteVideo);

                    JSONObject json = new JSONObject();
                    json.put("info", obj);
                    String jStr = json.toString();

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("circle_post_json", jStr);
                    // commit() writes synchronously, so the draft is stored before finish() runs.
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.cancel();
                finish();
            }
        });
    }


    /**
     * Cancel deletes the draft's video file if the draft owned it and it still exists. Commit
     * restores the text with the cursor at the end and, when there is a video path, the video
     * preview. Both buttons remove the key, so a draft is offered only once.
     */
    private void showDraftRestoreDialog(String hint, final String json) {
        final AlertDialog dialog = new AlertDialog.Builder(CirclePostActivity.this, R.style.Theme_dialog).create();
        dialog.show();

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);

        TextView cancleBtn = (TextView) window.findViewById(R.id.tv_cancle);
        TextView messageTv = (TextView) window.findViewById(R.id.tv_message);
        messageTv.setText(hint);
        TextView commitBtn = (TextView) window.findViewById(R.id.tv_commit);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoPost = false;
                updatePublishButton();
                SharedPreferences.Editor editor = preferences.edit();
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject infoObj = obj.getJSONObject("info");
                    if (infoObj.has("videoPath")) {
                        // A local variable shadows the field here, so discarding a draft never
                        // changes the current videoPath.
                        String videoPath = infoObj.getString("videoPath");
                        Logger2.info("Alisa", "" + videoPath);
                        // getBoolean throws when the flag is missing. The catch skips the file
                        // step, but the key is still removed below.
                        isDeleteVideo = infoObj.getBoolean("isDeleteVideo");
                        if (!TextUtils.isEmpty(videoPath)) {
                            File file = new File(videoPath);
                            if (file != null && file.exists()) {
                                Logger2.info("Alisa", "取消展示草稿箱的视频存在");
                                if (isDeleteVideo) {
                                    file.delete();
                                }
                            } else {
                                Logger2.info("Alisa", "取消展示草稿箱的视频不存在");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                editor.remove("circle_post_json");
                editor.commit();
                dialog.cancel();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject infoObj = obj.getJSONObject("info");

                    String content = JsonUtils.getString(infoObj, "content");
                    editContent.setText(content);
                    editContent.setSelection(editContent.getText().length());

                    if (infoObj.has("videoPath")) {
                        videoPath = infoObj.getString("videoPath");
                        Logger2.info("Alisa", "" + videoPath);
                        isDeleteVideo = infoObj.getBoolean("isDeleteVideo");
                        if (!TextUtils.isEmpty(videoPath)) {
                            isVideoPost = true;
                            updatePublishButton();
                            mediaLayout.setVisibility(View.GONE);
                            videoImageLayout.setVisibility(View.VISIBLE);
                            videoImagePath = infoObj.getString("videoImagePath");
                            videoImageView.setImageURI(Uri.parse(videoImagePath));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The key is removed even when parsing failed, so an unreadable draft is not
                // offered again.
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("circle_post_json");
                editor.commit();
                dialog.cancel();
                dialog.cancel();
            }
        });
    }

    /**
     * These are rebuilt by initLocation on every startLocation call. The geocoder reports back to
     * this activity through OnGetGeoCoderResultListener.
     */
    public LocationClient locationClient;
    public LocationReceiver locationListener;
    GeoCoder geoCoder = null;
    /**
     * GPS, network and offline fixes count as success. The fields are filled and a reverse geocode
     * is started to get a place name. Any other fix type clears the fields and shows the failure
     * text. The client is stopped after the first callback, so only one fix is taken per start.
     */
    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean isSuccess = (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation || location
                    .getLocType() == BDLocation.TypeOffLineLocation);
            // 定位成功的时候
            if (isSuccess) {
                province = location.getProvince();
                city = location.getCity();
                address = location.getAddrStr();
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                // The coordinates pass through Float.valueOf, so this LatLng has float precision.
                // The latitude and longitude strings that are sent keep the full double value.
                LatLng latLng = new LatLng(Float.valueOf("" + location.getLatitude()), Float.valueOf("" + location.getLongitude()));

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));


            } else { // 定位失败
                province = "";
                city = "";
                address = "";
                latitude = "";
                longitude = "";
                locationText.setText("定位失败，请检查网络和权限是否正常打开");
            }

            if (null != locationClient)
                locationClient.stop(); // 停止定位
        }
    }


    /**
     * initLocation must come first because it creates the client that start() uses. The text is
     * cleared while locating.
     */
    private void startLocation() {
        initLocation();
        locationClient.start();
        locationText.setText("");
    }

    /**
     * Battery-saving mode with address lookup turned on ("all"). Without setIsNeedAddress, the
     * province, city and address strings in the fix would not be filled.
     */
    public void initLocation() {

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        locationClient = new LocationClient(this.getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        option.setCoorType("");

        option.setIsNeedAddress(true);
        option.setAddrType("all");

        locationClient.setLocOption(option);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * A null result or any error code shows a toast and keeps the address from the fix. Otherwise
     * the first POI's name replaces the address, both for display and for posting. An empty POI
     * list shows the failure text but keeps the fields.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showLongToast(CirclePostActivity.this, "抱歉，未能找到结果");
        } else {
            List<PoiInfo> list = new ArrayList<>();
            list = result.getPoiList();
            if (list != null && list.size() > 0) {
                address = list.get(0).name;
                locationText.setText(address);
            } else {
                locationText.setText("定位失败，请检查网络和权限是否正常打开");
            }
        }
    }

    /**
     * Existence of the file is only logged; the preview opens either way.
     */
    private void previewVideo() {
        Logger2.info("Alisa", "" + videoPath);
        if (new File(videoPath).exists()) {
            Logger2.info("Alisa", "源videoPath存在***********查看视频");
        } else {
            Logger2.info("Alisa", "源videoPath被删除***********查看视频");
        }
        Intent intent = new Intent(CirclePostActivity.this, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoImagePath", videoImagePath);
        startActivity(intent);
    }

    /**
     * position indexes selectedImages, which is why callers remove the offset of a leading video
     * cell.
     */
    private void previewImage(int position) {
        PhotoPreviewActivity.launch(this, position, selectedImages);
    }


    /**
     * Event 4101 carries a CircleSingleTopicEntity. Its aid becomes the topic id, and its title is
     * wrapped as "#title# "; for example "Trip" becomes "#Trip# ". publishPost puts that in front
     * of the content.
     */
    @Override
    public void onEvent(int event, Object... params) {
        switch (event) {
            case 4101:
                CircleSingleTopicEntity singleTopic = (CircleSingleTopicEntity) params[0];
                postId = singleTopic.getAid();
                topicTitle = "#" + singleTopic.getTitle() + "# ";
                topicTitleText.setText(topicTitle);
                topicTitleText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fragments in expressionFragments directly, so pages and dots share the same
     * indexes.
     */
    class ExpressionPagerAdapter extends FragmentPagerAdapter {

        public ExpressionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return expressionFragments.get(position);
        }

        @Override
        public int getCount() {
            return expressionFragments.size();
        }
    }


    /**
     * Action codes: 101 images, 102 video, 103 location. A plain denial affects only location,
     * which shows a message. Permanent denial of image or video permissions shows a toast and
     * opens OpenPermissionActivity with "image" or "video".
     */
    private void requestPermissions(int action, String... permissions) {
        PermissionHelper.checkAndRequestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int action, List<String> grantedList) {
                if (action == 101) {//图片
                    openPhotoPicker();
                }
                if (action == 102) {//视频
                    openLocalVideoList();
                }
                if (action == 103) {//定位
                    startLocation();
                }
            }

            @Override
            public void onDenied(int action, List<String> deniedList) {
                if (action == 103) {//定位
                    locationText.setText("您已拒绝定位权限，请在设置中开启定位权限");
                }
            }

            @Override
            public void onNeverAskAgain(int action, List<String> deniedList) {

                if (action == 101) {//图片
                    ToastUtils.showLongToast(CirclePostActivity.this, "请在设置中开启授权存储和相机权限");
                    OpenPermissionActivity.start(CirclePostActivity.this, "image");
                }
                if (action == 102) {//视频
                    ToastUtils.showLongToast(CirclePostActivity.this, "请在设置中开启授权存储，相机和录音权限");
                    OpenPermissionActivity.start(CirclePostActivity.this, "video");
                }
                if (action == 103) {//定位
                    locationText.setText("您已拒绝定位权限，请在设置中开启定位权限");
                }
            }
        }, action, permissions);
    }


    /**
     * Renders allMediaItems as square cells, with real images first and add tiles last. Cell side
     * = (screen width - 39dp) / 4 with integer division. For example, 1080 px at density 3 gives
     * (1080 - 117) / 4 = 240.
     */
    class MediaGridAdapter extends BaseAdapter {
        private Context context;
        private int itemSize;

        public MediaGridAdapter(Context context) {
            this.context = context;
            itemSize = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 39.0F)) / 4;
        }

        @Override
        public int getCount() {
            return allMediaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return allMediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MediaViewHolder holder;
            // A view is inflated and its holder tagged only once. Recycled views reuse the tagged
            // holder and keep their fixed square size.
            if (convertView == null) {
                convertView = (View) LayoutInflater.from(context).inflate(R.layout.item_forum_post_media, null);
                holder = new MediaViewHolder();
                holder.thumbView = (ImageView) convertView.findViewById(R.id.forum_post_media_iv);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.forum_post_media_delete_iv);
                holder.videoIconView = (ImageView) convertView.findViewById(R.id.forum_post_video_iv);
                convertView.setTag(holder);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            } else {
                holder = (MediaViewHolder) convertView.getTag();
            }
            final ImageInfo item = allMediaItems.get(position);
            if (item != null) {
                // An empty path marks an add tile: -1 draws the topic tile, and anything else
                // draws the photo-add tile. Real items load from their file. The delete badge is
                // hidden on add tiles, and the play badge appears only for video items.
                if (TextUtils.isEmpty(item.getPath())) {
                    if (item.getSelectedIndex() == -1) {
                        Glide.with(context).load(Integer.valueOf(R.mipmap.unmoment_add_topic)).placeholder(R.mipmap.unmoment_add_topic)
                                .error(R.mipmap.unmoment_add_topic).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbView);
                    } else {
                        Glide.with(context).load(Integer.valueOf(R.mipmap.bbs_tribune_photo_add)).placeholder(R.mipmap.bbs_tribune_photo_add)
                                .error(R.mipmap.bbs_tribune_photo_add).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbView);
                    }
                } else {
                    File file = new File(item.getPath());
                    Glide.with(context).load(file).placeholder(R.mipmap.camerasdk_pic_loading)
                            .error(R.mipmap.camerasdk_pic_loading).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbView);
                }
                if (item.isAddButton()) {
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
                if (item.isVideo()) {
                    holder.videoIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIconView.setVisibility(View.GONE);
                }
            }
            // The topic tile clicks the topic button, and the photo tile opens the picker. A video
            // cell opens the video preview. An image cell opens the image preview, shifted by one
            // when cell 0 is a video so the index matches selectedImages.
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isAddButton()) {
                        if (item.getSelectedIndex() == -1) {
                            addTopicButton.performClick();
                        } else {
                            openPhotoPicker();
                        }
                    } else {
                        if (item.isVideo()) {//点击视频
                            previewVideo();
                        } else {//点击图片
                            if (allMediaItems.get(0).isVideo()) {//第一个位置是视频
                                previewImage(position - 1);
                            } else {//第一个位置是图片
                                previewImage(position);
                            }

                        }
                    }
                }
            });
            // The cell is removed from allMediaItems, and for an image also from selectedImages at
            // the same position; this relies on real images coming first. Removing a video deletes
            // its files only when owned.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allMediaItems.remove(position);

                    if (item.isVideo()) {//删除视频
                        if (isDeleteVideo) {
                            if (!TextUtils.isEmpty(videoPath)) {
                                File file = new File(videoPath);
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                            if (!TextUtils.isEmpty(videoImagePath)) {
                                File file = new File(videoImagePath);
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        videoPath = null;
                        videoImagePath = null;
                        isVideoPost = false;//删除视频后重置标记
                        updatePublishButton();
                    } else {//删除图片
                        selectedImages.remove(position);
                        updatePublishButton();

                        if (selectedImages.size() > 0) {

                            // Dropping from 9 to 8 images needs the photo-add tile back. Before
                            // the removal there were 9 images and 1 topic tile (10 cells); after
                            // it, 8 images and the topic tile. The topic tile is then replaced by
                            // photo-add plus topic, giving 10 cells again.
                            if (selectedImages.size() == 8) {
                                if (allMediaItems != null && allMediaItems.size() > 2) {
                                    if (allMediaItems.get(allMediaItems.size() - 1).isAddButton()) {
                                        allMediaItems.remove(allMediaItems.size() - 1);

                                        ImageInfo photoImage = new ImageInfo("", "", 0, true);
                                        ImageInfo topicImage = new ImageInfo("", "", -1, true);
                                        allMediaItems.add(photoImage);
                                        allMediaItems.add(topicImage);
                                    }
                                }
                            }
                        }

                    }
                    notifyDataSetChanged();

                    // The grid stays visible while any image is left. Removing the last one shows
                    // the add buttons again.
                    if (selectedImages.size() > 0) {
                        mediaGrid.setVisibility(View.VISIBLE);
                        mediaLayout.setVisibility(View.GONE);
                    } else {
                        mediaGrid.setVisibility(View.GONE);
                        mediaLayout.setVisibility(View.VISIBLE);
                    }
                }
            });


            return convertView;

        }

        /**
         * Caches the thumbnail, delete badge and video badge of one cell so recycled views skip
         * findViewById.
         */
        class MediaViewHolder {
            private ImageView thumbView;
            private ImageView deleteView;
            private ImageView videoIconView;
        }
    }
}
