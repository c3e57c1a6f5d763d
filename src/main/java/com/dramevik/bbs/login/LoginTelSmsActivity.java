/*
 * Runs the phone-number login screen. The user types an 11-character number, asks the server for a
 * code, and signs in with a 4- or 6-character code, or signs in through QQ or WeChat authorization
 * instead. Two text watchers keep the telValid and smsCodeValid flags and decide which buttons are
 * enabled, and onClick sends each button to its request method. Every network call reports back
 * through a Handler that treats message what 0 as failure and 1 as success, with the response
 * string in obj. Once onResume finds a stored uid, it closes the screen.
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
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.CaloriesNotifier;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.PatternChecks;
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
 * 手机短信验证登录
 *
 */
public class LoginTelSmsActivity extends BaseFragmentActivity {

    /**
     * ButterKnife.bind in initViews fills every field below, so each one stays null until that
     * call. Any method that touches them relies on initViews having run first.
     */
    @BindView(R.id.login_tel_sms_account_login_tv)
    protected TextView accountLoginTv;// 账号登录
    @BindView(R.id.login_tel_sms_close_iv)
    protected ImageView closeIv;// 关闭登录
    @BindView(R.id.login_tel_sms_contact_tv)
    protected TextView contactTv;// 联系客服
    @BindView(R.id.login_tel_sms_false_tip_layout)
    protected LinearLayout falseTipLayout;// 验证码错误提示布局layout
    @BindView(R.id.login_tel_sms_get_code_again_tv)
    protected TextView getCodeAgainTv;// 再次获取验证码
    @BindView(R.id.login_tel_sms_get_code_tv)
    protected TextView getCodeTv;// 获取验证码
    @BindView(R.id.login_tel_sms_qq_login_tv)
    protected TextView qqLoginTv;// QQ登录
    @BindView(R.id.login_tel_sms_register_tv)
    protected TextView registerTv;// 注册
    @BindView(R.id.login_tel_sms_code_et)
    protected EditText smsCodeEt;// 校验码编辑框
    @BindView(R.id.login_tel_et)
    protected EditText telEt;// 手机号编辑框
    @BindView(R.id.login_tel_sms_tv)
    protected TextView telSmsLoginTv;// 登录
    @BindView(R.id.login_tel_sms_weixin_layout)
    protected LinearLayout weixinLoginLayout;// 微信登录布局

    /**
     * Only the phone watcher writes this flag. It is true exactly when the trimmed number is 11
     * characters long, and the code watcher reads it to decide whether login can be enabled.
     */
    private boolean telValid = false;// 手机号是否合法
    /**
     * Only the code watcher writes this flag. It is true when the trimmed code is 4 or 6
     * characters long, and the phone watcher reads it when the number becomes valid.
     */
    private boolean smsCodeValid = false;// 校验码是否合法

    /**
     * These are the message what values for countdownHandler. The tick loop reposts with the
     * literal 1, which equals MSG_COUNTDOWN_TICK.
     */
    private static final int MSG_COUNTDOWN_TICK = 1;
    private static final int MSG_COUNTDOWN_STOP = 2;
    /**
     * Holds the current user id. onResume reads it from preferences, and each successful login
     * response overwrites it before it is passed on to reporting and UserHelper.
     */
    private String uid;

    /**
     * initViews12 creates this dialog. Until then, showLoading9 and hideLoading9 do nothing.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Set to 60 just before a code request and lowered by one on each countdown tick. Any failed
     * code request resets it to 0, and a value of 0 or less makes the next tick bring the get-code
     * button back.
     */
    private int countdownSeconds = 0;// 倒计时时间（秒数）

    /**
     * Starts empty, so the first get-code click asks the server for the delivery type. Once
     * fetchCodeType stores "1" or "2", later clicks reuse that value and skip the extra request.
     */
    private String codeType = "";// 1，发送短信验证码 2，发送语音验证码

    /**
     * Inflates the layout, binds the view fields and gets the share API handle. initEvents uses
     * all of these, so this method has to run before it.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_tel_sms);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        shareApi = UMShareAPI.get(this);
    }

    /**
     * Puts the screen into its starting state first, then attaches the text watchers and click
     * listeners that change that state.
     */
    @Override
    public void initEvents() {
        initViews12();
        bindListeners();
    }

    /**
     * In the starting state, the wrong-code tip and the countdown label are hidden. The get-code
     * and login buttons stay greyed out and disabled until the watchers see valid input.
     */
    private void initViews12() {
        falseTipLayout.setVisibility(View.GONE);
        getCodeAgainTv.setVisibility(View.GONE);
        getCodeTv.setVisibility(View.VISIBLE);
        setGetCodeEnabled(false);
        setSmsLoginEnabled(false);

        // This one dialog is shared by the SMS login and both third-party login flows. No code
        // request uses it.
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "登录中...");
    }

    /**
     * Switches the login button between the solid and faded background, and sets enabled and
     * focusable together. A disabled view gets no clicks, so submitSmsLogin only runs when both
     * input flags were true at the last edit.
     */
    private void setSmsLoginEnabled(boolean enabled) {
        if (enabled) {
            telSmsLoginTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        } else {
            telSmsLoginTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        // Focusable is switched along with enabled, so a disabled button can't take keyboard focus
        // either.
        telSmsLoginTv.setFocusable(enabled);
        telSmsLoginTv.setEnabled(enabled);
    }

    /**
     * Follows the same pattern for the get-code button, changing both text colour and background.
     * Every failure path of a code request calls it with true so the user can try again.
     */
    private void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            getCodeTv.setBackgroundResource(R.drawable.shape_bg_1571e5_fff_4);
            getCodeTv.setTextColor(getResources().getColor(R.color.bg_1571E5));
        } else {
            getCodeTv.setBackgroundResource(R.drawable.shape_bg_6617181a_fff_4);
            getCodeTv.setTextColor(getResources().getColor(R.color.bg_6617181A));
        }
        getCodeTv.setFocusable(enabled);
        getCodeTv.setEnabled(enabled);
    }

    /**
     * Both watchers work only in onTextChanged. They always hide the wrong-code tip first, because
     * that tip refers to input the user has just changed.
     */
    private void bindListeners() {
        // 手机号部分
        telEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the trimmed length is checked here. The actual format check happens later
            // through PatternChecks in requestSmsCode and submitSmsLogin.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                falseTipLayout.setVisibility(View.GONE);
                // Example: with a 6-character code already typed, entering the 11th digit sets
                // telValid and enables both buttons. Deleting one digit drops the length to 10 and
                // disables both.
                if (s.toString().trim().length() == 11) {
                    telValid = true;
                    setGetCodeEnabled(true);// 手机号可获取校验码
                    if (smsCodeValid) {
                        setSmsLoginEnabled(true);
                    } else {
                        setSmsLoginEnabled(false);
                    }
                } else {
                    telValid = false;
                    setGetCodeEnabled(false);// 手机号不可获取校验码
                    setSmsLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 校验码部分
        smsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit to the code field and mirrors the phone watcher. Here the login
            // button is enabled only when telValid is already true.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                falseTipLayout.setVisibility(View.GONE);
                // 校验码
                if (s.toString().trim().length() == 4 || s.toString().trim().length() == 6) {
                    smsCodeValid = true;// 校验码有效
                    if (telValid) {
                        setSmsLoginEnabled(true);
                    } else {
                        setSmsLoginEnabled(false);
                    }
                } else {
                    smsCodeValid = false;// 校验码无效
                    setSmsLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All eight views share onClick below, which dispatches on the view id.
        closeIv.setOnClickListener(this);// 关闭登录
        getCodeTv.setOnClickListener(this);// 获取验证码
        accountLoginTv.setOnClickListener(this);// 账号登录
        telSmsLoginTv.setOnClickListener(this);// 登录
        weixinLoginLayout.setOnClickListener(this);// 微信登录
        registerTv.setOnClickListener(this);// 注册
        qqLoginTv.setOnClickListener(this);// QQ登录按钮
        contactTv.setOnClickListener(this);// 联系客服
    }

    /**
     * The two third-party buttons pass through ClickThrottle before starting authorization. Every
     * other button acts on each click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Switching to account login finishes this screen instead of leaving it underneath the
            // new one.
            case R.id.login_tel_sms_account_login_tv:
                // 账号登录
                LoginNavigator.openLoginAccountPwd(this);
                finish();
                break;
            // Close also finishes LoginMainActivity when its static instance is set, so the user
            // leaves the whole login flow, not just this page.
            case R.id.login_tel_sms_close_iv:
                // 关闭
                AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "手机短信登录界面");
                // The null check covers the case where this screen was reached while no
                // LoginMainActivity instance is alive.
                if (LoginMainActivity.instance != null) {
                    LoginMainActivity.instance.notifySosClosed();
                    LoginMainActivity.instance.finish();
                }
                finish();
                break;
            case R.id.login_tel_sms_contact_tv:
                // 联系客服
                LoginNavigator.showContactDialog(this);
                break;
            // Locks the number field before the request, so the number can't change while a code
            // is being sent. Each failure path in requestSmsCode, fetchCodeType and the code
            // handlers makes the field focusable again.
            case R.id.login_tel_sms_get_code_tv:
                // 获取验证码
                telEt.setFocusable(false);
                telEt.setFocusableInTouchMode(false);
                falseTipLayout.setVisibility(View.GONE);
                requestSmsCode();
                break;
            // Authorization starts only when ClickThrottle.checkIntervalA returns true, so taps
            // that don't pass the check do nothing.
            case R.id.login_tel_sms_qq_login_tv:
                // QQ登录按钮
                if (ClickThrottle.checkIntervalA()) {
                    loginByQq();
                }
                break;
            case R.id.login_tel_sms_register_tv:
                // 注册
                LoginNavigator.openWeiXinRegister(this);
                break;
            // This button only gets clicks while both watchers have marked the input valid.
            case R.id.login_tel_sms_tv:
                // 登录
                submitSmsLogin();
                break;
            case R.id.login_tel_sms_weixin_layout:
                // 微信登录按钮
                if (ClickThrottle.checkIntervalA()) {
                    loginByWeixin();
                }
                break;
        }
    }

    /**
     * Holds QQ credentials across the asynchronous steps, because qqLoginHandler and the bind
     * screen need them after the calls return. qqUnionId is set only after the union-id request
     * succeeds.
     */
    private String qqOpenId;
    private String qqAccessToken;
    private String qqUnionId;

    /**
     * Holds the same values for WeChat. weixinUnionId comes from the profile lookup in
     * authListener, not from the authorization data.
     */
    private String weixinOpenId;
    private String weixinUnionId;
    private String weixinAccessToken;

    /**
     * initViews assigns this field. It is then used for authorization, both profile lookups, and
     * passing activity results back to the SDK.
     */
    private UMShareAPI shareApi = null;
    SHARE_MEDIA platform = null;

    /**
     * QQ登录
     *
     */
    private void loginByQq() {
        // Shows the loading dialog and starts QQ authorization. authListener gets the result and
        // either keeps the dialog up for the next request or hides it on failure.
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "qq登录");
        showLoading9();
        platform = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(LoginTelSmsActivity.this, platform, authListener);
    }

    /**
     * 微信登录
     *
     */
    private void loginByWeixin() {
        // Does the same as loginByQq for WeChat. authListener takes the WeChat branch when the
        // result arrives.
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "微信登录");
        showLoading9();
        platform = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(LoginTelSmsActivity.this, platform, authListener);
    }

    /**
     * 授权回调
     *
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Handles a successful authorization for either platform, switching on the platform that
        // is reported. QQ needs one extra request to get the union id before checking the binding,
        // while WeChat gets it from a profile lookup. Both paths end by posting the ids to the
        // server's bind check.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {// 授权成功
            // The toast appears before the network check, so the user can see authorization
            // succeed and then see a network failure right after.
            ToastUtils.showShortToast(LoginTelSmsActivity.this.getApplicationContext(), "授权成功");
            switch (platform) {
                case QQ:
                    // The open id and token come straight from the authorization data.
                    // qqLoginHandler and the bind screen use them later.
                    qqOpenId = data.get("openid");
                    qqAccessToken = data.get("access_token");
                    // When there is no network, the flow stops here with the dialog hidden, and no
                    // union-id request is made.
                    if (!UserHelper.isNetworkAvailable(LoginTelSmsActivity.this)) {
                        hideLoading9();
                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "网络异常，登录失败");
                    } else {
                        // 获取unionid后判断是否绑定
                        HttpUtils.getWithHandler(LoginTelSmsActivity.this, "https://graph.qq.com/oauth2.0/me?access_token=" + qqAccessToken + "&unionid=1", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // A what of 0 means the union-id request failed. A what of 1
                                // carries the response text to be unwrapped and parsed.
                                switch (msg.what) {
                                    case 0:
                                        // 失败
                                        hideLoading9();
                                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "网络异常，登录失败");
                                        break;
                                    case 1:
                                        // 成功
                                        String result = (String) msg.obj;
                                        // Keeps only the text between the first "(" and the first
                                        // ")" of the response, which is the JSON object that is
                                        // parsed next. A response without them is parsed whole.
                                        result = (result.indexOf("(") >= 0 && result.indexOf(")") > result.indexOf("("))
                                                ? result.substring(result.indexOf("(") + 1, result.indexOf(")")) : result;
                                        try {
                                            // A body that is still not a JSON object after
                                            // unwrapping throws here. The catch below then hides
                                            // the dialog and shows the retry toast.
                                            final JSONObject jsonObject = new JSONObject(result);
                                            // Any body with an error key ends the attempt with the
                                            // dialog hidden and a retry toast.
                                            if (jsonObject.has("error")) {
                                                hideLoading9();
                                                ToastUtils.showLongToast(LoginTelSmsActivity.this, "网络异常，请重试！");
                                                if ("100016".equals(jsonObject.getString("error"))) {
                                                }
                                            } else {
                                                // The dialog is still showing from loginByQq. It
                                                // stays up until qqLoginHandler hides it once the
                                                // bind-check reply arrives.
                                                showLoading9();

                                                // getString throws if unionid is missing, and the
                                                // catch below handles that like any other parse
                                                // failure.
                                                qqUnionId = jsonObject.getString("unionid");

                                                // 判断是否绑定
                                                RequestParams params = new RequestParams();
                                                // Sends the union id, the open id and the platform
                                                // tag. qqLoginHandler gets the reply.
                                                params.put("unionid", qqUnionId);
                                                params.put("openid", qqOpenId);
                                                params.put("bind_from", "qq");
                                                HttpUtils.postWithContextHandler(LoginTelSmsActivity.this, "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, qqLoginHandler);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            hideLoading9();
                                            ToastUtils.showLongToast(LoginTelSmsActivity.this, "网络异常，请重试！");
                                        }
                                        break;
                                }
                            }
                        });
                    }
                    break;
                // In the WeChat branch, the network check comes before reading the authorization
                // data, unlike the QQ branch.
                case WEIXIN:
                    if (!UserHelper.isNetworkAvailable(LoginTelSmsActivity.this)) {
                        hideLoading9();
                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "网络异常，登录失败");
                    } else {
                        showLoading9();
                        // The open id and token come from the authorization data. The union id
                        // needs the profile lookup that follows.
                        weixinOpenId = data.get("openid");
                        weixinAccessToken = data.get("access_token");
                        // 获取微信信息
                        shareApi.getPlatformInfo(LoginTelSmsActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media,
                                                   int i, Map<String, String> map) {
                                // A null profile map ends the attempt with the dialog hidden.
                                // Errors and cancels in the lookup end it the same way.
                                if (map != null) {
                                    // Moves the bind-check request onto the main thread, whichever
                                    // thread delivered the profile callback. It uses the fields
                                    // stored just above.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The union id from the profile is stored in a field,
                                            // because weixinLoginHandler passes it on at login or
                                            // to the bind screen.
                                            weixinUnionId = map.get("unionid").toString();
                                            // 判断是否绑定
                                            RequestParams params = new RequestParams();
                                            params.put("unionid", weixinUnionId);
                                            params.put("openid", weixinOpenId);
                                            params.put("bind_from", "weixin");
                                            HttpUtils.postWithContextHandler(LoginTelSmsActivity.this, "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, weixinLoginHandler);
                                        }
                                    });
                                } else {
                                    hideLoading9();
                                    ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                hideLoading9();
                                ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                hideLoading9();
                                ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                            }
                        });
                    }
                    break;
            }
        }

        // Authorization errors and user cancels both hide the dialog and show the same cancel
        // toast. Only errors also print the stack trace.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideLoading9();
            ToastUtils.showShortToast(LoginTelSmsActivity.this, "授权取消");
            t.printStackTrace();
        }

        // Nothing is stored on cancel, so the ids from any earlier attempt stay in their fields.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoading9();
            ToastUtils.showShortToast(LoginTelSmsActivity.this, "授权取消");
        }
    };

    /**
     * Forwards every result to the share SDK, so it receives the outcome of the authorization
     * screen it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查QQ是否绑定回调
     */
    private Handler qqLoginHandler = new Handler() {
        // Handles the server's QQ bind-check reply and hides the dialog first, whatever the
        // outcome. It expects {"status":"ok","info":{"isbind":...}}. A bound account logs in and
        // closes the screen; an unbound one fetches the QQ profile and opens the bind screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading9();

            switch (msg.what) {
                case 0:
                    // 失败
                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录失败");
                    break;
                case 1:

                    // 成功
                    String result = (String) msg.obj;
                    // An empty body counts as a login error, the same as unparsable JSON.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Any status other than "ok" shows the server's msg field as the
                            // toast.
                            String status = JsonUtils.getString(jsonObject, "status");
                            if (status.equals("ok")) {
                                // 登录成功
                                if (!jsonObject.has("info")) {
                                    ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                                    return;
                                }
                                // From here on, jsonObject points at the info object, so uid and
                                // auth are read from inside info.
                                jsonObject = jsonObject.getJSONObject("info");
                                if (!jsonObject.has("isbind")) {
                                    ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                                    return;
                                }
                                // getBoolean also accepts the strings "true" and "false". Any
                                // other value throws and ends up in the catch as a login error.
                                if (jsonObject.getBoolean("isbind")) {
                                    // 已绑定
                                    uid = JsonUtils.getString(jsonObject, "uid");
                                    String auth = JsonUtils.getString(jsonObject, "auth");
                                    // 登录方式保存
                                    UserHelper.saveLoginWay("2", qqOpenId, "", qqAccessToken, qqUnionId);
                                    UserHelper.onLoginSuccess(LoginTelSmsActivity.this, uid, auth, "qq");

                                    // 4097 is the same action code that reportCompletionWithJson
                                    // handles, passed along with the new uid.
                                    reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);

                                    // The screen closes only on this bound path. The unbound path
                                    // leaves it open under the bind screen.
                                    finish();
                                } else {
                                    // 未绑定则进行绑定
                                    shareApi.getPlatformInfo(LoginTelSmsActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onComplete(SHARE_MEDIA share_media,
                                                               int i, final Map<String, String> map) {
                                            // No loading dialog shows during this lookup, because
                                            // the handler hid it before parsing.
                                            if (map != null) {
                                                // Navigation runs on the main thread. The profile's
                                                // screen_name and profile_image_url go to the bind
                                                // screen together with the stored QQ ids and token.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 绑定帐号
                                                        LoginNavigator.openBindAccount(LoginTelSmsActivity.this, map.get("screen_name").toString(), map.get("profile_image_url").toString(), qqOpenId, qqUnionId, qqAccessToken, "qq");
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败！");
                                            }
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                            ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败！");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media, int i) {
                                            ToastUtils.showShortToast(LoginTelSmsActivity.this, "取消获取信息！");
                                        }
                                    });
                                }
                            } else {
                                // 登录异常
                                String error = JsonUtils.getString(jsonObject, "msg");
                                // For a non-ok status, the server's msg text is shown as it is.
                                ToastUtils.showShortToast(LoginTelSmsActivity.this, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                    }
                    break;
            }

        }
    };
    /**
     * 检查微信是否绑定回调
     */
    private Handler weixinLoginHandler = new Handler() {
        // Handles the server's WeChat bind-check reply. It expects the same JSON shape and has the
        // same branches as qqLoginHandler.
        @Override
        public void handleMessage(Message msg) {
            // Unlike qqLoginHandler, the dialog is dismissed branch by branch. On the unbound path
            // it stays up across the profile lookup until the bind screen opens.
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    hideLoading9();
                    // 失败
                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录失败");
                    break;
                case 1:
                    // 成功
                    String result = (String) msg.obj;

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            String status = JsonUtils.getString(jsonObject, "status");
                            // Any status other than "ok" hides the dialog and shows the server's
                            // msg as the toast.
                            if (status.equals("ok")) {
                                // 登录成功
                                if (!jsonObject.has("info")) {
                                    hideLoading9();
                                    ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                                    return;
                                }
                                jsonObject = jsonObject.getJSONObject("info");

                                if (!jsonObject.has("isbind")) {
                                    hideLoading9();
                                    ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                                    return;
                                }
                                // As on the QQ side, a non-boolean isbind throws and is caught as
                                // a login error.
                                if (jsonObject.getBoolean("isbind")) {
                                    // 已绑定
                                    uid = JsonUtils.getString(jsonObject, "uid");

                                    // Here the report is sent before the login way is saved, the
                                    // reverse of the QQ order. Both are done before finish.
                                    reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);

                                    String auth = JsonUtils.getString(jsonObject, "auth");
                                    // Records the WeChat ids and token as the login way, then
                                    // applies the login. The dialog is hidden before the screen
                                    // closes.
                                    UserHelper.saveLoginWay("4", weixinOpenId, "", weixinAccessToken, weixinUnionId);
                                    UserHelper.onLoginSuccess(LoginTelSmsActivity.this, uid, auth, "微信");
                                    hideLoading9();
                                    finish();
                                } else {
                                    // 未绑定
                                    shareApi.getPlatformInfo(LoginTelSmsActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onComplete(SHARE_MEDIA share_media,
                                                               int i, final Map<String, String> map) {
                                            // If the profile map is null, or the lookup fails or
                                            // is cancelled, the dialog is hidden and a toast is
                                            // shown.
                                            if (map != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Hides the dialog just before the bind screen
                                                        // opens, so it stays visible through the whole
                                                        // lookup.
                                                        hideLoading9();
                                                        // 绑定帐号
                                                        LoginNavigator.openBindAccount(LoginTelSmsActivity.this, map.get("screen_name").toString(), map.get("profile_image_url").toString(), weixinOpenId, weixinUnionId, weixinAccessToken, "weixin");
                                                    }
                                                });
                                            } else {
                                                hideLoading9();
                                                ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                                            }
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                            hideLoading9();
                                            ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media, int i) {
                                            hideLoading9();
                                            ToastUtils.showShortToast(LoginTelSmsActivity.this, "获取信息失败");
                                        }
                                    });
                                }
                            } else {
                                // 登录异常
                                hideLoading9();
                                // Shows the server's msg text for a non-ok status after hiding the
                                // dialog.
                                String error = JsonUtils.getString(jsonObject, "msg");
                                ToastUtils.showShortToast(LoginTelSmsActivity.this, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading9();
                            ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        hideLoading9();
                        ToastUtils.showShortToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                    }
                    break;
            }

        }
    };

    /**
     * Checks for a stored login each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Any stored uid means a login has already been recorded, so the screen closes when the
        // user returns to it.
        uid = PreferenceUtils.getUid(this);
        // The dialog is hidden before finish() is called, while isFinishing is still false,
        // because hideLoading9 does nothing once the activity is finishing.
        if (!UserHelper.isBlank(uid)) {
            hideLoading9();
            // 已登录
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 提交短信登录
     *
     */
    private void submitSmsLogin() {
        // Validates in order: empty number, number format, empty code, then network. The first
        // failure shows a toast and nothing is sent.
        String tel = telEt.getText().toString().trim();
        String code = smsCodeEt.getText().toString().trim();

        // The code's length isn't checked here. It relies on the watchers, which only enable this
        // button for 4- or 6-character codes.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showLongToast(this, "手机号不能为空");
        } else if (!PatternChecks.matchesFormatOne(tel)) {
            ToastUtils.showLongToast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongToast(this, "校验码不能为空");
        } else if (!UserHelper.isNetworkAvailable(LoginTelSmsActivity.this)) {
            ToastUtils.showLongToast(this, "网络不给力，请检查网络~");
        } else {
            // The dialog stays up until smsLoginHandler hides it, which happens as soon as any
            // reply arrives.
            showLoading9();

            RequestParams params = new RequestParams();
            params.put("phone", telEt.getText().toString().trim());
            params.put("phonecode", smsCodeEt.getText().toString().trim());
            params.put("referer", "ANDROIDAPP");
            // Along with the number and code, the request carries a fixed referer value and the
            // device uuid from DeviceUtils.
            params.put("uuid", DeviceUtils.getUuid(this));

            // smsLoginHandler gets the reply.
            HttpUtils.postWithContextHandler(LoginTelSmsActivity.this, "https://sso.forum.example/index.php?c=login&m=login&platform=app&auth=1", params, smsLoginHandler);
        }
    }


    /**
     * 短信登录回调
     */
    private Handler smsLoginHandler = new Handler() {
        // Handles the SMS login reply. An "ok" reply with an info object logs the user in, and
        // "ok" always ends with finish, even when info is missing or isn't an object. An "err"
        // reply shows the server message; any other status only hides the dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading9();
            switch (msg.what) {
                case 0:
                    // 失败
                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                    break;
                case 1:
                    // 成功
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws when status is missing, and the catch shows the
                            // retry toast.
                            String status = json.getString("status");
                            if ("ok".equals(status)) {
                                // 请求成功
                                if (json.has("info")) {
                                    // When info is present but isn't a JSON object, no login is
                                    // applied and the screen still closes below.
                                    if (json.get("info") instanceof JSONObject) {
                                        JSONObject infoJson = json.getJSONObject("info");
                                        uid = infoJson.getString("uid");

                                        String auth = infoJson.getString("auth");

                                        reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);
                                        // Records the number and code as the login way, then
                                        // applies the login with uid and auth from info.
                                        UserHelper.saveLoginWay("5", telEt.getText().toString().trim(), smsCodeEt.getText().toString().trim(), "", "");
                                        UserHelper.onLoginSuccess(LoginTelSmsActivity.this, uid, auth, "手机验证码");
                                    }


                                } else {
                                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                                }

                                // The screen closes on every "ok" reply, including the
                                // missing-info case that just showed a retry toast.
                                finish();
                            } else if ("err".equals(status)) {
                                // 请求失败
                                if (json.has("msg")) {
                                    // This one exact server message shows the inline tip under the
                                    // code field instead of a dialog. The watchers hide the tip
                                    // again on the next edit.
                                    if ("手机校验码填写错误".equals(json.getString("msg"))) {
                                        falseTipLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        falseTipLayout.setVisibility(View.GONE);
                                        NewTipDialog dialog = new NewTipDialog(LoginTelSmsActivity.this, R.style.PhotographDialog);
                                        dialog.setTitleText("登录失败").setContentText(json.getString("msg")).setOkText("我知道了")
                                                .show();
                                    }
                                } else {
                                    // An "err" reply with no msg falls back to a generic
                                    // wrong-number-or-code dialog.
                                    NewTipDialog dialog = new NewTipDialog(LoginTelSmsActivity.this, R.style.PhotographDialog);
                                    dialog.setTitleText("登录失败").setContentText("手机号或验证码错误").setOkText("我知道了")
                                            .show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "登录异常，请重试！");
                    }

                    break;
            }

        }
    };

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // Runs after onClick has locked the number field. Each validation failure re-enables the
        // button and field so the user can correct the number.
        String tel = telEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showLongToast(this, "手机号不能为空");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
        } else if (!PatternChecks.matchesFormatOne(tel)) {
            ToastUtils.showLongToast(this, "请输入正确的手机号");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
        } else if (!UserHelper.isNetworkAvailable(LoginTelSmsActivity.this)) {
            ToastUtils.showLongToast(this, "网络不给力，请检查网络~");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
        } else {
            // With the type already cached, it sets the 60-second countdown and sends directly.
            // Otherwise fetchCodeType asks the server first and then makes the same choice.
            if ("1".equals(codeType)) {
                // 发送短信验证码
                countdownSeconds = 60;
                requestPhoneCodeByLogin();
            } else if ("2".equals(codeType)) {
                // 发送语音验证码
                countdownSeconds = 60;
                requestVoiceCode();
            } else {
                // The cached type is empty on the first request, so the trimmed number goes to the
                // type lookup.
                fetchCodeType(tel);
            }
        }
    }

    /**
     * 获取发送验证码类型
     *
     * @param tel
     */
    private void fetchCodeType(String tel) {
        // Asks the server which delivery type to use for this number, with the number in the query
        // string. It expects {"status":"ok","info":{"codeType":"1" or "2"}} and sends the matching
        // request.
        HttpUtils.getWithHandler(LoginTelSmsActivity.this, "https://sso.forum.example/?c=api&m=getPhoneCodeType&tel=" + tel + "&source=log", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A failed request or empty body re-enables the button and the number field and
                // shows a retry toast.
                switch (msg.what) {
                    case 0:
                        // 请求获取发送验证码类型失败
                        setGetCodeEnabled(true);
                        telEt.setFocusable(true);
                        telEt.setFocusableInTouchMode(true);
                        ToastUtils.showLongToast(LoginTelSmsActivity.this, "获取验证码失败，请重试！");
                        break;
                    case 1:
                        // 请求获取发送验证码类型成功
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.getString("status");
                                    if ("ok".equals(status)) {
                                        // 请求获取发送验证码类型成功
                                        if (jsonObject.has("info")) {
                                            JSONObject infoJson = jsonObject.getJSONObject("info");
                                            if (infoJson.has("codeType")) {
                                                // The type is stored before branching, so the next
                                                // click goes straight to the code request without
                                                // fetching again.
                                                codeType = infoJson.getString("codeType");
                                                if ("1".equals(codeType)) {
                                                    // 发送短信验证码
                                                    countdownSeconds = 60;
                                                    requestPhoneCodeByLogin();
                                                } else if ("2".equals(codeType)) {
                                                    // 发送语音验证码
                                                    countdownSeconds = 60;
                                                    requestVoiceCode();
                                                }
                                            }
                                        }
                                    } else {
                                        // 请求获取发送验证码类型失败
                                        setGetCodeEnabled(true);
                                        telEt.setFocusable(true);
                                        telEt.setFocusableInTouchMode(true);
                                        if (jsonObject.has("msg")) {
                                            ToastUtils.showLongToast(LoginTelSmsActivity.this, jsonObject.getString("msg"));
                                        } else {
                                            ToastUtils.showLongToast(LoginTelSmsActivity.this, "获取验证码失败，请重试！");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setGetCodeEnabled(true);
                            telEt.setFocusable(true);
                            telEt.setFocusableInTouchMode(true);
                            ToastUtils.showLongToast(LoginTelSmsActivity.this, "获取验证码失败，请重试！");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 发送短信登录获取验证码请求
     */
    private void requestPhoneCodeByLogin() {
        // Clears any pending countdown ticks first, so a new countdown doesn't run alongside an
        // older one. phoneCodeHandler gets the reply.
        countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
        voiceCodeHandler.removeMessages(MSG_COUNTDOWN_TICK);
        RequestParams params = new RequestParams();
        params.put("tel", telEt.getText().toString().trim());
        HttpUtils.postWithContextHandler(LoginTelSmsActivity.this, "https://sso.forum.example/index.php?c=phone&m=getPhoneCodeByLogin&platform=app", params, phoneCodeHandler);
    }

    /**
     * 获取语音验证码请求
     */
    private void requestVoiceCode() {
        // Clears pending countdown ticks like the SMS variant, then posts to the voice-code
        // endpoint. voiceCodeHandler gets the reply.
        countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
        RequestParams params = new RequestParams();
        params.put("tel", telEt.getText().toString().trim());
        HttpUtils.postWithContextHandler(LoginTelSmsActivity.this, "https://sso.forum.example/index.php?c=sms&m=getSmsCodeByLogin&platform=app", params, voiceCodeHandler);
    }

    /**
     * 发送短信登录获取验证码回调
     */
    private Handler phoneCodeHandler = new Handler() {
        // When the SMS code reply is ok, it shows the "sent" tip and starts the countdown from the
        // 60 seconds set before the request. A failed request or a non-ok status sets the count to
        // zero and unlocks the button and number field so the user can retry.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // 失败
                    countdownSeconds = 0;
                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "获取短信验证码失败，请重试！");
                    setGetCodeEnabled(true);
                    telEt.setFocusable(true);
                    telEt.setFocusableInTouchMode(true);
                    break;
                case 1:
                    // 成功
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if ("ok".equals(resultJson.getString("status"))) {
                                // The tip is shown before the first tick, and the first tick
                                // replaces the get-code button with the countdown label.
                                CaloriesNotifier.showTipWithImage(LoginTelSmsActivity.this, R.mipmap.login_success, "发送成功\n请查看手机短信");

                                // 发送验证码成功开始倒计时
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                                if (countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_STOP);
                                }
                            } else {
                                countdownSeconds = 0;
                                setGetCodeEnabled(true);
                                telEt.setFocusable(true);
                                telEt.setFocusableInTouchMode(true);
                                ToastUtils.showLongToast(LoginTelSmsActivity.this, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 获取语音验证码回调
     *
     */
    private Handler voiceCodeHandler = new Handler() {
        // Does the same as phoneCodeHandler for voice codes, except an ok reply shows the server's
        // msg as a toast instead of the image tip.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // 失败
                    countdownSeconds = 0;
                    setGetCodeEnabled(true);
                    telEt.setFocusable(true);
                    telEt.setFocusableInTouchMode(true);
                    ToastUtils.showLongToast(LoginTelSmsActivity.this, "获取语音验证码失败，请重试！");
                    break;
                case 1:
                    // 成功
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if ("ok".equals(resultJson.getString("status"))) {
                                // An ok reply still reads msg, so a reply without it throws before
                                // the countdown starts and only the stack trace is printed.
                                ToastUtils.showLongToast(LoginTelSmsActivity.this, resultJson.getString("msg"));

                                // 发送验证码成功开始倒计时
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                                if (countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_STOP);
                                }
                            } else {
                                countdownSeconds = 0;
                                setGetCodeEnabled(true);
                                telEt.setFocusable(true);
                                telEt.setFocusableInTouchMode(true);
                                ToastUtils.showLongToast(LoginTelSmsActivity.this, resultJson.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 倒计时Handler
     */
    private Handler countdownHandler = new Handler() {
        // Drives the resend countdown on the main thread. A tick with a positive count shows the
        // label, lowers the count by one and posts the next tick a second later; a tick at zero or
        // below brings back the button and unlocks the number field. Example: starting at 60, the
        // label runs from 60s down to 1s, and the tick about 60 seconds after the first restores
        // the button.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    // 倒计时
                    if (countdownSeconds <= 0) {

                        // The get-code button comes back enabled because the number field was
                        // already accepted for this request.
                        getCodeTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setVisibility(View.GONE);
                        getCodeAgainTv.setText("");

                        setGetCodeEnabled(true);
                        telEt.setFocusable(true);
                        telEt.setFocusableInTouchMode(true);

                        removeMessages(countdownSeconds);
                    } else {
                        // While counting, the get-code button is replaced by the label, which has
                        // no click listener, so a second request can't start.
                        getCodeTv.setVisibility(View.GONE);
                        getCodeAgainTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setText(countdownSeconds + "s后重新获取");
                        countdownSeconds--;
                        // Reposts itself one second later, so the loop continues until a tick sees
                        // a count of zero or below.
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                // This message leaves the button greyed out and the number locked, unlike the
                // zero-count tick, which unlocks both.
                case MSG_COUNTDOWN_STOP:
                    // 关闭手机号编辑并置灰获取验证码
                    setGetCodeEnabled(false);
                    // Both focus flags are cleared so the number can't be edited by keyboard or by
                    // touch.
                    telEt.setFocusable(false);
                    telEt.setFocusableInTouchMode(false);
                    getCodeTv.setVisibility(View.VISIBLE);
                    getCodeAgainTv.setVisibility(View.GONE);
                    getCodeAgainTv.setText("");

                    removeMessages(countdownSeconds);
                    break;
            }

        }
    };

    /**
     * Leaving with Back also records the close event and finishes LoginMainActivity, the same as
     * the close button.
     */
    @Override
    public void onBackPressed() {
        // The base class's back handling runs before the tracking and the closing of
        // LoginMainActivity.
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "手机短信登录界面");
        if (LoginMainActivity.instance != null) {
            LoginMainActivity.instance.notifySosClosed();
            LoginMainActivity.instance.finish();
        }
    }

    /**
     * Handles action 4097, the code passed at each successful login. For status 0,
     * data.mustBindWeixin set to true saves false for the default uid, and missing data or a false
     * flag saves true. Any other status saves nothing.
     */
    @Override
    public void reportCompletionWithJson(int action, JSONObject jsonObject) {
        switch (action) {
            case 4097:
                // switchStatus请求结果
                int status = jsonObject.optInt("status");
                // optInt returns 0 when status is absent, so a reply with no status is treated the
                // same as status 0.
                if (status == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    // optBoolean returns false when the key is missing, so a data object without
                    // the flag saves true.
                    if (json != null && json.optBoolean("mustBindWeixin")) {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                    } else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                    }
                }
                break;
        }
    }

    /**
     * Does nothing while the activity is finishing, or before initViews12 has created the dialog,
     * so a late callback can't show the dialog on a closing screen.
     */
    private void showLoading9() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Uses the same guard, so a dialog still showing after finish() is called isn't dismissed
     * here.
     */
    private void hideLoading9() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
