/*
 * Lets a user bind a new phone number: they type an 11-character number, ask for a verification
 * code, type the code and submit the change to the server. Two text watchers keep phoneNumberValid
 * and authCodeFilled current and enable the commit button only when both are true. Getting a code
 * goes through a confirm dialog, local checks, a lookup that picks SMS or voice, and a POST whose
 * answer arrives on codeResponseHandler. On success, countdownHandler ticks once a second and
 * keeps the number field locked until it reaches zero. Submitting posts number, uid and code and
 * opens the success screen when the status is "ok".
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.common.util.EventDispatcher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.PatternChecks;
import com.dramevik.bbs.utils.PhoneCodeTypeChecker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNewPhoneNumberActivity extends Activity implements EventDispatcher.LifecycleListener{
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_new_phone_number)
    TextView tvNewPhoneNumber;
    @BindView(R.id.iv_clear_up)
    ImageView ivClearUp;
    @BindView(R.id.iv_clear_up_auth_code)
    ImageView ivClearUpAuthCode;
    @BindView(R.id.fl_dh_top)
    FrameLayout flDhTop;
    @BindView(R.id.layout_phone_number_error_notice)
    LinearLayout layoutPhoneNumberErrorNotice;

    /**
     * Message codes for countdownHandler only: TICK redraws the remaining seconds and reposts
     * itself, START resets the count and locks the phone input before the first tick.
     * codeResponseHandler uses its own literal codes 0 and 1 instead.
     */
    private static final int MSG_COUNTDOWN_TICK = 0x01;
    private static final int MSG_START_COUNTDOWN = 0x02;

    /**
     * 记录获取验证码倒数时间
     */
    private int countdownSeconds = 60;

    /**
     * Read from the launching intent and compared with the typed number, so the user cannot
     * request a code for the number already bound. It is "" when the extra is absent.
     */
    private String oldPhoneNumber;
    /**
     * Set only by the phone watcher. It is true when the trimmed text is exactly 11 characters;
     * the real format check happens later in requestVerificationCode through PatternChecks.
     */
    private boolean phoneNumberValid = false;
    /**
     * True whenever the code field holds any character, with no length check. Together with
     * phoneNumberValid it decides whether tvCommit is enabled.
     */
    private boolean authCodeFilled = false;
    /**
     * A new dialog is built on each submit in changePhoneNumber and dismissed in that request's
     * callback.
     */
    private LoadingDialog loadingDialog;
    private TextView loadingMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_new_phone_number);
        PushAgent.getInstance(this).onAppStart();
        // Must run before initViews and loadOldPhoneNumber, because both touch the @BindView
        // fields, which are null until bound.
        ButterKnife.bind(this);

        initViews();
        loadOldPhoneNumber();

        addTextWatchers();
    }

    private void addTextWatchers() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The branch depends on length. Example: "1380013800" (10 characters) takes the
                // third branch, clearing the flag, disabling both buttons and showing the clear
                // icon. An 11th character reaches the fourth branch. Text longer than 11, or 11
                // raw characters with padding that trims shorter, matches no branch, so the state
                // set by the previous keystroke stays.
                if (s == null) {
                    phoneNumberValid = false;
                    tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                } else if (s.length() == 0) {
                    phoneNumberValid = false;
                    tvCommit.setEnabled(false);
                    tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                    setGetAuthCodeEnabled(false);
                    ivClearUp.setVisibility(View.GONE);
                } else if (s.length() > 0 && s.length() < 11) {
                    phoneNumberValid = false;
                    tvCommit.setEnabled(false);
                    tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                    setGetAuthCodeEnabled(false);
                    ivClearUp.setVisibility(View.VISIBLE);
                } else if (s.toString().trim().length() == 11) {
                    phoneNumberValid = true;
                    ivClearUp.setVisibility(View.VISIBLE);
                    setGetAuthCodeEnabled(true);
                    // This watcher sees only the phone field, so commit is enabled only if the
                    // code watcher has already set authCodeFilled.
                    if (authCodeFilled && phoneNumberValid) {
                        tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_press);
                        tvCommit.setEnabled(true);
                    } else {
                        tvCommit.setEnabled(false);
                        tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher. Any non-empty code counts as filled; focusability is
                // switched together with enabled state.
                if (s == null) {
                    authCodeFilled = false;
                    tvCommit.setFocusable(false);
                    tvCommit.setEnabled(false);
                    tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                } else if (s.length() == 0) {
                    authCodeFilled = false;
                    tvCommit.setFocusable(false);
                    tvCommit.setEnabled(false);
                    tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                    ivClearUpAuthCode.setVisibility(View.GONE);
                } else if (s.length() > 0) {
                    authCodeFilled = true;
                    ivClearUpAuthCode.setVisibility(View.VISIBLE);
                    // Commit turns on only when the phone watcher has already accepted an
                    // 11-character number.
                    if (authCodeFilled && phoneNumberValid) {
                        tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_press);
                        tvCommit.setFocusable(true);
                        tvCommit.setEnabled(true);
                    } else {
                        tvCommit.setFocusable(false);
                        tvCommit.setEnabled(false);
                        tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadOldPhoneNumber() {
        Bundle extra = getIntent().getExtras();
        // The default "" keeps oldPhoneNumber non-null for the TextUtils.equals check in
        // onViewClicked.
        oldPhoneNumber = extra.getString("old_phone_number", "");
        tvNewPhoneNumber.setText(oldPhoneNumber);
    }

    private void initViews() {
        // Paired with unregister in onDestroy. While registered, handleEvent can close this
        // screen.
        EventDispatcher.register(this);
        ivGoBack.setVisibility(View.VISIBLE);
        tvMainTitle.setVisibility(View.VISIBLE);
        tvMainTitle.setText("更换手机号");

        // Commit starts off; only the two text watchers turn it on.
        tvCommit.setFocusable(false);
        tvCommit.setEnabled(false);
        tvCommit.setBackgroundResource(R.drawable.bg_change_phone_number_normal);
    }

    /**
     * Receives the code-request result from HttpUtils.postWithContextHandler. what 0 is handled as
     * a failed request. what 1 carries the response body as a String in obj.
     */
    private Handler codeResponseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Undoes the lock applied when the user confirmed the dialog, so the number
                    // can be edited and the request retried.
                    setGetAuthCodeEnabled(true);
                    ivClearUp.setEnabled(true);
                    etPhoneNumber.setFocusable(true);
                    etPhoneNumber.setFocusableInTouchMode(true);
                    ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, "获取验证码失败，请重试！");
                    break;
                case 1:
                    String result = (String) msg.obj;
                    Logger2.info("Tag", "验证码result：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status "ok" starts the countdown by sending a TICK directly.
                            // requestVerificationCode already set countdownSeconds to 60, so the
                            // first tick shows 60.
                            if ("ok".equals(jsonObject.getString("status"))) {
                                //开始倒计时
                                ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, JsonUtils.getString(jsonObject,"msg"));
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                                if (countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
                                }
                            } else {
                                // The server refused. The inputs are unlocked and the server's own
                                // msg is shown.
                                setGetAuthCodeEnabled(true);
                                ivClearUp.setEnabled(true);
                                etPhoneNumber.setFocusable(true);
                                etPhoneNumber.setFocusableInTouchMode(true);
                                ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, JsonUtils.getString(jsonObject,"msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "status", ends here and gets
                            // the same unlock as the other failure paths.
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, "获取验证码失败，请重试！");
                            ivClearUp.setEnabled(true);
                            setGetAuthCodeEnabled(true);
                            etPhoneNumber.setFocusable(true);
                            etPhoneNumber.setFocusableInTouchMode(true);
                        }
                    } else {
                        ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, "获取验证码失败，请重试！");
                        ivClearUp.setEnabled(true);
                        setGetAuthCodeEnabled(true);
                        etPhoneNumber.setFocusable(true);
                        etPhoneNumber.setFocusableInTouchMode(true);
                    }
                    break;
            }
        }
    };

    /**
     * Drives the resend countdown on the main thread. Each TICK reschedules itself until the count
     * is used up.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    Logger2.info("Tag", "timeCount:" + countdownSeconds);
                    // Example: starting at 60, ticks show 60 down to 1 one second apart. The tick
                    // that finds 0 restores the retry label and unlocks the inputs, about 60
                    // seconds after the first. No new TICK is posted here, which ends the chain.
                    if (countdownSeconds <= 0) {
                        tvGetAuthCode.setText("重新\n获取验证码");
                        setGetAuthCodeEnabled(true);
                        ivClearUp.setEnabled(true);
                        etPhoneNumber.setFocusable(true);
                        etPhoneNumber.setFocusableInTouchMode(true);
                        removeMessages(countdownSeconds);
                    } else {
                        // The label is drawn before the decrement, so the value shown is the time
                        // still left.
                        tvGetAuthCode.setText(countdownSeconds + "秒后\n可重新获取");
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000L);
                    }
                    break;
                case MSG_START_COUNTDOWN:
                    // Locks the number and button first, then resets to 60 so the tick it sends
                    // starts a full countdown.
                    setGetAuthCodeEnabled(false);
                    ivClearUp.setEnabled(false);
                    etPhoneNumber.setFocusable(false);
                    etPhoneNumber.setFocusableInTouchMode(false);
                    countdownSeconds = 60;
                    this.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                    break;
            }
        }
    };

    /**
     * One ButterKnife click handler for all five clickable views, dispatched by view id.
     */
    @OnClick({R.id.tv_get_auth_code, R.id.tv_commit, R.id.iv_clear_up, R.id.iv_clear_up_auth_code, R.id.iv_go_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.iv_clear_up:
                // Clearing the text makes the phone watcher take its empty branch, which disables
                // both buttons and hides the icon.
                etPhoneNumber.setText("");
                break;
            case R.id.iv_clear_up_auth_code:
                etAuthCode.setText("");
                break;
            case R.id.tv_get_auth_code:
                //获取验证码
                String new_phone = etPhoneNumber.getText().toString().trim();
                // Only disables the button. The watcher already keeps it off for input shorter
                // than 11 characters.
                if(TextUtils.isEmpty(new_phone)){
                    setGetAuthCodeEnabled(false);
                }else {
                    // An unchanged number gets a toast and no request.
                    if(TextUtils.equals(oldPhoneNumber,etPhoneNumber.getText().toString().trim())){
                        ToastUtils.showToast(this,"新手机号与原绑定手机号一致");
                    }else {
                        showConfirmDialog();
                    }
                }
                break;
            case R.id.tv_commit:
                //提交更换手机号
                changePhoneNumber();
                break;
        }
    }

    /**
     * The dialog's layout is set on its window after show(), and its views are looked up from that
     * window. The local tvCommit here shadows the activity field of the same name.
     */
    private void showConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_phone_number);
        TextView tvCancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        tvMessage.setText("我们将验证码发送到这个号码" + etPhoneNumber.getText().toString().trim());
        TextView tvCommit = (TextView) window.findViewById(R.id.tv_commit);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the get-code button, clear icon and number field before the request, so
                // the number cannot change while a code is pending. The failure paths in
                // requestVerificationCode and codeResponseHandler, and the end of the countdown,
                // undo this.
                setGetAuthCodeEnabled(false);
                ivClearUp.setEnabled(false);
                etPhoneNumber.setFocusable(false);
                etPhoneNumber.setFocusableInTouchMode(false);
                //请求验证码
                requestVerificationCode();
                dialog.dismiss();
            }
        });
    }

    /*****
     * 校验手机号与网络后，按返回的类型请求短信或语音验证码
     */
    private void requestVerificationCode() {
        // Reset here so the countdown started by a successful response begins at 60, even after an
        // earlier countdown ran down to 0.
        countdownSeconds = 60;
        String phone = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "手机号不能为空");
            setGetAuthCodeEnabled(true);
            ivClearUp.setEnabled(true);
            etPhoneNumber.setFocusable(true);
            etPhoneNumber.setFocusableInTouchMode(true);
        } else if (!PatternChecks.matchesFormatOne(phone)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号");
            setGetAuthCodeEnabled(true);
            ivClearUp.setEnabled(true);
            etPhoneNumber.setFocusable(true);
            etPhoneNumber.setFocusableInTouchMode(true);
        } else if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络不给力，请检查网络~");
            setGetAuthCodeEnabled(true);
            ivClearUp.setEnabled(true);
            etPhoneNumber.setFocusable(true);
            etPhoneNumber.setFocusableInTouchMode(true);
        } else {//正常发送验证码
            // The type lookup answers "1" for SMS or "2" for voice. Any other answer sends no
            // request and leaves the locked controls as they are.
            PhoneCodeTypeChecker.checkCodeType(this, phone, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String resultStr) {
                    if (TextUtils.equals("1", resultStr)) {
                        requestSmsCode();
                    } else if (TextUtils.equals("2", resultStr)) {
                        requestVoiceCode();
                    }
                }
            });
        }
    }

    /*****
     * 发送短信验证码
     */
    private void requestSmsCode() {
        Logger2.info("AuthCodeLog", "获取短信验证码");
        // The SMS and voice requests differ only in endpoint. Both post the trimmed number as
        // "tel" and report to codeResponseHandler.
        RequestParams requestParams = new RequestParams();
        requestParams.put("tel", etPhoneNumber.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.portal.example/index.php?c=phone&m=getPhoneCodeByChangeTel&platform=app", requestParams, codeResponseHandler);
    }

    /*******
     * 发送语音验证码
     */
    private void requestVoiceCode() {
        Logger2.info("AuthCodeLog", "获取语音验证码");
        RequestParams requestParams = new RequestParams();
        requestParams.put("tel", etPhoneNumber.getText().toString().trim());
        HttpUtils.postWithContextHandler(this, "https://sso.portal.example/index.php?c=sms&m=getSmsCodeByChangeTel&platform=app", requestParams, codeResponseHandler);
    }

    private void changePhoneNumber() {
        // Stops repeat submits. Every path in the callback turns the button back on.
        tvCommit.setEnabled(false);
        loadingDialog = new LoadingDialog(this, R.layout.zidingyidialog, R.style.Theme_dialog);
        loadingMessage = (TextView) loadingDialog.findViewById(R.id.message);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingMessage.setText("加载中,请稍后...");

        RequestParams requestParams = new RequestParams();
        requestParams.put("tel", etPhoneNumber.getText().toString().trim());
        // The uid comes from stored preferences and the code from the code field. The server
        // checks them together with the new number.
        requestParams.put("uid", PreferenceUtils.getUidDefault());
        requestParams.put("code", etAuthCode.getText().toString().trim());
        Logger2.error("PhoneChangeLog","更换新的手机号 requestParams");
        HttpUtils.postStringCallbackNoContext(this, "https://sso.portal.example/?c=user&m=changeUserPhone", requestParams, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String resultStr) {
                Logger2.error("PhoneChangeLog","更换新的手机号 ： "+resultStr);
                // Dismissing only while the activity is not finishing avoids touching a dialog
                // whose window may already be gone.
                if (!isFinishing()) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                }
                // An empty body or "-1" is treated as a network failure, not parsed.
                if (!TextUtils.isEmpty(resultStr) && !"-1".equals(resultStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // On "ok" the success screen opens. This activity is not finished here; it
                        // closes through the back icon or handleEvent.
                        if ("ok".equals(JsonUtils.getString(jsonObject,"status"))) {
                            tvCommit.setEnabled(true);
                            Intent intent = new Intent(ChangeNewPhoneNumberActivity.this,ChangePhoneNumberSuccessActivity.class);
                            startActivity(intent);
                        } else {
                            tvCommit.setEnabled(true);
                            ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, JsonUtils.getString(jsonObject,"msg"));
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        tvCommit.setEnabled(true);
                        ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, "更换手机号失败，请重试！");
                    }
                } else {
                    tvCommit.setEnabled(true);
                    ToastUtils.showShortToast(ChangeNewPhoneNumberActivity.this, "请检查网络");
                }
            }
        });
    }

    /**
     * Keeps the background and clickability in step, so the button never looks active while it is
     * disabled, or the reverse.
     */
    private void setGetAuthCodeEnabled(boolean enabled) {
        if (enabled) {
            tvGetAuthCode.setBackgroundResource(R.drawable.shape_bg_1571e5_3);
        } else {
            tvGetAuthCode.setBackgroundResource(R.drawable.shape_login_bg_87b5ef);
        }
        tvGetAuthCode.setEnabled(enabled);
    }

    @Override
    public void handleEvent(int nId, Object... objArr) {
        switch (nId) {
            // 收到该事件时关闭页面
            case 8198:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches register in initViews, so the dispatcher drops its reference to this activity
        // once it is destroyed.
        EventDispatcher.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the StatService call in onPause, so the stats service can time the visit to
        // this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
