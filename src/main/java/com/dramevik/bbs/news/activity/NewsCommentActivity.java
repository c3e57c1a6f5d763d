/*
 * Shows the comment thread for one item in a bridged WebView and lets the user post comments or
 * replies through native dialogs. launch packs the target ids and page link into the intent.
 * initData reads them back, keeps the floor id and post type for the result and loads the link,
 * while initView prepares the dialogs, the progress bar, any missing per-site signing keys, the
 * WebView clients and the JS handlers. Page scripts call SubmitComment to open the input dialog
 * after login and WeChat-binding checks, OpenReply to open a nested instance of this same
 * activity, and onOpenNewsVideoWeb to open a video. A post is signed with a CRC32 of the site key
 * plus a timestamp, and commentCallback hands a successful response back to the page through
 * CompleteComment, while onBackPressed and onActivityResult carry the result between nested
 * instances.
 */
package com.dramevik.bbs.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseWebView;
import com.common.util.CommonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.qiniu.android.utils.Crc32;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.base.BaseActivity;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.utils.CommentPreferences;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.feed.RequestHelper;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.bbs.view.CommentSuccessDialog;
import com.dramevik.bbs.view.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯评论页面activity
 */
public class NewsCommentActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_result_layout)
    LinearLayout llNoResultLayout;
    @BindView(R.id.bwv_comment)
    BaseWebView bwvComment;
    @BindView(R.id.pb_top)
    ProgressBar pbTop;

    /**
     * Result extras for callers whose tag is not "atlas"; created in initData and filled there
     * only when the launch intent carries extras, then returned as-is by onBackPressed.
     */
    Bundle comeBackBundle;

    private String logTag = NewsCommentActivity.class.getName();
    private String typeId;
    private String relationId;
    private String siteId;
    private String topicId;
    private String floorId;
    private String postType;
    private String link;

    private CommentInputDialog replyDialog;
    private LoadingDialog progressDialog;

    /**
     * Caller tag read from the "tag" extra; the value "atlas" makes onBackPressed return
     * commentCount instead of comeBackBundle and lets commentCallback count posts.
     */
    private String tag2;
    /**
     * Top-level comments posted successfully while tag2 is "atlas"; starts at 0 for each new
     * activity and is returned under "commentCount" on back.
     */
    private int commentCount;
    /**
     * Set by the latest SubmitComment call and read later in commentCallback to decide whether the
     * post counts as a top-level comment, so a new SubmitComment before the response arrives
     * changes that decision.
     */
    private String toUserName;

    /**
     * Used by launch for startActivityForResult and matched in onActivityResult, so a nested reply
     * page started through OpenReply reports back to the instance that opened it.
     */
    public static final int REQUEST_CODE_COMMENT = 1;

    /**
     * Keys written here are the ones initData reads back; tag2 goes under "tag". Starting for a
     * result with REQUEST_CODE_COMMENT lets the caller receive the bundle built in onBackPressed.
     */
    public static void launch(Activity context, String typeId, String relationId, String siteId, String topicId, String floorId, String postType, String link, String tag2) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("typeid", typeId);
        bundle.putString("relationid", relationId);
        bundle.putString("siteid", siteId);
        bundle.putString("topicid", topicId);
        bundle.putString("floorid", floorId);
        bundle.putString("posttype", postType);
        bundle.putString("link", link);
        bundle.putString("tag", tag2);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_comment;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // Not cancelable, so the loading dialog stays up until commentCallback dismisses it.
        progressDialog = new LoadingDialog(NewsCommentActivity.this, R.layout.zidingyidialog, R.style.Theme_dialog);
        progressDialog.setCancelable(false);

        // Range 0 to 100 matches the newProgress values delivered to onProgressChanged.
        pbTop.setVisibility(View.VISIBLE);
        pbTop.setMax(100);
        pbTop.setProgress(0);

        // 获取key 请求接口
        if (TextUtils.isEmpty(CommentPreferences.getPreference("key_news_comment"))) {
            // A key is requested only while its cached preference is empty. Site ids "3", "6" and
            // "7" map to the news, video and atlas keys, the same mapping showReplyDialog uses
            // when it builds the signature.
            RequestHelper.fetchCommentKey("https://api.comment-service.example/comment/getkey.aspx", "3");
        }
        if (TextUtils.isEmpty(CommentPreferences.getPreference("key_video_comment"))) {
            RequestHelper.fetchCommentKey("https://api.comment-service.example/comment/getkey.aspx", "6");
        }
        if (TextUtils.isEmpty(CommentPreferences.getPreference("key_atlas_comment"))) {
            RequestHelper.fetchCommentKey("https://api.comment-service.example/comment/getkey.aspx", "7");
        }

        // The bridge client is installed before the handlers are registered, and it routes page
        // calls to them by name.
        setupWebView();
        registerJsHandlers();
        setBackClickListener();
    }


    /**
     * The back arrow goes through onBackPressed so it returns the same result as the hardware back
     * key.
     */
    private void setBackClickListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideKeyboard(this);
        Intent intent = new Intent();
        if ("atlas".equals(tag2)) {
            Logger2.info("", commentCount + "");
            intent.putExtra("commentCount", commentCount);
        } else {
            intent.putExtras(comeBackBundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {
        // Created before the extras check so that onBackPressed has a bundle even when the intent
        // carried no extras; in that case the fields stay null and no page is loaded.
        comeBackBundle = new Bundle();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                typeId = bundle.getString("typeid");
                relationId = bundle.getString("relationid");
                siteId = bundle.getString("siteid");
                topicId = bundle.getString("topicid");
                floorId = bundle.getString("floorid");
                postType = bundle.getString("posttype");
                link = bundle.getString("link");
                tag2 = bundle.getString("tag");

                Logger2.info(logTag, "typeid      : " + typeId);
                Logger2.info(logTag, "relationid  : " + relationId);
                Logger2.info(logTag, "siteid      : " + siteId);
                Logger2.info(logTag, "topicid     : " + topicId);
                Logger2.info(logTag, "floorid     : " + floorId);
                Logger2.info(logTag, "posttype    : " + postType);
                Logger2.info(logTag, "link        : " + link);

                // These keys must match the ones onActivityResult reads from a nested instance's
                // result.
                comeBackBundle.putString("bundle_come_back_floorid", floorId);
                comeBackBundle.putString("bundle_come_back_posttype", postType);
                bwvComment.loadUrl(link);
            }

        }

    }


    // ---------------
    // JsHandlers注册
    // ---------------

    private void registerJsHandlers() {


        // OpenVideo
        bwvComment.registerHandler("onOpenNewsVideoWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty payload is ignored and malformed JSON only prints the exception;
                // missing fields become empty strings through optString before the video page is
                // started with a fixed "0" as its third argument.
                Logger2.info(logTag, "onOpenNewsVideoWeb:" + data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);
                        String videoId = jsonObject.optString("videoId");
                        String link = jsonObject.optString("link");
                        VideoDetailsActivity.start(NewsCommentActivity.this, videoId, "0", link);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });

        // 登录后才能评论 SubmitComment
        bwvComment.registerHandler("SubmitComment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger2.error(logTag, "SubmitComment  :  " + data);

                // Without a stored uid the user is sent to login and this request is dropped, so
                // the page has to call SubmitComment again after login.
                if (UserHelper.isBlank(PreferenceUtils.getUid(NewsCommentActivity.this))) {
                    LoginNavigator.openLoginMain(NewsCommentActivity.this, "");
                } else {
                    try {
                        // Builds the submit parameters from the page payload. The page sends
                        // camel-case topicId, parentId and replyId, which are stored under
                        // lowercase request keys; userid comes from preferences, and viewterminal
                        // is fixed.
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject != null) {
                            toUserName = jsonObject.optString("toUserName");
                            final Map<String, String> map = new HashMap<>();
                            map.put("typeid", jsonObject.optString("typeid"));
                            map.put("relationid", jsonObject.optString("relationid"));
                            map.put("topicid", jsonObject.optString("topicId"));
                            map.put("parentid", jsonObject.optString("parentId"));
                            map.put("replyid", jsonObject.optString("replyId"));
                            map.put("touserid", jsonObject.optString(""));
                            map.put("siteid", jsonObject.optString("siteid"));
                            map.put("userid", PreferenceUtils.getUidDefault());
                            map.put("viewterminal", "android");

                            // 判断当前用户是否已绑定微信, 未绑定微信先提示用户进行绑定
                            if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                                showReplyDialog(map, toUserName);
                            } else {
                                // When the cached binding flag is false a check runs; map and
                                // toUserName are captured so the dialog opens with them if the
                                // account turns out to be bound, otherwise the binding screen
                                // opens and this comment is dropped.
                                WeixinBindChecker.checkBindWeixin(NewsCommentActivity.this, new WeixinBindChecker.BindResultCallback() {
                                    @Override
                                    public void onResult(boolean isBound) {
                                        if (isBound) {
                                            showReplyDialog(map, toUserName);
                                        } else {
                                            startActivity(new Intent(NewsCommentActivity.this, BindWeixinActivity.class));
                                        }
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });

        // OpenReply
        bwvComment.registerHandler("OpenReply", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens a nested instance for the reply thread with an empty tag, so that instance
                // returns floor id and post type, which come back here through onActivityResult
                // under REQUEST_CODE_COMMENT.
                Logger2.error(logTag, "OpenReply  :  " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject != null) {
                        String typeId = jsonObject.optString("typeid");
                        String relationId = jsonObject.optString("relationid");
                        String siteId = jsonObject.optString("siteid");
                        String topicId = jsonObject.optString("topicid");
                        String floorId = jsonObject.optString("floorid");
                        String postType = jsonObject.optString("posttype");
                        String link = jsonObject.optString("link");
                        launch(NewsCommentActivity.this, typeId, relationId, siteId, topicId, floorId, postType, link, "");

                    }

                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

            }
        });
    }


    // ---------------
    // 发送回复请求
    // ---------------

    private void showReplyDialog(final Map<String, String> map, String toUserName) {

        // A new input dialog is built on each call and replaces the field, so the send listener
        // below always reads the dialog shown here.
        replyDialog = new CommentInputDialog(NewsCommentActivity.this, R.style.transparentFrameWindowStyle);
        if (!NewsCommentActivity.this.isFinishing() && replyDialog != null) {
            replyDialog.show();

            // A blank name leaves the hint empty; otherwise the hint is the name followed by a
            // space.
            if (UserHelper.isBlank(toUserName)) {
                replyDialog.setHintText("");
            } else {
                replyDialog.setHintText("" + toUserName + " ");
            }

            // 发送回复评论请求
            replyDialog.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank content only shows a toast and keeps the dialog open; otherwise
                    // loading is shown, the request is sent, and the input dialog is cancelled
                    // without waiting for the response.
                    String content = replyDialog.getInputText();
                    replyDialog.hideSoftInput();
                    if (UserHelper.isBlank(content)) {
                        ToastUtils.showShortToast(NewsCommentActivity.this, "内容不能为空！");
                    } else {
                        if (!NewsCommentActivity.this.isFinishing() && progressDialog != null) {
                            progressDialog.show();
                        }

                        // 回复评论请求, 签名中加入key验证
                        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                        // The signed text is the site's cached key followed by the Unix time in
                        // seconds, e.g. key "abc" at 1234 seconds gives "abc1234". For a siteId
                        // other than "3", "6" or "7" the timestamp alone is signed.
                        String sign = timeStamp;
                        if (TextUtils.equals("3", siteId)) {
                            sign = CommentPreferences.getPreference("key_news_comment") + timeStamp;
                        } else if (TextUtils.equals("6", siteId)) {
                            sign = CommentPreferences.getPreference("key_video_comment") + timeStamp;
                        } else if (TextUtils.equals("7", siteId)) {
                            sign = CommentPreferences.getPreference("key_atlas_comment") + timeStamp;
                        }
                        // The CRC32 of the string's bytes is sent as a decimal string.
                        long crcValue = Crc32.bytes(sign.getBytes(), 0, sign.length());
                        String signStr = String.valueOf(crcValue);

                        // The map from SubmitComment only gains the content; the other branch
                        // builds every parameter from this page's own launch ids.
                        if (map != null) {
                            map.put("content", content);
                            map.put("", timeStamp);
                            map.put("", signStr);

                            // commentCallback acts only on responses whose extra equals
                            // "tag_comment_post", so this tag must match the check there.
                            RequestHelper.requestWithResult("tag_comment_post", "https://api.comment-service.example/comment/submit.aspx", map, commentCallback);
                        } else {
                            final Map<String, String> map2 = new HashMap<>();
                            map2.put("", timeStamp);
                            map2.put("", signStr);
                            map2.put("typeid", typeId);
                            map2.put("relationid", relationId);
                            map2.put("topicid", topicId);
                            map2.put("content", content);
                            map2.put("siteid", siteId);
                            map2.put("userid", PreferenceUtils.getUidDefault());
                            map2.put("viewterminal", "android");

                            RequestHelper.requestWithResult("tag_comment_post", "https://api.comment-service.example/comment/submit.aspx", map2, commentCallback);
                        }
                        replyDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * 评论/回复接口回调
     */
    ResponseCallback commentCallback = new ResponseCallback() {
        // Success needs code 0, non-null data, the post tag and a non-empty string payload, which
        // is passed unchanged to the page's CompleteComment handler before the loading dialog
        // closes and a success dialog opens. A failure that carries a message only closes loading
        // and shows that message.
        @Override
        public void onResponse(ApiResponse response) {
            if (response.code == 0) {
                if (response.data != null) {
                    if (response.extra != null && TextUtils.equals(response.extra, "tag_comment_post")) {
                        final String data = (String) response.data;
                        if (!TextUtils.isEmpty(data)) {
                            // 评论成功后调用完成评论的jsHandler
                            bwvComment.callHandler("CompleteComment", (String) response.data, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            });
                            if (!NewsCommentActivity.this.isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            final Dialog dialog = new CommentSuccessDialog(NewsCommentActivity.this, R.style.Theme_dialog);
                            if (!NewsCommentActivity.this.isFinishing() && dialog != null) {
                                dialog.show();
                            }

                            // Only top-level comments on atlas pages are counted, since a reply
                            // carries a toUserName from SubmitComment; e.g. two comments and one
                            // reply leave commentCount at 2.
                            if ("atlas".equals(tag2) && TextUtils.isEmpty(toUserName)) {
                                commentCount++;
                            }

                            // The success dialog closes itself after 2000 ms unless the activity
                            // is finishing or the dialog is already closed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!NewsCommentActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, 2000);
                        }
                    }
                }
            } else {
                if (response.msg != null) {
                    if (response.extra != null && TextUtils.equals(response.extra, "tag_comment_post")) {
                        if (!NewsCommentActivity.this.isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShortToast(NewsCommentActivity.this, response.msg);
                    }
                }
            }
        }
    };

    /**
     * 初始化webView
     */
    private void setupWebView() {
        // Extends the bridge client so JS bridge messages keep working while the overrides drive
        // the progress bar and the error layout.
        bwvComment.setWebViewClient(new BridgeWebViewClient(bwvComment) {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the no-result layout replaces the WebView and the progress bar
                // is hidden; nothing in this class makes the WebView visible again.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.info(logTag, "onReceivedError()");
                llNoResultLayout.setVisibility(View.VISIBLE);
                if (bwvComment != null) {
                    bwvComment.stopLoading();
                }
                pbTop.setVisibility(View.GONE);
                bwvComment.setVisibility(View.GONE);//将加载失败的WebView隐藏掉
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger2.info(logTag, "onPageStarted()");
                // Each new page resets the bar to 0 so progress starts over for nested navigation.
                pbTop.setVisibility(View.VISIBLE);
                pbTop.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger2.info(logTag, "onPageFinished()");
                pbTop.setVisibility(View.GONE);
            }
        });


        bwvComment.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // A finishing activity denies at once. Otherwise allow, deny and cancel each
                // answer the callback with retain set to false, so the choice is not remembered
                // and the page asks again next time.
                if (NewsCommentActivity.this.isFinishing()) {
                    callback.invoke(origin, false, false);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NewsCommentActivity.this);
                builder.setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        });
                builder.create().show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values run from 0 to 100, matching the setMax call in initView.
                pbTop.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The message dialog swallows every key and cannot be cancelled, but the JS result
                // is confirmed at once so the page script continues without waiting; returning
                // true suppresses the WebView's own alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("").setMessage(message).setPositiveButton("", null);
                //屏蔽所有按键事件
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                //禁止响应按back键的事件
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();// 没有绑定按钮事件，需要直接confirm
                return true;
            }
        });
    }

    /**
     * 处理分享及回复页返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to UMShareAPI first for every request code; after that only RESULT_OK
        // from a nested reply page is handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COMMENT:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String floorId = bundle.getString("bundle_come_back_floorid");
                            String postType = bundle.getString("bundle_come_back_posttype");

                            // Repackages the nested page's floor id and post type as JSON, e.g.
                            // {"floorid":"12","posttype":"1"}, and passes it to this page's
                            // onReplyBack handler.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("floorid", floorId);
                                jsonObject.put("posttype", postType);
                                Logger2.info("", "REPLY_COME_BACK :  " + jsonObject.toString());

                                bwvComment.callHandler("onReplyBack", jsonObject.toString(), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {

                                    }
                                });
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are paired with onPause so each visible period is timed.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView's login receiver is unregistered before super.onDestroy; the null check
        // covers a field that was never bound.
        if (bwvComment != null) {
            bwvComment.unregisterLoginReceiver();
        }
        super.onDestroy();
    }
}
