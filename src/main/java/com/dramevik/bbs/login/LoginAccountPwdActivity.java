/*
 * Runs a sign-in screen for a forum account typed as name and password, or for a QQ or WEIXIN
 * account authorized through the share API. The text watchers keep two flags, accountValid and
 * pwdNotEmpty, and enable the login button only while both hold. A password login posts the
 * credentials and handles the reply in loginHandler. A third-party login first gets openid and
 * access token in authListener, then resolves a unionid and asks the server whether that identity
 * is bound; qqBindHandler or weixinBindHandler either complete the login or open a bind screen.
 * Ids stored in fields by authListener are read later by those handlers, so that order must hold.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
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
 * @description 账号密码登陆界面
 */
public class LoginAccountPwdActivity extends BaseFragmentActivity {

    /**
     * Views injected by ButterKnife.bind in initViews; they are null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.login_account_pwd_close_iv)
    protected ImageView closeIv;
    @BindView(R.id.login_account_delete_pwd_iv)
    protected ImageView deletePwdIv;
    @BindView(R.id.login_account_hide_show_pwd_iv)
    protected ImageView hidePwdIv;
    @BindView(R.id.login_account_pwd_weixin_layout)
    protected LinearLayout weixinLoginLayout;

    @BindView(R.id.login_account_pwd_tv)
    protected TextView accountPwdLoginTv;
    @BindView(R.id.login_account_pwd_register_tv)
    protected TextView registerTv;
    @BindView(R.id.login_account_pwd_qq_login_tv)
    protected TextView qqLoginTv;
    @BindView(R.id.login_account_pwd_forget_pwd_tv)
    protected TextView forgetPwdTv;
    @BindView(R.id.login_account_tel_login_tv)
    protected TextView telLoginTv;
    @BindView(R.id.login_account_pwd_contact_tv)
    protected TextView contactTv;
    @BindView(R.id.login_account_tel_et)
    protected EditText accountEt;
    @BindView(R.id.login_account_pwd_et)
    protected EditText pwdEt;

    /**
     * Hint shown when the account field loses focus with a trimmed length outside 3 to 15.
     */
    @BindView(R.id.login_account_pwd_false_tip_layout)
    protected LinearLayout falseTipLayout;

    /**
     * Created in initViews; it runs both OAuth flows and also needs every activity result passed
     * on in onActivityResult.
     */
    private UMShareAPI shareApi = null;
    /**
     * Records which platform the last third-party login started with; it is only written here,
     * because authListener reads the platform from its callback argument.
     */
    SHARE_MEDIA shareMedia = null;

    /**
     * Set by the account watcher and read by the password watcher, so either field can enable the
     * button once the other is already valid.
     */
    private boolean accountValid = false;
    private boolean pwdNotEmpty = false;

    /**
     * Starts true so the password is masked when the screen opens; each tap on the eye icon flips
     * it.
     */
    private boolean pwdHidden = true;

    /**
     * Built in initView, so showLoading7 and hideLoading7 check for null before using it.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * QQ identity values, filled in by authListener and the unionid lookup, then read by
     * qqBindHandler when it saves the login way or opens the bind screen.
     */
    private String qqOpenId;
    private String qqAccessToken;
    private String qqUnionId;
    /**
     * WEIXIN identity values, set by authListener and read by weixinBindHandler.
     */
    private String weixinOpenId;
    private String weixinAccessToken;
    private String weixinUnionId;
    /**
     * Holds the uid of the last success and is also refreshed from preferences on every resume.
     */
    private String uid;
    private InputMethodManager inputMethodManager;

    /**
     * Inflates the layout and binds the views; initView uses the bound views, so this has to run
     * before initEvents.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_account_pwd);
        ButterKnife.bind(this);
        // Reports app start to the push agent and takes the share API instance needed by both
        // OAuth flows.
        PushAgent.getInstance(this).onAppStart();
        shareApi = UMShareAPI.get(this);
        AnalyticsTracker.trackAction(this, "登录流程", "跳出登录界面");
    }

    @Override
    public void initEvents() {
        initView();
        setListeners();
    }

    /**
     * Sets the starting look: hint hidden, delete icon invisible but still taking its space,
     * password masked and the login button off until the watchers enable it.
     */
    private void initView() {
        falseTipLayout.setVisibility(View.GONE);
        deletePwdIv.setVisibility(View.INVISIBLE);
        setPasswordVisibility(pwdHidden);
        setLoginButtonEnabled(false);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "登录中...");
    }

    /**
     * Swaps the password field between masked and plain text and sets the eye icon to match.
     */
    private void setPasswordVisibility(boolean pwdHidden) {
        if (pwdHidden) {
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            hidePwdIv.setImageResource(R.mipmap.bbs_login_password_hide);
        } else {
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            hidePwdIv.setImageResource(R.mipmap.bbs_login_password_show);
        }
        // Puts the caret after the last character so typing goes on at the end after the mode
        // changes.
        Editable etable = pwdEt.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * Changes the background as well as focus and enabled state, so a disabled button never
     * receives the click that would call attemptLogin.
     */
    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            accountPwdLoginTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        } else {
            accountPwdLoginTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        accountPwdLoginTv.setFocusable(enabled);
        accountPwdLoginTv.setEnabled(enabled);
    }

    private void setListeners() {
        // Hides the hint while the field is being edited and checks the trimmed text only when
        // focus leaves; for example "  ab  " trims to 2 characters and shows the hint.
        accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    falseTipLayout.setVisibility(View.GONE);
                } else {
                    if (accountEt.getText().toString().trim().length() >= 3 && accountEt.getText().toString().trim().length() <= 15) {
                        falseTipLayout.setVisibility(View.GONE);
                    } else {
                        falseTipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Checks the account as it is typed: raw length 3 to 15 with no space anywhere, then
        // enables the button only if the password is also non-empty.
        accountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The check uses the untrimmed text, so "ab" (2 characters) or a 16-character name
                // sets accountValid false and disables the button at once.
                if (s.toString().length() > 2 && s.toString().length() < 16) {
                    char[] charArray = s.toString().toCharArray();
                    // Every non-space character sets the flag true again, and the first space sets
                    // it false and returns; "a b" gives false at index 1 and skips the button
                    // update below.
                    for (int i = 0; i < charArray.length; i++) {
                        if (charArray[i] == ' ') {
                            accountValid = false;
                            return;
                        } else {
                            accountValid = true;
                        }
                    }
                    if (pwdNotEmpty) {
                        setLoginButtonEnabled(true);
                    } else {
                        setLoginButtonEnabled(false);
                    }

                } else {
                    accountValid = false;
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tracks the password field: raw length controls the delete icon, while trimmed length
        // controls pwdNotEmpty and the button.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace alone still shows the delete icon so it can be cleared, but "   "
                // trims to empty and keeps pwdNotEmpty false below.
                if (s.toString().length() > 0) {
                    deletePwdIv.setVisibility(View.VISIBLE);
                } else {
                    deletePwdIv.setVisibility(View.INVISIBLE);
                }

                if (s.toString().trim().length() > 0) {
                    pwdNotEmpty = true;

                    if (accountValid) {
                        setLoginButtonEnabled(true);
                    } else {
                        setLoginButtonEnabled(false);
                    }
                } else {
                    pwdNotEmpty = false;
                    setLoginButtonEnabled(false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every click goes through onClick below, which picks the action by view id.
        closeIv.setOnClickListener(this);
        deletePwdIv.setOnClickListener(this);
        hidePwdIv.setOnClickListener(this);
        telLoginTv.setOnClickListener(this);
        accountPwdLoginTv.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        qqLoginTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        contactTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base class handler first and only then acts on this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            // Closing also finishes LoginMainActivity when an instance is held, after telling it
            // through notifySosClosed, so the whole login flow goes away in one tap.
            case R.id.login_account_pwd_close_iv:
                AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "账号密码登录界面");
                if (LoginMainActivity.instance != null) {
                    LoginMainActivity.instance.notifySosClosed();
                    LoginMainActivity.instance.finish();
                }
                finish();
                break;
            // Clearing the text also fires the password watcher, which sets pwdNotEmpty false and
            // disables the button.
            case R.id.login_account_delete_pwd_iv:
                pwdEt.getText().clear();
                deletePwdIv.setVisibility(View.INVISIBLE);
                break;
            // Flips the stored flag and applies it, so the icon and the masking never drift apart.
            case R.id.login_account_hide_show_pwd_iv:
                if (pwdHidden) {
                    pwdHidden = false;
                } else {
                    pwdHidden = true;
                }
                setPasswordVisibility(pwdHidden);
                break;
            case R.id.login_account_pwd_tv://登陆
                attemptLogin();
                break;
            case R.id.login_account_pwd_forget_pwd_tv://忘记密码
                LoginNavigator.openForgetPwd(this);
                break;
            case R.id.login_account_pwd_register_tv://注册
                LoginNavigator.openWeiXinRegister(this);
                break;
            // The third-party flows start only when ClickThrottle.checkIntervalA returns true,
            // which keeps fast repeat taps from starting a second OAuth request while one is open.
            case R.id.login_account_pwd_weixin_layout:
                if (ClickThrottle.checkIntervalA()) {
                    startWeixinLogin();
                }
                break;
            case R.id.login_account_pwd_contact_tv:
                LoginNavigator.showContactDialog(this);
                break;
            // Opens the SMS login screen and finishes this one, so back from there does not return
            // here.
            case R.id.login_account_tel_login_tv://手机号登陆
                LoginNavigator.openLoginTelSms(this);
                finish();
                break;
            case R.id.login_account_pwd_qq_login_tv:
                if (ClickThrottle.checkIntervalA()) {
                    startQqLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The OAuth result from the other app comes back as an activity result; passing it to the
     * share API is what lets authListener get its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading dialog before authorization; every end of the flow in authListener or the
     * bind handlers hides it again.
     */
    private void startQqLogin() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "qq登录");
        showLoading7();
        shareMedia = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    private void startWeixinLogin() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "微信登录");
        showLoading7();
        shareMedia = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    /**
     * Checks the trimmed fields in order, so only the first problem is shown: empty account, then
     * empty password, then a password length outside 6 to 20.
     */
    private void attemptLogin() {
        String account = accountEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(this, "账号不能为空或者不能输入空格");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(this, "密码不能为空或者不能输入空格");
            return;
        }
        // For example "12345" (5 characters) stops here, and a 21-character password stops here
        // too; 6 and 20 both pass.
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtils.showShortToast(this, "密码长度不能小于6位大于20位");
            return;
        }
        // Hides the keyboard and shows the dialog before the network check, so a failed check must
        // hide the dialog again before returning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        showLoading7();
        if (!UserHelper.isNetworkAvailable(this)) {
            hideLoading7();
            ToastUtils.showShortToast(this, "网络不给力，请检查网络~");
            return;
        }

        // The trimmed values are sent, so spaces at the ends never reach the server.
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", pwd);
        params.put("referer", "ANDROIDAPP");

        String url = "https://sso.login.example/index.php?c=login&m=login&platform=app&auth=1";
        // The reply goes to loginHandler on the main thread, where the dialog is hidden and the
        // JSON read.
        HttpUtils.postWithContextHandler(this, url, params, loginHandler);

    }

    /**
     * Handles the request that every successful login starts with code 4097 through
     * reportErrorEventWithTexts.
     */
    @Override
    public void reportCompletionWithJson(int requestCode, JSONObject data) {
        switch (requestCode) {
            case 4097:
                int isUpgraded = data.optInt("status");
                // Saves only when status is 0; the stored flag is the opposite of mustBindWeixin,
                // so {"status":0,"data":{"mustBindWeixin":true}} saves false for the default uid,
                // and a missing data object saves true.
                if (isUpgraded == 0) {
                    JSONObject jb = data.optJSONObject("data");
                    if (jb != null && jb.optBoolean("mustBindWeixin")) {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                    } else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                    }

                }
                break;
        }
    }

    /**
     * Checks the stored uid on every return to the screen, so a login finished in a screen opened
     * from here, such as the bind screen, closes this one when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        uid = PreferenceUtils.getUid(this);
        // 已登录则关闭当前界面
        if (!UserHelper.isBlank(uid)) {
            hideLoading7();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Back does the same as the close icon, also tracking the event and finishing
     * LoginMainActivity when an instance is held.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "账号密码登录界面");
        if (LoginMainActivity.instance != null) {
            LoginMainActivity.instance.notifySosClosed();
            LoginMainActivity.instance.finish();
        }
    }

    /**
     * Handles the bind check for QQ; what 0 is a failed request and what 1 carries the response
     * text in obj, and the dialog is hidden first for every message.
     */
    private Handler qqBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading7();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录失败");
                    break;
                case 1:
                    String json = (String) msg.obj;

                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String status = JsonUtils.getString(obj, "status");
                            // JsonUtils.getString is compared as status.equals, so this relies on
                            // it never returning null for a missing key.
                            if (status.equals("ok")) {
                                if (obj.has("info")) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info.has("isbind")) {
                                        boolean isbind = info.getBoolean("isbind");
                                        // A bound identity logs in right away with the uid and
                                        // auth code from the server and saves login way "2" with
                                        // the QQ ids stored by authListener.
                                        if (isbind) {
                                            uid = JsonUtils.getString(info, "uid");
                                            String authcode = JsonUtils.getString(info, "auth");

                                            UserHelper.saveLoginWay("2", qqOpenId, "", qqAccessToken, qqUnionId);

                                            UserHelper.onLoginSuccess(LoginAccountPwdActivity.this, uid, authcode, "qq");

                                            // Sends the 4097 request whose answer
                                            // reportCompletionWithJson stores, then closes the
                                            // screen.
                                            reportErrorEventWithTexts(4097, "https://api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);
                                            finish();
                                        } else {
                                            // An unbound identity needs the profile, so the
                                            // platform info is fetched and its screen_name and
                                            // profile_image_url are passed to the bind screen with
                                            // the stored ids.
                                            shareApi.getPlatformInfo(LoginAccountPwdActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {

                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败！");
                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> info) {

                                                    if (info != null) {
                                                        // Navigation is posted to the UI thread, so it does
                                                        // not matter which thread delivers this callback.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LoginNavigator.openBindAccount(LoginAccountPwdActivity.this, info.get("screen_name").toString(), info.get("profile_image_url").toString(), qqOpenId, qqUnionId, qqAccessToken, "qq");
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败！");
                                                    }


                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA platform, int action) {
                                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "取消获取信息！");
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                                }

                            } else {
                                ToastUtils.showToast(LoginAccountPwdActivity.this, JsonUtils.getString(obj, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Does the same for WEIXIN but leaves the dialog up on the unbound path and hides it in each
     * branch, so the dialog stays visible until the profile fetch ends.
     */
    private Handler weixinBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideLoading7();
                    ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录失败");
                    break;
                case 1:
                    String json = (String) msg.obj;

                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            String status = JsonUtils.getString(obj, "status");
                            if (status.equals("ok")) {
                                if (obj.has("info")) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info.has("isbind")) {
                                        boolean isbind = info.getBoolean("isbind");
                                        // Bound: sends the 4097 request, saves login way "4" with
                                        // the stored WEIXIN ids and logs in with the "微信" label
                                        // before closing.
                                        if (isbind) {
                                            uid = JsonUtils.getString(info, "uid");

                                            reportErrorEventWithTexts(4097, "https://api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);

                                            String authcode = JsonUtils.getString(info, "auth");
                                            //保存登陆方式
                                            UserHelper.saveLoginWay("4", weixinOpenId, "", weixinAccessToken, weixinUnionId);
                                            UserHelper.onLoginSuccess(LoginAccountPwdActivity.this, uid, authcode, "微信");

                                            hideLoading7();
                                            finish();
                                        } else {
                                            // Unbound: fetches the WEIXIN profile, and only the
                                            // UI-thread runnable hides the dialog before the bind
                                            // screen opens.
                                            shareApi.getPlatformInfo(LoginAccountPwdActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                                    hideLoading7();
                                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> info) {
                                                    Logger2.info("Tag", "微信授权用户信息：" + (info != null ? info.get("screen_name") : null));
                                                    if (info != null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                hideLoading7();
                                                                LoginNavigator.openBindAccount(LoginAccountPwdActivity.this, info.get("screen_name").toString(), info.get("profile_image_url").toString(), weixinOpenId, weixinUnionId, weixinAccessToken, "weixin");
                                                            }
                                                        });
                                                    } else {
                                                        hideLoading7();
                                                        ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                                                    }


                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA platform, int action) {
                                                    hideLoading7();
                                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                                                }
                                            });
                                        }
                                    } else {
                                        hideLoading7();
                                        ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    hideLoading7();
                                    ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                                }

                            } else {
                                hideLoading7();
                                ToastUtils.showToast(LoginAccountPwdActivity.this, JsonUtils.getString(obj, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            hideLoading7();
                            ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        hideLoading7();
                        ToastUtils.showToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Handles the password login reply; what 0 is a failed request and what 1 carries the body in
     * obj, and the dialog is hidden first in every case.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading7();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                    break;
                case 1:
                    String json = (String) msg.obj;

                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // getString throws when status is missing, and the catch below turns
                            // that into the retry toast.
                            String status = obj.getString("status");
                            if ("ok".equals(status)) {
                                if (obj.has("info")) {
                                    // Only an info object carries uid and auth; these getString
                                    // calls also throw into the catch when a key is absent.
                                    if (obj.get("info") instanceof JSONObject) {
                                        JSONObject info = obj.getJSONObject("info");

                                        // Sets the shared uid so later code sees the logged-in
                                        // user, then sends the 4097 request.
                                        uid = info.getString("uid");
                                        String authcode = info.getString("auth");
                                        Logger2.info("Tag", "uid:" + uid);
                                        reportErrorEventWithTexts(4097, "https://api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);

                                        //保存登陆方式
                                        UserHelper.saveLoginWay("1", accountEt.getText().toString().trim(), pwdEt.getText().toString().trim(), "", "");
                                        UserHelper.onLoginSuccess(LoginAccountPwdActivity.this, uid, authcode, "论坛账号");
                                    }
                                } else {
                                    ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                                }
                                // Every "ok" status closes the screen, whether or not info held an
                                // object.
                                finish();

                            } else if ("err".equals(status)) {
                                if (obj.has("msg")) {

                                    new NewTipDialog(LoginAccountPwdActivity.this, R.style.PhotographDialog).setTitleText("登录失败")
                                            .setContentText(obj.getString("msg"))
                                            .setOkText("我知道了")
                                            .show();
                                    return;
                                } else {
                                    new NewTipDialog(LoginAccountPwdActivity.this, R.style.PhotographDialog).setTitleText("登录失败").setContentText("账号或密码填写错误\n请重新填写").setOkText("我知道了").show();
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showShortToast(LoginAccountPwdActivity.this, "登录异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Receives the OAuth result for both platforms, stores the openid and access token, and starts
     * the lookup that resolves a unionid before the bind check.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            ToastUtils.showToast(getApplicationContext(), "授权成功");
            switch (platform) {
                case QQ:
                    // Both values must be set before the unionid request, because qqBindHandler
                    // later reads them when saving and binding.
                    qqOpenId = data.get("openid");
                    qqAccessToken = data.get("access_token");
                    if (!UserHelper.isNetworkAvailable(LoginAccountPwdActivity.this)) {
                        hideLoading7();
                        ToastUtils.showShortToast(LoginAccountPwdActivity.this, "网络异常，登录失败");
                        return;
                    }
                    // Asks the QQ endpoint for the identity that goes with this access token, with
                    // unionid=1 so the answer includes a unionid.
                    String url = "https://graph.qq.com/oauth2.0/me?access_token=" + qqAccessToken + "&unionid=1";
                    HttpUtils.getWithHandler(LoginAccountPwdActivity.this, url, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 0:
                                    hideLoading7();
                                    ToastUtils.showShortToast(LoginAccountPwdActivity.this, "网络异常，登录失败");
                                    break;
                                case 1:
                                    String js = (String) msg.obj;
                                    // Takes the text between the first "(" and the first ")" when
                                    // both are there in that order; a body such as
                                    // cb({"openid":"a","unionid":"b"}) gives the inner object, and
                                    // a body without them is parsed as it is.
                                    int left = js.indexOf("(");
                                    int right = js.indexOf(")");
                                    String json = (left >= 0 && right > left) ? js.substring(left + 1, right) : js;
                                    try {
                                        JSONObject obj = new JSONObject(json);
                                        // A reply with an error key stops the flow with a toast
                                        // and hides the dialog.
                                        if (obj.has("error")) {
                                            hideLoading7();
                                            ToastUtils.showShortToast(LoginAccountPwdActivity.this, "网络异常，请重试！");
                                            String error = obj.getString("error");
                                            if ("100016".equals(error)) {

                                            }
                                        } else {
                                            // Shows the dialog again before the bind check, which
                                            // qqBindHandler hides when the reply comes.
                                            showLoading7();
                                            qqUnionId = obj.getString("unionid");
                                            RequestParams params = new RequestParams();
                                            params.put("unionid", qqUnionId);
                                            params.put("openid", qqOpenId);
                                            params.put("bind_from", "qq");
                                            String url = "https://sso.login.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1";
                                            HttpUtils.postWithContextHandler(LoginAccountPwdActivity.this, url, params, qqBindHandler);
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                        hideLoading7();
                                        ToastUtils.showShortToast(LoginAccountPwdActivity.this, "网络异常，请重试！");
                                    }
                                    break;
                            }
                        }
                    });
                    break;
                // For WEIXIN the unionid comes from the platform profile instead of a separate
                // request, so the profile fetch comes before the bind check.
                case WEIXIN:
                    if (!UserHelper.isNetworkAvailable(LoginAccountPwdActivity.this)) {
                        hideLoading7();
                        ToastUtils.showShortToast(LoginAccountPwdActivity.this, "网络异常，登录失败");
                        return;
                    }

                    showLoading7();
                    // Stored before the profile call so the runnable below and weixinBindHandler
                    // can read them.
                    weixinOpenId = data.get("openid");
                    weixinAccessToken = data.get("access_token");

                    shareApi.getPlatformInfo(LoginAccountPwdActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            hideLoading7();
                            ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> info) {

                            if (info != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the unionid from the profile map and posts it with
                                        // the stored openid to the bind check, whose reply goes to
                                        // weixinBindHandler.
                                        weixinUnionId = info.get("unionid").toString();
                                        RequestParams params = new RequestParams();
                                        params.put("unionid", weixinUnionId);
                                        params.put("openid", weixinOpenId);
                                        params.put("bind_from", "weixin");
                                        String url = "https://sso.login.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1";
                                        HttpUtils.postWithContextHandler(LoginAccountPwdActivity.this, url, params, weixinBindHandler);
                                    }
                                });
                            } else {
                                hideLoading7();
                                ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                            }


                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            hideLoading7();
                            ToastUtils.showToast(LoginAccountPwdActivity.this, "获取信息失败");
                        }
                    });

                    break;
            }
        }

        // Any authorization error or cancel hides the dialog and shows the same cancel toast, so
        // the flow ends with nothing stored.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideLoading7();
            ToastUtils.showToast(LoginAccountPwdActivity.this, "授权取消");
            ThrowableExtension.printStackTrace(t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoading7();
            ToastUtils.showToast(LoginAccountPwdActivity.this, "授权取消");
        }
    };

    /**
     * Does nothing while the activity is finishing or before initView has made the dialog, so late
     * callbacks can call it at any time.
     */
    private void showLoading7() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Has the same guards as showLoading7; several paths call it more than once, so it must be
     * fine to dismiss a dialog that is already hidden.
     */
    private void hideLoading7() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
