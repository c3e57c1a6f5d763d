/*
 * Runs a WeChat sign-in screen. A tap on the WeChat row starts OAuth through UMShareAPI.
 * authListener then fetches platform info for the unionid and posts it with the openid to the
 * server's third-party bind check, whose reply the Handler parses. A bound account is logged in
 * through UserHelper and the screen closes; an unbound one gets its profile fetched again and
 * LoginNavigator opens the bind-account screen. openId, accessToken and unionId are fields filled
 * in that order across the callbacks and read by later steps, and onResume closes the screen
 * whenever a uid is already stored.
 */
package com.dramevik.bbs.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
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

public class WeiXinRegisterActivity extends BaseFragmentActivity {
	
	@BindView(R.id.iv_cancel)
	protected ImageView closeIv;
	@BindView(R.id.layout_wechat)
	protected LinearLayout wehatLayout;

    /**
     * Set from the bind reply's uid on success, and overwritten in onResume with the stored uid,
     * whose blankness decides whether the screen stays open.
     */
    private String userId;
    /**
     * Read from the platform-info map just before the bind check is posted, then passed on to
     * saveLoginWay or the bind screen.
     */
    private String unionId;
    /**
     * Taken from the OAuth result map; the bind-check request and both later outcomes read it, so
     * it must be set first.
     */
    private String openId;
    private String accessToken;
    private UMShareAPI shareApi = null;
    SHARE_MEDIA shareMedia = null;
    /**
     * Null until initEvents runs, which is why showLoadingDialog and dismissLoading check it.
     */
    private LoadingDialog2 loadingDialog;


	@Override
    public void initViews() {
        setContentView(R.layout.dialog_login_register);
		ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
	}

    @Override
	public void initEvents() {
        shareApi = UMShareAPI.get(this);
        loadingDialog = new LoadingDialog2(this, R.style.LoadingDialog, "登录中...");
		// Listeners are attached only after shareApi and loadingDialog exist, so a click cannot
		// reach startWeixinLogin with either one unset.
		closeIv.setOnClickListener(this);
		wehatLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.iv_cancel:
			AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "微信一键注册界面");
			finish();
			break;
		case R.id.layout_wechat:
			AnalyticsTracker.trackEvent(this, "登录流程", "点击第三方帐号登录", "微信登录");
			// The analytics event is logged on every tap, but the OAuth flow starts only when
			// ClickThrottle.checkIntervalA allows it.
			if(ClickThrottle.checkIntervalA()){
				startWeixinLogin();
			}
			break;
		default:
			break;
		}
	}
	


    /**
     * Shows the dialog before the request so that it covers the whole OAuth round trip; the
     * outcome arrives at authListener.
     */
    private void startWeixinLogin() {
        showLoadingDialog();
        shareMedia = SHARE_MEDIA.WEIXIN;
        shareApi.doOauthVerify(this, shareMedia, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK, which needs them to finish the authorization it
        // started from this activity.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * First stage of the flow. On success it reads openid and access_token from the OAuth map,
     * then asks for platform info to get the unionid. Other platforms fall through without any
     * action.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            switch (share_media) {
                case WEIXIN:
                    // Without a network the second request is skipped, and the dialog is dismissed
                    // here because nothing later would dismiss it.
                    if (!UserHelper.isNetworkAvailable(WeiXinRegisterActivity.this)) {
                        dismissLoading();
                        ToastUtils.showShortToast(WeiXinRegisterActivity.this, "网络异常，登录失败");
                    } else {
                        showLoadingDialog();
                        openId = map.get("openid");
                        accessToken = map.get("access_token");
                        shareApi.getPlatformInfo(WeiXinRegisterActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                                if (map != null) {
                                    // The field write and the request run on the UI thread, the
                                    // same thread on which the Handler created with this activity
                                    // handles the reply.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            unionId = map.get("unionid").toString();
                                            RequestParams params = new RequestParams();
                                            params.put("unionid", unionId);
                                            params.put("openid", openId);
                                            params.put("bind_from", "weixin");
                                            // The reply goes to handler, which treats what 0 as a
                                            // failed request and what 1 as carrying the body
                                            // string in obj.
                                            HttpUtils.postWithContextHandler(WeiXinRegisterActivity.this, "https://sso.forum.example/index.php?c=user&m=checkThirdBind&platform=app&auth=1", params, handler);
                                        }
                                    });
                                } else {
                                    dismissLoading();
                                    ToastUtils.showShortToast(WeiXinRegisterActivity.this, "获取信息失败");
                                }
                            }
                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showShortToast(WeiXinRegisterActivity.this, "获取信息失败");
                            }
                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                dismissLoading();
                                ToastUtils.showShortToast(WeiXinRegisterActivity.this, "取消获取信息");
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showShortToast(WeiXinRegisterActivity.this, "授权失败");
            dismissLoading();
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showShortToast(WeiXinRegisterActivity.this, "授权取消");
            dismissLoading();
        }
    };
    /**
     * Parses the bind-check reply. Only status "ok" with an info object that holds isbind moves on
     * to isBindAccount. An empty body, a missing info or isbind, any other status, or bad JSON
     * dismisses the dialog and shows a toast; for a non-ok status the toast shows the server's msg
     * text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    ToastUtils.showShortToast(WeiXinRegisterActivity.this, "登录失败");
                    break;
                case 1:
                    String reponse = (String) msg.obj;
                    if (TextUtils.isEmpty(reponse)) {
                        dismissLoading();
                        ToastUtils.showShortToast(WeiXinRegisterActivity.this, "登录异常，请重试！");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(reponse);
                        if (JsonUtils.getString(jsonObject, "status").equals("ok")) {
                            if (jsonObject.has("info")) {
                                JSONObject info = jsonObject.getJSONObject("info");
                                if (info.has("isbind")) {
                                    // Throws JSONException if isbind cannot be read as a boolean;
                                    // the catch below handles it with the generic error toast.
                                    isBindAccount(info);
                                } else {
                                    dismissLoading();
                                    ToastUtils.showToast(WeiXinRegisterActivity.this, "登录异常，请重试！");
                                }
                            } else {
                                dismissLoading();
                                ToastUtils.showToast(WeiXinRegisterActivity.this, "登录异常，请重试！");
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(WeiXinRegisterActivity.this, JsonUtils.getString(jsonObject, "msg"));
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        dismissLoading();
                        ToastUtils.showToast(WeiXinRegisterActivity.this, "登录异常，请重试！");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 绑定账号请求服务器
     */
    private void isBindAccount(JSONObject info) throws JSONException {
        // With isbind true, the user is logged in from uid and auth and the screen closes; with
        // false, the profile is fetched and the bind screen opens with the name, the avatar and
        // the stored ids.
        if (info.getBoolean("isbind")) {
            userId = JsonUtils.getString(info, "uid");
            // Requests switchStatus for this uid under index 4097, so that
            // reportCompletionWithJson can pick out the reply by that index.
            reportErrorEventWithTexts(4097,
                    "https://bbs-api.forum.example/interface/app/index.php?",
                    "action",
                    "switchStatus",
                    "uid",
                    userId);
            String auth = JsonUtils.getString(info, "auth");
            // Uses the openId, accessToken and unionId saved during the earlier OAuth stages, so
            // it only works after those callbacks have run.
            UserHelper.saveLoginWay("4", openId, "", accessToken, unionId);
            UserHelper.onLoginSuccess(WeiXinRegisterActivity.this, userId, auth, "微信");
            dismissLoading();
            finish();
        } else {
            // The profile is fetched again because the bind screen needs screen_name and
            // profile_image_url, and these were not kept from the first fetch.
            shareApi.getPlatformInfo(WeiXinRegisterActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                    if (map != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                // This screen stays open underneath the bind screen; onResume
                                // closes it once a uid has been stored.
                                LoginNavigator.openBindAccount(WeiXinRegisterActivity.this, map.get("screen_name").toString(), map.get("profile_image_url").toString(), openId, unionId, accessToken, "weixin");
                            }
                        });
                    } else {
                        dismissLoading();
                        Toast.makeText(WeiXinRegisterActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    dismissLoading();
                    Toast.makeText(getApplicationContext(), "取消获取信息", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


	@Override
	public void reportCompletionWithJson(int index, JSONObject response) {
		switch (index) {
		case 4097:
			// optInt returns 0 for a missing status, so a reply without a status is treated as
			// success.
			if (response.optInt("status") == 0) {
				JSONObject object = response.optJSONObject("data");
				if (object != null&&object.optBoolean("mustBindWeixin")) {
					PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
				}else {
					PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(this);
        // 已登录则关闭页面
        userId = PreferenceUtils.getUid(this);
        if (!UserHelper.isBlank(userId)) {
            dismissLoading();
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
        super.onBackPressed();
        AnalyticsTracker.trackEvent(this, "登录流程", "关闭登录界面", "微信一键注册界面");
    }

    /**
     * Does nothing while the activity is finishing or before initEvents has created the dialog;
     * dismissLoading uses the same guard.
     */
    private void showLoadingDialog() {
        if (isFinishing() || loadingDialog == null) {
            return;
        }
        loadingDialog.show();
    }
    private void dismissLoading() {
        if (isFinishing() || loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }
}
