/*
 * Lets a user who arrived through a third-party sign-in link it to an existing account by entering
 * a username and password. initViews sets the layout and binds the views, then initEvents reads
 * the third-party values from the Intent and attaches listeners. Two text watchers share the
 * usernameFilled and passwordValid flags, and the submit button is enabled only while both are
 * true. attemptLogin validates the input, shows a loading dialog and posts the bind request, whose
 * reply reaches loginHandler. On an "ok" status the handler saves the login, starts a follow-up
 * request with code 4097 and finishes the screen. reportCompletionWithJson turns that request's
 * reply into a stored bind-weixin flag.
 */
package com.dramevik.bbs.login;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog2;
import com.dramevik.bbs.view.NewTipDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

//绑定已有账号
public class GoBindAccountActivity extends BaseFragmentActivity {

    /**
     * These fields are filled by ButterKnife.bind in initViews through
     * GoBindAccountActivity_ViewBinding, which assigns them directly, so they cannot be private.
     */
    @BindView(R.id.go_bind_account_back_iv)
    protected ImageView goBindAccountBackIv;
    @BindView(R.id.go_bind_account_username_et)
    protected EditText goBindAccountUserNameEt;
    @BindView(R.id.go_bind_account_pwd_et)
    protected EditText goBindAccountPwdEt;
    @BindView(R.id.go_bind_account_delete_pwd_iv)
    protected ImageView deletePwdIv;
    @BindView(R.id.go_bind_account_show_pwd_iv)
    protected ImageView goBindAccountShowPwdIv;
    @BindView(R.id.go_bind_account_contact_tv)
    protected TextView contactTv;
    @BindView(R.id.go_bind_account_tv)
    protected TextView goBindAccountTv;

    /**
     * True means the password is masked; the show icon flips it and togglePasswordVisibility
     * applies it.
     */
    private boolean passwordHidden = true; // 记录密码显示状态
    /**
     * Set by the username watcher and read by the password watcher, so each watcher can decide the
     * button state without re-reading the other field.
     */
    private boolean usernameFilled = false;
    /**
     * True when the trimmed password has at least 6 characters; written by the password watcher
     * and read by the username watcher.
     */
    private boolean passwordValid = false;

    /**
     * openId through bindFrom are read from Intent extras in initData and sent unchanged as bind
     * request parameters; getStringExtra yields null for any extra the caller did not supply.
     */
    private String openId;
    private String unionId;
    private String token;
    private String nickName;
    private String avatar;
    /**
     * Besides being sent as bind_from, this value picks the label passed to
     * UserHelper.onLoginSuccess: "weixin" gives "微信", "qq" and "sina" keep their names, and
     * anything else gives "".
     */
    private String bindFrom;

    /**
     * Created once in initData and reused for every attempt; showLoading6 and hideLoading6 check
     * it for null.
     */
    private LoadingDialog2 loadingDialog;

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind, because binding searches the window's
        // decor view for the ids.
        setContentView(R.layout.activity_go_bind_account);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initEvents() {
        // initData runs first so the extras and the loading dialog exist before any listener can
        // start a bind request.
        initData();
        setupListeners();
    }

    private void setupListeners() {
        // 用户名输入监听
        goBindAccountUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name of only spaces counts as empty, so "   " keeps the button disabled.
                if (s.toString().trim().length() > 0) {
                    usernameFilled = true;
                    // The button is enabled only when this field is filled and the other watcher's
                    // flag is also set.
                    if(passwordValid){
                        updateLoginButton(true);
                    }else{
                        updateLoginButton(false);
                    }
                } else {
                    usernameFilled = false;
                    updateLoginButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 密码输入监听
        goBindAccountPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon follows the untrimmed length, so a password of only spaces still
                // shows it.
                if (s.toString().length() > 0) {
                    deletePwdIv.setVisibility(View.VISIBLE);
                } else {
                    deletePwdIv.setVisibility(View.INVISIBLE);
                }
                // More than 5 trimmed characters means at least 6; the 20-character maximum is
                // checked only in attemptLogin, so a 25-character password enables the button but
                // is then rejected with a toast.
                if (s.toString().trim().length() > 5) {
                    passwordValid = true;
                    if (usernameFilled) {
                        updateLoginButton(true);
                    } else {
                        updateLoginButton(false);
                    }
                } else {
                    passwordValid = false;
                    updateLoginButton(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The activity is the click listener for all five views; clicks are routed by id in
        // onClick.
        goBindAccountBackIv.setOnClickListener(this);
        deletePwdIv.setOnClickListener(this);
        goBindAccountShowPwdIv.setOnClickListener(this);
        contactTv.setOnClickListener(this);
        goBindAccountTv.setOnClickListener(this);
    }

    private void initData() {
        // INVISIBLE hides the icon but keeps its space in the layout.
        deletePwdIv.setVisibility(View.INVISIBLE);
        // passwordHidden starts true, so the field starts masked with the hide icon.
        togglePasswordVisibility(passwordHidden);
        // The button starts disabled until both watchers report valid input.
        updateLoginButton(false);

        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("unionId");
        token = getIntent().getStringExtra("token");
        nickName = getIntent().getStringExtra("nickName");
        avatar = getIntent().getStringExtra("avatar");
        bindFrom = getIntent().getStringExtra("bindFrom");
        loadingDialog = new LoadingDialog2(GoBindAccountActivity.this, R.style.LoadingDialog, "正在绑定...");
    }

    // 切换密码显示/隐藏
    private void togglePasswordVisibility(boolean bool) {
        // true masks the text with PasswordTransformationMethod; false shows it as plain text.
        if (bool) {
            goBindAccountPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            goBindAccountShowPwdIv.setImageResource(R.mipmap.bbs_login_password_hide); // 隐藏密码图标
        } else {
            goBindAccountPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            goBindAccountShowPwdIv.setImageResource(R.mipmap.bbs_login_password_show); // 显示密码图标
        }
        // Puts the cursor at the end of the text so the user can keep typing after switching
        // modes.
        Editable editable = goBindAccountPwdEt.getText();
        Selection.setSelection(editable, editable.length());
    }

    // 更新登录按钮状态
    private void updateLoginButton(boolean enabled) {
        // Besides the two backgrounds, setEnabled(false) stops the button from delivering clicks
        // to onClick.
        if (enabled) {
            goBindAccountTv.setBackgroundResource(R.drawable.shape_bg_1571e5_4);
        }else{
            goBindAccountTv.setBackgroundResource(R.drawable.shape_bg_661571e5_4);
        }
        goBindAccountTv.setFocusable(enabled);
        goBindAccountTv.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_bind_account_back_iv:
                // 返回按钮
                try {
                    CommonUtils.hideKeyboard(this);
                }catch (Exception e){
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                finish();
                break;
            case R.id.go_bind_account_delete_pwd_iv:
                // 删除密码文本
                goBindAccountPwdEt.getText().clear();
                deletePwdIv.setVisibility(View.INVISIBLE);
                break;
            case R.id.go_bind_account_show_pwd_iv:
                // 控制密码显示/隐藏
                if (passwordHidden) {
                    passwordHidden = false;
                } else {
                    passwordHidden = true;
                }
                togglePasswordVisibility(passwordHidden);
                break;
            case R.id.go_bind_account_tv:
                // 登录按钮点击事件
                attemptLogin();
                break;
            case R.id.go_bind_account_contact_tv:
                // 联系客服
                LoginNavigator.showContactDialog(this);
                break;
            default:
                break;
        }
    }

    // 登录逻辑
    private void attemptLogin() {
        // Both values are trimmed before the checks and the request, so " abc123 " is validated
        // and sent as "abc123".
        String accountnum = goBindAccountUserNameEt.getText().toString().trim();
        String pwdtxt = goBindAccountPwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(accountnum)) {
            ToastUtils.showShortToast(this, "账号不能为空或者不能输入空格");
        } else if (TextUtils.isEmpty(pwdtxt)) {
            ToastUtils.showShortToast(this, "密码不能为空或者不能输入空格");
        } else if (pwdtxt.length() < 6 || pwdtxt.length() > 20) {
            ToastUtils.showShortToast(this, "密码长度不能小于6位大于20位");
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The dialog is shown before the network check, which is why the offline branch must
            // hide it again.
            showLoading6();
            if (!UserHelper.isNetworkAvailable(GoBindAccountActivity.this)) {
                hideLoading6();
                ToastUtils.showShortToast(this, "网络不给力，请检查网络~");
            } else {
                // 绑定逻辑
                RequestParams params = new RequestParams();
                params.put("username", accountnum);
                params.put("password", pwdtxt);
                params.put("oauth", token);
                params.put("openid", openId);
                params.put("nickname", nickName);
                params.put("avatar", avatar);
                params.put("bind_from", bindFrom);
                params.put("unionid",unionId);
                HttpUtils.postWithContextHandler(this, "https://sso.motorboard.example/index.php?c=login&m=login&platform=app&auth=1", params, loginHandler);
            }
        }
    }

    /**
     * Message contract: what 0 means the request failed, what 1 carries the response body as a
     * String in obj, and other values are ignored. The handler is built while the activity is
     * constructed, so handleMessage runs on the main thread and may touch views.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 网络异常
                    hideLoading6();
                    ToastUtils.showToast(GoBindAccountActivity.this, "网络异常，请重试！");
                    break;
                case 1:
                    // A blank body is treated the same as a network failure.
                    if (!UserHelper.isBlank(msg.obj.toString())) {
                        String responseData = (String) msg.obj;
                        try {
                            JSONObject jo = new JSONObject(responseData);
                            String status = JsonUtils.getString(jo, "status");
                            // Only the status "ok" counts as success; any other status shows the
                            // server's msg in a dialog and keeps the screen open.
                            if (status.equals("ok")) {
                                JSONObject info = jo.getJSONObject("info");
                                // Re-reads both fields at reply time and saves them trimmed, in
                                // the same form the request sent them.
                                UserHelper.saveLoginInfo("1", goBindAccountUserNameEt.getText().toString().trim(),
                                        goBindAccountPwdEt.getText().toString().trim(), "", "");

                                String bindfromTxt = "";
                                if(TextUtils.equals("weixin",bindFrom)){
                                    bindfromTxt = "微信";
                                }else if(TextUtils.equals("qq",bindFrom)){
                                    bindfromTxt = "qq";
                                }else if(TextUtils.equals("sina",bindFrom)){
                                    bindfromTxt = "sina";
                                }

                                UserHelper.onLoginSuccess(GoBindAccountActivity.this, JsonUtils.getString(info, "uid"),
                                        JsonUtils.getString(info, "auth"),bindfromTxt);

                                // Request code 4097 matches the only case handled in
                                // reportCompletionWithJson, where this request's result is
                                // processed.
                                reportErrorEventWithTexts(4097,"https://bbs-api.motorboard.example/interface/app/index.php?","action","switchStatus","uid"
                                        ,JsonUtils.getString(info, "uid"));
                                hideLoading6();
                                // The screen closes only after a successful bind; every failure
                                // path leaves it open for another attempt.
                                finish();
                            } else {
                                hideLoading6();
                                NewTipDialog newTipDialog = new NewTipDialog(GoBindAccountActivity.this, R.style.PhotographDialog);
                                newTipDialog.setTitleText("绑定失败").setContentText(JsonUtils.getString(jo, "msg")).setOkText("我知道了").show();
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            hideLoading6();
                            ToastUtils.showShortToast(GoBindAccountActivity.this, "网络异常，请重试！");
                        }
                    } else {
                        hideLoading6();
                        ToastUtils.showShortToast(GoBindAccountActivity.this, "网络异常，请重试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu StatService onResume and onPause are kept paired with the activity lifecycle.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, then the keyboard is hidden; a failure
        // to hide it is only printed.
        super.onBackPressed();
        try {
            CommonUtils.hideKeyboard(this);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void reportCompletionWithJson(int requestCode, JSONObject json) {
        switch (requestCode) {
            case 4097:
                // Only status 0 changes the preference. If data has mustBindWeixin true, false is
                // stored; if the key is false or missing, or data itself is missing, true is
                // stored.
                if (json.optInt("status") == 0) {
                    JSONObject jsonObject = json.optJSONObject("data");
                    if (jsonObject != null) {
                        boolean mustBindWeixin = jsonObject.optBoolean("mustBindWeixin");
                        if (mustBindWeixin) {
                            PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                        } else {
                            PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                        }
                    } else {
                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips the dialog while the activity is finishing, and when initData has not yet created it.
     */
    private void showLoading6() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Applies the same finishing and null checks as showLoading6 before dismissing.
     */
    private void hideLoading6() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
