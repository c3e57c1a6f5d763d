/*
 * Logs in a user whose account name is already stored by asking only for the password, or signs in
 * through QQ or WeChat authorization. It then hands the returned uid and auth to UserHelper and
 * closes. Password login posts the stored user name and typed password, and loginHandler parses
 * the reply. Third-party login starts in authListener, which gets a unionid (from the QQ graph
 * endpoint for QQ, from the platform profile for WeChat) and posts openid and unionid to a bind
 * check answered by qqLoginHandler or weixinLoginHandler. A bound account logs in at once; an
 * unbound one opens the bind-account screen. Every successful login also fires request 4097, whose
 * reply reportCompletionWithJson turns into a per-user WeChat-binding flag.
 */
package com.dramevik.bbs.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog2;
import com.dramevik.bbs.view.NewTipDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared id and token fields are written by the authorization step and read later by the
 * bind-check handlers and profile callbacks, so those steps must run in the order they are
 * started.
 */
public class LoginWithAccountActivity extends BaseFragmentActivity {

    @BindView(R.id.login_with_account_close_iv)
    protected ImageView closeIv;
    @BindView(R.id.login_with_account_header_iv)
    protected ImageView headerIv;
    @BindView(R.id.login_with_account_switch_tv)
    protected TextView switchAccountTv;
    @BindView(R.id.login_with_account_tv)
    protected TextView accountTv;
    @BindView(R.id.login_with_account_pwd_et)
    protected EditText pwdEt;
    @BindView(R.id.login_with_account_delete_pwd_iv)
    protected ImageView deletePwdIv;
    @BindView(R.id.login_with_account_hide_show_pwd_iv)
    protected ImageView hidePwdIv;
    @BindView(R.id.login_with_account_tel_sms_tv)
    protected TextView telSmsTv;
    @BindView(R.id.login_with_account_forget_pwd_tv)
    protected TextView forgetPwdTv;
    @BindView(R.id.login_with_account_pwd_tv)
    protected TextView loginWithAccountTv;
    @BindView(R.id.login_with_account_contact_tv)
    protected TextView contactTv;
    @BindView(R.id.login_with_account_weixin_layout)
    protected LinearLayout weixinLoginLayout;
    @BindView(R.id.login_with_account_register_tv)
    protected TextView registerTv;
    @BindView(R.id.login_with_account_qq_login_tv)
    protected TextView qqLoginTv;

    /**
     * True means the password field is masked; the eye icon flips it and passes it straight to
     * setPasswordVisible, whose true branch masks.
     */
    private boolean passwordHidden = true;
    /**
     * Created in setupViews, so it is null before that; showLoadingDialog and dismissLoadingDialog
     * check for null and do nothing then.
     */
    private LoadingDialog2 loadingDialog;

    /** UM 授权所需参数 */
    private UMShareAPI shareApi = null;
    /**
     * Overwritten by every successful login reply and again in onResume from preferences, where a
     * non-blank value makes the activity close itself.
     */
    private String uid;
    /**
     * Set from the WeChat profile map rather than the authorization map, and only once the profile
     * request succeeds.
     */
    private String weixinUnionId;
    /**
     * Set together with weixinAccessToken from the authorization result before the profile
     * request, and reused for the bind check, saveLoginWay and the bind-account screen.
     */
    private String weixinOpenId;
    private String weixinAccessToken;

    /** UM 需要参数 */
    SHARE_MEDIA shareMedia = null;
    /**
     * Taken from the QQ authorization map; the unionid has to come from a second HTTP call,
     * because the QQ branch does not read it from that map.
     */
    private String qqOpenId;
    private String qqAccessToken;
    /**
     * Filled from the QQ graph reply just before the bind check, so it is only valid once that
     * call has succeeded.
     */
    private String qqUnionId;

    /** QQ 登录判断 */
    private Handler qqLoginHandler = new Handler(){
        // Handles the QQ bind-check reply: what 0 is a request failure, what 1 carries the body as
        // a String. The loading dialog is dismissed before any branch runs, so the unbound path
        // fetches the QQ profile with no dialog showing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(LoginWithAccountActivity.this,"登录失败");
                    break;
                case 1:
                    String str = (String)msg.obj;
                    if (!TextUtils.isEmpty(str)){
                        try {
                            JSONObject object = new JSONObject(str);
                            // Any status other than "ok" shows the server's own msg text; a
                            // missing or non-ok status never reaches the bind logic.
                            if (JsonUtils.getString(object,"status").equals("ok")){
                                if (object.has("info")){
                                    JSONObject info = object.getJSONObject("info");
                                    if (info.has("isbind")){
                                        // Bound account: the QQ ids are saved with login way "2",
                                        // the session is started, and the 4097 status request is
                                        // fired before the activity closes.
                                        if (info.getBoolean("isbind")){
                                            uid = JsonUtils.getString(info,"uid");
                                            String auth = JsonUtils.getString(info,"auth");
                                            UserHelper.saveLoginWay("2", qqOpenId,"",qqAccessToken,qqUnionId);
                                            UserHelper.onLoginSuccess(LoginWithAccountActivity.this,uid, auth,"qq");
                                            // The reply to this request arrives in
                                            // reportCompletionWithJson under request code 4097,
                                            // which may be after finish has been called here.
                                            reportErrorEventWithTexts(4097,"https://bbs-api.forum.example/interface/app/index.php?","action","switchStatus","uid",uid);
                                            finish();
                                        } else {
                                            // Unbound account: the QQ profile supplies the
                                            // nickname and avatar that the bind-account screen
                                            // shows next to the stored QQ ids.
                                            shareApi.getPlatformInfo(LoginWithAccountActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }
                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                    if (map != null) {
                                                        // Navigation is posted to the UI thread because it
                                                        // starts from the SDK callback rather than from the
                                                        // handler.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Relies on the profile map containing screen_name
                                                                // and profile_image_url; the openid, unionid and
                                                                // token come from fields set earlier in the QQ flow.
                                                                LoginNavigator.openBindAccount(LoginWithAccountActivity.this,map.get("screen_name").toString() ,map.get("profile_image_url").toString(), qqOpenId,qqUnionId, qqAccessToken,"qq");
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败！");
                                                    }
                                                }
                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败！");
                                                }
                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"取消获取信息！");
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                                    }
                                } else {
                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                                }
                            } else {
                                ToastUtils.showShortToast(LoginWithAccountActivity.this,JsonUtils.getString(object,"msg"));
                            }
                        } catch (JSONException e) {ThrowableExtension.printStackTrace(e);
                            ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Same reply format as qqLoginHandler, but the dialog is not dismissed on entry. On the
     * unbound path it stays visible while the WeChat profile loads, so every exit branch below has
     * to dismiss it itself.
     */
    private Handler weixinLoginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showToast(LoginWithAccountActivity.this,"登录失败");
                    break;
                case 1:
                    String str = (String)msg.obj;
                    if (!TextUtils.isEmpty(str)){
                        try {
                            JSONObject object = new JSONObject(str);
                            if (JsonUtils.getString(object,"status").equals("ok")){
                                if (object.has("info")){
                                    JSONObject info = object.getJSONObject("info");
                                    if (info.has("isbind")){
                                        if (info.getBoolean("isbind")){
                                             // Bound WeChat account: the uid is stored first
                                             // because the 4097 request on the next line sends it.
                                             uid = JsonUtils.getString(info,"uid");
                                            reportErrorEventWithTexts(4097,"https://bbs-api.forum.example/interface/app/index.php?","action","switchStatus","uid",uid);
                                            String auth = JsonUtils.getString(info,"auth");
                                            // Login way "4" marks a WeChat session; the openid,
                                            // token and unionid were filled by authListener before
                                            // the bind check was posted.
                                            UserHelper.saveLoginWay("4", weixinOpenId,"",weixinAccessToken,weixinUnionId);
                                            UserHelper.onLoginSuccess(LoginWithAccountActivity.this,uid, auth,"微信");
                                            dismissLoadingDialog();
                                            finish();
                                        } else {
                                            // Unbound account: asks for the WeChat profile again,
                                            // this time to fill the nickname and avatar on the
                                            // bind-account screen.
                                            shareApi.getPlatformInfo(LoginWithAccountActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }
                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                    // Only the key set is logged, not the values, which
                                                    // include tokens.
                                                    Logger2.info("Tag","微信授权用户信息："+(map != null ? map.keySet() : null));
                                                    if (map != null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The dialog is dismissed on the UI thread just
                                                                // before the bind-account screen opens, so it does
                                                                // not stay up behind it.
                                                                dismissLoadingDialog();
                                                                LoginNavigator.openBindAccount(LoginWithAccountActivity.this,map.get("screen_name").toString() ,map.get("profile_image_url").toString(), weixinOpenId,weixinUnionId, weixinAccessToken,"weixin");
                                                            }
                                                        });
                                                    } else {
                                                        dismissLoadingDialog();
                                                        ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                                                    }
                                                }
                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    dismissLoadingDialog();
                                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                                                }
                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                                    dismissLoadingDialog();
                                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                                                }
                                            });
                                        }
                                    } else {
                                        dismissLoadingDialog();
                                        ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                                }
                            } else {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(LoginWithAccountActivity.this,JsonUtils.getString(object,"msg"));
                            }
                        } catch (JSONException e) {ThrowableExtension.printStackTrace(e);
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                        }
                    } else {
                        dismissLoadingDialog();
                        ToastUtils.showShortToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Handles the password login reply. The dialog is dismissed on entry; what 0 means the request
     * failed, what 1 carries the response body.
     */
    private Handler loginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                    break;
                case 1:
                    String msg2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(msg2)){
                        try {
                            JSONObject object = new JSONObject(msg2);
                            // getString throws if status is missing; that lands in the
                            // JSONException catch and shows the generic retry toast.
                            String status = object.getString("status");
                            if("ok".equals(status)) {
                                if(object.has("info")) {
                                    // If info is present but not an object, nothing is saved, yet
                                    // the activity still finishes below as if the login had gone
                                    // through.
                                    if (object.get("info") instanceof JSONObject) {
                                        JSONObject info = object.getJSONObject("info");
                                        uid = info.getString("uid");
                                        String authCode = info.getString("auth");
                                        Logger2.info("Tag","uid:"+uid);
                                        reportErrorEventWithTexts(4097,"https://bbs-api.forum.example/interface/app/index.php?",
                                                "action","switchStatus","uid",uid);
                                        // The password is read again from the field rather than
                                        // taken from attemptLogin, so it depends on the field
                                        // being unchanged since the request was sent.
                                        UserHelper.saveLoginWay("1", PreferenceUtils.getLoginUserName(LoginWithAccountActivity.this),pwdEt.getText().toString().trim(),"","");
                                        UserHelper.onLoginSuccess(LoginWithAccountActivity.this, uid, authCode,"论坛账号");
                                    }
                                } else {
                                    ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                                }
                                // Runs for every "ok" status, including the branch where info was
                                // missing and only a toast was shown.
                                finish();

                            }
                            else  if("err".equals(status)){
                                if(object.has("msg")){
                                    new NewTipDialog(LoginWithAccountActivity.this,R.style.PhotographDialog)
                                            .setTitleText("登录失败")
                                            .setContentText(object.getString("msg"))
                                            .setOkText("我知道了")
                                            .show();
                                }
                                else {
                                    new NewTipDialog(LoginWithAccountActivity.this,R.style.PhotographDialog)
                                            .setTitleText("登录失败")
                                            .setContentText("账号或密码填写错误\n请重新填写")
                                            .setOkText("我知道了")
                                            .show();
                                }
                            }

                        } catch (JSONException e) {ThrowableExtension.printStackTrace(e);
                            ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showToast(LoginWithAccountActivity.this,"登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * One listener serves both platforms and branches on the platform the SDK reports. The dialog
     * was already shown by startQqLogin or startWeixinLogin, so failure and cancel paths dismiss
     * it.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtils.showShortToast(getApplicationContext(),"授权成功");
            switch (share_media){
                case QQ:
                    // Only openid and access_token are taken from the QQ authorization map; the
                    // unionid is requested next from the graph endpoint using the token.
                    qqOpenId = map.get("openid");
                    qqAccessToken = map.get("access_token");
                    if(!UserHelper.isNetworkAvailable(LoginWithAccountActivity.this)){
                        dismissLoadingDialog();
                        ToastUtils.showToast(LoginWithAccountActivity.this,"网络异常，登录失败");
                    } else {
                        // The reply from this request is parsed for the unionid field further
                        // down.
                        HttpUtils.getWithHandler(LoginWithAccountActivity.this, "https://graph.qq.com/oauth2.0/me?access_token=" +qqAccessToken+"&unionid=1", new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        dismissLoadingDialog();
                                        ToastUtils.showToast(LoginWithAccountActivity.this,"网络异常，登录失败");
                                        break;
                                    case 1:
                                        String str = (String)msg.obj;
                                        // 返回内容形如 callback( {...} );，截取括号内的 JSON
                                        String newStr = (str.indexOf("(") >= 0 && str.indexOf(")") > str.indexOf("("))
                                                ? str.substring(str.indexOf("(") + 1, str.indexOf(")")) : str;
                                        try {
                                            JSONObject object = new JSONObject(newStr);
                                            // An error field in the graph reply ends the QQ flow
                                            // with a network toast; no bind check is sent.
                                            if (object.has("error")) {
                                                dismissLoadingDialog();
                                                ToastUtils.showToast(LoginWithAccountActivity.this,"网络异常，请重试！");
                                                if ("100016".equals(object.getString("error"))) {
                                                }
                                            } else {
                                                // Shows the dialog again, since the failure branches
                                                // above may have dismissed it, before posting the
                                                // bind check that qqLoginHandler answers.
                                                showLoadingDialog();
                                                qqUnionId = object.getString("unionid");
                                                RequestParams params = new RequestParams();
                                                params.put("unionid", qqUnionId);
                                                params.put("openid", qqOpenId);
                                                params.put("bind_from", "qq");
                                                // qqLoginHandler reads qqOpenId, qqAccessToken and
                                                // qqUnionId when it handles the reply, so they must
                                                // already be set at this point.
                                                HttpUtils.postWithContextHandler(LoginWithAccountActivity.this,"https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1",params,qqLoginHandler);
                                            }
                                        } catch (JSONException e) {ThrowableExtension.printStackTrace(e);
                                            dismissLoadingDialog();
                                            ToastUtils.showToast(LoginWithAccountActivity.this,"网络异常，请重试！");
                                        }
                                        break;
                                }
                            }
                        });
                    }
                    break;
                case WEIXIN:
                    // The WeChat branch checks the network before reading the ids, so on failure
                    // weixinOpenId and weixinAccessToken keep whatever values they had before.
                    if(!UserHelper.isNetworkAvailable(LoginWithAccountActivity.this)){
                        dismissLoadingDialog();
                        ToastUtils.showToast(LoginWithAccountActivity.this,"网络异常，登录失败");
                    } else {
                        showLoadingDialog();
                        weixinOpenId = map.get("openid");
                        weixinAccessToken = map.get("access_token");
                        // For WeChat the unionid is read from the platform profile rather than
                        // from a separate HTTP call as in the QQ branch.
                        shareApi.getPlatformInfo(LoginWithAccountActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                                if (map != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                           // Assumes the profile map contains unionid; it is
                                           // stored before the bind check so weixinLoginHandler
                                           // can save it and pass it on.
                                           weixinUnionId = map.get("unionid").toString();
                                            RequestParams params = new RequestParams();
                                            params.put("unionid",weixinUnionId);
                                            params.put("openid",weixinOpenId);
                                            params.put("bind_from","weixin");
                                            HttpUtils.postWithContextHandler(LoginWithAccountActivity.this,"https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1",params,weixinLoginHandler);
                                        }
                                    });
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                                }
                            }
                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                            }
                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(LoginWithAccountActivity.this,"获取信息失败");
                            }
                        });
                    }
                    break;
            }
        }
        // Authorization errors show the same "authorization cancelled" toast as a real cancel,
        // with the stack trace printed.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            ToastUtils.showShortToast(LoginWithAccountActivity.this,"授权取消");
            ThrowableExtension.printStackTrace(throwable);
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();
            ToastUtils.showShortToast(LoginWithAccountActivity.this,"授权取消");
        }
    };

    /**
     * Views must be bound and shareApi obtained here before initEvents runs, because setupViews,
     * the click handlers and onActivityResult all use them.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_with_account);
        ButterKnife.bind(this);
        //推送相关
        PushAgent.getInstance(this).onAppStart();
        //UM授权
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public void initEvents() {
        // setupViews runs before the listeners are attached, so its initial masking and disabled
        // button are not undone by the text watcher.
        setupViews();
        bindListeners();
    }

    private void bindListeners() {
        // Keeps the clear icon and the login button state in line with the password text as it is
        // typed.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon depends on the raw length, so a field holding only spaces still
                // shows it.
                if(s.toString().length() > 0) {
                    deletePwdIv.setVisibility(View.VISIBLE);
                } else {
                    deletePwdIv.setVisibility(View.INVISIBLE);
                }
                // The button is enabled from 6 trimmed characters upward, matching the lower bound
                // in attemptLogin; for example "  abc12 " trims to 5 characters and keeps the
                // button disabled.
                if (s.toString().trim().length() > 5) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All clicks go to this activity's onClick, which dispatches on view id.
        closeIv.setOnClickListener(this);
        switchAccountTv.setOnClickListener(this);
        deletePwdIv.setOnClickListener(this);
        hidePwdIv.setOnClickListener(this);
        telSmsTv.setOnClickListener(this);
        loginWithAccountTv.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        qqLoginTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        contactTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Closing also ends LoginMainActivity when its static instance is set, after notifying
            // it, so the whole login stack goes away rather than only this screen.
            case R.id.login_with_account_close_iv:
                AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面","点击关闭按钮");
                if(LoginMainActivity.instance != null) {
                    LoginMainActivity.notifySosClosed();
                    LoginMainActivity.instance.finish();
                }
                finish();
                break;
            // Opens the account-and-password screen and closes this one, so the user cannot come
            // back here with Back.
            case R.id.login_with_account_switch_tv:
                LoginNavigator.openLoginAccountPwd(this);
                finish();
                break;
            case R.id.login_with_account_delete_pwd_iv:
                pwdEt.getText().clear();
                deletePwdIv.setVisibility(View.INVISIBLE);
                break;
            case R.id.login_with_account_hide_show_pwd_iv:
                // Flips the flag and reapplies it, so each tap moves between masked and plain
                // text.
                if (passwordHidden) {
                    passwordHidden = false;
                } else {
                    passwordHidden = true;
                }
                setPasswordVisible(passwordHidden);
                break;
            case R.id.login_with_account_tel_sms_tv:
                // A stored phone number picks the screen that uses it; with no stored number the
                // screen for entering a phone opens instead.
                String phoneNumber = PreferenceUtils.getLoginPhoneNumber(LoginWithAccountActivity.this);
                if(TextUtils.isEmpty(phoneNumber)) {
                    LoginNavigator.openLoginTelSms(this);
                } else {
                    LoginNavigator.openLoginWithTelSms(this);
                }
                finish();
                break;
            case R.id.login_with_account_pwd_tv:
                attemptLogin();
                break;
            case R.id.login_with_account_contact_tv:
                LoginNavigator.showContactDialog(this);
                break;
            case R.id.login_with_account_weixin_layout:
                // ClickThrottle stops rapid repeat taps from starting two authorizations at once;
                // the QQ button is guarded the same way.
                if(ClickThrottle.isClickAllowed())
                    startWeixinLogin();
                break;
            case R.id.login_with_account_register_tv:
                LoginNavigator.openWeiXinRegister(this);
                break;
            case R.id.login_with_account_qq_login_tv:
                if(ClickThrottle.isClickAllowed())
                    startQqLogin();
                break;
            case R.id.login_with_account_forget_pwd_tv:
                LoginNavigator.openForgetPwd(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results returned to this activity on to the share SDK so the authorization can
        // complete and reach authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the event, shows the dialog, and starts QQ authorization; the rest of the flow
     * continues in authListener.
     */
    private void startQqLogin(){
        AnalyticsTracker.trackEvent(this,"登录流程", "点击第三方帐号登录", "qq登录");
        showLoadingDialog();
        // shareMedia is written here but the listener branches on the platform the SDK passes
        // back, not on this field.
        shareMedia = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this,shareMedia,authListener);
    }

    /**
     * Same as startQqLogin but for WeChat; the dialog shown here stays up until the profile or
     * bind-check path dismisses it.
     */
    private void startWeixinLogin(){
        AnalyticsTracker.trackEvent(this,"登录流程", "点击第三方帐号登录", "微信登录");
        showLoadingDialog();
        shareMedia = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this,shareMedia,authListener);
    }

    private void setupViews() {
        // The blurred header and the nickname come from preferences saved by an earlier login,
        // which is why this screen asks only for the password.
        ImageLoader.displayBlurImage(PreferenceUtils.getUserHeaderUrl(this), headerIv, R.mipmap.default_avatar);
        accountTv.setText(PreferenceUtils.getLoginNickName(this));
        deletePwdIv.setVisibility(View.INVISIBLE);
        // passwordHidden starts true, so the field opens masked; the button stays disabled until
        // the watcher sees at least 6 trimmed characters.
        setPasswordVisible(passwordHidden);
        setLoginButtonEnabled(false);
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "登录中...");
    }

    /**
     * Despite the parameter name, true applies the masking transformation and shows the "hide"
     * icon, and false shows plain text.
     */
    private void setPasswordVisible(boolean passwordVisible) {
        if (passwordVisible) {
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            hidePwdIv.setImageResource(R.mipmap.bbs_login_password_hide);
        } else {
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            hidePwdIv.setImageResource(R.mipmap.bbs_login_password_show);
        }
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        Editable text = pwdEt.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * Changes the background and also turns off focus and clicks, so a disabled button cannot
     * start attemptLogin.
     */
    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginWithAccountTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        } else {
            loginWithAccountTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        loginWithAccountTv.setFocusable(enabled);
        loginWithAccountTv.setEnabled(enabled);
    }

    /**
     * The user name comes from preferences, not from a field, so an empty stored name stops login
     * with the account-empty toast.
     */
    private void attemptLogin(){
        String userName =PreferenceUtils.getLoginUserName(this);
        String userPwd =  pwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(this,"账号不能为空或者不能输入空格");
        } else if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showToast(this,"密码不能为空或者不能输入空格");
        } else if (userPwd.length()<6||userPwd.length()>20){
            ToastUtils.showToast(this,"密码长度不能小于6位大于20位");
        } else {
            // Hides the keyboard and shows the dialog before the network check, so the offline
            // branch has to dismiss it again.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            showLoadingDialog();
            if(!UserHelper.isNetworkAvailable(LoginWithAccountActivity.this)){
                dismissLoadingDialog();
                ToastUtils.showToast(LoginWithAccountActivity.this,"网络不给力，请检查网络~");
            } else {
                RequestParams params = new RequestParams();
                params.put("username", userName);
                params.put("password", userPwd);
                params.put("referer", "ANDROIDAPP");
                // The reply goes to loginHandler, which also reads the password field again when
                // it saves the login way.
                HttpUtils.postWithContextHandler(this, "https://sso.forum.example/index.php?c=login&m=login&platform=app&auth=1", params, loginHandler);
            }
        }
    }

    // 4097：switchStatus 请求的返回，记录是否必须绑定微信
    @Override
    public void reportCompletionWithJson(int reqCode, JSONObject data) {
        switch (reqCode) {
            case 4097:
                // Only a status of 0 updates the flag; other statuses leave the stored value
                // unchanged. The stored value is the opposite of mustBindWeixin, so true from the
                // server stores false, and a missing data object stores true.
                if (data.optInt("status") == 0) {
                    JSONObject result = data.optJSONObject("data");
                    if (result != null && result.optBoolean("mustBindWeixin")) {
                        // Keyed by the uid from getUidDefault, which is expected to hold the user
                        // just saved by onLoginSuccess.
                        PreferenceUtils.saveBindWeixinBoolean( PreferenceUtils.getUidDefault(),false);
                    } else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(),true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reloads the stored uid, so if a login finished while the activity was in the background
        // (for example through the bind-account screen), it closes on return.
        uid = PreferenceUtils.getUid(this);
        if (!UserHelper.isBlank(uid)) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the tracking and closing of LoginMainActivity then
        // match the close button.
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面","点击手机返回按钮");
        if(LoginMainActivity.instance != null) {
            LoginMainActivity.notifySosClosed();
            LoginMainActivity.instance.finish();
        }
    }

    /**
     * Skips showing once the activity is finishing, so late callbacks do not show a dialog over a
     * closing window; dismissLoadingDialog uses the same guard.
     */
    private void showLoadingDialog() {
        if(!isFinishing() && loadingDialog != null)
            loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if(!isFinishing() && loadingDialog != null)
            loadingDialog.dismiss();
    }
}
