/*
 * Shows a reply composer pinned to the bottom of the screen for a forum thread. It has a text
 * field, a five-page emoji pager, and a grid of photos taken from a gallery picker or the camera.
 * readIntentExtras must run before initRequestParams, because the extras fill the ids and maxCount
 * that the request and photo limit use. Publishing either posts the text at once, or decodes the
 * photos, fetches an upload token, uploads the photos one by one and joins their results into the
 * attachment field. The server reply reaches replyHandler, which either returns the new
 * pid/threadpid or url through setResult and finishes, or re-enables publishing. selectedImages is
 * shared by the grid, picker, preview and camera paths, and in multi mode it may end with an
 * add-button entry that most counting code skips.
 */
package com.dramevik.bbs.forum.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.StatisticsReporter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.PhotoPreviewActivity;
import com.bradazo.model.ImageInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.common.BitmapUtils;
import com.dramevik.bbs.common.EmojiData;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.view.HideKeyboardEditText;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.NoSlidingGridView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.devio.takephoto.uitl.TUriParse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives emoji taps from SmileyGridFragment, camera results from TakePhoto, and TakePhoto
 * permission checks through invoke.
 */
public class ForumReplyActivity extends BaseFragmentActivity implements SmileyGridFragment.OnExpressionSelectedListener,
        TakePhoto.TakeResultListener, InvokeListener {

    /**
     * True when maxCount is 1 or less; then the grid holds no add-button entry and the photo count
     * is simply selectedImages.size().
     */
    private boolean singleMode = false;
    /**
     * Read from the "maxCount" extra with a default of 3. It caps the photo count and sets how
     * many photos the picker may still return.
     */
    private int maxCount;

    private String uid;
    /**
     * Built once with fixed fields. publish and uploadImage put posttoken, message and attachment
     * again on each attempt, so the same keys are refreshed before every post.
     */
    private RequestParams requestParams;
    private String replyTitle;
    /**
     * Both times are in whole seconds; their difference is reported as the publish duration once
     * the server answers with status "0".
     */
    private Long startTime;
    private Long endTime;
    private String bbsDate;
    private String bbsTime;
    private String author;
    private String authorUid;
    /**
     * Set by takeSuccess after a camera capture. onResume then raises the keyboard 200 ms later;
     * picker and preview results clear it and raise the keyboard directly.
     */
    private boolean returnedFromPicker = false;
    private String tid;
    private String pid;
    private String replyPid;
    private View rootView;

    @BindView(R.id.forum_reply_content_et)protected HideKeyboardEditText contentEt;
    @BindView(R.id.forum_reply_emoji_iv)protected ImageView emojiIv;
    @BindView(R.id.forum_reply_photo_iv)protected ImageView photoIv;
    @BindView(R.id.forum_reply_camera_iv)protected ImageView cameraIv;
    @BindView(R.id.forum_reply_photo_layout)protected LinearLayout photoLayout;
    @BindView(R.id.forum_reply_photo_gv)protected NoSlidingGridView photoGv;
    @BindView(R.id.forum_reply_publish_iv)protected ImageView publishIv;

    // emoji panel
    @BindView(R.id.forum_reply_emoji_layout)protected LinearLayout emojiLayout;
    @BindView(R.id.forum_reply_emoji_vp)protected ViewPager emojiVp;
    @BindView(R.id.forum_reply_emoji_icon_layout)protected LinearLayout emojiIconLayout;

    private InputMethodManager inputMethodManager;

    private PhotoGridAdapter photoAdapter;
    private LoadingDialog loadingDialog;
    private List<Fragment> fragments;
    private ImageView[] emojiDots;
    /**
     * Collects upload results joined with "-", e.g. three photos give "r0-r1-r2". It becomes the
     * attachment parameter.
     */
    private StringBuffer attachmentBuffer;
    /**
     * Backs the photo grid in display order. In multi mode the last entry may be an add-button
     * ImageInfo (isAddButton true) that is not a real photo.
     */
    private List<ImageInfo> selectedImages;
    /**
     * Decoded from the real photos only, in grid order, by compressSelectedImages. uploadImage
     * walks it by index and treats a null entry as a failed upload.
     */
    private List<Bitmap> bitmaps;
    private TakePhoto takePhoto;
    /**
     * Kept by invoke when TakePhoto must wait for a permission, so onRequestPermissionsResult can
     * pass it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    /**
     * Host returned with the upload token. When it is empty, uploads go to MediaUrls.img6BaseUrl
     * instead.
     */
    private String imageHost;

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // TakePhoto is created here through getTakePhoto and given the saved state. Later camera
        // calls and onActivityResult reuse this same instance.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The inflated root is kept so showKeyboard can target it.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_forum_reply, null);
        setContentView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // The window is anchored to the bottom, spans the full width and wraps its height, so the
        // composer sits as a sheet above the page below it.
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);// 底部显示
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置dialog的宽为屏幕的宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        // Binding has to follow setContentView, or the @BindView fields would stay unset.
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.anim_form_down_to_up, 0);
    }

    @Override
    public void initEvents() {
        // Order matters: readIntentExtras sets uid, tid, pid, replyPid, maxCount, author and the
        // photo adapter. The later steps read these fields.
        readIntentExtras();
        initEmojiPager();
        initRequestParams();
        bindListeners();
    }

    /**
     * Fixed fields for every reply post. The per-attempt fields are added in publish or
     * uploadImage.
     */
    private void initRequestParams() {
        requestParams = new RequestParams();
        requestParams.put("action", "post");
        requestParams.put("ismob", "1");
        requestParams.put("type", "terminal");
        requestParams.put("method", "doubledeckreply");
        requestParams.put("uid", uid);
        requestParams.put("tid", tid);
        requestParams.put("pid", pid);
        requestParams.put("replypid", replyPid);
        requestParams.put("getpid", "1");
    }

    /**
     * Taps on the four icons and the text field all go to onClick, which switches on the view id.
     */
    private void bindListeners() {
        emojiIv.setOnClickListener(this);
        photoIv.setOnClickListener(this);
        cameraIv.setOnClickListener(this);
        contentEt.setOnClickListener(this);
        publishIv.setOnClickListener(this);
        // Pressing back while the text field has focus closes the whole composer, not just the
        // keyboard.
        contentEt.setBackListener(new HideKeyboardEditText.BackListener() {
            @Override
            public void back(TextView view) {
                finish();
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even spaces, enables publishing. publish trims the text and rejects it
                // when it is empty and no photos are attached.
                if (s.toString().length() > 0) {
                    setPublishEnabled(true);
                } else {
                    setPublishEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Besides the pager, this sets the hint: a general prompt when maxCount > 1, otherwise "回复 "
     * followed by the author of the post being answered.
     */
    private void initEmojiPager() {
        if (maxCount > 1) {
            contentEt.setHint("此时我想说...");
        } else {
            contentEt.setHint("回复 " + author);
        }
        contentEt.setFocusable(true);
        contentEt.requestFocus();
        // Publishing starts disabled until the text watcher sees input.
        setPublishEnabled(false);
        fragments = new ArrayList<>();
        // The constructor argument is the group index 0–4, which comes back as the group in
        // onExpressionSelected.
        SmileyGridFragment mEmojisFragment0 = new SmileyGridFragment(0);
        SmileyGridFragment mEmojisFragment1 = new SmileyGridFragment(1);
        SmileyGridFragment mEmojisFragment2 = new SmileyGridFragment(2);
        SmileyGridFragment mEmojisFragment3 = new SmileyGridFragment(3);
        SmileyGridFragment mEmojisFragment4 = new SmileyGridFragment(4);
        fragments.add(mEmojisFragment0);
        fragments.add(mEmojisFragment1);
        fragments.add(mEmojisFragment2);
        fragments.add(mEmojisFragment3);
        fragments.add(mEmojisFragment4);
        // One page indicator per fragment. The first one starts highlighted to match page 0.
        emojiDots = new ImageView[fragments.size()];
        for (int i = 0; i < emojiDots.length; i++) {
            emojiDots[i] = new ImageView(getApplicationContext());
            // These sizes are in pixels, because LayoutParams takes raw pixel values.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(10, 0, 10, 0);
            emojiDots[i].setLayoutParams(layoutParams);
            emojiDots[i].setPadding(10, 0, 10, 0);
            if (i == 0) {
                emojiDots[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                emojiDots[i].setBackgroundResource(R.mipmap.pagexin);
            }
            // Each dot's id is its page index.
            emojiDots[i].setId(i);
            emojiIconLayout.addView(emojiDots[i]);
        }
        emojiVp.setAdapter(new EmojiPagerAdapter(getSupportFragmentManager()));
        // On each page change, the selected dot is highlighted and every other dot is reset.
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                emojiDots[position].setBackgroundResource(R.mipmap.page_nowxin);
                for (int j = 0; j < emojiDots.length; j++) {
                    if (position != j) {
                        emojiDots[j].setBackgroundResource(R.mipmap.pagexin);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Requires the launching intent to carry an extras bundle, since it is read right away.
     * Missing string keys fall back to "".
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        Logger2.info("Tag", bundle.toString());
        replyTitle = bundle.getString("huitiezhongbiaoti", "");
        author = bundle.getString("author", "");
        authorUid = bundle.getString("authorUid", "");
        tid = bundle.getString("tid", "");
        pid = bundle.getString("pid", "");
        replyPid = bundle.getString("replypid", "");
        bbsDate = bundle.getString("bbsDate", "");
        bbsTime = bundle.getString("bbsTime", "");
        // Example: no "maxCount" extra gives 3, so singleMode is false and up to three photos are
        // allowed.
        maxCount = bundle.getInt("maxCount", 3);
        if (maxCount > 1) {
            singleMode = false;
        } else {
            singleMode = true;
        }
        // uid comes from stored preferences, not from the intent.
        uid = PreferenceUtils.getUid(this);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The lists must exist before the adapter is attached, because getCount reads
        // selectedImages.size().
        selectedImages = new ArrayList<>();
        bitmaps = new ArrayList<>();
        photoAdapter = new PhotoGridAdapter(this);
        photoGv.setAdapter(photoAdapter);
    }

    @Override
    public void onExpressionSelected(int group, int position, boolean delete) {
        if (group == 0) {
            if (delete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.emojiGroup0[position]);
            }
        }
        if (group == 1) {
            if (delete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.emojiGroup1[position]);
            }
        }
        if (group == 2) {
            if (delete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.emojiGroup2[position]);
            }
        }
        if (group == 3) {
            if (delete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.emojiGroup3[position]);
            }
        }
        if (group == 4) {
            if (delete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.emojiGroup4[position]);
            }
        }
    }

    /**
     * Removes one unit just before the cursor. If the text up to the cursor ends with "]" and
     * contains "[", everything from the last "[" to the cursor is removed; otherwise only one
     * character is. Example: "hi[ab]" with the cursor at 6 gives "hi". "abc" with the cursor at 3
     * gives "ab". With the cursor at 0, nothing changes.
     */
    public void deleteLastEmoji(EditText editText) {
        int selectionStart = editText.getSelectionStart();// 获取光标的位置
        if (selectionStart > 0) {
            String body = editText.getText().toString();
            if (!TextUtils.isEmpty(body)) {
                // Only the text before the cursor is searched, so emoji after the cursor are never
                // touched.
                String tempStr = body.substring(0, selectionStart);
                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                if (i != -1 && tempStr.endsWith("]")) {
                    CharSequence cs = tempStr.subSequence(i, selectionStart);
                    if (cs.length() > 0) {
                        editText.getEditableText().delete(i, selectionStart);
                    }
                } else {
                    editText.getEditableText().delete(tempStr.length() - 1, selectionStart);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping into the text field closes the emoji panel so the keyboard can take its
            // place.
            case R.id.forum_reply_content_et:
                hideEmojiPanel();
                break;
            case R.id.forum_reply_photo_iv:
                // In single mode the raw list size is the photo count. In multi mode the
                // add-button entry is left out; e.g. maxCount 3 and [a, b, add] counts 2, so one
                // more photo is allowed.
                if (singleMode) {
                    if (selectedImages.size() >= maxCount) {
                        ToastUtils.showShortToast(this, getResources().getString(R.string.camerasdk_msg_amount_limit));
                        return;
                    }
                } else {
                    List<ImageInfo> tempList = new ArrayList<>();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (!selectedImages.get(i).isAddButton()) {
                            tempList.add(selectedImages.get(i));
                        }
                    }
                    if (tempList.size() >= maxCount) {
                        ToastUtils.showShortToast(this, getResources().getString(R.string.camerasdk_msg_amount_limit));
                        return;
                    }
                }
                hideEmojiPanel();
                hideKeyboard();
                // Request code 101 with mode 0 opens the gallery picker once storage and camera
                // permissions are granted.
                requestPhotoPermission(101, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
                break;
            case R.id.forum_reply_camera_iv:
                if (singleMode) {
                    if (selectedImages.size() >= maxCount) {
                        ToastUtils.showShortToast(this, getResources().getString(R.string.camerasdk_msg_amount_limit));
                        return;
                    }
                } else {
                    List<ImageInfo> tempList = new ArrayList<>();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (!selectedImages.get(i).isAddButton()) {
                            tempList.add(selectedImages.get(i));
                        }
                    }
                    if (tempList.size() >= maxCount) {
                        ToastUtils.showShortToast(this, getResources().getString(R.string.camerasdk_msg_amount_limit));
                        return;
                    }
                }
                hideEmojiPanel();
                hideKeyboard();
                // Mode 1 on the same request code starts a camera capture instead of the picker.
                requestPhotoPermission(101, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);
                break;
            case R.id.forum_reply_publish_iv:
                Logger2.info("Tag", "回复发送");
                if (maxCount > 1) {
                }
                hideEmojiPanel();
                hideKeyboard();
                // The panel and keyboard are closed first, so the loading dialog shows over a
                // settled layout.
                publish();
                break;
            case R.id.forum_reply_emoji_iv:
                hideKeyboard();
                // INVISIBLE is treated like GONE, so the emoji button always toggles between a
                // hidden and a visible panel.
                if (emojiLayout.getVisibility() == View.GONE || emojiLayout.getVisibility() == View.INVISIBLE) {
                    showEmojiPanel();
                } else {
                    hideEmojiPanel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * There are two paths. With any entries in selectedImages, the photos are decoded and
     * uploaded, and the text may be empty. With none, trimmed non-empty text is posted directly.
     * When offline, either path just leaves publishing enabled and sends nothing.
     */
    private void publish() {
        // Seconds since the epoch, paired with endTime in replyHandler.
        startTime = System.currentTimeMillis() / 1000;
        if (selectedImages.size() > 0) {
            if (!DeviceUtils.isNetworkConnected(this)) {
                setPublishEnabled(true);
            } else {
                setPublishEnabled(false);
                compressSelectedImages();
                uploadImages();
            }
        } else {
            String content = contentEt.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showShortToast(this, "内容不能为空");
                AnalyticsTracker.trackAction(this, "回帖失败", "内容不能为空");
                return;
            }
            setPublishEnabled(false);
            try {
                // The token is an MD5 signature over uid, a fixed string and the same trimmed text
                // sent as message. uploadImage builds it the same way.
                requestParams.put("posttoken", Md5Util.md5Sign(uid + "YOUR_POST_TOKEN_SALT" + content));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // The single-argument URLEncoder.encode uses the platform default charset; message
            // carries this encoded form.
            String forHttp = URLEncoder.encode(content);
            requestParams.put("message", forHttp);
            // An empty attachment marks a text-only reply.
            requestParams.put("attachment", "");
            if (!DeviceUtils.isNetworkConnected(this)) {
                setPublishEnabled(true);
            } else {
                // The dialog cannot be cancelled by the user; replyHandler or an upload failure
                // dismisses it.
                loadingDialog = new LoadingDialog(ForumReplyActivity.this, R.layout.zidingyidialog, R.style.Theme_dialog);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                postReply("https://bbs-api.forum.example/interface/app/index.php?", requestParams);
            }
        }
    }

    /**
     * Shows the loading dialog, then asks ImageUploader for a token. After parsing token and host,
     * it starts the upload chain at index 0 on a new thread. bitmaps must already be filled by
     * compressSelectedImages.
     */
    public void uploadImages() {
        attachmentBuffer = new StringBuffer();
        loadingDialog = new LoadingDialog(ForumReplyActivity.this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (bitmaps != null && bitmaps.size() > 0) {
            Logger2.debug("debugTag", "图片选择： " + bitmaps.size());
            ImageUploader.fetchUploadToken(this, "bbsimage", "FORUM.EXAMPLE", "https://circle-api.forum.example/?c=qiNiuToken&m=getQiNiuToken",
                    new ImageUploader.UploadCallback() {
                        @Override
                        public void onResult(String result) {
                            // An empty token response ends the attempt: the dialog is dismissed
                            // and publishing is re-enabled.
                            if (TextUtils.isEmpty(result)) {
                                setPublishEnabled(true);
                                loadingDialog.dismiss();
                                ToastUtils.showShortToast(ForumReplyActivity.this, "上传图片授权失败");
                            } else {
                                String token = "";
                                // If parsing fails, token stays "" and imageHost keeps its earlier
                                // value. The chain still starts with those values.
                                try {
                                    JSONObject tokenObj = new JSONObject(result);
                                    token = tokenObj.getString("token");
                                    imageHost = tokenObj.getString("host");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final String tokenValue = token;
                                // The first upload runs off the main thread because uploadImage
                                // compresses a bitmap to JPEG before it sends anything.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadImage(0, tokenValue);
                                    }
                                }).start();
                            }
                        }
                    });
        }
    }

    /**
     * Uploads bitmaps[index], then moves on to index + 1 from the success callback until the last
     * one, which sends the reply. An index past the end does nothing, and a null bitmap ends the
     * chain with a failure toast. UI work goes through runOnUiThread because the first call runs
     * on a worker thread.
     */
    public void uploadImage(final int index, final String token) {
        if (bitmaps != null) {
            if (bitmaps.size() > index) {
                if (bitmaps.get(index) == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            setPublishEnabled(true);
                            ToastUtils.showLongToast(ForumReplyActivity.this, "上传图片失败！");
                        }
                    });
                    return;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality 85. The whole image is held in memory as a byte array.
                bitmaps.get(index).compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                final byte[] data = byteArrayOutputStream.toByteArray();
                StringBuffer path = new StringBuffer();
                // The object key is built from "bbs/month_", several DateUtils.formatNow fields,
                // CommonUtils.getTimeString() and ".jpg".
                path.append("bbs").append("/").append("month_").append(DateUtils.formatNow(9)).append(DateUtils.formatNow(10)).append("/").
                        append(DateUtils.formatNow(9)).append(DateUtils.formatNow(8)).append(DateUtils.formatNow(11)).append(CommonUtils.getTimeString()).
                        append(".jpg");
                final String path2 = path.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The upload starts on the main thread. Its target host is the one from
                        // the token response, or the default media host when that is empty.
                        ImageUploader.upload(ForumReplyActivity.this, token, path2, data,
                                TextUtils.isEmpty(imageHost) ? MediaUrls.img6BaseUrl : imageHost, new ImageUploader.UploadCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        // An empty result counts as a failed upload. The dialog is
                                        // dismissed, publishing is re-enabled, and no reply is
                                        // posted.
                                        if (TextUtils.isEmpty(result)) {
                                            loadingDialog.dismiss();
                                            setPublishEnabled(true);
                                            ToastUtils.showLongToast(ForumReplyActivity.this, "上传图片失败！");
                                        } else {
                                            // Last bitmap: its result is appended without a
                                            // separator, then the token, message and attachment
                                            // are set and the reply is posted.
                                            if (bitmaps.size() == index + 1) {
                                                attachmentBuffer.append(result);
                                                String content = contentEt.getText().toString().trim();
                                                if (content.isEmpty()) {
                                                    content = "";
                                                }
                                                try {
                                                    requestParams.put("posttoken", Md5Util.md5Sign(uid + "YOUR_POST_TOKEN_SALT" + content));
                                                } catch (NoSuchAlgorithmException e) {
                                                    e.printStackTrace();
                                                }
                                                String forHttp = URLEncoder.encode(content);
                                                requestParams.put("message", forHttp);
                                                requestParams.put("attachment", attachmentBuffer.toString());
                                                postReply("https://bbs-api.forum.example/interface/app/index.php?", requestParams);
                                            } else {
                                                // For any earlier bitmap, the next upload starts and
                                                // this result is appended followed by "-".
                                                uploadImage(index + 1, token);
                                                attachmentBuffer.append(result).append("-");
                                            }
                                        }
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Posts the reply and turns both outcomes into a string for replyHandler. A failure becomes a
     * JSON object with status "1", so the handler takes its non-success branch.
     */
    public void postReply(String postUrl, RequestParams params) {
        Logger2.debug("debugTag", "uploadSubmit param : " + params.toString());
        HttpUtils.getClient().post(postUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        Logger2.info("Tag", "回帖：" + new String(bytes));
                        Message msg = Message.obtain();
                        msg.obj = new String(bytes);
                        replyHandler.sendMessage(msg);
                        // On any HTTP success, even one whose body reports an error, a daily task
                        // is reported and an event is queued. The event id and key are tid for
                        // thread replies (maxCount > 1) and tid|pid for replies to a post.
                        TruckFriendUtils.reportDailyTask("bbs", "reply", ForumReplyActivity.this);
                        if (maxCount > 1) {
                            StatisticsReporter.queueEvent("CHE_00000051","",tid);
                        } else {
                            StatisticsReporter.queueEvent("CHE_00000070","",tid+"|"+pid);
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        Message msg = Message.obtain();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("status", "1");
                            json.put("data", "回帖失败！");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        msg.obj = String.valueOf(json);
                        replyHandler.sendMessage(msg);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Created with the activity on the main thread, so every message from postReply is handled
     * there.
     */
    private Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed only while the activity is not finishing.
            if (!ForumReplyActivity.this.isFinishing()) {
                loadingDialog.dismiss();
            }
            String s = (String) msg.obj;
            Logger2.debug("debugTag", "replyPostHandler result : " + s);
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    String status = JsonUtils.getString(json, "status");
                    // Status "0" is success. The duration is tracked, both photo lists are
                    // cleared, and a custom dimension records the thread details.
                    if ("0".equals(status)) {
                        endTime = System.currentTimeMillis() / 1000;
                        AnalyticsTracker.trackTiming(ForumReplyActivity.this, "论坛", endTime - startTime, "发表内容");
                        selectedImages.clear();
                        bitmaps.clear();
                        AnalyticsTracker.trackCustomDimension(ForumReplyActivity.this, "回复帖子成功", bbsDate + "|" + bbsTime + "|" + replyTitle + "|" + tid,
                                uid, 2, authorUid);
                        // A "pid" in data returns the new pid and threadpid to the caller.
                        // Otherwise a "url" is returned. Both cases set RESULT_OK and close the
                        // composer.
                        if (json.has("data")) {
                            JSONObject dataJson = json.getJSONObject("data");
                            // 二楼回复
                            if (dataJson.has("pid")) {
                                String dataPid = JsonUtils.getString(dataJson, "pid");
                                String threadPid = JsonUtils.getString(dataJson, "threadpid");
                                Bundle bundle = new Bundle();
                                bundle.putString("bbs_double_deck_reply_get_pid", dataPid);
                                bundle.putString("bbs_double_deck_reply_get_threadpid", threadPid);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (dataJson.has("url")) {
                                String url = JsonUtils.getString(dataJson, "url");
                                Bundle bundle = new Bundle();
                                bundle.putString("bbs_double_deck_reply_get_url", url);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    } else {
                        // On a non-zero status, publishing is re-enabled so the user can retry.
                        // The server's "msg" text is shown and tracked.
                        setPublishEnabled(true);
                        String error = JsonUtils.getString(json, "msg");
                        ToastUtils.showShortToast(ForumReplyActivity.this, error);
                        AnalyticsTracker.trackAction(ForumReplyActivity.this, "回帖失败", error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adapts selectedImages directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class PhotoGridAdapter extends BaseAdapter {

        private Context context;
        private boolean enabled = true;

        public PhotoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return selectedImages.size();
        }

        @Override
        public Object getItem(int i) {
            return selectedImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            // Views are reused through a holder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_image, parent, false);
                holder = new PhotoViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.forum_post_iv);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.forum_post_delete_iv);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }

            final ImageInfo info = selectedImages.get(i);
            if (info != null) {
                // The add-button entry shows the add icon and hides its delete mark.
                if (info.isAddButton()) {
                    Glide.with(context)
                            .load(R.mipmap.luntan_replies_pic_add)
                            .placeholder(R.mipmap.camerasdk_pic_loading)
                            .error(R.mipmap.camerasdk_pic_loading)
                            .centerCrop()
                            .into(holder.image);
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    // A real photo is loaded from its file path. With an empty path, the recycled
                    // view keeps whatever image it showed before.
                    if (!TextUtils.isEmpty(info.getPath())) {
                        File imgFile = new File(info.getPath());
                        Glide.with(context)
                                .load(imgFile)
                                .placeholder(R.mipmap.camerasdk_pic_loading)
                                .error(R.mipmap.camerasdk_pic_loading)
                                .centerCrop()
                                .into(holder.image);
                    }
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on each bind because they capture this position and
                // entry.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.isAddButton()) {
                            Logger2.info("Tag", "添加图片");
                            requestPhotoPermission(101, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA);
                        } else {
                            Logger2.info("Tag", "查看大图");
                            // Position i works for the preview because the add-button entry is
                            // always last, so dropping it leaves the photo indexes unchanged.
                            previewPhoto(i);
                        }
                    }
                });
                // In single mode, delete clears the list. In multi mode, the entry is removed and,
                // if only one entry remains (the add button), the list is cleared and the grid
                // hidden. Otherwise the add button is rebuilt at the end. Example: [a, b, add]
                // minus a gives [b, add].
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger2.info("Tag", "删除图片");
                        if (singleMode) {
                            selectedImages.clear();
                            photoLayout.setVisibility(View.GONE);
                        } else {
                            selectedImages.remove(i);
                            if (selectedImages.size() == 1) {
                                selectedImages.clear();
                                photoLayout.setVisibility(View.GONE);
                            } else {
                                resetAddButtonLast();
                                photoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class PhotoViewHolder {
            private ImageView image;
            private ImageView deleteButton;
        }
    }

    /**
     * Copies the list, drops add-button entries, numbers the remaining photos from 1 in order, and
     * appends a new add-button entry at the end.
     */
    private void resetAddButtonLast() {
        List<ImageInfo> tempImageList = new ArrayList<>();
        tempImageList.addAll(selectedImages);
        if (tempImageList.size() > 0) {
            for (int i = 0; i < tempImageList.size(); i++) {
                if (tempImageList.get(i).isAddButton()) {
                    tempImageList.remove(i);
                }
            }
        }
        for (int j = 0; j < tempImageList.size(); j++) {
            tempImageList.get(j).setSelectedIndex(j + 1);
        }
        selectedImages.clear();
        selectedImages.addAll(tempImageList);
        ImageInfo tempInfo = new ImageInfo("", "", 0, true);
        selectedImages.add(tempInfo);
    }

    /**
     * Rebuilds bitmaps from the real photos only, in grid order, using
     * BitmapUtils.decodeSampledBitmap with the bounds shown. Its indexes are the upload order.
     */
    private void compressSelectedImages() {
        if (bitmaps != null) {
            bitmaps.clear();
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            if (!selectedImages.get(i).isAddButton()) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(selectedImages.get(i).getPath(), 700, 2000);
                bitmaps.add(bitmap);
            }
        }
    }

    /**
     * The icon, enabled state and focusable state change together, so a disabled button looks and
     * acts disabled.
     */
    private void setPublishEnabled(boolean enabled) {
        if (enabled) {
            publishIv.setImageResource(R.mipmap.global_fabu_pre);
        } else {
            publishIv.setImageResource(R.mipmap.global_fabu_nor);
        }
        publishIv.setFocusable(enabled);
        publishIv.setEnabled(enabled);
    }

    private void showEmojiPanel() {
        // While the panel is open, the emoji button shows a keyboard icon.
        emojiIv.setBackground(getResources().getDrawable(R.mipmap.bbs_tribune_keyboard));
        emojiLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        emojiIv.setBackground(getResources().getDrawable(R.drawable.selector_forum_post_emoji));
        emojiLayout.setVisibility(View.GONE);
    }


    private void hideKeyboard() {
        // The keyboard is hidden through the decor view's token, so it closes whichever view has
        // focus.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * showSoftInput is called on the root view, then toggleSoftInput flips the keyboard's current
     * state.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(rootView, 0);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a 200 ms delay the window has settled; the keyboard is raised only after a camera
        // capture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (returnedFromPicker) {
                    showKeyboard();
                }
            }
        }, 200);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its state before the activity does.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first; camera captures come back through takeSuccess rather
        // than the switch below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 101 is the picker; its selection is appended to the current list. Code 103
                // is the preview, whose list replaces the current one.
                case 101:
                    // 图片列表返回
                    if (data != null) {
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList"));
                        refreshPhotoLayout();
                    }
                    returnedFromPicker = false;
                    showKeyboard();
                    break;
                case 103:
                    Logger2.info("Tag", "查看大图返回");
                    if (data != null) {
                        selectedImages.clear();
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPreviewSelectedList"));
                        refreshPhotoLayout();
                    }
                    returnedFromPicker = false;
                    showKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In multi mode, the add-button entry is removed and appended again only while the list is
     * below maxCount. Example: maxCount 3, [a, b] gives [a, b, add], while [a, b, c] gets no add
     * entry. An empty list hides the grid.
     */
    private void refreshPhotoLayout() {
        if (selectedImages.size() > 0) {

            if (!singleMode) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    if (selectedImages.get(i).isAddButton()) {
                        selectedImages.remove(i);
                    }
                }

                if (selectedImages.size() < maxCount) {
                    ImageInfo info = new ImageInfo("", "", 0, true);
                    selectedImages.add(info);
                }
            }

            photoAdapter.notifyDataSetChanged();
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The preview gets a copy without the add-button entry, plus the index tapped in the grid.
     */
    private void previewPhoto(int index) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.addAll(selectedImages);
        if (imageInfoList.size() > 0) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                if (imageInfoList.get(i).isAddButton()) {
                    imageInfoList.remove(i);
                }
            }
        }
        PhotoPreviewActivity.launch(this, index, imageInfoList);
    }

    /**
     * The picker may return maxCount minus the real photos, e.g. 3 − 1 = 2. It starts with no
     * preselected images, so its result is appended in onActivityResult.
     */
    private void pickPhotos() {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.addAll(selectedImages);
        if (imageInfoList.size() > 0) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                if (imageInfoList.get(i).isAddButton()) {
                    imageInfoList.remove(i);
                }
            }
        }
        PhotoPickerActivity.launch(this, maxCount - imageInfoList.size(), true, new ArrayList<ImageInfo>());
    }

    @Override
    protected void onPause() {
        // Any exception from hiding the keyboard while pausing is caught and only printed.
        super.onPause();
        try {
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation slides the sheet down, mirroring the entry animation in initViews.
        overridePendingTransition(0, R.anim.anim_from_up_to_down);
    }

    /**
     * When permission is granted for code 101, mode 0 opens the picker and mode 1 starts a
     * TakePhoto capture to a temporary URI. A denial does nothing. "Never ask again" shows a toast
     * and opens the permission-settings screen.
     */
    private void requestPhotoPermission(final int requestCode, final int mode, String... permissions) {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(final int requestCode, List<String> permissionList) {
                switch (requestCode) {
                    case 101:
                        if (mode == 0) {
                            pickPhotos();
                        } else if (mode == 1) {
                            if (takePhoto != null) {
                                takePhoto.onPickFromCapture(TUriParse.getTempUriForOldAPI());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> permissionList) {
            }

            @Override
            public void onNeverAskAgain(int requestCode, List<String> permissionList) {
                switch (requestCode) {
                    case 101:
                        ToastUtils.showShortToast(ForumReplyActivity.this, "请在设置中开启授权存储和相机权限");
                        OpenPermissionActivity.start(ForumReplyActivity.this, "image");
                        break;
                    default:
                        break;
                }
            }
        }, requestCode, permissions);
    }

    /**
     * The result is also passed to TakePhoto's PermissionManager with the invokeParam kept by
     * invoke, so a capture that was waiting can carry on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so TakePhoto calls check
     * permissions through invoke first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        returnedFromPicker = true;
        if (result != null) {
            TImage image = result.getImage();
            if (image != null) {
                String imgPath = image.getOriginalPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    Logger2.info("Tag", "拍照得到的照片路径 forum reply： " + imgPath);

                    if (selectedImages.size() > 0 && selectedImages.get(selectedImages.size() - 1).isAddButton()) {
                        selectedImages.remove(selectedImages.size() - 1);
                    }
                    ImageInfo info = new ImageInfo(imgPath, "", selectedImages.size() + 1, false);
                    selectedImages.add(info);
                    refreshPhotoLayout();

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(imgPath));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                }
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Any capture failure only shows a retry toast; the list is unchanged.
        ToastUtils.showShortToast(this, "获取照片失败，请重试");
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Returns PermissionManager's verdict. A WAIT verdict also stores the call so
     * onRequestPermissionsResult can resume it.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    /**
     * Serves the five prebuilt emoji fragments in order, so the page position equals the dot index
     * and the emoji group.
     */
    class EmojiPagerAdapter extends FragmentPagerAdapter {

        public EmojiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
