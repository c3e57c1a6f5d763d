/*
 * Runs the login entry screen, offering account login, registration, and QQ or WeChat sign-in
 * through the Umeng UMShareAPI. A third-party tap shows the loading dialog and starts OAuth.
 * authListener then gets the platform's union id (from the QQ graph endpoint for QQ, from the
 * user-info call for WeChat) and posts it to the bind-check endpoint, whose reply goes to
 * qqLoginHandler or weixinLoginHandler. A bound account is logged in through
 * UserHelper.onLoginSuccess. An unbound one opens the bind-account screen with the platform
 * nickname and avatar. The ids and tokens are kept in fields between callbacks, and onEvent later
 * routes the finished login by the static jumpTag read from the launching intent.
 */
package com.dramevik.bbs.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.activity.ForumReplyActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.launch.DeepLinkRouter;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.MineMedalActivity;
import com.dramevik.bbs.personalcenter.activity.MineTaskActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog2;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：登录首页
 */
public class LoginMainActivity extends BaseFragmentActivity {
    /**
     * Filled from the bind-check reply when the third-party account is already bound; it is then
     * passed to UserHelper.onLoginSuccess and to the 4097 report.
     */
    private String uid;
    /**
     * QQ union id parsed from the QQ graph reply; it is reused for the bind-check post,
     * saveLoginWay and the bind-account screen.
     */
    private String unionId;
    /**
     * Both come from the "openid" and "access_token" entries of the QQ authorization result map in
     * authListener.onComplete.
     */
    private String qqOpenId,qqAccessToken;
    /**
     * The open id and token come from the WeChat authorization map, and the union id comes from
     * the later WeChat user-info map. All three are passed on to saveLoginWay or the bind-account
     * screen.
     */
    private String weixinOpenId,weixinAccessToken,weixinUnionId;
    /**
     * Static, so it is shared by every instance and readable from the static notifySosClosed.
     * initData sets it to "0" when the intent has no extras. If extras exist but lack "jumpTag",
     * Bundle.getString gives null, and then no branch in onEvent matches.
     */
    private static String jumpTag;
    /**
     * Set to "weixin" just before the WeChat bind-check post and reset to null after every
     * weixinLoginHandler message. While it holds "weixin", onResume shows the loading dialog
     * again, so it reappears if the screen resumes between the post and its reply.
     */
    private String bindFrom;
    /**
     * Static handle to the latest created screen, assigned in initViews.
     */
    public static LoginMainActivity instance;
    /**
     * The bound views below are filled by ButterKnife.bind in initViews and are null before it
     * runs.
     */
    @BindView(R.id.account_login_tv)
    protected TextView accountLoginTv;
    @BindView(R.id.qq_login_tv)
    protected TextView qqLoginTv;
    @BindView(R.id.weixin_login_tv)
    protected LinearLayout weixinLoginLayout;
    @BindView(R.id.login_main_close_iv)
    protected ImageView closeIv;
    @BindView(R.id.register_tv)
    protected TextView registerTv;
    @BindView(R.id.login_main_layout)
    protected RelativeLayout login_main_layout;
    /**
     * Created in initData. showLoading8 and hideLoading8 check it for null, so calls made before
     * initData do nothing.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Obtained in initViews, fed activity results in onActivityResult and released in onDestroy.
     */
    private UMShareAPI shareApi = null;
    /**
     * Set to QQ or WEIXIN on each tap just before doOauthVerify. fetchUserInfo and
     * cancelAuthorization act on whichever value was set last.
     */
    SHARE_MEDIA shareMedia = null;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_main);
        // Binding must happen before login_main_layout is used two lines later, because until then
        // the field is null.
        ButterKnife.bind(this);
        instance=this;
        PushAgent.getInstance(this).onAppStart();
        shareApi = UMShareAPI.get(this);
        // Width is the screen width and height is that width times 937 divided by 1125 in integer
        // arithmetic. For example, a width of 1080 gives 1011960 / 1125 = 899 pixels.
        RelativeLayout.LayoutParams backgroundLayoutParams= new RelativeLayout.LayoutParams(UserHelper.getScreenWidth(), UserHelper.getScreenWidth()*937/1125);
        login_main_layout.setLayoutParams(backgroundLayoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the share API use started in initViews. Results arriving after this are no longer
        // forwarded to it.
        shareApi.release();
    }

    @Override
    public void initEvents() {
        // initData runs before the listeners are attached, so jumpTag and loadingDialog already
        // exist when the first click can arrive.
        initData();
        bindClickListeners();
    }

    private void initData() {
        // Only the extras bundle is checked. A present bundle without a "jumpTag" key leaves
        // jumpTag null rather than "0".
        if (getIntent().getExtras()!=null)
            jumpTag=getIntent().getExtras().getString("jumpTag");
        else
            jumpTag="0";
        // One dialog instance is reused for the whole OAuth and bind-check sequence and shown and
        // hidden through the guarded helpers.
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog,"登录中...");
    }

    //添加监听器
    private void bindClickListeners() {
        // The activity itself is the listener for all five views, and onClick tells them apart by
        // view id.
        closeIv.setOnClickListener(this);
        accountLoginTv.setOnClickListener(this);
        weixinLoginLayout.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        qqLoginTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id. Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.account_login_tv:
                // An empty saved login nickname leads to the plain account and password screen.
                // Otherwise the screen for logging in with the saved account opens.
                if (TextUtils.isEmpty(PreferenceUtils.getLoginNickName(this))){
                    LoginNavigator.openLoginAccountPwd(this);
                }else{
                    LoginNavigator.openLoginWithAccount(this);
                }
                break;
            case R.id.register_tv:
                LoginNavigator.openWeiXinRegister(this);
                break;
            case R.id.weixin_login_tv:
                // When ClickThrottle.checkIntervalA() returns false the tap is dropped before the
                // dialog is shown or OAuth starts.
                if (!ClickThrottle.checkIntervalA()){
                    return;
                }
                startWeixinLogin();
                break;
            case R.id.qq_login_tv:
                if (!ClickThrottle.checkIntervalA()){
                    return;
                }
                startQqLogin();
                break;
            case R.id.login_main_close_iv:
                // Same tracking and notification as onBackPressed, run before finish so the event
                // is sent while jumpTag still holds this screen's value.
                AnalyticsTracker.trackEvent(this,"登录流程","关闭登录界面","登录首页");
                notifySosClosed();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK gets the result of the platform login screen through this call, and it
        // then drives authListener's callbacks.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    private void startQqLogin() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录" ,"qq登录");
        // The dialog is shown before OAuth starts. authListener hides it on error or cancel, and
        // the bind-check handlers hide it later on the success path.
        showLoading8();
        // shareMedia must be set before doOauthVerify because later helpers read it to know which
        // platform is active.
        shareMedia = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    private void startWeixinLogin() {
        AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录" ,"微信登录");
        showLoading8();
        shareMedia = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    /**
     * 获取第三方的信息
     */
    private void fetchUserInfo() {
        // If shareMedia is already authorized, the user info is read and the authorization is then
        // deleted. If not, getPlatformInfo is called and its completion calls fetchUserInfo again,
        // which rechecks isAuthorize. Failure and cancel in both branches only log.
        if (shareApi.isAuthorize(this, shareMedia)) {
            Logger2.error("LoginDev", "已授权,获取三方信息登录");
            shareApi.getPlatformInfo(this, shareMedia, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Logger2.error("LoginDev", "获取用户信息：onStart()");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Logger2.error("LoginDev", "获取用户信息：onComplete()" + data.toString());
                    switch (platform) {
                        case QQ:
                            Logger2.error("LoginDev", "获取用户信息：qq");
                            break;
                        case WEIXIN:
                            Logger2.error("LoginDev", "获取用户信息：weixin");
                            break;
                        default:
                            break;
                    }

                    // Once the info has been read, the authorization for the current shareMedia is
                    // removed through cancelAuthorization.
                    cancelAuthorization();
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Logger2.error("LoginDev", "获取用户信息：onError()");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Logger2.error("LoginDev", "获取用户信息：onCancel()");
                }
            });
        } else {
            Logger2.error("LoginDev", "未授权");
            shareApi.getPlatformInfo(this, shareMedia, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Logger2.error("LoginDev", "获取授权信息：onStart()");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Logger2.error("LoginDev", "获取授权信息：onComplete()" + data.toString());
                    switch (platform) {
                        case QQ:
                            Logger2.error("LoginDev", "获取授权信息：qq");
                            break;
                        case WEIXIN:
                            Logger2.error("LoginDev", "获取授权信息：weixin");
                            break;
                        default:
                            break;
                    }

                    // Re-enters fetchUserInfo so the authorized branch can run with the
                    // now-available platform info.
                    fetchUserInfo();
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Logger2.error("LoginDev", "获取授权信息：onError()" + action);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Logger2.error("LoginDev", "获取授权信息：onCancel()");
                }
            });
        }
    }

    /**
     *取消账号的授权
     */
    private void cancelAuthorization() {
        // Deletes the stored authorization for the platform in shareMedia. Every callback only
        // writes to the log and changes no state.
        shareApi.deleteOauth(this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger2.error("LoginDev", "取消授权：onComplete()");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger2.error("LoginDev", "取消授权：onComplete()");
                switch (platform) {
                    case QQ:
                        Logger2.error("LoginDev", "取消授权：qq");
                        break;
                    case WEIXIN:
                        Logger2.error("LoginDev", "取消授权：weixin");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger2.error("LoginDev", "取消授权：onError()");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger2.error("LoginDev", "取消授权：onCancel()");
            }
        });
    }


    //QQ登录、微信登录的监听
    private UMAuthListener authListener = new UMAuthListener() {
        // Receives the result of doOauthVerify for both platforms. Success fans out by platform,
        // and error or cancel hides the dialog with a toast.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            ToastUtils.showToast(getApplicationContext(),"授权成功");
            Logger2.info("LoginDev","umAuthListener*****授权信息data："+data.keySet());
           switch (platform){
               case QQ:
                   // For QQ the ids are stored before the network check, so they stay in the
                   // fields even when the login stops here.
                   qqOpenId=data.get("openid");
                   qqAccessToken=data.get("access_token");
                   // Without a network, the dialog is hidden and the callback returns before any
                   // request is made.
                   if (!UserHelper.isNetworkAvailable(LoginMainActivity.this)){
                       hideLoading8();
                       ToastUtils.showShortToast(LoginMainActivity.this,"网络异常，登录失败");
                       return;
                   }
                   // Asks the QQ graph endpoint for the union id using the access token. The
                   // handler gets what 0 on request failure and what 1 with the response text in
                   // obj.
                   HttpUtils.getWithHandler(LoginMainActivity.this, "https://graph.qq.com/oauth2.0/me?access_token=" + qqAccessToken + "&unionid=1",new Handler() {
                       @Override
                       public void handleMessage(Message msg) {
                           super.handleMessage(msg);
                           switch (msg.what) {
                               case 0:
                                   hideLoading8();
                                   ToastUtils.showShortToast(LoginMainActivity.this,"网络异常，登录失败");
                                   break;
                               case 1:
                                   String list=(String)msg.obj;
                                   // The body is expected to wrap the JSON in parentheses, for
                                   // example callback( {"openid":"x"} ), and only the text between
                                   // the first "(" and the first ")" is parsed. A body without
                                   // them is parsed whole.
                                   String json = (list.indexOf("(") >= 0 && list.indexOf(")") > list.indexOf("("))
                                           ? list.substring(list.indexOf("(") + 1, list.indexOf(")")) : list;
                                   try {
                                       JSONObject jsonObject=new JSONObject(json);
                                       // A reply carrying an "error" key stops the login here with
                                       // the dialog hidden and a retry toast.
                                       if (jsonObject.has("error")) {
                                           hideLoading8();
                                           ToastUtils.showShortToast(LoginMainActivity.this,"网络异常，请重试！");
                                           if ("100016".equals(jsonObject.getString("error"))) {
                                           }
                                       }
                                       else {
                                           // Keeps the dialog up for the bind-check post.
                                           // qqLoginHandler hides it at the start of every message
                                           // it gets.
                                           showLoading8();
                                           // getString throws JSONException if "unionid" is
                                           // absent, and the catch below then hides the dialog and
                                           // shows the retry toast.
                                           unionId = jsonObject.getString("unionid");
                                           RequestParams qqRequestParams=new RequestParams();
                                           qqRequestParams.put("unionid",unionId);
                                           qqRequestParams.put("openid", qqOpenId);
                                           // bind_from tells the bind-check endpoint which
                                           // platform the ids belong to: "qq" here and "weixin" on
                                           // the WeChat path.
                                           qqRequestParams.put("bind_from","qq");
                                           // Asks the server whether this QQ union id and open id
                                           // are already bound. The reply is handled by
                                           // qqLoginHandler.
                                           HttpUtils.postWithContextHandler(LoginMainActivity.this , "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1",qqRequestParams, qqLoginHandler);
                                       }
                                   } catch (JSONException e) {
                                       ThrowableExtension.printStackTrace(e);
                                       hideLoading8();
                                       ToastUtils.showShortToast(LoginMainActivity.this,"网络异常，请重试！");
                                   }
                                   break;
                           }
                       }
                   });
                   break;
               case WEIXIN:
                   // Unlike the QQ branch, the network is checked before the WeChat ids are
                   // stored.
                   if (!UserHelper.isNetworkAvailable(LoginMainActivity.this)){
                       hideLoading8();
                       ToastUtils.showShortToast(LoginMainActivity.this,"网络异常，登录失败");
                       return;
                   }
                   showLoading8();
                   weixinOpenId=data.get("openid");//微信openID
                   weixinAccessToken=data.get("access_token");//微信授权码
                   // The WeChat authorization map is not used for the union id. It comes from this
                   // separate user-info call.
                   shareApi.getPlatformInfo(LoginMainActivity.this,SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                       @Override
                       public void onStart(SHARE_MEDIA share_media) {
                           Logger2.info("LoginDev","微信授权用户信息：onStart（）");
                       }
                       @Override
                       public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                           Logger2.info("LoginDev","微信授权用户信息：onComplete（）"+data.toString());
                           if (data!=null) {
                               //用unionid走接口判断该用户是否绑定微信
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       bindFrom = "weixin";
                                       // The union id from the user-info map is stored so the
                                       // bound and unbound paths of weixinLoginHandler can both
                                       // reuse it.
                                       weixinUnionId = data.get("unionid").toString();
                                       RequestParams requestParams = new RequestParams();
                                       requestParams.put("unionid", weixinUnionId);
                                       requestParams.put("openid" ,weixinOpenId);
                                       requestParams.put("bind_from",bindFrom);
                                       // The reply goes to weixinLoginHandler, which clears
                                       // bindFrom after handling it.
                                       HttpUtils.postWithContextHandler(LoginMainActivity.this, "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", requestParams, weixinLoginHandler);
                                   }
                               });
                           }else{
                               hideLoading8();
                               ToastUtils.showToast(LoginMainActivity.this, "获取信息失败");
                           }
                       }

                       @Override
                       public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                           Logger2.info("LoginDev","微信授权用户信息：onError（）"+i);
                           hideLoading8();
                           ToastUtils.showToast(LoginMainActivity.this,"获取信息失败");
                       }

                       @Override
                       public void onCancel(SHARE_MEDIA share_media, int i) {
                           Logger2.info("LoginDev","微信授权用户信息：onCancel（）"+i);
                           hideLoading8();
                           ToastUtils.showToast(LoginMainActivity.this,"获取信息失败");
                       }
                   });
                   break;
           }
        }

        // Authorization failure hides the dialog and shows the same toast as cancel, then prints
        // the stack trace.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger2.info("LoginDev","授权取消onError（）"+i);
            hideLoading8();
            ToastUtils.showToast(LoginMainActivity.this,"授权取消");
            ThrowableExtension.printStackTrace(throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger2.info("LoginDev","授权取消onCancel（）"+i);
            hideLoading8();
            ToastUtils.showToast(LoginMainActivity.this,"授权取消");
        }
    };


    //QQ登录成功之后走接口判断是否绑定qq
    private Handler qqLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading8();
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(LoginMainActivity.this, "登录失败");
                    break;
                case 1:
                    String list = (String) msg.obj;
                    if (!TextUtils.isEmpty(list)) {
                        try {
                            JSONObject jsonObject = new JSONObject(list);
                            // Any status other than "ok" shows the server's "msg" text as the
                            // toast.
                            if (JsonUtils.getString(jsonObject, "status").equals("ok")) {
                                if (jsonObject.has("info")) {//是否绑定qq账号
                                    JSONObject json = jsonObject.getJSONObject("info");
                                    if (json.has("isbind")) {
                                        // If bound, the uid and auth from the reply log the user
                                        // in directly. If not, the QQ profile is fetched so the
                                        // bind-account screen can show the nickname and avatar.
                                        if (json.getBoolean("isbind")) {
                                            //qq账号已经绑定有uid+auth、自动登录
                                            uid =JsonUtils.getString(json, "uid");
                                            String auth=JsonUtils.getString(json, "auth");
                                            // QQ logins are recorded with the code "2", the open
                                            // id, an empty second value, the access token and the
                                            // union id. The WeChat path uses "4" with its own ids.
                                            UserHelper.saveLoginWay("2", qqOpenId,"",qqAccessToken,unionId);
                                            UserHelper.onLoginSuccess(LoginMainActivity.this,uid,auth,"qq");
                                            // Sends a report with request type 4097, the same
                                            // constant that reportCompletionWithJson matches.
                                            reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);
                                        } else {
                                            // For an unbound account the profile is fetched again,
                                            // because the bind screen needs "screen_name" and
                                            // "profile_image_url".
                                            shareApi.getPlatformInfo(LoginMainActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }
                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> data) {
                                                    if (data != null) {
                                                        //跳转到绑定账户页面
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Passes the profile name and avatar together with
                                                                // the QQ open id, union id, token and the platform
                                                                // tag "qq" to the bind-account screen.
                                                                LoginNavigator.openBindAccount(LoginMainActivity.this,data.get("screen_name").toString(),data.get("profile_image_url").toString(),qqOpenId,unionId,qqAccessToken,"qq");
                                                            }
                                                        });
                                                    }
                                                    else{
                                                        ToastUtils.showToast(LoginMainActivity.this, "获取信息失败！");
                                                    }
                                                }
                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    //授权的错误回调
                                                    ToastUtils.showToast(LoginMainActivity.this, "获取信息失败！");
                                                }
                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                                    //授权取消的回调
                                                    ToastUtils.showToast(LoginMainActivity.this, "取消获取信息！");
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                                }
                            }
                            else{
                                ToastUtils.showToast(LoginMainActivity.this, JsonUtils.getString(jsonObject, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            ToastUtils.showShortToast(LoginMainActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        ToastUtils.showShortToast(LoginMainActivity.this, "登录异常，请重试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    //微信登录授权成功之后走接口判断是否绑定微信
    private Handler weixinLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.info("LoginDev","微信登录handler");
            switch (msg.what) {
                case 0:
                    Logger2.info("LoginDev","微信登录失败");
                    hideLoading8();
                    ToastUtils.showShortToast(LoginMainActivity.this, "登录失败");
                    break;
                case 1:
                    Logger2.info("LoginDev","微信登录成功");
                    String list = (String) msg.obj;
                    if (!TextUtils.isEmpty(list)) {
                        try {
                            JSONObject jsonObject = new JSONObject(list);
                            if (JsonUtils.getString(jsonObject, "status").equals("ok")) {
                                if (jsonObject.has("info")) {//是否绑定微信账号
                                    JSONObject json = jsonObject.getJSONObject("info");
                                    if (json.has("isbind")) {
                                        // A bound account is logged in at once. An unbound one
                                        // goes through the user-info call to the bind-account
                                        // screen.
                                        if (json.getBoolean("isbind")) {
                                            Logger2.info("LoginDev","微信登录绑定");
                                            //微信账号已经绑定有uid+auth、自动登录
                                            uid = JsonUtils.getString(json, "uid");
                                            // Here the report is sent before saving the login,
                                            // while the QQ path sends it after onLoginSuccess.
                                            reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", uid);
                                            String auth=JsonUtils.getString(json, "auth");
                                            // Records the WeChat login with the code "4" and the
                                            // open id, token and union id kept from the earlier
                                            // callbacks.
                                            UserHelper.saveLoginWay("4", weixinOpenId,"",weixinAccessToken,weixinUnionId);
                                            UserHelper.onLoginSuccess(LoginMainActivity.this,uid,auth,"微信");
                                        } else {
                                            Logger2.info("LoginDev","微信登录没有绑定");
                                            //微信账号没有绑定、跳转到绑定界面
                                            shareApi.getPlatformInfo(LoginMainActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                    Logger2.info("LoginDev","微信登录绑定onStart（）");
                                                }
                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> data) {
                                                    Logger2.info("LoginDev","微信登录绑定****微信授权用户信息onComplete（）："+data.toString());
                                                    if (data != null) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Logger2.info("LoginDev","微信登录绑定跳转到绑定页面");
                                                                // Same bind-screen arguments as the QQ path, with
                                                                // the WeChat ids and the tag "weixin".
                                                                LoginNavigator.openBindAccount(LoginMainActivity.this,data.get("screen_name").toString(),data.get("profile_image_url").toString(),weixinOpenId,weixinUnionId,weixinAccessToken,"weixin");
                                                            }
                                                        });
                                                    }else{
                                                        ToastUtils.showToast(LoginMainActivity.this, "获取信息失败");
                                                    }
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    Logger2.info("LoginDev","微信登录绑定onError（）");
                                                    hideLoading8();
                                                    ToastUtils.showToast(LoginMainActivity.this, "获取信息失败");
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {
                                                    Logger2.info("LoginDev","微信登录绑定onCancel（）");
                                                    hideLoading8();
                                                    ToastUtils.showToast(LoginMainActivity.this,"获取信息失败");
                                                }
                                            });
                                        }
                                    } else {
                                        hideLoading8();
                                        ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                                    }
                                } else {
                                    hideLoading8();
                                    ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                                }
                            }
                            else{
                                hideLoading8();
                                ToastUtils.showToast(LoginMainActivity.this, JsonUtils.getString(jsonObject, "msg"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            hideLoading8();
                            ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                        }
                    } else {
                        hideLoading8();
                        ToastUtils.showToast(LoginMainActivity.this, "登录异常，请重试！");
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, including unknown what values, so onResume stops showing
            // the dialog again once a reply has arrived.
            bindFrom = null;
        }
    };

    /***********************************接收传递过来的操作事件**************************/
    @Override
    public void onEvent(int what, Object... params) {
        super.onEvent(what, params);
        switch (what) {
            case 12293://登录成功返回
                boolean success = (Boolean) params[0];
                if (success) {
                    hideLoading8();
                    EventDispatcher.sendEvent(4128, new Object[0]);
                    // Opens the profile for TruckFriendUtils.currentUid and closes this screen.
                    if ("liulanziliao".equals(jumpTag)) {
                        TruckFriendUtils.openUserProfile(this, TruckFriendUtils.currentUid);
                        finish();
                    } else if ("NewsMessageActivity".equals(jumpTag)) {//消息界面跳转到登录界面
                        // The caller gets RESULT_OK with flag "success", so it can tell the login
                        // finished.
                        Intent intent = new Intent();
                        intent.putExtra("flag", "success");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if ("huifutiezi".equals(jumpTag)) {//回复要跳转到回复的地方
                        // Rebuilds the reply screen's arguments from this screen's own launch
                        // extras. The huifutiezi branch therefore needs those extras to have been
                        // passed in.
                        Intent jumpHuifuIntent = new Intent(LoginMainActivity.this, ForumReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", getIntent().getExtras().getString("tid"));
                        bundle.putString("pid", getIntent().getExtras().getString("pid"));
                        bundle.putString("replypid", getIntent().getExtras().getString("replypid"));
                        bundle.putString("lid", getIntent().getExtras().getString("lid"));
                        bundle.putString("huitiezhongbiaoti", getIntent().getExtras().getString("huitiezhongbiaoti"));
                        bundle.putString("authorUid", getIntent().getExtras().getString("authorUid"));
                        bundle.putString("bbsDate", getIntent().getExtras().getString("bbsDate"));
                        bundle.putString("bbsTime", getIntent().getExtras().getString("bbsTime"));
                        bundle.putString("author", getIntent().getExtras().getString("author"));
                        // maxCount arrives as a string extra and is stored as an int. For example,
                        // "500" becomes 500.
                        bundle.putInt("maxCount",Integer.valueOf(getIntent().getExtras().getString("maxCount")));
                        jumpHuifuIntent.putExtras(bundle);
                        // CLEAR_TOP brings an existing reply screen back to the top instead of
                        // stacking a second one.
                        jumpHuifuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(jumpHuifuIntent);
                        finish();
                    } else if ("SosActivity".equals(jumpTag)) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", "success");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if ("0".equals(jumpTag)) {
                        finish();
                    }else if ("1".equals(jumpTag)) {
                        finish();
                    }else if (TextUtils.equals("medal", jumpTag)) {
                        startActivity(new Intent(this,MineMedalActivity.class));
                        finish();
                    }else if (TextUtils.equals("task",jumpTag)) {
                        startActivity(new Intent(this,MineTaskActivity.class));
                        finish();
                    }else if (TextUtils.equals("msg",jumpTag)) {
                        AdRouter.openMessages(this);
                        finish();
                    }else if (TextUtils.equals("block",jumpTag)) {
                        // All three pending DeepLinkRouter values must be non-empty to open the
                        // forum details. Otherwise the screen stays open.
                        if (!TextUtils.isEmpty(DeepLinkRouter.pendingId)&&!TextUtils.isEmpty(DeepLinkRouter.pendingTitle)&&!TextUtils.isEmpty(DeepLinkRouter.pendingExtra)){
                            ForumLauncher.openDetails(this,DeepLinkRouter.pendingId,DeepLinkRouter.pendingTitle,DeepLinkRouter.pendingExtra,"0");
                            finish();
                        }
                    }else if (TextUtils.equals("shop", jumpTag)) {
                        // Only a non-empty pending shop link opens the web view. The title is
                        // passed as it stands.
                        if (!TextUtils.isEmpty(DeepLinkRouter.pendingShopLink)){
                            YouznWebviewActivity.start(this,DeepLinkRouter.pendingShopTitle,DeepLinkRouter.pendingShopLink);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /***********************************注册内部网络请求**************************/
    @Override
    public void reportCompletionWithJson(int requestType, JSONObject json) {

        switch (requestType) {
            case 4097://获取微信是否绑定
                if (json.optInt("status") == 0) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if(jsonData != null) {
                        boolean bBindWeixin = jsonData.optBoolean("mustBindWeixin");
                        if(bBindWeixin) {
                            PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                            return;
                        }
                    }
                    PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        // A non-blank stored uid shows the dialog on resume, and a blank one hides it. A pending
        // WeChat bind check ("weixin" in bindFrom) then shows it again whatever the uid.
        super.onResume();
        StatService.onResume(this);
        if (!UserHelper.isBlank(PreferenceUtils.getUid(this))) {
            Logger2.info("LoginDev","uid不为空");
            showLoading8();
        }
        else{
            Logger2.info("LoginDev","uid为空");
            hideLoading8();
        }

        if (TextUtils.equals("weixin",bindFrom)){
            showLoading8();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with StatService.onResume, so page time is measured between the two calls.
        StatService.onPause(this);
    }
    @Override
    public void onBackPressed() {
        // super finishes the screen first, and the tracking and SOS notification run after it, the
        // same as with the close button.
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this,"登录流程","关闭登录界面","登录首页");
        notifySosClosed();
    }

    /**
     * Static so callers can use it without an instance. It reads the static jumpTag and sends
     * event 12322 only when the screen was opened with "SosActivity".
     */
    public static void notifySosClosed() {
        if ("SosActivity".equals(jumpTag))
            EventDispatcher.sendEvent(12322, new Object[0]);
    }

    /**
     * 显示加载对话框
     */
    private void showLoading8() {
        // Nothing is shown once the screen is finishing, and nothing is shown before initData has
        // created the dialog.
        if (!isFinishing() && null != loadingDialog)
            loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading8() {
        // Same guard as showLoading8. A dialog still showing when the screen starts finishing is
        // not dismissed here.
        if (!isFinishing() && null != loadingDialog)
            loadingDialog.dismiss();
    }


}
