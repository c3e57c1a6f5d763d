/*
 * An SMS-code login screen for a phone number already stored in preferences, with QQ and WeChat
 * OAuth and links to other login screens. Tapping the get-code button validates the number, asks
 * PhoneCodeTypeChecker which send endpoint to use, and on success starts countdownHandler ticking
 * once a second. Submitting posts phone and code to smsLoginHandler. OAuth goes through
 * authListener, which resolves the platform unionid and posts a bind check answered by
 * loginHandler (QQ) or weixinBindHandler (WeChat). Those handlers either store the login or open
 * the bind-account screen. The handlers share the uid, the per-platform ids and tokens,
 * countdownSeconds and loadingDialog, all read and written on the main thread.
 */
package com.dramevik.bbs.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.CaloriesNotifier;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.PatternChecks;
import com.dramevik.bbs.utils.PhoneCodeTypeChecker;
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

public class LoginWithTelSmsActivity extends BaseFragmentActivity {
    @BindView(R.id.login_with_tel_sms_close_iv)
    protected ImageView closeIv;
    @BindView(R.id.login_with_tel_sms_contact_tv)
    protected TextView contactTv;
    @BindView(R.id.login_with_tel_sms_header_iv)
    protected ImageView headerIv;
    @BindView(R.id.login_with_tel_tv)
    protected TextView telTv;
    @BindView(R.id.login_with_tel_sms_switch_tv)
    protected TextView switchAccountTv;
    @BindView(R.id.login_with_tel_sms_code_et)
    protected EditText codeEt;
    @BindView(R.id.login_with_tel_sms_get_code_tv)
    protected TextView getCodeTv;
    @BindView(R.id.login_with_tel_sms_get_code_again_tv)
    protected TextView getCodeAgainTv;
    @BindView(R.id.login_with_tel_sms_account_pwd_tv)
    protected TextView accountPwdTv;
    @BindView(R.id.login_with_tel_sms_tv)
    protected TextView loginWithTelSmsTv;
    @BindView(R.id.login_with_tel_sms_weixin_layout)
    protected LinearLayout weixinLoginLayout;
    @BindView(R.id.login_with_tel_sms_register_tv)
    protected TextView registerTv;
    @BindView(R.id.login_with_tel_sms_qq_login_tv)
    protected TextView qqLoginTv;
    @BindView(R.id.login_with_tel_sms_forget_pwd_tv)
    protected TextView forgetPwdTv;

    /**
     * Overwritten in onResume from preferences and again by each successful login reply. On
     * resume, a non-blank value closes the screen.
     */
    private String uid;
    /**
     * Seconds left before a new code may be requested. It is reset to 60 on every fetchSmsCode
     * call and lowered by one per MSG_TICK.
     */
    private int countdownSeconds = 60;
    /**
     * Created in setupViews, so it is null before initEvents runs. showLoadingDialog and
     * dismissLoadingDialog check for null for that reason.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Set in initViews. It starts OAuth, fetches platform profiles, and must receive
     * onActivityResult so the platform's authorization result reaches the listeners.
     */
    private UMShareAPI shareApi = null;
    //当前授权的第三方平台
    SHARE_MEDIA shareMedia = null;



    //qq使用
    private String qqOpenId;
    private String qqAccessToken;
    /**
     * Read from QQ's "me" reply. Together with qqOpenId and qqAccessToken it is read later by
     * loginHandler, so all three must be set before the QQ bind check is posted.
     */
    private String qqUnionId;

    //微信使用
    private String weixinOpenId;
    /**
     * Taken from the OAuth result in authListener, then saved with the login or passed to the
     * bind-account screen by weixinBindHandler.
     */
    private String weixinAccessToken;

    /**
     * Filled from the WeChat profile fetched after OAuth. It is sent in the bind check and reused
     * by weixinBindHandler.
     */
    private String weixinUnionId;

    /**
     * setContentView has to come before ButterKnife.bind, because binding looks the annotated ids
     * up in the inflated layout. The share API is fetched here because onActivityResult and both
     * OAuth methods use it.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_with_tel_sms);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        shareApi = UMShareAPI.get(this);
    }

    /**
     * Fills the phone and avatar, creates the dialog, shows the get-code button instead of the
     * countdown label, and keeps login disabled until a code of valid length is typed.
     */
    @Override
    public void initEvents() {
        // Runs first because it creates loadingDialog and puts the stored number into telTv, which
        // every later request reads.
        setupViews();
        getCodeAgainTv.setVisibility(View.GONE);
        getCodeTv.setVisibility(View.VISIBLE);
        setLoginButtonEnabled(false);
        initListeners();
    }

    /**
     * Wires the code field and every clickable view. All clicks go to onClick below.
     */
    private void initListeners() {
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a trimmed length of exactly 4 or 6 enables login. For example, "12345"
                // keeps it disabled, " 123456 " trims to six characters and enables it, and
                // deleting one digit disables it again.
                if (s.toString().trim().length() == 4 || s.toString().trim().length() == 6) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        closeIv.setOnClickListener(this);
        switchAccountTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        accountPwdTv.setOnClickListener(this);
        loginWithTelSmsTv.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        qqLoginTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        contactTv.setOnClickListener(this);
    }

    /**
     * super.onClick runs first for every view, then the view id chooses the action. Several
     * branches finish this screen so that Back does not return to it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_with_tel_sms_account_pwd_tv:
                // With no stored login nickname, the account-password screen opens. Otherwise the
                // account login screen opens. Either way this screen then closes.
                if (TextUtils.isEmpty(PreferenceUtils.getLoginNickName(this))) {
                    LoginNavigator.openLoginAccountPwd(this);
                } else {
                    LoginNavigator.openLoginWithAccount(this);
                }
                finish();
                break;
            case R.id.login_with_tel_sms_close_iv:
                // Closing also ends LoginMainActivity through its static instance, after notifying
                // it, so the whole login flow is dismissed and not just this screen. onBackPressed
                // does the same.
                AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "点击关闭按钮");
                if (LoginMainActivity.instance != null) {
                    LoginMainActivity.notifySosClosed();
                    LoginMainActivity.instance.finish();
                }
                finish();
                break;
            case R.id.login_with_tel_sms_contact_tv:
                LoginNavigator.showContactDialog(this);
                break;
            case R.id.login_with_tel_sms_forget_pwd_tv:
                LoginNavigator.openForgetPwd(this);
                break;
            case R.id.login_with_tel_sms_get_code_tv:
                fetchSmsCode();
                break;
            case R.id.login_with_tel_sms_qq_login_tv:
                // The QQ flow starts only when ClickThrottle.checkIntervalA() returns true, so a
                // tap it rejects does nothing at all.
                if(ClickThrottle.checkIntervalA()){
                    loginWithQq();
                }
                break;
            case R.id.login_with_tel_sms_register_tv:
                LoginNavigator.openWeiXinRegister(this);
                break;
            case R.id.login_with_tel_sms_switch_tv:
                // Unlike the account-password link, this always opens the account-password screen,
                // whatever nickname is stored.
                LoginNavigator.openLoginAccountPwd(this);
                finish();
                break;
            case R.id.login_with_tel_sms_tv:
                // The button is disabled unless the code has 4 or 6 characters, but submitSmsLogin
                // still checks phone, code and network on its own.
                submitSmsLogin();
                break;
            case R.id.login_with_tel_sms_weixin_layout:
                if(ClickThrottle.checkIntervalA()){
                    loginWithWeixin();
                }
                break;
        }
    }

    /**
     * The result is passed to shareApi, because that is how UMShareAPI receives the outcome of the
     * platform's authorization screen and calls authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The loading dialog is shown before authorization and stays up until a terminal branch of
     * authListener or loginHandler dismisses it.
     */
    private void loginWithQq() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "qq登录");
        showLoadingDialog();
        shareMedia = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    /**
     * Same as the QQ path, except the platform is WEIXIN. The WeChat replies finish in
     * weixinBindHandler.
     */
    private void loginWithWeixin() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "微信登录");
        showLoadingDialog();
        shareMedia = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    /**
     * Checks run in a fixed order: empty phone, phone format, empty code, network. The first
     * failure shows a toast and returns, so no request is sent and no dialog is shown. Only after
     * all four pass does it post phone, code, a fixed referer and the device uuid, and the reply
     * goes to smsLoginHandler.
     */
    private void submitSmsLogin() {
        String tel = telTv.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showLongToast(this, "手机号不能为空");
            return;
        }
        if (!PatternChecks.matchesFormatOne(tel)) {
            ToastUtils.showLongToast(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongToast(this, "校验码不能为空");
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "网络不给力，请检查网络~");
            return;
        }
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // Phone and code are read again from the views. These are the same trimmed values checked
        // above, because nothing runs in between.
        params.put("phone", telTv.getText().toString().trim());
        params.put("phonecode", codeEt.getText().toString().trim());
        params.put("referer", "ANDROIDAPP");
        params.put("uuid", DeviceUtils.getUuid(this));
        HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=login&m=login&platform=app&auth=1", params, smsLoginHandler);
    }

    /**
     * The counter is reset to 60 before any check, so even a rejected tap resets it. After
     * validation, the type check's result chooses the endpoint: "1" sends through the phone route
     * and "2" through the SMS route. Any other result sends nothing and shows no message.
     */
    private void fetchSmsCode() {
        countdownSeconds = 60;
        String tel = telTv.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showLongToast(this, "手机号不能为空");
            return;
        }
        if (!PatternChecks.matchesFormatOne(tel)) {
            ToastUtils.showLongToast(this, "请输入正确的手机号");
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "网络不给力，请检查网络~");
            return;
        }
        PhoneCodeTypeChecker.checkCodeType(this, tel, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                if (TextUtils.equals("1", result)) {
                    sendPhoneBindCode();
                } else if (TextUtils.equals("2", result)) {
                    sendSmsBindCode();
                }
            }
        });
    }

    /**
     * Posts only the trimmed number. The reply goes to sendCodeHandler, the same handler the SMS
     * route uses.
     */
    private void sendPhoneBindCode() {
        RequestParams params = new RequestParams();
        params.put("tel", telTv.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.example//index.php?c=phone&m=getPhoneCodeByBind&platform=app", params, sendCodeHandler);
    }

    /**
     * Identical to sendPhoneBindCode except for the endpoint, so both routes share the success
     * toast and countdown start.
     */
    private void sendSmsBindCode() {
        RequestParams params = new RequestParams();
        params.put("tel", telTv.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=sms&m=getSmsCodeByBind&platform=app", params, sendCodeHandler);
    }

    /**
     * Handles the OAuth outcome for both platforms. Error and cancel close the loading dialog.
     * Completion branches on the platform to obtain a unionid before asking the server whether the
     * third-party account is already bound.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            // This toast is shown on every completion, before any platform check or network
            // request.
            ToastUtils.showShortToast(getApplicationContext(), "授权成功");
            switch (platform) {
                case QQ:
                    // The openid and token are stored before the network check, so they persist
                    // even when the request is abandoned. The token is then sent to QQ's "me"
                    // endpoint, whose reply supplies the unionid.
                    qqOpenId = data.get("openid");
                    qqAccessToken = data.get("access_token");
                    if (!UserHelper.isNetworkAvailable(LoginWithTelSmsActivity.this)) {
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "网络异常，登录失败");
                        return;
                    }
                    HttpUtils.getWithHandler(LoginWithTelSmsActivity.this, "https://graph.qq.com/oauth2.0/me?access_token=" + qqAccessToken + "&unionid=1",
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Like the other handlers in this class, what 1 is treated as
                                    // a reply with its body in obj and what 0 as a failed request.
                                    switch (msg.what) {
                                        case 1:
                                            String result = (String) msg.obj;
                                            // The QQ "me" endpoint wraps its JSON in a callback
                                            // call, so only the text between the first "(" and the
                                            // first ")" is parsed. For example, callback(
                                            // {"openid":"x","unionid":"y"} ); leaves
                                            // {"openid":"x","unionid":"y"}. A reply without them
                                            // is parsed whole.
                                            result = (result.indexOf("(") >= 0 && result.indexOf(")") > result.indexOf("("))
                                                    ? result.substring(result.indexOf("(") + 1, result.indexOf(")")) : result;
                                            try {
                                                JSONObject obj = new JSONObject(result);
                                                // A reply carrying an "error" key stops the flow
                                                // here, with the dialog dismissed and a retry toast
                                                // shown.
                                                if (obj.has("error")) {
                                                    dismissLoadingDialog();
                                                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "网络异常，请重试！");
                                                    if ("100016".equals(obj.getString("error"))) {
                                                    }
                                                    return;
                                                }
                                                showLoadingDialog();
                                                // getString throws JSONException when "unionid" is
                                                // absent, which lands in the catch below with the
                                                // same retry toast.
                                                qqUnionId = obj.getString("unionid");
                                                RequestParams params = new RequestParams();
                                                params.put("unionid", qqUnionId);
                                                params.put("openid", qqOpenId);
                                                params.put("bind_from", "qq");
                                                // The bind check sends unionid, openid and bind_from
                                                // "qq". loginHandler decides between logging in and
                                                // opening the bind screen.
                                                HttpUtils.postWithContextHandler(LoginWithTelSmsActivity.this, "https://sso.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, loginHandler);
                                            } catch (JSONException e1) {
                                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                                                dismissLoadingDialog();
                                                ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "网络异常，请重试！");
                                            }
                                            break;
                                        case 0:
                                            dismissLoadingDialog();
                                            ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "网络异常，登录失败");
                                            break;
                                    }
                                }
                            });
                    break;
                // Unlike QQ, the network is checked before the openid and token are stored, so
                // offline they are not saved.
                case WEIXIN:
                    if (!UserHelper.isNetworkAvailable(LoginWithTelSmsActivity.this)) {
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "网络异常，登录失败");
                        return;
                    }
                    showLoadingDialog();
                    weixinOpenId = data.get("openid");
                    weixinAccessToken = data.get("access_token");
                    // The WeChat unionid comes from the platform profile and not from the OAuth
                    // result, so it takes a second call before the bind check.
                    shareApi.getPlatformInfo(LoginWithTelSmsActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int i, final Map<String, String> data) {
                            if (data != null) {
                                // The bind request and the field writes are moved onto the main
                                // thread, where the Handler-based replies and the other reads of
                                // these fields happen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        weixinUnionId = data.get("unionid").toString();
                                        RequestParams params = new RequestParams();
                                        params.put("unionid", weixinUnionId);
                                        params.put("openid", weixinOpenId);
                                        params.put("bind_from", "weixin");
                                        HttpUtils.postWithContextHandler(LoginWithTelSmsActivity.this, "https://sso.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, weixinBindHandler);
                                    }
                                });
                            } else {
                                // A null profile, an error or a cancel all end the same way: the
                                // dialog is closed and the same failure toast is shown.
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int i) {
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                        }
                    });
                    break;
            }
        }

        // Both the error and cancel paths close the dialog and show the same cancelled toast. Only
        // the error path prints the throwable.
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            dismissLoadingDialog();
            ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "授权取消");
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            dismissLoadingDialog();
            ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "授权取消");
        }


    };

    /**
     * Handles the QQ bind-check reply. The dialog is dismissed before the branch, so the profile
     * fetch for an unbound account runs without it. The reply must have status "ok", an "info"
     * object and an "isbind" flag. A missing level shows a generic toast. A non-ok status shows
     * the server's "msg", and unparsable JSON shows the retry toast.
     */
    @SuppressWarnings("handlerLeak")
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录失败");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            String status = JsonUtils.getString(jsondata, "status");
                            if (status.equals("ok")) {
                                if (jsondata.has("info")) {
                                    JSONObject data = jsondata.getJSONObject("info");
                                    if (data.has("isbind")) {
                                        if (data.getBoolean("isbind")) {//绑定了
                                            // Bound account: uid and auth are stored with the QQ
                                            // ids through saveLoginWay and onLoginSuccess, a
                                            // report goes out under id 4097 (handled in
                                            // reportCompletionWithJson), and the screen closes.
                                            uid = JsonUtils.getString(data, "uid");
                                            String auth = JsonUtils.getString(data, "auth");
                                            UserHelper.saveLoginWay("2", qqOpenId, "", qqAccessToken, qqUnionId);
                                            UserHelper.onLoginSuccess(LoginWithTelSmsActivity.this, uid, auth, "qq");
                                            reportErrorEventWithTexts(4097,
                                                    "https://bbs-api.example/interface/app/index.php?", "action",
                                                    "switchStatus", "uid", uid);
                                            finish();
                                        } else {
                                            // Unbound account: the QQ profile is fetched so the
                                            // bind-account screen can show the user's name and
                                            // avatar beside the ids gathered earlier.
                                            shareApi.getPlatformInfo(LoginWithTelSmsActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA platform) {

                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA platform, int i, final Map<String, String> data) {
                                                    if (data != null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Arguments go in this order: screen name, avatar
                                                                // url, openid, unionid, token, platform tag. They
                                                                // must match what openBindAccount expects.
                                                                LoginNavigator.openBindAccount(LoginWithTelSmsActivity.this, data.get("screen_name").toString(), data.get("profile_image_url").toString(), qqOpenId, qqUnionId, qqAccessToken, "qq");
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败！");
                                                    }
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败！");
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA platform, int i) {
                                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "取消获取信息！");
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                                }
                            } else {
                                ToastUtils.showShortToast(LoginWithTelSmsActivity.this, JsonUtils.getString(jsondata, "msg"));
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };
    /**
     * Mirrors loginHandler for WeChat, but dismisses the dialog inside each branch rather than up
     * front. For an unbound account the dialog stays visible until the profile arrives. A bound
     * account stores the WeChat ids under login way "4" and the "微信" tag, and the 4097 report is
     * sent before auth is read.
     */
    @SuppressWarnings("handlerLeak")
    private Handler weixinBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录失败");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            String status = JsonUtils.getString(jsondata, "status");
                            if (status.equals("ok")) {
                                if (jsondata.has("info")) {
                                    JSONObject data = jsondata.getJSONObject("info");
                                    if (data.has("isbind")) {
                                        if (data.getBoolean("isbind")) {//绑定了
                                            uid = JsonUtils.getString(data, "uid");
                                            reportErrorEventWithTexts(4097,
                                                    "https://bbs-api.example/interface/app/index.php?", "action",
                                                    "switchStatus", "uid", uid);
                                            String auth = JsonUtils.getString(data, "auth");
                                            UserHelper.saveLoginWay("4", weixinOpenId, "", weixinAccessToken, weixinUnionId);
                                            UserHelper.onLoginSuccess(LoginWithTelSmsActivity.this, uid, auth, "微信");
                                            dismissLoadingDialog();
                                            finish();
                                        } else {
                                            shareApi.getPlatformInfo(LoginWithTelSmsActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA platform) {

                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA platform, int i, final Map<String, String> data) {
                                                    // Only the profile's key set is logged, never its
                                                    // values.
                                                    Logger2.info("Tag", "微信授权用户信息：" + (data != null ? data.keySet() : null));
                                                    if (data != null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissLoadingDialog();
                                                                LoginNavigator.openBindAccount(LoginWithTelSmsActivity.this, data.get("screen_name").toString(), data.get("profile_image_url").toString(), weixinOpenId, weixinUnionId, weixinAccessToken, "weixin");
                                                            }
                                                        });
                                                    } else {
                                                        dismissLoadingDialog();
                                                        ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                                                    }
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                                                    dismissLoadingDialog();
                                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA platform, int i) {
                                                    dismissLoadingDialog();
                                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "获取信息失败");
                                                }
                                            });
                                        }
                                    } else {
                                        dismissLoadingDialog();
                                        ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                                }
                            } else {
                                dismissLoadingDialog();
                                ToastUtils.showShortToast(LoginWithTelSmsActivity.this, JsonUtils.getString(jsondata, "msg"));
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        dismissLoadingDialog();
                        ToastUtils.showShortToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Switches between the two button backgrounds and sets focusable and enabled together, so a
     * disabled button both looks faded and ignores taps.
     */
    private void setLoginButtonEnabled(boolean enable) {
        if (enable) {
            loginWithTelSmsTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        } else {
            loginWithTelSmsTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        loginWithTelSmsTv.setFocusable(enable);
        loginWithTelSmsTv.setEnabled(enable);
    }

    /**
     * The header shows the stored avatar blurred, with the default avatar as placeholder. The
     * phone comes from preferences and telTv is a TextView, so requests always use the stored
     * number.
     */
    private void setupViews() {
        ImageLoader.displayBlurImage(
                PreferenceUtils.getUserHeaderUrl(this),
                headerIv,
                R.mipmap.default_avatar
        );
        telTv.setText(PreferenceUtils.getLoginPhoneNumber(this));
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "登录中...");
    }

    /**
     * Handles the SMS login reply. The dialog is closed first for every message. status "ok"
     * finishes the screen even when "info" is missing (after a toast) or is not an object
     * (silently). status "err" shows a dialog with the server's "msg" or a default text. Any other
     * status leaves the screen open with nothing shown.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            // Unlike the other handlers, getString is used, so a missing "status"
                            // throws and ends in the catch's retry toast.
                            String status = jsondata.getString("status");
                            if ("ok".equals(status)) {
                                if (jsondata.has("info")) {
                                    if (jsondata.get("info") instanceof JSONObject) {
                                        JSONObject data = jsondata.getJSONObject("info");
                                        // A missing "uid" or "auth" also throws here, before
                                        // anything is saved or reported.
                                        uid = data.getString("uid");
                                        String auth = data.getString("auth");
                                        reportErrorEventWithTexts(4097,
                                                "https://bbs-api.example/interface/app/index.php?", "action",
                                                "switchStatus", "uid", uid);
                                        // The phone and code are saved as login way "5", taken
                                        // from the views at reply time rather than request time.
                                        UserHelper.saveLoginWay("5", telTv.getText().toString().trim(), codeEt.getText().toString().trim(), "", "");
                                        UserHelper.onLoginSuccess(LoginWithTelSmsActivity.this, uid, auth, "手机验证码");
                                    }
                                } else {
                                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                                }
                                finish();
                            } else if ("err".equals(status)) {
                                if (jsondata.has("msg")) {
                                    new NewTipDialog(LoginWithTelSmsActivity.this, R.style.PhotographDialog)
                                            .setTitleText("登录失败")
                                            .setContentText(jsondata.getString("msg"))
                                            .setOkText("我知道了").show();
                                } else {
                                    new NewTipDialog(LoginWithTelSmsActivity.this, R.style.PhotographDialog)
                                            .setTitleText("登录失败")
                                            .setContentText("手机号或验证码错误")
                                            .setOkText("我知道了").show();
                                }
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * For id 4097, a status of 0 stores the inverse of data.mustBindWeixin under the default uid.
     * For example, mustBindWeixin true saves false, and an absent "data" saves true. Any other
     * status saves nothing.
     */
    @Override
    public void reportCompletionWithJson(int requestId, JSONObject result) {
        switch (requestId) {
            case 4097:
                if (result.optInt("status") == 0) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null && data.optBoolean("mustBindWeixin")) {
                        //需要绑定微信
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(),false);
                    } else {
                        //不需要绑定微信
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(),true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * super closes this screen first. Then, like the close button, it notifies and finishes
     * LoginMainActivity when that instance exists.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "点击手机返回按钮");
        if (LoginMainActivity.instance != null) {
            LoginMainActivity.notifySosClosed();
            LoginMainActivity.instance.finish();
        }
    }

    /**
     * Handles the send-code reply. An "ok" status shows the success icon toast and starts the
     * countdown with a tick message. Any other status shows the server's non-empty "msg" or a
     * generic failure. A JSONException is only printed, with no toast.
     */
    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            if ("ok".equals(jsondata.getString("status"))) {
                                CaloriesNotifier.showIconToast(LoginWithTelSmsActivity.this, R.mipmap.login_success, "发送成功\n请查看手机短信");
                                // The literal 1 here is MSG_TICK's value, so the first label
                                // appears immediately rather than after a second.
                                countdownHandler.sendEmptyMessage(1);
                                if (countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(2);
                                }
                            } else {
                                if (jsondata.has("msg") && !TextUtils.isEmpty(jsondata.getString("msg"))) {
                                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, jsondata.getString("msg"));
                                } else {
                                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "获取验证码失败，请重试！");
                                }
                            }
                        } catch (JSONException e1) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                        }
                    } else {
                        ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "获取验证码失败，请重试！");
                    }
                    break;
                case 0:
                    ToastUtils.showLongToast(LoginWithTelSmsActivity.this, "获取验证码失败，请重试！");
                    break;
            }
        }
    };
    /**
     * The senders elsewhere post the literals 1 and 2, so these constants must keep those values.
     */
    private static final int MSG_TICK = 1;
    private static final int MSG_RESET = 2;
    /**
     * Each tick shows the remaining seconds, lowers the counter and reposts itself after 1000 ms.
     * Starting from 60, the label reads 60s down to 1s. The tick that finds 0 restores the
     * get-code button. Because that button stays hidden during the countdown, it cannot restart
     * it.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK:
                    if (countdownSeconds <= 0) {
                        getCodeTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setVisibility(View.GONE);
                        getCodeAgainTv.setText("");
                        removeMessages(countdownSeconds);
                        break;
                    }
                    getCodeTv.setVisibility(View.GONE);
                    getCodeAgainTv.setVisibility(View.VISIBLE);
                    getCodeAgainTv.setText(countdownSeconds + "s后重新获取");
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                // Restores the get-code button at once, without waiting for the counter to run
                // out.
                case MSG_RESET:
                    getCodeTv.setVisibility(View.VISIBLE);
                    getCodeAgainTv.setVisibility(View.GONE);
                    getCodeAgainTv.setText("");
                    removeMessages(countdownSeconds);
                    break;
            }
        }
    };

    /**
     * A non-blank stored uid means a login was saved, possibly by a screen opened from here, so
     * the screen closes on return. The uid field is replaced with the stored value either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Baidu statistics are paired here and in onPause, so each resume is matched by a pause.
        StatService.onResume(this);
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

    /**
     * Does nothing while finishing, or before setupViews has created the dialog.
     */
    private void showLoadingDialog() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Has the same guards as showLoadingDialog, so a dismiss after finish() was called is skipped.
     */
    private void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
