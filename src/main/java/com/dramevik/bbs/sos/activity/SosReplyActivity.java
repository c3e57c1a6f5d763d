/*
 * Shows a reply composer anchored to the bottom of the screen and posts the reply to one of three
 * endpoints chosen by the reply type passed in at launch. The text may contain emoji tokens from a
 * five-page pager, and at most one photo may be attached. When a photo is attached, the images are
 * decoded, an upload token is fetched, and each image is uploaded in index order before the reply
 * is posted with the uploaded file names. Every server outcome, success or failure, reaches
 * replyHandler as a JSON string. On status "0", replyHandler returns RESULT_OK with the response
 * and the typed text and closes the screen. readIntentAndInit creates the lists, adapter and
 * dialog that the click, upload and handler paths share, and it reads the bound views, so it must
 * run after binding.
 */
package com.dramevik.bbs.sos.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.common.endpoints.HelpUrls;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseFragmentActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.PhotoPreviewActivity;
import com.bradazo.model.ImageInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.common.BitmapUtils;
import com.dramevik.bbs.common.EmojiData;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.HideKeyboardEditText;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.NoSlidingGridView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助回帖
 */

public class SosReplyActivity extends BaseFragmentActivity implements SmileyGridFragment.OnExpressionSelectedListener {

    /**
     * Emoji picks are appended to this field as text tokens, and its back listener closes the
     * whole screen.
     */
    @BindView(R.id.sos_reply_content_et)
    protected HideKeyboardEditText contentEt;
    @BindView(R.id.sos_reply_photo_iv)
    protected ImageView photoIv;       // 上传图片控制按钮
    @BindView(R.id.sos_reply_emoji_iv)
    protected ImageView emojiIv;          // 选择表情控制按钮
    @BindView(R.id.sos_reply_send_tv)
    protected TextView sendTv;

    @BindView(R.id.sos_reply_photo_layout)
    protected LinearLayout photoLayout;
    @BindView(R.id.sos_reply_photo_gv)
    protected NoSlidingGridView photoGv;

    @BindView(R.id.sos_reply_emoji_layout)
    protected LinearLayout emojiLayout;
    @BindView(R.id.sos_reply_emoji_icon_layout)
    protected LinearLayout emojiIconLayout;
    @BindView(R.id.sos_reply_emoji_vp)
    protected ViewPager emojiVp;

    /**
     * Holds five pages whose constructor arguments 0 to 4 come back as emojiFragmentId in
     * onExpressionSelected.
     */
    private List<Fragment> emojiFragments;
    /**
     * Holds one page-indicator dot per emoji page, kept in the same order as emojiFragments.
     */
    private ImageView[] emojiIndicators;
    private PhotoAdapter photoAdapter;
    /**
     * Rebuilt on every upload run, with one {"img","w","h"} entry appended per successfully
     * uploaded image.
     */
    private JSONArray imageJsonArray; // 图片信息
    /**
     * Decoded from selectedImages in the same order, so uploadImageAt(i) sends the image picked at
     * position i.
     */
    private List<Bitmap> bitmaps;
    /**
     * Built in sendReply and completed later by the upload chain, which adds "img" before posting,
     * so both paths share this instance.
     */
    private RequestParams requestParams;
    /**
     * Backs the thumbnail grid directly; the photo button refuses new picks while it holds one
     * entry.
     */
    private List<ImageInfo> selectedImages;
    private Unbinder unbinder;
    private InputMethodManager inputMethodManager;

    private LoadingDialog loadingDialog;
    private String userId;
    private String sosId;
    private String helpId;
    /**
     * Sent only for replyTag 1, as "parentid".
     */
    private String parentId;
    private String replyName;

    /**
     * Set from the token response; when it is empty the upload falls back to
     * MediaUrls.img2BaseUrl.
     */
    private String imageHost;

    private int pageIndex = 1;
    /**
     * 回帖类型：
     * 0：求助回帖; 1：二级回帖;2:一级帖子回复;
     */
    private int replyTag = 0;
    /**
     * onResume shows the keyboard after its delay only when this is true; both result cases in
     * onActivityResult reset it to false.
     */
    private boolean showKeyboardOnResume = false;

    /**
     * Used as the target view when the soft keyboard is requested.
     */
    private View rootView;

    /**
     * 启动方法
     *
     * @param context  启动来源Activity
     * @param sosId    求助ID
     * @param helpId   回帖ID
     */
    public static void launch(Context context, String sosId, String helpId, String parentId, int replyTag, String replyName) {
        // The context is cast to Activity, so it must be one; replyTag doubles as the request
        // code, which lets the caller tell which kind of reply produced the result. The extra keys
        // match those read in readIntentAndInit, where a missing "tag" defaults to 0.
        Intent intent = new Intent(context, SosReplyActivity.class);
        intent.putExtra("sosId", sosId);
        intent.putExtra("helpId", helpId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("tag", replyTag);
        intent.putExtra("reply_name", replyName);
        ((Activity) context).startActivityForResult(intent, replyTag);
    }

    @Override
    public void initViews() {
        // 底部弹出的布局
        rootView = View.inflate(this, R.layout.activity_sos_reply, null);
        // Wrap-content height plus a full-width, bottom-gravity window makes the screen sit as a
        // sheet over whatever is behind it; lp is edited in place and then passed to
        // onWindowAttributesChanged.
        setContentView(rootView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        // Binding happens after setContentView, so the annotated ids resolve against the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        // The upward entry animation is paired with the downward exit animation in finish.
        overridePendingTransition(R.anim.anim_form_down_to_up, 0);
    }

    @Override
    public void initEvents() {
        // Must run before bindListeners, because the click handlers use selectedImages,
        // inputMethodManager and loadingDialog, which are created here.
        readIntentAndInit();//初始化数据
        initEmojiPager();
        bindListeners();//设置事件
    }

    private void initEmojiPager() {
        //表情底部图标
        // 动态添加表情父类Fragment每一页显示的表情
        emojiFragments = new ArrayList<>();
        // The constructor argument is the page index that the fragment reports back with each
        // selection.
        SmileyGridFragment fragment1 = new SmileyGridFragment(0);
        SmileyGridFragment fragment2 = new SmileyGridFragment(1);
        SmileyGridFragment fragment3 = new SmileyGridFragment(2);
        SmileyGridFragment fragment4 = new SmileyGridFragment(3);
        SmileyGridFragment fragment5 = new SmileyGridFragment(4);
        //将表情父类Fragment添加到集合里
        emojiFragments.add(fragment1);
        emojiFragments.add(fragment2);
        emojiFragments.add(fragment3);
        emojiFragments.add(fragment4);
        emojiFragments.add(fragment5);


        // 动态添加圆点
        emojiIndicators = new ImageView[emojiFragments.size()];
        // Builds 15x15 px dots with 10 px side margins; only dot 0 starts highlighted, matching
        // the pager's first page, and each dot's id is set to its index.
        for (int i = 0; i < emojiIndicators.length; i++) {
            emojiIndicators[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(10, 0, 10, 0);
            emojiIndicators[i].setLayoutParams(layoutParams);
            emojiIndicators[i].setPadding(10, 0, 10, 0);
            if (i == 0) {
                emojiIndicators[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                emojiIndicators[i].setBackgroundResource(R.mipmap.pagexin);
            }

            emojiIndicators[i].setId(i);
            emojiIconLayout.addView(emojiIndicators[i]);
        }
        emojiVp.setAdapter(new EmojiPagerAdapter(getSupportFragmentManager()));
        emojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Highlights the dot at the new position and resets every other dot, so exactly one
            // dot is lit at a time.
            @Override
            public void onPageSelected(int position) {
                //当前页面改变
                emojiIndicators[position].setBackgroundResource(R.mipmap.page_nowxin);
                for (int i = 0; i < emojiIndicators.length; i++) {
                    if (position != i) {
                        emojiIndicators[i].setBackgroundResource(R.mipmap.pagexin);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page id selects one EmojiData array, and position indexes into it; for example, page 2,
     * position 5 appends THIRD_PAGE[5] to the end of the text, not at the cursor. A delete press
     * removes the token before the cursor whatever the page, and ids outside 0 to 4 do nothing.
     */
    @Override
    public void onExpressionSelected(int emojiFragmentId, int position, boolean isDelete) {
        // 将选中的表情插入到评论文本中
        if (emojiFragmentId == 0) {
            if (isDelete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.FIRST_PAGE[position]);
            }
        }
        if (emojiFragmentId == 1) {
            if (isDelete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.SECOND_PAGE[position]);
            }
        }
        if (emojiFragmentId == 2) {
            if (isDelete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.THIRD_PAGE[position]);
            }
        }
        if (emojiFragmentId == 3) {
            if (isDelete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.FOURTH_PAGE[position]);
            }
        }
        if (emojiFragmentId == 4) {
            if (isDelete) {
                deleteLastEmoji(contentEt);
            } else {
                contentEt.append(EmojiData.FIFTH_PAGE[position]);
            }
        }
    }

    /**
     * Works only on the text before the cursor; with the cursor at 0 nothing is removed.
     */
    public void deleteLastEmoji(EditText etComment) {
        int position = etComment.getSelectionStart();
        if (position > 0) {
            String text = etComment.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String textContent = text.substring(0, position);

                // When the text before the cursor ends with "]", everything from the last "["
                // up to the cursor is deleted as one emoji token; e.g. with "ok[smile]" and the cursor at 9, "[" is at 2 and
                // characters 2 to 8 are removed.
                int indexLeftBrackets = textContent.lastIndexOf("[");// 取得最后一个[的位置
                if (indexLeftBrackets != -1 && textContent.endsWith("]")) {
                    String emoji = textContent.subSequence(
                            indexLeftBrackets, position).toString();
                    // 判断选中的图文混排是不是表情
                    if (emoji != null && emoji.length() > 0) {
                        etComment.getEditableText().delete(indexLeftBrackets,
                                position);
                    }
                } else {
                    // With no "[...]" ending the text before the cursor, only the single character
                    // just before the cursor is removed.
                    etComment.getEditableText().delete(textContent.length() - 1, position);
                }
            }
        }

    }


    /**
     * The base class handler runs first, then the switch reacts to the four views registered in
     * bindListeners.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sos_reply_emoji_iv:    // 选择表情
                hideKeyboard();
                // The keyboard is hidden first, so the emoji panel never shows together with it;
                // GONE and INVISIBLE both count as closed.
                if (emojiLayout.getVisibility() == View.GONE || emojiLayout.getVisibility() == View.INVISIBLE) {
                    showEmojiPanel();
                } else {
                    hideEmojiPanel();
                }
                break;
            case R.id.sos_reply_content_et:    // 点击输入框
                hideEmojiPanel();
                break;
            case R.id.sos_reply_photo_iv:    // 上传图片
                hideEmojiPanel();
                hideKeyboard();
                // With one photo already attached only a toast appears; otherwise storage and
                // camera permissions are requested under code 101, and a grant opens the picker.
                if (selectedImages.size() >= 1) {
                    ToastUtils.showShortToast(SosReplyActivity.this, "同时只能上传一张图片，请删除再进行上传");
                } else {
                    requestPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
                break;
            case R.id.sos_reply_send_tv:
                // The statistic is sent on every press, even when sendReply then rejects the
                // input.
                StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext,"发送","enter","6",
                        "6",this.sosId,"7");

                hideEmojiPanel();
                hideKeyboard();
                sendReply();
                break;
        }
    }

    /**
     * 发送回帖
     */
    private void sendReply() {


        // Empty text and a missing network are checked in that order; both re-enable the button
        // and return before the dialog appears. Past them the button stays disabled until
        // replyHandler or an upload failure path enables it again.
        String content = this.contentEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(this, "回复内容不能为空哦~");
            setSendEnabled(true);
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络异常，请检查网络后再发送！");
            setSendEnabled(true);
            return;
        }
        setSendEnabled(false);
        loadingDialog.show();
        requestParams = new RequestParams();
        requestParams.put("userid", userId);
        requestParams.put("auth", PreferenceUtils.getAuth(SosReplyActivity.this));
        requestParams.put("content", content);
        // Types 0 and 2 send the same "id" and "viewTerminal" fields and differ only in endpoint;
        // type 1 sends fid, hid and parentid instead; any other value adds no id at all.
        if (replyTag == 2) { //一级帖子回复
            requestParams.put("id", this.sosId);
            requestParams.put("viewTerminal", "android");
        } else if (replyTag == 0) { //求助回帖
            requestParams.put("id", this.sosId);
            requestParams.put("viewTerminal", "android");
        } else if (replyTag == 1) {//二级回帖
            requestParams.put("fid", this.sosId);
            requestParams.put("hid", helpId);
            requestParams.put("parentid", parentId);
        }

        // With a photo, posting is deferred to the end of the upload chain; without one, the
        // endpoint is picked here from replyTag.
        if (selectedImages.size() > 0) { // 有图片
            buildImageBitmaps();
            uploadImages();
        } else {
            if (replyTag == 2) { //一级帖子回复
                postReply(HelpUrls.POST_REPLY_URL, requestParams);
            } else if (replyTag == 0) { //求助回帖
                postReply(HelpUrls.SOS_REPLY_URL, requestParams);
            } else if (replyTag == 1) {//二级回帖
                postReply(HelpUrls.SUB_REPLY_URL, requestParams);
            }
        }

    }

    /**
     * 调用图片上传接口
     */
    public void uploadImages() {
        // A fresh array per send keeps earlier runs' file names out of the "img" field. Nothing is
        // requested when bitmaps is empty.
        imageJsonArray = new JSONArray();
        if (bitmaps != null && bitmaps.size() > 0) {
            // 获取上传Token
            ImageUploader.requestUploadToken(this, "forumapp", "FORUMAPP.EXAMPLE", "https://circle-api.forumapp.example/?c=qiNiuToken&m=getQiNiuToken", new ImageUploader.UploadCallback() {
                @Override
                public void onResult(String result) {
                    // An empty token response stops the send, dismissing the dialog and
                    // re-enabling the button.
                    if (TextUtils.isEmpty(result)) {
                        loadingDialog.dismiss();
                        setSendEnabled(true);
                        ToastUtils.showShortToast(SosReplyActivity.this, "上传图片授权失败");
                    } else {
                        String token = "";
                        String host = "";
                        // If parsing fails, token and host stay empty strings and the chain still
                        // starts with them.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            token = jsonObject.getString("token");
                            host = jsonObject.getString("host");
                            imageHost = host;
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        final String authToken = token;
                        // Uploading starts on a new thread so the JPEG compression in
                        // uploadImageAt runs off the UI thread for the first image.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImageAt(0, authToken);
                            }
                        });
                        thread.start();
                    }

                }
            });
        }
    }

    /**
     * 上传多张图片
     */
    public void uploadImageAt(final int index, final String token) {
        // Uploads bitmaps[index] and, on success, calls itself with index + 1 until the last
        // image, after which it posts the reply; an index past the list end returns without any UI
        // change. The network is rechecked before each image, and a null bitmap, left by a failed
        // decode in buildImageBitmaps, aborts with a toast.
        if (!UserHelper.isNetworkAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    setSendEnabled(true);
                    ToastUtils.showShortToast(SosReplyActivity.this, "网络异常，请检查网络后再发送！");
                }
            });
            return;
        }
        if (bitmaps == null || bitmaps.size() <= index) {
            return;
        }
        if (bitmaps.get(index) == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    setSendEnabled(true);
                    ToastUtils.showLongToast((Context) SosReplyActivity.this, "上传图片失败！");
                }
            });
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 85 into memory; the byte array is what gets uploaded.
        bitmaps.get(index).compress(Bitmap.CompressFormat.JPEG, 85, bos);

        final byte[] data = bos.toByteArray();
        StringBuffer sb = new StringBuffer();
        // The storage key is "helpforumapp/" followed by the unique file name, but only the bare
        // file name is recorded for the reply.
        final String fileName = CommonUtils.createUniqueName() + ".jpg";
        sb.append("helpforumapp").append("/").append(fileName);
        final String key = sb.toString();
        // The upload call and its callback work with the dialog, button and toasts, so the call is
        // made on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.error("Tag","imageHost : " + imageHost);
                ImageUploader.uploadImage(SosReplyActivity.this, token, key, data,
                        TextUtils.isEmpty(imageHost) ? MediaUrls.img2BaseUrl : imageHost, new ImageUploader.UploadCallback() {
                            @Override
                            public void onResult(String url) {
                                // An empty URL means the upload failed, and the remaining images
                                // are skipped.
                                if (TextUtils.isEmpty(url)) {
                                    loadingDialog.dismiss();
                                    setSendEnabled(true);
                                    ToastUtils.showLongToast((Context) SosReplyActivity.this, "上传图片失败！");
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("img", fileName);
                                        // Width and height are sent as 0 rather than the bitmap's
                                        // real size.
                                        jsonObject.put("w", 0);
                                        jsonObject.put("h", 0);
                                        imageJsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                    // With one image, index 0 and size 1 take this branch at once.
                                    // Types 0 and 2 send the whole array as a JSON string, for
                                    // example [{"img":"a.jpg","w":0,"h":0}]; type 1 sends only
                                    // this image's file name.
                                    if (bitmaps.size() == index + 1) {
                                        if (replyTag == 2) { //一级帖子回复
                                            requestParams.put("img", imageJsonArray.toString());
                                            postReply(HelpUrls.POST_REPLY_URL, requestParams);
                                        } else if (replyTag == 0) { //求助回帖
                                            requestParams.put("img", imageJsonArray.toString());
                                            postReply(HelpUrls.SOS_REPLY_URL, requestParams);
                                        } else if (replyTag == 1) {//二级回帖
                                            requestParams.put("img", fileName);
                                            postReply(HelpUrls.SUB_REPLY_URL, requestParams);
                                        }
                                    } else {
                                        // Continues with the next image, reusing the same token,
                                        // from inside this callback.
                                        uploadImageAt(index + 1, token);
                                    }
                                }
                            }
                        });
            }
        });

    }

    /**
     * 发表回帖接口
     */
    private void postReply(String url, RequestParams requestParams) {
        // 参数中含有auth，不写入日志
        Logger2.info("Tag", "post url:" + url);
        // Both outcomes hand a String to replyHandler, so the dialog and button are reset on one
        // path whatever happens.
        HttpUtils.getClient().post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                Logger2.info("Tag", "回帖：" + new String(responseBody));
                Message message = Message.obtain();
                message.obj = new String(responseBody);
                replyHandler.sendMessage(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CrashReport.postCatchedException(error);
                // Failures are reported to the crash service, and a synthetic
                // {"status":"1","data":...} response is sent, which replyHandler treats as a
                // non-success status.
                Message message = Message.obtain();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", "1");
                    jsonObject.put("data", "回帖失败！");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                message.obj = String.valueOf(jsonObject);
                replyHandler.sendMessage(message);
                ThrowableExtension.printStackTrace(error);
            }
        });
    }

    /**
     * Created as an instance field without a looper argument, so it binds to the thread that
     * constructs the activity and runs handleMessage there.
     */
    private Handler replyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is dismissed only while the activity is not finishing; the button is
            // re-enabled either way.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            setSendEnabled(true);
            String content = (String) msg.obj;
            Logger2.error("Tag", "replyPostHandler result : " + content);
            if (!TextUtils.isEmpty(content)) {
                try {
                    // 上报回帖任务
                    TruckFriendUtils.reportDailyTask("help", "reply", null);

                    JSONObject jsonObject = new JSONObject(content);
                    String status = JsonUtils.getString(jsonObject, "status");
                    // On "0", the analytics event depends on whether a reply target name was
                    // given; the result intent carries the raw response as "data" and the typed
                    // text as "content".
                    if ("0".equals(status)) {
                        if(TextUtils.isEmpty(replyName)){
                            AnalyticsTracker.trackAction(SosReplyActivity.this, "求助问答", "详情页-成功发送评论");
                        }else{
                            AnalyticsTracker.trackEvent(SosReplyActivity.this,"求助问答", "详情页-回复评论成功",sosId);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", content);
                        intent.putExtra("content", contentEt.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // Any other status shows the server's "message" text and leaves the screen
                        // open for another try.
                        ToastUtils.showShortToast(SosReplyActivity.this, jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };

    /**
     * Clears the previous decode and rebuilds the list one bitmap per selected path, keeping null
     * results in place so uploadImageAt can detect them.
     */
    private void buildImageBitmaps() {
        if (bitmaps != null) {
            bitmaps.clear();
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(selectedImages.get(i).getPath(), 700, 2000);
            bitmaps.add(bitmap);
        }
    }


    /**
     * Code 101 reads the list under "photoPickSelectedList" and code 103 reads
     * "photoPreviewSelectedList"; either replaces the whole selection. The keyboard is requested
     * after both, even when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        selectedImages.clear();
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList"));
                        refreshPhotoView();
                    }
                    showKeyboardOnResume = false;
                    showKeyboard();
                    break;
                case 103:
                    Logger2.info("Tag", "查看大图返回");
                    if (data != null) {
                        selectedImages.clear();
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPreviewSelectedList"));
                        refreshPhotoView();
                    }
                    showKeyboardOnResume = false;
                    showKeyboard();
                    break;
            }
        }
    }

    /**
     * The photo strip is hidden when nothing is selected; the adapter is refreshed only when
     * something is.
     */
    private void refreshPhotoView() {
        if (selectedImages.size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
            photoAdapter.notifyDataSetChanged();
        } else {
            photoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 发表回帖时，展开表情面板
     */
    private void showEmojiPanel() {
        // While the panel is open, the emoji button shows the keyboard icon; hideEmojiPanel
        // restores the emoji icon.
        emojiIv.setBackground(getResources().getDrawable(R.mipmap.bbs_tribune_sos_chosenkeyboard));
        emojiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 发表回帖时，隐藏表情面板
     */
    private void hideEmojiPanel() {
        emojiIv.setBackground(getResources().getDrawable(R.mipmap.bbs_tribune_sos_emoji));
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * 发表回帖时，隐藏键盘
     */
    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * showSoftInput targets the root view, and toggleSoftInput then switches whatever state the
     * keyboard is in at that moment.
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(rootView, 0);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void readIntentAndInit() {
        this.sosId = getIntent().getStringExtra("sosId");
        this.helpId = getIntent().getStringExtra("helpId");
        this.parentId = getIntent().getStringExtra("parentId");
        this.replyName = getIntent().getStringExtra("reply_name");
        this.replyTag = getIntent().getIntExtra("tag", 0);
        if(!TextUtils.isEmpty(replyName)){
            this.contentEt.setHint("@"+replyName);
        }

        userId = PreferenceUtils.getUidDefault();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        selectedImages = new ArrayList<>();
        bitmaps = new ArrayList<>();

        photoAdapter = new PhotoAdapter(this);
        photoGv.setAdapter(photoAdapter);


        initLoadingDialog();
    }

    private void initLoadingDialog() {
        // Not cancelable, so only the reply and upload paths can dismiss it while a request is
        // pending.
        loadingDialog = new LoadingDialog(SosReplyActivity.this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);
    }

    /**
     * The activity itself handles the four clicks in onClick. The text watcher has empty bodies
     * and reacts to nothing.
     */
    private void bindListeners() {
        emojiIv.setOnClickListener(SosReplyActivity.this);
        photoIv.setOnClickListener(SosReplyActivity.this);
        sendTv.setOnClickListener(SosReplyActivity.this);
        contentEt.setOnClickListener(SosReplyActivity.this);
        contentEt.setBackListener(new HideKeyboardEditText.BackListener() {
            @Override
            public void back(TextView v) {
                finish();
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Clickable, focusable and enabled are set together, so the button is blocked against every
     * kind of press.
     */
    private void setSendEnabled(boolean isEnabled) {
        sendTv.setClickable(isEnabled);
        sendTv.setFocusable(isEnabled);
        sendTv.setEnabled(isEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard request waits 200 ms after resume and happens only when
        // showKeyboardOnResume is true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showKeyboardOnResume) {
                    showKeyboard();
                }
            }
        }, 200L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from hiding the keyboard is logged and swallowed, so pausing continues.
        try {
            hideKeyboard();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The exit animation is applied right after super.finish, mirroring the upward entry in
     * initViews.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_from_up_to_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initViews.
        unbinder.unbind();
    }

    private void previewPhoto(int position) {
        // Passes the live selection list; the edited list comes back under request code 103 in
        // onActivityResult.
        PhotoPreviewActivity.launch(SosReplyActivity.this, position, this.selectedImages);
    }

    private void openPhotoPicker() {
        // Clears the shared selection state first. The allowed pick count is 2 - 1 -
        // selectedImages.size(); onClick reaches here only with zero selected, giving 1.
        MediaSelectionState.clearState();
        int pickSelectedCount = 2 - 1 - this.selectedImages.size();
        PhotoPickerActivity.launch(this, pickSelectedCount, true, new ArrayList());
    }

    private void requestPermissions(int requestCode, final String... permissions) {
        // Only code 101 is acted on: a grant opens the picker, a plain denial is ignored, and a
        // permanent denial shows a toast and opens the permission screen for "image".
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 101) {
                    openPhotoPicker();
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {

            }

            @Override
            public void onPermanentlyDenied(int requestCode, List<String> perms) {
                if (requestCode == 101) {
                    ToastUtils.showShortToast(SosReplyActivity.this, "请在设置中开启授权存储和相机权限");
                    OpenPermissionActivity.start(SosReplyActivity.this, "image");
                }
            }
        }, requestCode, permissions);
    }


    /**
     * Reads selectedImages directly, so a change to that list shows up after notifyDataSetChanged.
     */
    class PhotoAdapter extends BaseAdapter {
        private Context context;

        public PhotoAdapter(Context context) {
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
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Inflates the row and caches its two image views in a tag holder on first use, then
            // reuses them for recycled rows.
            if (contentView == null) {
                contentView = LayoutInflater.from(this.context).inflate(R.layout.item_forum_image, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.thumbView = (ImageView) contentView.findViewById(R.id.forum_post_iv);
                mViewHolder.deleteView = (ImageView) contentView.findViewById(R.id.forum_post_delete_iv);
                contentView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) contentView.getTag();
            }
            final ImageInfo imageInfo = selectedImages.get(position);
            if (imageInfo != null) {
                if (!TextUtils.isEmpty(imageInfo.getPath())) {
                    File file = new File(imageInfo.getPath());
                    // Loads the local file center-cropped, with the loading image as both
                    // placeholder and error image.
                    Glide.with(context)
                            .load(file)
                            .placeholder(R.mipmap.camerasdk_pic_loading)
                            .error(R.mipmap.camerasdk_pic_loading)
                            .centerCrop()
                            .into(mViewHolder.thumbView);
                }
                mViewHolder.deleteView.setVisibility(View.VISIBLE);

                // Listeners are reattached on every bind, so a recycled row always captures its
                // current position.
                mViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        previewPhoto(position);
                    }
                });
                mViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger2.info("Tag", "删除图片");
                        // Clears the whole selection rather than only this item, which matches the
                        // one-photo cap, and hides the strip.
                        selectedImages.clear();
                        photoLayout.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });
            }
            return contentView;
        }

        /**
         * Caches the thumbnail and delete views of one row.
         */
        class ViewHolder {
            private ImageView thumbView;
            private ImageView deleteView;
        }
    }


    /**
     * Serves the prebuilt emojiFragments list, so page count and order come from initEmojiPager.
     */
    class EmojiPagerAdapter extends FragmentPagerAdapter {


        public EmojiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return emojiFragments.get(position);
        }

        @Override
        public int getCount() {
            return emojiFragments.size();
        }

    }

}
