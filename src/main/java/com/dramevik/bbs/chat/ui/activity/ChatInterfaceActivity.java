/*
 * Shows a one-to-one private message conversation with another user. It loads history pages from
 * the forum API, sends text and image messages, and offers an emoji panel. History arrives through
 * request ids 4097 (newest page, which replaces the list) and 4098 (older pages from
 * pull-to-refresh, which are prepended); reportCompletionWithJson parses both into
 * ChatInterfaceBean rows for ChatMessageAdapter. A text message is shown at once and removed if
 * the server refuses it, while an image is uploaded on a worker thread and its bubble is added
 * only after the server accepts the reply. The partner's id and name come from the starting intent
 * and can be replaced by a local refresh broadcast, which reloads the first page; initViews must
 * run before initEvents because initEvents uses the views bound there.
 */
package com.dramevik.bbs.chat.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.endpoints.MediaUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.KeyboardUtils;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.bradazo.PhotoPickerActivity;
import com.bradazo.model.ImageInfo;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.adapter.ChatMessageAdapter;
import com.dramevik.bbs.chat.ui.bean.ChatInterfaceBean;
import com.dramevik.bbs.tools.BitmapUtils;
import com.dramevik.bbs.tools.EmojiData;
import com.dramevik.bbs.forum.circle.SmileyGridFragment;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.ChatHelper;
import com.dramevik.bbs.utils.ImageUploader;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.ViewPagerFixed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides showing the chat, the activity is the listener for list touches, pull-to-refresh, emoji
 * picks, keyboard visibility changes from ChatHelper and the list's load-more callback.
 */
public class ChatInterfaceActivity extends BaseFragmentActivity implements View.OnTouchListener, RefreshLayout.RefreshListener,
        SmileyGridFragment.OnExpressionSelectedListener, ChatHelper.KeyboardListener, LoadMoreListView.LoadListener {

    @BindView(R.id.tv_top_back)
    TextView tvTopBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.iv_expression)
    ImageView ivExpression;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.layout_send)
    LinearLayout layoutSend;
    @BindView(R.id.layout_expression_indicator)
    LinearLayout layoutExpressionIndicator;
    @BindView(R.id.vp_expression)
    ViewPager vpExpression;
    @BindView(R.id.layout_expression)
    LinearLayout layoutExpression;

    /**
     * Views of the full-screen image viewer, looked up by id in findViews rather than bound, and
     * handed to ImageBrowser in onEvent.
     */
    private ViewPagerFixed imageViewPager;
    private TextView tvSave;
    private TextView tvBack;
    private TextView tvGalleryIndex;
    private View imgBigArea;
    private View mainLunchView;
    /**
     * Set only by onEvent; onBackPressed uses it to close the viewer while imgBigArea is visible.
     */
    private ImageBrowser imageBrowser;

    /**
     * Highest history page loaded so far. onRefresh increments it before asking for older
     * messages, and it is decremented when that request fails, so it tracks the last page actually
     * loaded: 1 after loadFirstPage, 2 after a successful pull, and back to 1 if that pull fails.
     */
    private int page = 1; //加载第几页
    /**
     * Sent as touid on every load and send request; it comes from the intent extra "touid" and is
     * replaced by "his_uid" when a refresh broadcast arrives.
     */
    private String hisUid;//他的UId
    private String hisName;//他的名字
    private ChatMessageAdapter chatAdapter;
    private ImageView[] indicatorDots;
    private List<Fragment> fragments;
    /**
     * Read from the intent extra "come_from"; onBackPressed compares it to decide whether to open
     * MainActivity before finishing.
     */
    private String comeFrom;
    /**
     * Host returned with the upload token in sendImages and read in uploadImage; when it is empty,
     * uploadImage falls back to MediaUrls.img6BaseUrl.
     */
    private String uploadHost;
    /**
     * Images picked in the photo picker. The list is cleared before each pick and refilled in
     * onActivityResult, and uploadImage sends only its first entry.
     */
    private List<ImageInfo> selectedImages = new ArrayList<ImageInfo>();
    private LoadingDialog loadingDialog;

    /**
     * Created in initViews on the main thread, so runnables posted to it run on the UI thread.
     */
    protected Handler handler;
    /**
     * showExpressionPanel posts this with a 100 ms delay and hideExpressionPanel removes it, so a
     * hide that comes before the delay ends keeps the panel from appearing afterwards.
     */
    private Runnable showExpressionRunnable = new Runnable() {
        @Override
        public void run() {
            layoutExpression.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Created in setListeners; it reports keyboard visibility through onKeyboardChanged.
     */
    private ChatHelper chatHelper;
    /**
     * True between onResume and onPause; onEvent opens the image viewer only while it is true.
     */
    private boolean isResumed;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_chat_interface);
        ButterKnife.bind(this);
        handler = new Handler();
    }

    @Override
    public void initEvents() {
        findViews();
        initData();
        initExpressionPanel();
        setListeners();
        registerRefreshReceiver();
    }

    private void findViews() {
        mainLunchView = findViewById(R.id.main_lunch_view);
        imgBigArea = findViewById(R.id.img_big_area);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvGalleryIndex = (TextView) findViewById(R.id.tv_gallery_index);
        imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
    }

    private void initData() {
        // Without extras, hisUid stays null and the title keeps its layout text.
        if (getIntent() != null) {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                hisUid = extra.getString("touid");
                hisName = extra.getString("his_name");
                comeFrom = extra.getString("come_from");
                tvTopTitle.setText(hisName);
            }
        }
        // Pull-to-refresh on refreshLayout loads older pages through onRefresh; the list's own
        // load-more callback, onLoadMore, has an empty body.
        refreshLayout.setRefreshListener(this);
        listView.setLoadListener(this);
        listView.setDefult_load_data(0);
        listView.pauseLoading();
        chatAdapter = new ChatMessageAdapter(this);
        listView.setAdapter(chatAdapter);
        // Requests page 1 at once. initLoadingDialog runs next, so the dialog exists before any
        // image can be sent.
        loadFirstPage();
        initLoadingDialog();
    }

    /**
     * Makes the viewer's buttons, index label and container visible; onBackPressed later checks
     * imgBigArea's visibility to tell whether the viewer is open.
     */
    private void showBrowserViews() {
        tvSave.setVisibility(View.VISIBLE);
        tvGalleryIndex.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
        imgBigArea.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        listView.setOnTouchListener(this);
        chatHelper = new ChatHelper(this);
        chatHelper.setKeyboardListener(this);

        // Clears the previous selection so the picker starts empty, then asks for storage and
        // camera permission under request code 101; requestPermissions opens the picker only when
        // they are granted.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages != null) {
                    selectedImages.clear();
                }
                requestPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Swaps the image button for the send button as soon as the box holds any character,
            // and back when it is emptied, so only one of the two shows at a time.
            @Override
            public void afterTextChanged(Editable s) {
                if ((s != null) && (s.length() > 0)) {
                    ivImage.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
            }
        });
        ivExpression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Both GONE and INVISIBLE count as hidden. In that case the keyboard is hidden
                // first and the panel shows after the delay in showExpressionPanel; otherwise the
                // panel closes and the keyboard opens.
                if (layoutExpression.getVisibility() == View.GONE || layoutExpression.getVisibility() == View.INVISIBLE) {
                    KeyboardUtils.hideKeyboard(ChatInterfaceActivity.this);
                    showExpressionPanel();
                } else {
                    hideExpressionPanel();
                    showKeyboard();
                }
            }
        });
        tvTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gaining focus opens the soft keyboard and losing it hides it, which keeps the keyboard
        // tied to the input box.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                } else {
                    KeyboardUtils.hideKeyboard(ChatInterfaceActivity.this);
                }
            }
        });
    }

    /**
     * Touching the list hides both the keyboard and the emoji panel. Returning false leaves the
     * event unconsumed, so the list still scrolls and handles taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.listView:
                KeyboardUtils.hideKeyboard(this);
                layoutExpression.setVisibility(View.GONE);
                break;

            case R.id.et_content:
                showKeyboard();
                layoutExpression.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * When the keyboard appears, the emoji panel is closed and its icon reset, then the list jumps
     * to the last row so the newest message stays visible above the keyboard. Nothing happens when
     * the keyboard hides.
     */
    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        if (visible) {
            layoutExpression.setVisibility(View.GONE);
            ivExpression.setImageResource(R.mipmap.bbs_tribune_look);
            if (chatAdapter != null) {
                if (chatAdapter.getCount() > 0) {
                    if (listView != null) {
                        listView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Pulling down asks for the next older page: with page at 1, it becomes 2 and page "2" is
     * requested under id 4098. The matching case in reportCompletionWithJson, or reportErrorEvent
     * on failure, ends the refresh animation.
     */
    @Override
    public void onRefresh() {
        page++;
        listView.setSelection(0);
        loadPage(page + "");
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Resets the page counter and requests the newest page under id 4097, whose result replaces
     * the whole list. It is used at start and when a refresh broadcast arrives.
     */
    private void loadFirstPage() {
        page = 1;
        reportErrorEventWithTexts(4097, "https://bbs-api.example/interface/app/index.php?",
                "action", "pm", "method", "detail", "uid", PreferenceUtils.getUidDefault(),
                "page", "1", "touid", hisUid, "getall", "1");
    }

    /**
     * Same request as loadFirstPage, but for the given page and under id 4098, so its result is
     * prepended instead of replacing the list.
     */
    private void loadPage(String pageNum) {
        reportErrorEventWithTexts(4098, "https://bbs-api.example/interface/app/index.php?",
                "action", "pm", "method", "detail", "uid", PreferenceUtils.getUidDefault(),
                "page", pageNum, "touid", hisUid, "getall", "1");
    }


    /**
     * Both cases flatten the reply the same way. data is a list of time groups, each with
     * posttime, posttimestamp and a msgs array, and each message becomes one bean. Only the first
     * message of a group keeps the group's time and the rest get empty strings, so a group of
     * three messages yields one time label and two blank ones.
     */
    @Override
    public void reportCompletionWithJson(int requstUrl, JSONObject json) {
        switch (requstUrl) {
            case 4097:
                // The loading footer is hidden before the status check, so it also goes away after
                // a failed first load; a non-zero status or empty data leaves the list unchanged.
                listView.hideLoadingView();
                Logger2.error("chatTag", " 详情详情页 data ： " + json.toString());
                if (json.optInt("status") == 0) {
                    JSONArray totalJsonArray = json.optJSONArray("data");
                    if (totalJsonArray != null && totalJsonArray.length() > 0) {
                        List<ChatInterfaceBean> currentPageDatas = new ArrayList<>();
                        for (int i = 0; i < totalJsonArray.length(); i++) {
                            JSONObject dataObject = totalJsonArray.optJSONObject(i);
                            String posttime = dataObject.optString("posttime");
                            String posttimestamp = dataObject.optString("posttimestamp");
                            JSONArray msgsArray = dataObject.optJSONArray("msgs");
                            if (msgsArray != null && msgsArray.length() > 0) {
                                for (int j = 0; j < msgsArray.length(); j++) {
                                    JSONObject msgObject = msgsArray.optJSONObject(j);
                                    ChatInterfaceBean messageBean = new ChatInterfaceBean();
                                    if (j == 0) {
                                        messageBean.setPosttime(posttime);
                                        messageBean.setPosttimestamp(posttimestamp);
                                    } else {
                                        messageBean.setPosttime("");
                                        messageBean.setPosttimestamp("");
                                    }
                                    messageBean.setPmid(msgObject.optString("pmid"));
                                    messageBean.setAuthorid(msgObject.optString("authorid"));
                                    messageBean.setType(msgObject.optString("type"));
                                    messageBean.setContent(msgObject.optString("content"));
                                    messageBean.setWidth(msgObject.optString("width"));
                                    messageBean.setHeight(msgObject.optString("height"));
                                    messageBean.setFace(msgObject.optString("face"));
                                    messageBean.setSendout(msgObject.optString("sendout"));
                                    // msgType picks the row layout from sender and type: sent text
                                    // is 1, sent image 3, received text 0 and received image 2.
                                    // For example, sendout "0" with type "image" gives 2. Any
                                    // other sendout or type leaves msgType at the bean's default.
                                    if (TextUtils.equals(messageBean.getSendout(), "1")) { //自己发送的
                                        if (TextUtils.equals(messageBean.getType(), "text")) {
                                            messageBean.setMsgType(1);
                                        } else if (TextUtils.equals(messageBean.getType(), "image")) {
                                            messageBean.setMsgType(3);
                                        }
                                    } else if (TextUtils.equals(messageBean.getSendout(), "0")) { //对方发来的私信
                                        if (TextUtils.equals(messageBean.getType(), "text")) {
                                            messageBean.setMsgType(0);
                                        } else if (TextUtils.equals(messageBean.getType(), "image")) {
                                            messageBean.setMsgType(2);
                                        }
                                    }
                                    currentPageDatas.add(messageBean);
                                }
                            }
                        }
                        // setItems replaces the adapter's content, then the list scrolls to the
                        // last row so the newest message is visible.
                        chatAdapter.setItems(currentPageDatas);
                        chatAdapter.notifyDataSetChanged();
                        if (chatAdapter.getCount() > 0) {
                            listView.setSelection(chatAdapter.getCount() - 1);
                        }
                    }
                }
                break;

            case 4098:
                if (json.optInt("status") == 0) {
                    Logger2.error("chatTag", " 详情详情页 2 data ： " + json.toString());
                    // The refresh indicator is finished here on success and in the else branch on
                    // a non-zero status, so the pull gesture ends once any reply arrives.
                    refreshLayout.finishRefresh();
                    JSONArray totalJsonArray = json.optJSONArray("data");
                    if (totalJsonArray != null && totalJsonArray.length() > 0) {
                        List<ChatInterfaceBean> currentPageDatas = new ArrayList<>();
                        for (int i = 0; i < totalJsonArray.length(); i++) {
                            JSONObject dataObject = totalJsonArray.optJSONObject(i);
                            String posttime = dataObject.optString("posttime");
                            String posttimestamp = dataObject.optString("posttimestamp");
                            JSONArray msgsArray = dataObject.optJSONArray("msgs");
                            if (msgsArray != null && msgsArray.length() > 0) {
                                for (int j = 0; j < msgsArray.length(); j++) {
                                    JSONObject msgObject = msgsArray.optJSONObject(j);
                                    ChatInterfaceBean messageBean = new ChatInterfaceBean();
                                    if (j == 0) {
                                        messageBean.setPosttime(posttime);
                                        messageBean.setPosttimestamp(posttimestamp);
                                    } else {
                                        messageBean.setPosttime("");
                                        messageBean.setPosttimestamp("");
                                    }
                                    messageBean.setPmid(msgObject.optString("pmid"));
                                    messageBean.setAuthorid(msgObject.optString("authorid"));
                                    messageBean.setType(msgObject.optString("type"));
                                    messageBean.setContent(msgObject.optString("content"));
                                    messageBean.setWidth(msgObject.optString("width"));
                                    messageBean.setHeight(msgObject.optString("height"));
                                    messageBean.setFace(msgObject.optString("face"));
                                    messageBean.setSendout(msgObject.optString("sendout"));
                                    if (TextUtils.equals(messageBean.getSendout(), "1")) { //自己发送的
                                        if (TextUtils.equals(messageBean.getType(), "text")) {
                                            messageBean.setMsgType(1);
                                        } else if (TextUtils.equals(messageBean.getType(), "image")) {
                                            messageBean.setMsgType(3);
                                        }
                                    } else if (TextUtils.equals(messageBean.getSendout(), "0")) { //对方发来的私信
                                        if (TextUtils.equals(messageBean.getType(), "text")) {
                                            messageBean.setMsgType(0);
                                        } else if (TextUtils.equals(messageBean.getType(), "image")) {
                                            messageBean.setMsgType(2);
                                        }
                                    }
                                    currentPageDatas.add(messageBean);
                                }
                            }
                        }


                        // Older messages go in front of the existing rows. Selecting index size -
                        // 1 keeps the user's place: with 20 older and 15 existing rows, the count
                        // of 35 exceeds 20, so row 19, the last older message, is selected just
                        // above the previous top row. If the list was empty before, no selection
                        // is made.
                        chatAdapter.prependItems(currentPageDatas);
                        chatAdapter.notifyDataSetChanged();
                        if (chatAdapter.getCount() > currentPageDatas.size()) {
                            listView.setSelection(currentPageDatas.size() - 1);
                        }
                    }
                } else {
                    // Steps the counter back so the same page is requested again on the next pull.
                    page--;
                    refreshLayout.finishRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the older-page request is rolled back here; a failed first load (4097) gets only the
     * base class handling.
     */
    @Override
    public void reportErrorEvent(int eventId) {
        super.reportErrorEvent(eventId);
        if (eventId == 4098) { // 加载更早的消息失败（如断网）
            page--;
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 发送文字消息
     */
    private void sendTextMessage() {
        // A text message is shown before the server answers and removed if the server refuses it.
        // The bean is built with the current time and the user's own id and avatar, added to the
        // list and scrolled to, and the box is cleared before the post goes out.
        RequestParams params = new RequestParams();
        String contentString = etContent.getText().toString().trim();
        // Because of trim, a message of only spaces counts as empty and is not sent.
        if (TextUtils.isEmpty(contentString)) {
            ToastUtils.showShortToast(this, "不能发送空消息");
        } else {
            params.put("message", contentString);
            params.put("action", "pm");
            params.put("method", "reply");
            params.put("uid", PreferenceUtils.getUidDefault());
            params.put("oauth", PreferenceUtils.getAuth(this));
            params.put("touid", hisUid);

            //发送消息
            ChatInterfaceBean messageBean = new ChatInterfaceBean();
            long currentTime = System.currentTimeMillis();
            // posttimestamp is in seconds: a current time of 1700000000123 ms gives "1700000000".
            String currentTimeString = DateUtils.formatMillis(currentTime, "yyyy-MM-dd HH:mm");
            messageBean.setPosttime(currentTimeString);
            messageBean.setPosttimestamp(String.valueOf(currentTime / 1000));
            messageBean.setPmid("");
            messageBean.setAuthorid(PreferenceUtils.getUidDefault());
            messageBean.setType("text");
            messageBean.setContent(contentString);
            messageBean.setWidth("0");
            messageBean.setHeight("0");
            messageBean.setFace(PreferenceUtils.getUserHeaderUrl(this));
            messageBean.setSendout("1");
            messageBean.setMsgType(1);

            chatAdapter.addItem(messageBean);
            etContent.setText("");
            if (chatAdapter.getCount() > 0) {
                listView.setSelection(chatAdapter.getCount() - 1);
            }
            HttpUtils.postStringCallbackNoContext(this, "https://bbs-api.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String result) {
                    Logger2.error("chatTag", " 发送消息 result ： " + result);
                    String msg = "发送消息失败";
                    try {
                        JSONObject json = new JSONObject(result);
                        if (TextUtils.equals("0", json.optString("status"))) {
                            return;
                        }
                        msg = json.optString("msg", msg);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    chatAdapter.removeItem(messageBean);
                    ToastUtils.showShortToast(ChatInterfaceActivity.this, msg);
                }
            });
        }
    }


    /**
     * 获取上传凭证后上传并发送选中的图片
     */
    private void sendImages() {
        // Entered from onActivityResult after a pick. An empty selection or no network ends with a
        // toast; otherwise the loading dialog stays up until uploadImage or its callbacks dismiss
        // it.
        if (selectedImages == null || selectedImages.size() <= 0) {
            ToastUtils.showShortToast(this, "发送图片失败");
        } else {
            if (!UserHelper.isNetworkAvailable(this)) {
                ToastUtils.showShortToast(ChatInterfaceActivity.this, "无法连接网络，请检查网络");
            } else {
                showLoadingDialog();
                ImageUploader.requestUploadToken(ChatInterfaceActivity.this, "bbsimage",
                        "SITE.EXAMPLE",
                        "https://circle-api.example/?c=qiNiuToken&m=getQiNiuToken",
                        new ImageUploader.UploadCallback() {

                    @Override
                    public void onResult(String token) {
                        // The token reply is a JSON object with token and host, and host is kept
                        // in uploadHost for uploadImage. A missing field or an empty reply
                        // dismisses the dialog and shows an authorization failure toast.
                        if (!TextUtils.isEmpty(token)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(token);
                                final String mToken = jsonObject.getString("token");
                                uploadHost = jsonObject.getString("host");
                                //开启线程执行上传到七牛的代码
                                Thread uploadThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        uploadImage(mToken);
                                    }
                                });

                                uploadThread.start();
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(ChatInterfaceActivity.this, "上传图片授权失败");
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(ChatInterfaceActivity.this, "上传图片授权失败");
                        }
                    }
                });

            }
        }
    }

    /**
     * 压缩并上传图片，成功后发送图片消息
     *
     * @param mToken 上传凭证
     */
    public void uploadImage(final String mToken) {
        // Runs on the worker thread started by sendImages, so every view, dialog and toast call
        // below is wrapped in runOnUiThread.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String width = null;
        String height = null;

        // Only the first selected image is sent. A null bitmap, for example from an unreadable
        // file, stops the upload here after the dialog is dismissed on the UI thread.
        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(selectedImages.get(0).getPath(), 700, 2000);
        if (bitmap == null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissLoadingDialog();
                    ToastUtils.showLongToast(ChatInterfaceActivity.this, "上传图片失败！");
                }
            });
            return;
        }

        // Compresses to JPEG at quality 85. The recorded width and height are those of the decoded
        // bitmap, not of the original file, and are sent along with the bubble.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        final byte[] imagesBytes = baos.toByteArray();
        if (bitmap != null) {
            width = bitmap.getWidth() + "";
            height = bitmap.getHeight() + "";
        }
        // The storage key is "bbs/month_" followed by DateUtils.formatNow pieces, a slash, more
        // formatNow pieces, a random string and ".jpg", so uploads made at the same moment still
        // get different names.
        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append("bbs").append("/").append("month_").append(DateUtils.formatNow(9))
                .append(DateUtils.formatNow(10)).append("/").append(DateUtils.formatNow(9))
                .append(DateUtils.formatNow(8)).append(DateUtils.formatNow(11))
                .append(CommonUtils.randomString()).append(".jpg");

        final String keyString = pathBuffer.toString();
        final String widthText = width;
        final String heightText = height;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Uploads the bytes under keyString with the token, to uploadHost or to the
                // default media host when the token reply gave none. The callback receives the
                // image URL, or an empty string on failure.
                ImageUploader.uploadBytes(ChatInterfaceActivity.this, mToken, keyString, imagesBytes,
                        TextUtils.isEmpty(uploadHost) ? MediaUrls.img6BaseUrl : uploadHost,
                        new ImageUploader.UploadCallback() {

                    @Override
                    public void onResult(final String imageUrl) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            dismissLoadingDialog();
                            ToastUtils.showLongToast(ChatInterfaceActivity.this, "上传图片失败！");
                        } else {
                            // The uploaded URL is sent as a private message wrapped in [img] tags,
                            // with the same action, method and user fields as a text message.
                            RequestParams params = new RequestParams();
                            params.put("message", "[img]" + imageUrl + "[/img]");
                            params.put("action", "pm");
                            params.put("method", "reply");
                            params.put("uid", PreferenceUtils.getUidDefault());
                            params.put("oauth", PreferenceUtils.getAuth(ChatInterfaceActivity.this));
                            params.put("touid", hisUid);
                            HttpUtils.postStringCallbackNoContext(ChatInterfaceActivity.this,
                                    "https://bbs-api.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    // The dialog is dismissed before the result is checked, so it
                                    // closes on success and on every failure path. An empty result
                                    // or "-1" counts as a failed request.
                                    dismissLoadingDialog();
                                    if (!TextUtils.isEmpty(result) && !TextUtils.equals("-1", result)) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            // Unlike a text message, the image bubble is added
                                            // only after the server returns status "0". Its
                                            // content is the uploaded URL with "!700" appended,
                                            // and msgType 3 marks it as a sent image.
                                            if (TextUtils.equals("0", json.optString("status"))) {
                                                //发送图片消息
                                                ChatInterfaceBean messageBean = new ChatInterfaceBean();
                                                long currentTime = System.currentTimeMillis();
                                                String currentTimeString = DateUtils.formatMillis(currentTime, "yyyy-MM-dd HH:mm");
                                                messageBean.setPosttime(currentTimeString);
                                                messageBean.setPosttimestamp(String.valueOf(currentTime / 1000));
                                                messageBean.setPmid("");
                                                messageBean.setAuthorid(PreferenceUtils.getUidDefault());
                                                messageBean.setType("image");
                                                messageBean.setContent(imageUrl + "!700");
                                                messageBean.setWidth(widthText);
                                                messageBean.setHeight(heightText);
                                                messageBean.setFace(PreferenceUtils.getUserHeaderUrl((ChatInterfaceActivity.this)));
                                                messageBean.setSendout("1");
                                                messageBean.setMsgType(3);
                                                chatAdapter.addItem(messageBean);
                                                if (chatAdapter.getCount() > 0) {
                                                    listView.setSelection(chatAdapter.getCount() - 1);
                                                }
                                            } else {
                                                ToastUtils.showShortToast(ChatInterfaceActivity.this, json.optString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            ThrowableExtension.printStackTrace(e);
                                            ToastUtils.showLongToast(ChatInterfaceActivity.this, "上传图片失败！");
                                        }
                                    } else {
                                        ToastUtils.showLongToast(ChatInterfaceActivity.this, "上传图片失败！");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    private void showExpressionPanel() {
        // The panel appears 100 ms later through showExpressionRunnable. The icon switches at once
        // to the keyboard image, so the next tap on it brings the keyboard back.
        handler.postDelayed(showExpressionRunnable, 100);
        ivExpression.setImageResource(R.mipmap.bbs_tribune_keyboard);
    }

    private void hideExpressionPanel() {
        // The pending runnable is removed first, so a panel still waiting to appear will not show
        // after this call.
        ivExpression.setImageResource(R.mipmap.bbs_tribune_look);
        handler.removeCallbacks(showExpressionRunnable);
        if (layoutExpression != null) {
            layoutExpression.setVisibility(View.GONE);
        }
    }

    // 初始化表情列表
    private void initExpressionPanel() {
        // Builds five emoji pages numbered 0 to 4; the same numbers arrive as flag in
        // onExpressionSelected and choose the code table.
        fragments = new ArrayList<Fragment>();
        SmileyGridFragment smileyFrag1 = new SmileyGridFragment(0);
        SmileyGridFragment smileyFrag2 = new SmileyGridFragment(1);
        SmileyGridFragment smileyFrag3 = new SmileyGridFragment(2);
        SmileyGridFragment smileyFrag4 = new SmileyGridFragment(3);
        SmileyGridFragment smileyFrag5 = new SmileyGridFragment(4);
        fragments.add(smileyFrag1);
        fragments.add(smileyFrag2);
        fragments.add(smileyFrag3);
        fragments.add(smileyFrag4);
        fragments.add(smileyFrag5);

        // Adds one 15 by 15 dot per page, with the first drawn as current; setId gives each dot
        // its page index.
        indicatorDots = new ImageView[fragments.size()];
        for (int i = 0; i < indicatorDots.length; i++) {
            indicatorDots[i] = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMargins(10, 0, 10, 0);
            indicatorDots[i].setLayoutParams(layoutParams);
            indicatorDots[i].setPadding(10, 0, 10, 0);
            if (i == 0) {
                indicatorDots[i].setBackgroundResource(R.mipmap.page_nowxin);
            } else {
                indicatorDots[i].setBackgroundResource(R.mipmap.pagexin);
            }
            indicatorDots[i].setId(i);
            layoutExpressionIndicator.addView(indicatorDots[i]);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        ExpressionPagerAdapter pageradapter = new ExpressionPagerAdapter(fragmentManager);
        vpExpression.setAdapter(pageradapter);
        vpExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Marks the selected page's dot as current and resets every other dot, so exactly one
            // dot is highlighted.
            @Override
            public void onPageSelected(int arg0) {
                indicatorDots[arg0].setBackgroundResource(R.mipmap.page_nowxin);

                for (int i = 0; i < indicatorDots.length; i++) {
                    if (arg0 != i) {
                        indicatorDots[i].setBackgroundResource(R.mipmap.pagexin);
                    }

                }
            }
        });
    }

    // 表情Tab Adapter
    class ExpressionPagerAdapter extends FragmentPagerAdapter {

        /**
         * The adapter serves the prebuilt fragments list, so page count and order follow
         * initExpressionPanel.
         */
        public ExpressionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * flag is the emoji page and iconPos the position on it. A delete press sends a DEL key-down
     * to the input box, which removes the character before the cursor; otherwise the code at that
     * position in the page's EmojiData table is inserted at the cursor. Flags other than 0 to 4 do
     * nothing.
     */
    @Override
    public void onExpressionSelected(int flag, int iconPos, boolean isDelete) {
        if (flag == 0) {
            if (isDelete) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                insertText(EmojiData.firstPageCodes[iconPos]);
            }
        }
        if (flag == 1) {
            if (isDelete) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                insertText(EmojiData.secondPageCodes[iconPos]);
            }
        }
        if (flag == 2) {
            if (isDelete) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                insertText(EmojiData.thirdPageCodes[iconPos]);
            }
        }
        if (flag == 3) {
            if (isDelete) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                insertText(EmojiData.fourthPageCodes[iconPos]);
            }
        }
        if (flag == 4) {
            if (isDelete) {
                etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                insertText(EmojiData.fifthPageCodes[iconPos]);
            }
        }
    }

    /**
     * Inserts at the selection start and rebuilds the whole text through linkifyEmojis so codes
     * display as icons. setText moves the cursor, so it is set again after the inserted code: with
     * "ab", cursor 1 and a 4-character code, the text becomes "a" + code + "b" with the cursor at
     * 5. A negative selection start inserts nothing.
     */
    public void insertText(String text) {
        int iCursorStart = etContent.getSelectionStart();
        if (iCursorStart < 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(etContent.getText().toString());
        sb.insert(iCursorStart, text);

        etContent.setText(RichTextLinkifier.linkifyEmojis(this, sb.toString()));
        etContent.setSelection(iCursorStart + text.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 101 and data is handled: the list in
        // "photoPickSelectedList" replaces selectedImages and sending starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        selectedImages.clear();
                        selectedImages.addAll((List<ImageInfo>) data.getSerializableExtra("photoPickSelectedList"));
                        sendImages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes the box focusable and focused before asking for the soft keyboard, since showSoftInput
     * acts on the view that has focus.
     */
    public void showKeyboard() {
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
    }

    private void initLoadingDialog() {
        // The dialog cannot be cancelled by the user, so it closes only through
        // dismissLoadingDialog.
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingDialog.setCancelable(false);

    }

    private void showLoadingDialog() {
        // Skips showing on a finishing activity or when the dialog is already up, so repeated
        // calls do nothing.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    private void dismissLoadingDialog() {
        // Uses the same guards as showLoadingDialog, so a call when nothing is shown does nothing.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 接收推送刷新消息
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // On the refresh action with extras, the partner is replaced by his_uid and his_name and
        // the first page is reloaded, so the screen switches conversation without being recreated.
        // Other actions and intents without extras are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Bundle bundle = intent.getExtras();
                if (TextUtils.equals("che360_bbs_short_msg_refresh", action) && bundle != null) {
                    Logger2.error("chatTag", " 推送 刷新 消息 ");
                    hisUid = bundle.getString("his_uid");
                    hisName = bundle.getString("his_name");
                    tvTopTitle.setText(hisName);
                    if (!isFinishing()) {
                        loadFirstPage();
                    }
                }
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent within this app reach it;
     * onDestroy unregisters it.
     */
    private void registerRefreshReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("che360_bbs_short_msg_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Back first closes the full-screen image viewer if it is open and stays on the chat screen.
     * Otherwise, when comeFrom matches the string checked below, MainActivity is started before
     * finishing; in all other cases the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);

        if (imgBigArea.getVisibility() == View.VISIBLE) {
            if (imageBrowser != null) {
                imageBrowser.closeViewer();
            }
        } else if (TextUtils.equals("umeng", comeFrom)) {
            startActivity(new Intent(ChatInterfaceActivity.this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * For event 4146, objects[0] is taken as the ImageBrowser, given the viewer views and shown.
     * The event is ignored while the activity is paused, so a background instance does not open
     * the viewer.
     */
    @Override
    public void onEvent(int code, Object... objects) {
        switch (code) {
            case 4146:
                if (isResumed) {
                    imageBrowser = (ImageBrowser) objects[0];
                    imageBrowser.setupViews(this, imageViewPager, tvBack, tvSave, tvGalleryIndex, mainLunchView, imgBigArea);
                    showBrowserViews();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Asks PermissionHelper for the given permissions. For code 101, a grant opens the photo
     * picker with the current selection, a permanent denial shows a toast and opens the permission
     * settings screen, and a plain denial does nothing.
     */
    private void requestPermissions(final int requestCode, final String... permissions) {
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
                switch (requestCode) {
                    case 101:
                        PhotoPickerActivity.launch(ChatInterfaceActivity.this, 1, true, selectedImages);
                        break;
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {

            }

            @Override
            public void onPermissionsAlwaysDenied(int requestCode, List<String> alwaysDeniedPermissions) {
                switch (requestCode) {
                    case 101:
                        ToastUtils.showShortToast(ChatInterfaceActivity.this, "请在设置中开启授权存储和相机权限");
                        OpenPermissionActivity.start(ChatInterfaceActivity.this, "image");
                        break;
                }
            }
        }, requestCode, permissions);
    }
}
