/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, types a new password and submits all three to a server. Three text watchers keep the
 * phoneValid, codeValid and passwordValid flags in step and enable the get-code and finish buttons
 * from them, while every click goes through the single onClick dispatcher. Requesting a code first
 * asks PhoneCodeTypeChecker which of two code endpoints to use, and on success codeHandler starts
 * the one-second countdownHandler loop. Submitting posts to the reset endpoint; on success
 * resetHandler stores the login details, records uid and auth, issues request 4097 and closes the
 * screen, and reportCompletionWithJson stores the binding flag from that request's reply.
 */
package com.dramevik.bbs.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.CaloriesNotifier;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.PatternChecks;
import com.dramevik.bbs.utils.PhoneCodeTypeChecker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog2;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initEvents works on the views bound in initViews, so it has to run after initViews.
 */
public class ForgetPwdActivity extends BaseFragmentActivity {
    @BindView(R.id.forget_pwd_back_iv)
    protected ImageView forgetPwdBackIv;
    @BindView(R.id.forget_pwd_tel_et)
    protected EditText forgetPwdTelEt;
    @BindView(R.id.bind_tel_get_code_again_tv)
    protected TextView getCodeAgainTv;
    @BindView(R.id.forget_pwd_get_code_tv)
    protected TextView forgetPwdGetCodeTv;
    @BindView(R.id.forget_pwd_code_et)
    protected EditText forgetPwdCodeEt;
    @BindView(R.id.forget_pwd_new_pwd_et)
    protected EditText forPwdNewPwdEt;
    @BindView(R.id.forget_pwd_show_pwd_iv)
    protected ImageView forgetPwdshowIv;
    @BindView(R.id.forget_pwd_finish_tv)
    protected TextView forgetPwdFinishTv;
    @BindView(R.id.forget_pwd_contact_tv)
    protected TextView contactTv;
    @BindView(R.id.forget_pwd_delete_pwd_iv)
    protected ImageView deletePwdIv;
    InputMethodManager inputMethodManager;
    /**
     * True while the new password is masked; the eye icon flips it and passes it to
     * setPasswordVisible, where true means mask.
     */
    private boolean passwordHidden = true;
    /**
     * Each flag records whether one field meets its own rule: phone is 11 characters, code is 4 or
     * 6, password is non-blank after trimming. The finish button is enabled only when all three
     * are true.
     */
    private boolean phoneValid;
    private boolean codeValid;
    private boolean passwordValid;
    /**
     * What-codes for countdownHandler: TICK advances the countdown by one second, and STOP resets
     * the get-code controls to disabled.
     */
    private static final int MSG_COUNTDOWN_TICK = 1;
    private static final int MSG_COUNTDOWN_STOP = 2;
    /**
     * Seconds left before a new code may be requested. requestCode resets it to 60, and each TICK
     * shows it and then decrements it.
     */
    private int countdownSeconds = 60;
    /**
     * Created once in initDialogs, shown while the reset request is in flight, and dismissed by
     * every resetHandler outcome.
     */
    private LoadingDialog2 loadingDialog;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forget_pwd);
        // Binding must follow setContentView because the annotated fields are looked up in the
        // inflated layout; any use of them before this finds them null.
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is reported to StatService and is paired with the onPause call below.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void initEvents() {
        // initViewState disables both buttons before the watchers are attached, so nothing is
        // clickable until input arrives.
        initViewState();
        initDialogs();
        bindListeners();
    }

    private void bindListeners() {
        forgetPwdTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed length is checked here, so any 11 characters enable get-code; a
                // 10-character entry keeps it disabled. The PatternChecks format test runs later,
                // in requestCode and submitReset.
                if (s.toString().trim().length() == 11) {
                    phoneValid = true;
                    setGetCodeEnabled(true);
                    // Finish is re-derived from the other two flags, so bringing the phone back to
                    // 11 characters restores it when the code and password were already valid.
                    if (codeValid && passwordValid) {
                        setFinishEnabled(true);
                    } else {
                        setFinishEnabled(false);
                    }
                } else {
                    phoneValid = false;
                    setGetCodeEnabled(false);
                    setFinishEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        forgetPwdCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts exactly 4 or 6 trimmed characters; "12345" clears codeValid and disables
                // finish.
                if (s.toString().trim().length() == 4 || s.toString().trim().length() == 6) {
                    codeValid = true;
                    if (phoneValid && passwordValid) {
                        setFinishEnabled(true);
                    } else {
                        setFinishEnabled(false);
                    }
                } else {
                    codeValid = false;
                    setFinishEnabled(false);
                    // An invalid code also re-derives the get-code button from phoneValid.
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
        forPwdNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the raw length, while validity uses the trimmed length,
                // so a password of only spaces shows the icon but keeps finish disabled.
                if (s.toString().length() > 0) {
                    deletePwdIv.setVisibility(View.VISIBLE);
                } else {
                    deletePwdIv.setVisibility(View.INVISIBLE);
                }
                // Any non-blank password counts as valid here. The 6 to 20 length rule is applied
                // only in submitReset, which shows a toast when it fails.
                if (s.toString().trim().length() > 0) {
                    passwordValid = true;
                    if (phoneValid && codeValid) {
                        setFinishEnabled(true);
                    } else {
                        setFinishEnabled(false);
                    }
                } else {
                    passwordValid = false;
                    setFinishEnabled(false);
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
        // All clicks are routed to this activity's onClick, which dispatches on the view id.
        forgetPwdBackIv.setOnClickListener(this);
        forgetPwdGetCodeTv.setOnClickListener(this);
        deletePwdIv.setOnClickListener(this);
        forgetPwdshowIv.setOnClickListener(this);
        forgetPwdFinishTv.setOnClickListener(this);
        contactTv.setOnClickListener(this);
    }

    private void initDialogs() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The loading dialog is built once here and reused for every submit attempt.
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "正在修改...");
    }

    /**
     * 隐藏重新获取倒计时，隐藏密码，禁用获取验证码和完成按钮
     */
    private void initViewState() {
        getCodeAgainTv.setVisibility(View.GONE);
        forgetPwdGetCodeTv.setVisibility(View.VISIBLE);
        deletePwdIv.setVisibility(View.INVISIBLE);
        setGetCodeEnabled(false);
        // passwordHidden starts true, so the new-password field begins masked.
        setPasswordVisible(passwordHidden);
        setFinishEnabled(false);
    }

    /**
     * @param isHidden 为true时隐藏密码，否则显示
     */
    private void setPasswordVisible(boolean isHidden) {
        // true selects the masking transformation and the hide icon; false shows plain text with
        // the show icon.
        if (isHidden) {
            forPwdNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            forgetPwdshowIv.setImageResource(R.mipmap.bbs_login_password_hide);
        } else {
            forPwdNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            forgetPwdshowIv.setImageResource(R.mipmap.bbs_login_password_show);
        }
        //切换后将光标重新设置到内容末尾
        Editable editable = forPwdNewPwdEt.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * Sets the background together with focusable and enabled, so the button's look always matches
     * whether it accepts clicks.
     */
    private void setFinishEnabled(boolean isEnabled) {
        if (isEnabled) {
            forgetPwdFinishTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        } else {
            forgetPwdFinishTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        forgetPwdFinishTv.setFocusable(isEnabled);
        forgetPwdFinishTv.setEnabled(isEnabled);
    }

    /**
     * Like setFinishEnabled, but it also switches the text colour between the active and the
     * dimmed colour.
     */
    private void setGetCodeEnabled(boolean isEnabled) {
        if (isEnabled) {
            forgetPwdGetCodeTv.setBackgroundResource(R.drawable.shape_bg_1571e5_fff_4);
            forgetPwdGetCodeTv.setTextColor(getResources().getColor(R.color.bg_1571E5));
        } else {
            forgetPwdGetCodeTv.setBackgroundResource(R.drawable.shape_bg_6617181a_fff_4);
            forgetPwdGetCodeTv.setTextColor(getResources().getColor(R.color.bg_6617181A));
        }
        forgetPwdGetCodeTv.setFocusable(isEnabled);
        forgetPwdGetCodeTv.setEnabled(isEnabled);
    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first for every click, before this screen's own cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forget_pwd_back_iv:
                //返回上一层
                try {
                    CommonUtils.hideKeyboard(this);
                    // Pending TICK messages are dropped so the countdown loop stops on leaving.
                    countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                finish();
                break;
            case R.id.forget_pwd_contact_tv:
                //联系客服
                LoginNavigator.showContactDialog(this);
                break;
            case R.id.forget_pwd_get_code_tv:
                //获取验证码，请求期间手机号不可编辑
                forgetPwdTelEt.setFocusable(false);
                forgetPwdTelEt.setFocusableInTouchMode(false);
                setGetCodeEnabled(false);
                Logger2.info("Dana", "点击获取验证码");
                // The button text only selects which analytics event is sent; both branches then
                // call requestCode the same way.
                if (forgetPwdGetCodeTv.getText().toString().equals("获取校验码")) {
                    AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "点击获取验证码", forgetPwdTelEt.getText().toString());
                } else {
                    AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "点击重新获取验证码", forgetPwdTelEt.getText().toString());
                }
                requestCode();
                break;
            case R.id.forget_pwd_delete_pwd_iv:
                //删除已输入的密码
                forPwdNewPwdEt.getText().clear();//清空文本内容
                deletePwdIv.setVisibility(View.INVISIBLE);
                break;
            case R.id.forget_pwd_show_pwd_iv:
                //切换密码显示
                if (passwordHidden) {
                    passwordHidden = false;
                } else {
                    passwordHidden = true;
                }
                setPasswordVisible(passwordHidden);
                break;
            case R.id.forget_pwd_finish_tv:
                //完成，修改密码
                submitReset();
                break;
        }
    }

    private void submitReset() {
        // Each field is trimmed once, and the same values are both validated and sent.
        String trim = forgetPwdTelEt.getText().toString().trim();
        String trim1 = forgetPwdCodeEt.getText().toString().trim();
        String trim2 = forPwdNewPwdEt.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown. For example, an empty
        // code with a 5-character password reports only the missing code.
        if (TextUtils.isEmpty(trim)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
        } else if (!PatternChecks.matchesFormatOne(trim)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
        }
        //判断验证码筐是否为空
        else if (TextUtils.isEmpty(trim1)) {
            ToastUtils.showShortToast(this, "验证码不能为空");
        }
        //判断密码筐是否为空
        else if (TextUtils.isEmpty(trim2)) {
            ToastUtils.showShortToast(this, "密码不能为空");
        }
        //判断密码位数是否小于6位或大于20位
        else if (trim2.length() < 6 || trim2.length() > 20) {
            ToastUtils.showShortToast(this, "密码的长度不能小于6位大于20位");
        }

        //检查网络后发送请求
        else if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网路不给力，请检查网络~");
        } else {
            //当完成点击时，不再点击
            forgetPwdFinishTv.setFocusable(false);
            forgetPwdFinishTv.setEnabled(false);

            showLoadingDialog();

            RequestParams params = new RequestParams();
            params.put("tel", trim);
            params.put("phoneCode", trim1);
            params.put("password", trim2);
            // The reply arrives as a message to resetHandler, which was created with the activity
            // and so handles it on the UI thread.
            HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=getBackPwd&m=getBackPwd&platform=app&auth=1", params, resetHandler);
        }
    }

    /**
     * Handles the reset reply: what 0 is treated as a failed request, and what 1 carries the
     * response text in obj.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideLoading();
                    setFinishEnabled(true);
                    ToastUtils.showShortToast(ForgetPwdActivity.this, "修改密码失败，请重试！");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    // Blank and unparsable replies are handled like failures: the loading dialog
                    // is hidden, finish is re-enabled and a retry toast is shown.
                    if (!UserHelper.isBlank(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only status "ok" counts as success. Any other status shows the
                            // server's msg text and lets the user try again.
                            if (JsonUtils.getString(object, "status").equals("ok")) {
                                JSONObject info = object.getJSONObject("info");
                                AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "新密码设置成功", forgetPwdTelEt.getText().toString());
                                //保存登录方式
                                String account = forgetPwdTelEt.getText().toString().trim();
                                String password = forPwdNewPwdEt.getText().toString().trim();
                                // The submitted phone and new password are saved with login way
                                // "1" before the session is recorded.
                                UserHelper.saveLoginWay("1", account, password, "", "");
                                //保存uid,auth
                                UserHelper.onLoginSuccess(ForgetPwdActivity.this, JsonUtils.getString(info, "uid"), JsonUtils.getString(info, "auth"), "手机验证码");
                                countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
                                // Request code 4097 ties this call to the case handled in
                                // reportCompletionWithJson.
                                reportErrorEventWithTexts(4097, "https://bbs-api.example/interface/app/index.php?", "action", "switchStatus", "uid", JsonUtils.getString(info, "uid"));
                                // hideLoading must run before finish because it does nothing once
                                // isFinishing is true, so the dismiss would be skipped.
                                hideLoading();
                                finish();
                            } else {
                                AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "新密码设置失败", JsonUtils.getString(object, "msg"));
                                hideLoading();
                                setFinishEnabled(true);
                                ToastUtils.showShortToast(ForgetPwdActivity.this, JsonUtils.getString(object, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            hideLoading();
                            setFinishEnabled(true);
                            ToastUtils.showShortToast(ForgetPwdActivity.this, "网络异常，请重试！");
                        }
                    } else {
                        hideLoading();
                        setFinishEnabled(true);
                        ToastUtils.showShortToast(ForgetPwdActivity.this, "网络异常，请重试！");
                    }
                    break;
            }
        }
    };

    /**
     * Runs the resend countdown as a self-posting loop: each TICK shows the remaining seconds,
     * decrements, and posts the next TICK 1000 ms later. Starting from 60, the label shows 60s
     * down to 1s, then the TICK that sees 0 restores the get-code button and unlocks the phone
     * field.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    // No new TICK is posted on this branch, which is what ends the loop.
                    if (countdownSeconds <= 0) {
                        forgetPwdGetCodeTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setVisibility(View.GONE);
                        getCodeAgainTv.setText("");
                        setGetCodeEnabled(true);
                        forgetPwdTelEt.setFocusable(true);
                        forgetPwdTelEt.setFocusableInTouchMode(true);
                        countdownHandler.removeMessages(countdownSeconds);
                    } else {
                        forgetPwdGetCodeTv.setVisibility(View.GONE);
                        getCodeAgainTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setText(countdownSeconds + "s后重新获取");
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                    }
                    break;
                // STOP puts the label back to the get-code button but leaves both that button and
                // the phone field disabled.
                case MSG_COUNTDOWN_STOP:
                    setGetCodeEnabled(false);
                    forgetPwdTelEt.setFocusable(false);
                    forgetPwdTelEt.setFocusableInTouchMode(false);
                    forgetPwdGetCodeTv.setVisibility(View.VISIBLE);
                    getCodeAgainTv.setVisibility(View.GONE);
                    getCodeAgainTv.setText("");
                    countdownHandler.removeMessages(countdownSeconds);
                    break;
            }
        }
    };

    private void requestCode() {
        // The countdown is reset before validation so every new request starts from 60 seconds.
        countdownSeconds = 60;
        String tel = forgetPwdTelEt.getText().toString().trim();
        // Each failed check undoes what the get-code click did: it re-enables the button and makes
        // the phone field editable again.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
            setGetCodeEnabled(true);
            forgetPwdTelEt.setFocusable(true);
            forgetPwdTelEt.setFocusableInTouchMode(true);
        } else if (!PatternChecks.matchesFormatOne(tel)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            setGetCodeEnabled(true);
            forgetPwdTelEt.setFocusable(true);
            forgetPwdTelEt.setFocusableInTouchMode(true);
        } else if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络不给力，请检查网络~");
            setGetCodeEnabled(true);
            forgetPwdTelEt.setFocusable(true);
            forgetPwdTelEt.setFocusableInTouchMode(true);
        } else {
            // The checker chooses the delivery channel: "1" requests a code from the phone
            // endpoint, "2" from the SMS endpoint, and any other result sends no request.
            PhoneCodeTypeChecker.checkCodeType(this, tel, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.equals("1", result)) {
                        requestPhoneCode();
                    } else if (TextUtils.equals("2", result)) {
                        requestSmsCode();
                    }
                }
            });
        }
    }

    /**
     * Both code requests post only the trimmed phone number and share codeHandler, so the reply is
     * handled the same way whichever channel was chosen.
     */
    private void requestPhoneCode() {
        RequestParams params = new RequestParams();
        params.put("tel", forgetPwdTelEt.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=phone&m=getPhoneCodeByGetPwd&platform=app", params, codeHandler);
    }

    private void requestSmsCode() {
        RequestParams params = new RequestParams();
        params.put("tel", forgetPwdTelEt.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=sms&m=getSmsCodeByGetPwd&platform=app", params, codeHandler);
    }

    /**
     * Handles the code-request reply with the same convention as resetHandler, what 0 failed and
     * what 1 text in obj. Every failure path re-enables get-code and unlocks the phone field.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(ForgetPwdActivity.this, "获取验证码失败，请重试！");
                    setGetCodeEnabled(true);
                    forgetPwdTelEt.setFocusable(true);
                    forgetPwdTelEt.setFocusableInTouchMode(true);
                    break;
                case 1:
                    String result = (String) msg.obj;
                    Logger2.info("Tag","验证码result："+result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // On "ok" the phone field stays locked and the countdown starts; only
                            // the end of the countdown unlocks it.
                            if ("ok".equals(object.getString("status"))) {
                                AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "验证码获取成功", forgetPwdTelEt.getText().toString());
                                CaloriesNotifier.showTip(ForgetPwdActivity.this, R.mipmap.login_success, "发送成功\n请查看手机短信");
                                // The first TICK runs at once, showing 60s and scheduling the
                                // rest.
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                                if (countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_STOP);
                                }
                            } else {
                                setGetCodeEnabled(true);
                                forgetPwdTelEt.setFocusable(true);
                                forgetPwdTelEt.setFocusableInTouchMode(true);
                                // The server's msg only picks the analytics event; the same msg is
                                // shown to the user either way.
                                if (JsonUtils.getString(object, "msg").equals("该手机已注册")) {
                                    AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "手机号已注册", forgetPwdTelEt.getText().toString());
                                } else {
                                    AnalyticsTracker.trackEvent(ForgetPwdActivity.this, "忘记密码流程", "验证码获取失败", forgetPwdTelEt.getText().toString());
                                }
                                ToastUtils.showShortToast(ForgetPwdActivity.this, JsonUtils.getString(object, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(ForgetPwdActivity.this, "获取验证码失败，请重试！");
                            setGetCodeEnabled(true);
                            forgetPwdTelEt.setFocusable(true);
                            forgetPwdTelEt.setFocusableInTouchMode(true);
                        }
                    } else {
                        ToastUtils.showShortToast(ForgetPwdActivity.this, "获取验证码失败，请重试！");
                        setGetCodeEnabled(true);
                        forgetPwdTelEt.setFocusable(true);
                        forgetPwdTelEt.setFocusableInTouchMode(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // After the base handling, repeats the back icon's cleanup of the countdown and the
        // keyboard.
        super.onBackPressed();
        try {
            countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
            CommonUtils.hideKeyboard(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    @Override
    public void reportCompletionWithJson(int requestCode, JSONObject data) {
        switch (requestCode) {
            case 4097:
                // optInt yields 0 when status is missing, so a reply without status takes the
                // success path.
                int status = data.optInt("status");
                if (status == 0) {//成功
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null) {
                        // The stored flag is the inverse of mustBindWeixin: true from the server
                        // stores false, while false or a missing data object stores true. The flag
                        // is always keyed by getUidDefault.
                        if (jsonObject.optBoolean("mustBindWeixin")) {//如果必须绑定微信
                            PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                        } else {
                            PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                        }
                    } else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                    }
                }
                break;
        }
    }
    private void showLoadingDialog() {
        // Both dialog helpers skip the call once the activity is finishing or before initDialogs
        // has created the dialog.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
