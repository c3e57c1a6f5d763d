/*
 * Completes a third-party sign-up by binding a phone number. The user enters a number, requests a
 * verification code, types the code, and then submits the Intent-carried identity values together
 * with phone and code. Three Handlers cooperate through shared fields. codeHandler reacts to the
 * code request and starts countdownHandler, which decrements countdownSeconds once a second and
 * swaps the get-code and retry labels. bindHandler reacts to the submit, stores the login
 * according to type and finishes. Two TextWatchers keep phoneValid and codeValid up to date and
 * enable the two buttons from them. While a code request or countdown is running, the phone field
 * and get-code button are locked.
 */
package com.dramevik.bbs.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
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
import com.dramevik.bbs.view.NewTipDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BindTelActivity extends BaseFragmentActivity {

    //返回
    @BindView(R.id.bind_tel_back_iv)
    protected ImageView backIv;

    //联系客服
    @BindView(R.id.bind_tel_contact_tv)
    protected TextView bindTelContactTv;

    //手机号
    @BindView(R.id.bind_tel_et)
    protected EditText bindTelEt;

    //验证码
    @BindView(R.id.bind_tel_code_et)
    protected EditText bindTelCodeEt;

    //获取验证码
    @BindView(R.id.bind_tel_get_code_tv)
    protected TextView getCodeTv;

    //重获取验证码
    @BindView(R.id.bind_tel_get_code_again_tv)
    protected TextView getCodeAgainTv;

    //完成
    @BindView(R.id.bind_tel_finish_tv)
    protected TextView bindTelFinishTv;

    /**
     * These identity values come from the Intent in readIntentExtras and are sent unchanged in
     * submitBinding and stored on success in bindHandler.
     */
    private String nickName;

    private String avatar;

    private String thirdId;

    private String unionId;

    private String token;

    private String type;

    /**
     * Created in readIntentExtras; until then the null checks in showLoading4 and hideLoading4
     * turn both into no-ops.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * phoneValid is true exactly when the trimmed phone text has 11 characters, and codeValid when
     * the trimmed code has 4 or 6; the finish button is enabled only while both hold.
     */
    private boolean phoneValid;
    private boolean codeValid;

    /**
     * Shared by requestVerifyCode, which resets it to 60, and countdownHandler, which counts it
     * down; it is not reset when a countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Message codes for countdownHandler only; bindHandler and codeHandler use their own what
     * values 0 and 1.
     */
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_RESET = 2;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_bind_tel);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initEvents() {
        readIntentExtras();
        setListeners();
    }

    /**
     * Receives the submit result: what 0 is treated as a failed request, and what 1 carries the
     * response body in obj. The loading dialog is hidden first, whatever the outcome.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading4();
            switch (msg.what){
                case 0:
                    ToastUtils.showShortToast(BindTelActivity.this,"网络异常，请重试！");
                    break;
                case 1:
                    // A blank body gets the same network-error toast as a failed request.
                    if (UserHelper.isBlank(msg.obj.toString())){
                        ToastUtils.showShortToast(BindTelActivity.this,"网络异常，请重试！");
                    }else {
                        String result= (String) msg.obj;
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Only status "ok" counts as success; any other status takes the
                            // failure branch and shows the server's msg.
                            if (JsonUtils.getString(jsonObject,"status").equals("ok")){
                                AnalyticsTracker.trackEvent(BindTelActivity.this,"登录流程","绑定手机号","成功");
                                JSONObject infoJson=jsonObject.getJSONObject("info");
                                // type selects the stored login-way code: qq gives "2" with
                                // unionId, sina gives "3" with an empty unionId, and weixin gives
                                // "4" with unionId. Any other type stores nothing but still goes
                                // on to finish the screen.
                                if ("qq".equals(type)) {
                                    UserHelper.saveLoginWay("2", thirdId, "", token, unionId);
                                    UserHelper.onLoginSuccess(BindTelActivity.this, JsonUtils.getString(infoJson, "uid"), JsonUtils.getString(infoJson, "auth"), "qq");
                                } else if ("sina".equals(type)) {
                                    UserHelper.saveLoginWay("3", thirdId, "", token, "");
                                    UserHelper.onLoginSuccess(BindTelActivity.this, JsonUtils.getString(infoJson, "uid"), JsonUtils.getString(infoJson, "auth"), "sina");
                                } else if ("weixin".equals(type)) {
                                    UserHelper.saveLoginWay("4", thirdId, "", token, unionId);
                                    UserHelper.onLoginSuccess(BindTelActivity.this, JsonUtils.getString(infoJson, "uid"), JsonUtils.getString(infoJson, "auth"), "微信");
                                }
                                // Stops pending countdown ticks so none arrive after this screen
                                // has finished.
                                countdownHandler.removeMessages(MSG_COUNTDOWN);
                                // The request code 4097 sent here is the same code that
                                // reportCompletionWithJson handles below.
                                reportErrorEventWithTexts(4097,"https://bbs-api.example/interface/app/index.php?","action","switchStatus","uid",JsonUtils.getString(infoJson, "uid"));
                                BindTelActivity.this.finish();
                            }else {
                                // getString throws JSONException when "msg" is missing, which
                                // falls to the catch below and shows the network-error toast
                                // instead of the dialog.
                                AnalyticsTracker.trackEvent(BindTelActivity.this,"登录流程","绑定手机号","失败|"+jsonObject.getString("msg"));
                                NewTipDialog dialog = new NewTipDialog(BindTelActivity.this, R.style.PhotographDialog);
                                dialog.setTitleText("绑定失败")
                                        .setContentText(jsonObject.getString("msg"))
                                        .setOkText("我知道了")
                                        .show();
                            }
                        }catch (JSONException e){
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(BindTelActivity.this,"网络异常，请重试！");
                        }

                    }
                    break;
            }
        }
    };

    /**
     * A MSG_COUNTDOWN tick re-posts itself after 1000 ms while countdownSeconds is above 0.
     * Starting from 60, the label runs from 60s down to 1s over about a minute; at 0 the get-code
     * button and the phone field are restored. MSG_RESET puts the controls back to their locked
     * state.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    if (countdownSeconds > 0) {
                        getCodeTv.setVisibility(View.GONE);
                        getCodeAgainTv.setVisibility(View.VISIBLE);
                        // Shows the value before decrementing it, so the first tick displays 60
                        // and the last one displays 1.
                        getCodeAgainTv.setText(countdownSeconds
                                + "s后重新获取");
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        getCodeTv.setVisibility(View.VISIBLE);
                        getCodeAgainTv.setVisibility(View.GONE);
                        getCodeAgainTv.setText("");
                        // Re-enables get-code and unlocks the phone field that were locked when
                        // the code was requested in onClick.
                        setGetCodeEnabled(true);
                        bindTelEt.setFocusable(true);
                        bindTelEt.setFocusableInTouchMode(true);
                        removeMessages(countdownSeconds);
                    }
                    break;
                case MSG_RESET:
                    setGetCodeEnabled(false);
                    bindTelEt.setFocusable(false);
                    bindTelEt.setFocusableInTouchMode(false);
                    getCodeTv.setVisibility(View.VISIBLE);
                    getCodeAgainTv.setVisibility(View.GONE);
                    getCodeAgainTv.setText("");
                    removeMessages(countdownSeconds);
                    break;
            }
        }
    };

    /**
     * Receives the code-request result: what 0 re-enables the controls and shows a failure toast,
     * and what 1 parses the body in obj.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(BindTelActivity.this,"获取验证码失败，请重试！");
                    setGetCodeEnabled(true);
                    bindTelEt.setFocusable(true);
                    bindTelEt.setFocusableInTouchMode(true);
                    break;
                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("ok".equals(jsonObject.getString("status"))) {
                                CaloriesNotifier.showIconToast(
                                        BindTelActivity.this,
                                        R.mipmap.login_success,
                                        "发送成功" + "\n" + "请查看手机短信");
                                // The countdown starts only after the server accepts the request,
                                // so a rejected request lets the user retry at once.
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                                if(countdownSeconds < 0) {
                                    countdownHandler.sendEmptyMessage(MSG_RESET);
                                }
                            } else {
                                setGetCodeEnabled(true);
                                bindTelEt.setFocusable(true);
                                bindTelEt.setFocusableInTouchMode(true);
                                // Falls back to the generic failure text when the server sends no
                                // msg or an empty one.
                                if (!jsonObject.has("msg")|| TextUtils.isEmpty(jsonObject
                                        .getString("msg"))) {
                                    ToastUtils.showShortToast(BindTelActivity.this,"获取验证码失败，请重试！");
                                } else {
                                    ToastUtils.showShortToast(BindTelActivity.this,jsonObject
                                            .getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        setGetCodeEnabled(true);
                        bindTelEt.setFocusable(true);
                        bindTelEt.setFocusableInTouchMode(true);
                        ToastUtils.showShortToast(BindTelActivity.this,"获取验证码失败，请重试！");
                    }
                    break;
            }
        }

    };




    private void setListeners() {
        //电话号码 验证码 输入监听
        bindTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is checked here, so "12345678901" enables get-code; the real
                // format check happens in requestVerifyCode.
                if (s.toString().trim().length()==11){
                    phoneValid=true;
                    setGetCodeEnabled(true);
                    // The finish button needs both flags, so a change to the phone number must
                    // re-read the current code flag.
                    if(codeValid){
                        setFinishEnabled(true);
                    }else {
                        setFinishEnabled(false);
                    }
                }else {
                    phoneValid=false;
                    setGetCodeEnabled(false);
                    setFinishEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindTelCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A 5-character code, for example, sets codeValid to false and disables finish
                // even when the phone number is valid.
                if (s.toString().trim().length()==4||s.toString().trim().length()==6){
                    codeValid=true;
                    if(phoneValid){
                        setFinishEnabled(true);
                    }else {
                        setFinishEnabled(false);
                    }
                }else {
                    codeValid=false;
                    // Recomputes the get-code state from phoneValid whenever the code becomes
                    // invalid.
                    if(phoneValid){
                        setGetCodeEnabled(true);
                    }else {
                        setGetCodeEnabled(false);
                    }
                    setFinishEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backIv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        bindTelFinishTv.setOnClickListener(this);
        bindTelContactTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bind_tel_back_iv:
                AnalyticsTracker.trackEvent(BindTelActivity.this,"登录流程","关闭登录界面","绑定手机号界面");
                // Stops the countdown before finishing so no delayed tick touches views
                // afterwards.
                countdownHandler.removeMessages(MSG_COUNTDOWN);
                // The keyboard call is wrapped so a failure there still lets the screen finish.
                try {
                    CommonUtils.hideKeyboard(this);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                BindTelActivity.this.finish();
                break;
            case R.id.bind_tel_get_code_tv:
                // Locks the button and phone field before the request so the number cannot change
                // and a second request cannot start; requestVerifyCode and codeHandler undo this
                // on their failure paths.
                setGetCodeEnabled(false);
                bindTelEt.setFocusable(false);
                bindTelEt.setFocusableInTouchMode(false);
                requestVerifyCode();
                break;
            case R.id.bind_tel_contact_tv:
                LoginNavigator.showContactDialog(this);
                break;
            case R.id.bind_tel_finish_tv:
                AnalyticsTracker.trackAction(BindTelActivity.this,"登录流程","完成绑定手机号");
                try {
                    CommonUtils.hideKeyboard(this);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                submitBinding();
                break;
        }
    }

    /**
     * The loading dialog is shown only when the network is available, and bindHandler hides it on
     * any reply. nickName is sent both as username and as nickname, and the response arrives in
     * bindHandler.
     */
    private void submitBinding() {
        if (!UserHelper.isNetworkAvailable(this)){
            ToastUtils.showShortToast(this,"网络不给力，请检查网路~");
        }else {
            showLoading4();
            RequestParams params=new RequestParams();
            params.put("username",nickName);
            params.put("tel",bindTelEt.getText().toString().trim());
            params.put("phoneCode",bindTelCodeEt.getText().toString().trim());
            params.put("oauth",token);
            params.put("openid",thirdId);
            params.put("nickname",nickName);
            params.put("avatar",avatar);
            params.put("bind_from",type);
            params.put("unionid",unionId);
            params.put("uuid", DeviceUtils.getUuid(this));
            HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=reg&m=appOauthReg&platform=app&auth=1",params,bindHandler);
        }
    }

    /**
     * Resets the countdown to 60, then checks that the phone number is not empty, that it has the
     * right format, and that the network is available, in that order. Each early exit unlocks the
     * controls locked in onClick. If all checks pass, PhoneCodeTypeChecker decides the channel:
     * "1" requests a phone-call code and "2" an SMS code; any other result sends no request.
     */
    private void requestVerifyCode() {
        countdownSeconds = 60;
        final String phone = bindTelEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this,"手机号不能为空");
            setGetCodeEnabled(true);
            bindTelEt.setFocusable(true);
            bindTelEt.setFocusableInTouchMode(true);
            return;
        }
        if (!PatternChecks.matchesFormatOne(phone)) {
            ToastUtils.showShortToast(this,"请输入正确的手机号");
            setGetCodeEnabled(true);
            bindTelEt.setFocusable(true);
            bindTelEt.setFocusableInTouchMode(true);
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this,"网络不给力，请检查网络~");
            setGetCodeEnabled(true);
            bindTelEt.setFocusable(true);
            bindTelEt.setFocusableInTouchMode(true);
            return;
        }
        PhoneCodeTypeChecker.checkCodeType(this, phone, new HttpUtils.StringCallback() {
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

    /**
     * 获取的是电话验证码
     */
    private void requestPhoneCode() {
        RequestParams params = new RequestParams();
        // Reads the number from the field again; the field has been unfocusable since the click,
        // so it holds the value requestVerifyCode validated.
        params.put("tel", bindTelEt.getText().toString().trim());
        HttpUtils.postWithContextHandler(this,"https://sso.example//index.php?c=phone&m=getPhoneCodeByBind&platform=app",
                params, codeHandler);
    }

    /**
     * 获取的是短信验证码
     */
    private void requestSmsCode() {
        RequestParams params = new RequestParams();
        params.put("tel", bindTelEt.getText().toString().trim());
        // Same request shape as requestPhoneCode, only to the SMS endpoint; both replies go to
        // codeHandler.
        HttpUtils.postWithContextHandler(this, "https://sso.example/index.php?c=sms&m=getSmsCodeByBind&platform=app",
                params, codeHandler);
    }

    /**
     * Besides reading the extras, this sets the starting UI: the get-code label is shown, and both
     * buttons stay disabled until the TextWatchers validate input. It must run after the views are
     * bound.
     */
    private void readIntentExtras() {
        nickName=getIntent().getStringExtra("nickName");
        avatar=getIntent().getStringExtra("avatar");
        thirdId=getIntent().getStringExtra("thirdId");
        unionId=getIntent().getStringExtra("uniconId");
        token=getIntent().getStringExtra("token");
        type=getIntent().getStringExtra("type");

        getCodeAgainTv.setVisibility(View.GONE);
        getCodeTv.setVisibility(View.VISIBLE);
        setGetCodeEnabled(false);
        setFinishEnabled(false);

        loadingDialog=new LoadingDialog2(BindTelActivity.this, R.style.LoadingDialog,"绑定中...");

    }

    /**
     * Sets appearance and behaviour together, so a button that looks disabled also receives no
     * focus or clicks.
     */
    private void setGetCodeEnabled(boolean enabled){
        if (enabled){
            getCodeTv.setBackgroundResource(R.drawable.shape_bg_1571e5_fff_4);
            getCodeTv.setTextColor(getResources().getColor(R.color.bg_1571E5));
        }else {
            getCodeTv.setBackgroundResource(R.drawable.shape_bg_6617181a_fff_4);
            getCodeTv.setTextColor(getResources().getColor(R.color.bg_6617181A));
        }
        getCodeTv.setFocusable(enabled);
        getCodeTv.setEnabled(enabled);
    }

    /**
     * Like setGetCodeEnabled but for the finish button, which has only its background changed.
     */
    private void setFinishEnabled(boolean enabled){
        if (enabled){
            bindTelFinishTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        }else {
            bindTelFinishTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        bindTelFinishTv.setFocusable(enabled);
        bindTelFinishTv.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        //当处于登陆状态时，关闭此页面
        if (!UserHelper.isBlank(PreferenceUtils.getUid(this))){
            BindTelActivity.this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the tracking, countdown stop and keyboard hide that
        // follow match the back-icon path in onClick.
        super.onBackPressed();
        AnalyticsTracker.trackEvent(BindTelActivity.this,"登录流程","关闭登录界面","绑定手机号界面");
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        try {
            CommonUtils.hideKeyboard(this);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void reportCompletionWithJson(int requestCode, JSONObject resJson) {
        switch (requestCode){
            case 4097:
                if (resJson.optInt("status")==0){
                    JSONObject dataObj = resJson.optJSONObject("data");
                    if (dataObj!=null && dataObj.optBoolean("mustBindWeixin")){
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(),false);
                    }else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(),true);
                    }
                }
                break;
        }
    }

    private void showLoading4() {
        // The isFinishing check avoids showing the dialog on a closing activity; the null check
        // covers calls made before readIntentExtras has created it.
        if (!isFinishing() && loadingDialog != null)
            loadingDialog.show();
    }

    private void hideLoading4() {
        // Mirrors showLoading4. bindHandler calls this for every message, so it must tolerate a
        // dialog that is not showing.
        if (!isFinishing() && loadingDialog != null)
            loadingDialog.dismiss();
    }
}
