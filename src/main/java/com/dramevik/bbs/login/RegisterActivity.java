/*
 * Runs a phone-number registration screen. Three input fields set validity flags that decide when
 * the get-code and register buttons are enabled. A code request first asks PhoneCodeTypeChecker
 * which of two request methods to use, and a successful reply starts a one-second countdown that
 * keeps the phone field locked until it reaches zero. Three main-thread Handlers receive the
 * asynchronous results: codeHandler for code replies, registerHandler for the registration reply
 * and countDownHandler for timer ticks. A registration reply with status "ok" saves the
 * credentials, reports login success and finishes, and every exit path removes pending tick
 * messages.
 */
package com.dramevik.bbs.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.endpoints.SsoUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.PatternChecks;
import com.dramevik.bbs.utils.PhoneCodeTypeChecker;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class calls initViews and initEvents and routes clicks to onClick, which switches on
 * the ids that bindViews registers through findClickView.
 */
public class RegisterActivity extends BaseFragmentActivity {

    /**
     * Starts this screen with a plain explicit intent that carries no extras and sets no flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    // 返回
    private ImageView backIv;
    // 手机号
    private EditText telEt;
    // 获取验证码
    private TextView getCodeTv;
    // 验证码
    private EditText codeEt;
    // 密码
    private EditText pwdEt;
    // 密码眼睛
    private ImageView showPwdIv;
    // 密码提示TV
    private TextView pwdTipTv;
    // 注册
    private TextView registerTv;
    // 去登录
    private TextView toLoginTv;

    // 倒计时
    private final static int MSG_TICK = 1;
    /**
     * MSG_TICK shows and decrements the remaining seconds, while MSG_RESET locks the phone field,
     * restarts the count at 60 and posts a tick at once.
     */
    private final static int MSG_RESET = 2;

    // 密码是否可见
    private boolean pwdVisible = true;
    /**
     * Seconds left in the countdown. requestPhoneCode and MSG_RESET set it back to 60, and each
     * MSG_TICK reads it and then decrements it.
     */
    private int timeCount = 60;

    /**
     * Fetched in initComponents; onBackPressed tests it for null and isActive before it tries to
     * hide the keyboard.
     */
    InputMethodManager inputMethodManager;

    // 手机号是否符合规则
    private boolean phoneValid;
    /**
     * codeValid holds when the trimmed code has 4 or 6 characters, and pwdValid when the trimmed
     * password has 6 to 20. Each watcher rechecks the other two flags, so the register button is
     * enabled only while all three are true.
     */
    private boolean codeValid;
    private boolean pwdValid;

    // 注册LoadingDialog
    private LoadingDialog loadingDialog;

    @Override
    public void initViews() {
        // Inflates the layout, which must exist before bindViews in initEvents can look up its
        // views.
        setContentView(R.layout.activity_register);
        PushAgent.getInstance(this).onAppStart();
        // Keeps the soft keyboard closed when the screen first opens.
        this.getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initEvents() {
        // bindViews must run first because setupTextWatchers dereferences the view fields it
        // assigns. initComponents creates the dialog that submitRegister later shows.
        bindViews();
        initComponents();
        setupTextWatchers();
    }

    // 初始化组件
    private void initComponents() {
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // 注册LoadingDialog
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "正在注册...");
    }

    // 设置注册的监听者
    private void setupTextWatchers() {

        // edittext输入监听
        this.telEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The only phone check made here is a length of 11 after trimming. The full format
                // check runs later, through PatternChecks, in requestPhoneCode and submitRegister.
                // The analytics event fires on every edit that lands on 11 characters, for example
                // when the eleventh digit is typed.
                if (s.toString().trim().length() == 11) {
                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "填写完手机号", telEt.getText().toString());
                    phoneValid = true;
                    // The get-code button follows this length check. During a countdown the phone
                    // field is made unfocusable, so this watcher normally does not fire then.
                    setGetCodeEnabled(true);
                    if (codeValid && pwdValid) {
                        setRegisterButtonEnabled(true);
                    } else {
                        setRegisterButtonEnabled(false);
                    }
                } else {
                    phoneValid = false;
                    setGetCodeEnabled(false);
                    setRegisterButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.telEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reports the number a second time when focus leaves a field that already holds 11
                // characters.
                if (!hasFocus && phoneValid) {
                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "填写完手机号", telEt.getText().toString());
                }
            }
        });
        this.codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only 4- or 6-character codes count. For example, "12345" sets codeValid to false
                // and disables the register button.
                if (s.toString().trim().length() == 4 || s.toString().trim().length() == 6) {
                    codeValid = true;
                    if (phoneValid && pwdValid) {
                        setRegisterButtonEnabled(true);
                    } else {
                        setRegisterButtonEnabled(false);
                    }
                } else {
                    codeValid = false;
                    setRegisterButtonEnabled(false);
                    // While the code is invalid, the get-code button depends on phoneValid alone.
                    if (phoneValid) {
                        setGetCodeEnabled(true);
                    } else {
                        setGetCodeEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // pwdTipTv shows the untrimmed text only while pwdVisible is true. Input made only
                // of spaces trims to empty, so it hides and clears the tip.
                if (s.toString().trim().length() > 0) {
                    if (pwdVisible) {
                        pwdTipTv.setVisibility(View.VISIBLE);
                        pwdTipTv.setText(s.toString());
                    } else {
                        pwdTipTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    pwdTipTv.setVisibility(View.INVISIBLE);
                    pwdTipTv.setText("");
                }

                // Accepts trimmed lengths from 6 to 20. For example, "abc123" (6 characters)
                // passes and a 21-character entry fails, the same range that submitRegister
                // checks.
                if (s.toString().trim().length() > 5 && s.toString().trim().length() < 21) {
                    pwdValid = true;
                    if (phoneValid && codeValid) {
                        setRegisterButtonEnabled(true);
                    } else {
                        setRegisterButtonEnabled(false);
                    }
                } else {
                    pwdValid = false;
                    setRegisterButtonEnabled(false);
                    if (phoneValid) {
                        setGetCodeEnabled(true);
                    } else {
                        setGetCodeEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Sends one analytics action each time focus leaves a password that is already in
                // the valid range.
                if (!hasFocus && pwdValid) {
                    AnalyticsTracker.trackAction(RegisterActivity.this, "注册流程", "填写完密码");
                }
            }
        });
    }

    private void bindViews() {
        // findClickView is used for every id that onClick handles, including phone_kefu, whose
        // view is not stored.
        backIv = findClickView(R.id.register_back_iv);
        telEt = (EditText) findView(R.id.register_tel_et);
        getCodeTv = findClickView(R.id.register_get_code_tv);
        codeEt = (EditText) findView(R.id.register_code_et);
        pwdEt = (EditText) findView(R.id.register_pwd_et);
        showPwdIv = findClickView(R.id.register_show_pwd_iv);
        pwdTipTv = (TextView) findView(R.id.register_pwd_tip_tv);
        registerTv = findClickView(R.id.register_tv);
        toLoginTv = findClickView(R.id.register_to_login_tv);
        findClickView(R.id.phone_kefu);
        // Both buttons start disabled until the text watchers enable them.
        setGetCodeEnabled(false);
        setRegisterButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_back_iv:
                try {
                    // Stops pending countdown ticks before finishing. Any exception from hiding
                    // the keyboard is only printed, so finish still runs.
                    countDownHandler.removeMessages(MSG_TICK);
                    CommonUtils.hideKeyboard(this);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                finish();
                break;
            case R.id.phone_kefu:
                // Places a call to the support number through CallUtils.
                CallUtils.callPhone(this, "01055501234");
                break;
            case R.id.register_get_code_tv:
                // Disabling the button and locking the phone field stops the number from changing
                // while a request is pending. Every early return in requestPhoneCode and every
                // failure branch in codeHandler unlocks both again.
                setGetCodeEnabled(false);
                telEt.setFocusable(false);
                telEt.setFocusableInTouchMode(false);
                // The label tells a first request from a retry for analytics. Once a countdown
                // ends the label becomes the retry text, so any text other than the initial one
                // counts as a retry.
                if (getCodeTv.getText().toString().equals("获取校验码")) {
                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "点击获取验证码", telEt.getText().toString());
                } else {
                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "点击重新获取验证码", telEt.getText().toString());
                }
                requestPhoneCode();
                break;
            case R.id.register_show_pwd_iv:
                // Toggles only the icon and the pwdTipTv mirror; the EditText itself is not
                // changed here. pwdVisible starts as true.
                if (pwdVisible) {
                    pwdVisible = false;
                    showPwdIv.setImageResource(R.mipmap.login_password_hide);
                    pwdTipTv.setVisibility(View.INVISIBLE);
                } else {
                    pwdVisible = true;
                    showPwdIv.setImageResource(R.mipmap.login_password_show);
                    if (TextUtils.isEmpty(pwdEt.getText().toString().trim())
                            || pwdEt.getText().toString().trim().length() <= 0) {
                        pwdTipTv.setVisibility(View.INVISIBLE);
                    } else {
                        // On re-show the tip gets the trimmed text, while the text watcher writes
                        // the untrimmed text.
                        pwdTipTv.setVisibility(View.VISIBLE);
                        pwdTipTv.setText(pwdEt.getText().toString().trim());
                    }
                }
                break;
            case R.id.register_tv:
                // Disabling first blocks a second submit while a request is pending. Each early
                // return in submitRegister and each failure branch in registerHandler enables the
                // button again.
                setRegisterButtonEnabled(false);
                submitRegister();
                break;
            case R.id.register_to_login_tv:
                try {
                    CommonUtils.hideKeyboard(this);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                // Same cleanup as the back icon, with the tick removal done after the keyboard is
                // hidden.
                countDownHandler.removeMessages(MSG_TICK);
                finish();
                break;
            default:
                break;
        }
    }

    // 注册按钮
    private void setRegisterButtonEnabled(boolean enable) {
        // Enabled and disabled states differ only in background drawable, and focusability and
        // enabled state are always set together.
        if (enable) {
            registerTv.setBackgroundResource(R.drawable.shape_bg_1571e5_3);
        } else {
            registerTv.setBackgroundResource(R.drawable.shape_login_bg_87b5ef);
        }
        registerTv.setFocusable(enable);
        registerTv.setEnabled(enable);
    }

    // 获取验证码
    private void setGetCodeEnabled(boolean enabled) {
        // Same pattern as setRegisterButtonEnabled, applied to the get-code view.
        if (enabled) {
            getCodeTv.setBackgroundResource(R.drawable.shape_bg_1571e5_3);
        } else {
            getCodeTv.setBackgroundResource(R.drawable.shape_login_bg_87b5ef);
        }
        getCodeTv.setFocusable(enabled);
        getCodeTv.setEnabled(enabled);
    }

    // 倒计时Handler
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every tick posts at most one delayed follow-up, so a single chain of ticks keeps the
            // count. Starting a second chain would make the count drop twice per second.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET: {
                    setGetCodeEnabled(false);
                    // MSG_RESET relocks the phone field and disables the button before it restarts
                    // the count, in the same way as a fresh code request.
                    telEt.setFocusable(false);
                    telEt.setFocusableInTouchMode(false);
                    timeCount = 60;
                    sendEmptyMessage(MSG_TICK);
                    break;
                }
                case MSG_TICK: {
                    Logger2.info("Tag", "timeCount:" + timeCount);
                    // Starting from 60, the first tick shows 60 and stores 59, and each later tick
                    // comes one second after the one before. The tick that reads 1 stores 0, so
                    // the tick after it, about 60 seconds after the first, unlocks the button and
                    // the phone field.
                    if (timeCount <= 0) {
                        getCodeTv.setText("重新\n获取验证码");
                        setGetCodeEnabled(true);
                        telEt.setFocusable(true);
                        telEt.setFocusableInTouchMode(true);
                        removeMessages(timeCount);
                    } else {
                        getCodeTv.setText(timeCount + "秒后\n可重新获取");
                        timeCount--;
                        // Goes through the field rather than this, which refers to the same
                        // Handler instance.
                        countDownHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void submitRegister() {
        // Every value is trimmed, so the lengths checked here match the lengths the text watchers
        // measured.
        String telString = telEt.getText().toString().trim();
        String codeString = codeEt.getText().toString().trim();
        String pwdString = pwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(telString)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
            // Every rejection toasts a message and enables the register button again, because
            // onClick disabled it before calling this method.
            setRegisterButtonEnabled(true);
            return;
        }

        // PatternChecks applies the full phone format check, which the length-only watcher does
        // not.
        if (!PatternChecks.matchesFormatOne(telString)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            setRegisterButtonEnabled(true);
            return;
        }

        if (TextUtils.isEmpty(codeString)) {
            ToastUtils.showShortToast(this, "验证码不能为空");
            setRegisterButtonEnabled(true);
            return;
        }

        if (TextUtils.isEmpty(pwdString)) {
            ToastUtils.showShortToast(this, "密码不能为空");
            setRegisterButtonEnabled(true);
            return;
        }

        // Uses the same 6-to-20 range as the password watcher, so a button enabled by the watcher
        // normally gets past this check.
        if (pwdString.length() < 6 || pwdString.length() > 20) {
            ToastUtils.showShortToast(this, "密码的长度不能小于6位大于20位");
            setRegisterButtonEnabled(true);
            return;
        }

        if (!UserHelper.isNetworkAvailable(RegisterActivity.this)) {
            ToastUtils.showShortToast(RegisterActivity.this, "网路不给力，请检查网络~");
            setRegisterButtonEnabled(true);
            return;
        }

        // The dialog is shown just before the post. Both the failure and success messages in
        // registerHandler lead to dismissLoading.
        showLoadingDialog();
        // 正式发起注册
        RequestParams params = new RequestParams();
        params.put("tel", telString);
        params.put("phoneCode", codeString);
        params.put("psw", pwdString);
        // Besides phone, code and password, the device uuid from DeviceUtils is sent.
        params.put("uuid", DeviceUtils.getUuid(this));
        String url = SsoUrls.regByPhoneCodeUrl;
        // The reply reaches registerHandler, which treats what 0 as failure and what 1 as a reply
        // whose body string is in obj.
        HttpUtils.postWithContextHandler(RegisterActivity.this, url, params, registerHandler);
    }

    // 注册
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply other than an "ok" status that carries "info" dismisses the dialog and
            // enables the register button again, so the user can retry.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    setRegisterButtonEnabled(true);
                    ToastUtils.showShortToast(RegisterActivity.this, "注册失败，请重试！");
                    break;
                case 1:
                    String string = (String) msg.obj;
                    // 返回内容含登录凭证，不写入日志
                    Logger2.info("Tag", "注册：" + (string == null ? 0 : string.length()));
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            JSONObject json = new JSONObject(string);
                            // Three outcomes: "ok" with "info" means success, "ok" without "info"
                            // shows the generic failure toast, and any other status shows the
                            // server's msg.
                            if (JsonUtils.getString(json, "status").equals("ok")) {
                                if (json != null && json.has("info")) {
                                    JSONObject info = json.getJSONObject("info");
                                    // The uid and the auth value from "info" are passed to
                                    // onLoginSuccess.
                                    String uid = JsonUtils.getString(info, "uid");
                                    // Phone and password are read again from the fields at the
                                    // time of the reply, not taken from the request that was sent.
                                    UserHelper.saveLoginWay("1", telEt.getText().toString().trim(),pwdEt.getText().toString().trim(),"","");
                                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "注册成功", telEt.getText().toString());
                                    // 登录成功
                                    UserHelper.onLoginSuccess(RegisterActivity.this,
                                            uid, JsonUtils.getString(info, "auth"), "微信");
                                    dismissLoading();
                                    // Stops the countdown so no tick is posted after the activity
                                    // finishes.
                                    countDownHandler.removeMessages(MSG_TICK);
                                    finish();
                                } else {
                                    dismissLoading();
                                    setRegisterButtonEnabled(true);
                                    ToastUtils.showShortToast(RegisterActivity.this, "注册失败，请重试！");
                                }

                            } else {
                                // The server's msg is both tracked and shown to the user.
                                AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "注册失败", JsonUtils.getString(json, "msg"));
                                dismissLoading();
                                setRegisterButtonEnabled(true);
                                ToastUtils.showShortToast(RegisterActivity.this, JsonUtils.getString(json, "msg"));
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed is handled the same way as a network
                            // failure.
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            dismissLoading();
                            setRegisterButtonEnabled(true);
                            ToastUtils.showShortToast(RegisterActivity.this, "注册失败，请重试！");
                        }
                    } else {
                        dismissLoading();
                        setRegisterButtonEnabled(true);
                        ToastUtils.showShortToast(RegisterActivity.this, "注册失败，请重试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 请求验证码
    private void requestPhoneCode() {
        // Resetting here means a countdown started later by codeHandler always begins at 60.
        timeCount = 60;
        final String telString = telEt.getText().toString().trim();
        if (TextUtils.isEmpty(telString)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
            return;
        }

        // Each rejection shows a toast and undoes the lock that onClick applied, enabling the
        // button and making the phone field focusable.
        if (!PatternChecks.matchesFormatOne(telString)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
            return;
        }
        if (!UserHelper.isNetworkAvailable(RegisterActivity.this)) {
            ToastUtils.showShortToast(RegisterActivity.this, "网络不给力，请检查网络~");
            setGetCodeEnabled(true);
            telEt.setFocusable(true);
            telEt.setFocusableInTouchMode(true);
            return;
        }

        // The checker replies asynchronously with "1" or "2" to choose the request method. Any
        // other result sends no request and leaves the button and the phone field as onClick set
        // them.
        PhoneCodeTypeChecker.checkCodeType(this, telString, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // 1 走phone接口 2 走短信接口
                if (TextUtils.equals("1", result)) {
                    requestPhoneCodeReg();
                } else if (TextUtils.equals("2", result)) {
                    requestSmsCodeReg();
                }
            }
        });
    }

    // 通过phone接口获取验证码
    private void requestPhoneCodeReg() {
        // Posts only the trimmed number, and the reply goes to codeHandler.
        RequestParams params = new RequestParams();
        params.put("tel", telEt.getText().toString().trim());// 手机号
        String url = "https://sso.example/index.php?c=phone&m=getPhoneCodeByReg&platform=app";
        HttpUtils.postWithContextHandler(
                RegisterActivity.this, url, params,
                codeHandler);
    }

    // 短信获取验证码
    private void requestSmsCodeReg() {
        // Same request as requestPhoneCodeReg sent to the SMS endpoint, and the reply also goes to
        // codeHandler.
        RequestParams params = new RequestParams();
        params.put("tel", telEt.getText().toString().trim());// 手机号
        String url = "https://sso.example/index.php?c=sms&m=getSmsCodeByReg&platform=app";
        HttpUtils.postWithContextHandler(
                RegisterActivity.this, url, params,
                codeHandler);
    }

    // 获取验证码Handler
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses the same message convention as registerHandler: what 0 for a failed request and
            // what 1 with the body in obj.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Network failure unlocks the button and the phone field so the user can edit
                    // the number and retry.
                    setGetCodeEnabled(true);
                    telEt.setFocusable(true);
                    telEt.setFocusableInTouchMode(true);
                    ToastUtils.showShortToast(RegisterActivity.this, "获取验证码失败，请重试！");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    Logger2.info("Tag", "验证码result：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws JSONException when status is missing, so that case
                            // takes the parse-failure branch below.
                            if ("ok".equals(json.getString("status"))) {
                                AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "验证码获取成功", telEt.getText().toString());
                                // The server's msg is shown on success as well.
                                ToastUtils.showShortToast(RegisterActivity.this, JsonUtils.getString(json, "msg"));
                                // 启动倒计时
                                countDownHandler.removeMessages(MSG_TICK);
                                // Removing pending ticks first guarantees that only one tick chain
                                // runs, even when a new request succeeds during a countdown.
                                countDownHandler.sendEmptyMessage(MSG_TICK);
                                if (timeCount < 0) {
                                    countDownHandler.sendEmptyMessage(MSG_RESET);
                                }
                            } else {
                                // A refused request unlocks the controls at once, without any
                                // countdown.
                                setGetCodeEnabled(true);
                                telEt.setFocusable(true);
                                telEt.setFocusableInTouchMode(true);

                                // The exact message text only picks the analytics event; the user
                                // sees the server's msg either way.
                                if (JsonUtils.getString(json, "msg").equals("该手机已注册")) {
                                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "手机号已注册", telEt.getText().toString());
                                } else {
                                    AnalyticsTracker.trackEvent(RegisterActivity.this, "注册流程", "验证码获取失败", telEt.getText().toString());
                                }

                                ToastUtils.showShortToast(RegisterActivity.this, JsonUtils.getString(json, "msg"));
                            }
                        } catch (JSONException e) {
                            // Parse failures and empty bodies both unlock the controls and show
                            // the generic failure toast.
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(RegisterActivity.this, "获取验证码失败，请重试！");
                            setGetCodeEnabled(true);
                            telEt.setFocusable(true);
                            telEt.setFocusableInTouchMode(true);
                        }
                    } else {
                        ToastUtils.showShortToast(RegisterActivity.this, "获取验证码失败，请重试！");
                        setGetCodeEnabled(true);
                        telEt.setFocusable(true);
                        telEt.setFocusableInTouchMode(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super ends the screen first. The later steps only stop pending ticks and close the
        // keyboard.
        super.onBackPressed();
        countDownHandler.removeMessages(MSG_TICK);
        // The keyboard is hidden only when the input method reports that it is active.
        if (null != inputMethodManager && inputMethodManager.isActive()) {
            try {
                CommonUtils.hideKeyboard(this);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Skips showing while the activity is finishing, and checks for null because the dialog is
     * created only in initComponents.
     */
    private void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog != null) loadingDialog.show();
        }
    }

    /**
     * Uses the same finishing and null guards as showLoadingDialog, and every failure and success
     * branch in registerHandler calls it.
     */
    private void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null) loadingDialog.dismiss();
        }
    }
}
