/*
 * Shows the user's bound phone number and their WeChat and QQ account bindings, and lets the user
 * bind or unbind each third-party account. initViews inflates the layout and binds the views.
 * initEvents then fills in the phone row from an intent extra, asks the server for the current
 * bindings and attaches the click handler. The flags weChatBound and qqBound hold the last known
 * server state, and each tap uses them to choose between unbinding and binding. Unbinding posts to
 * the server and resets that row locally on success. Binding first authorizes with the platform,
 * then registers the account through UserInfoApi and reloads the status from the server.
 * onActivityResult passes activity results on to the social SDK, and onEvent closes the page when
 * it receives event type 8198.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.callback.RequestCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.ObjectStringCallback;
import com.dramevik.bbs.utils.AccountUtils;
import com.dramevik.bbs.utils.UserInfoApi;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an EventDispatcher.LifecycleListener, the activity receives dispatched events through
 * onEvent.
 */
public class AccountBindActivity extends BaseFragmentActivity implements EventDispatcher.LifecycleListener {
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.layout_change_phone)
    LinearLayout layoutChangePhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_bind_phone_content)
    TextView tvBindPhoneContent;
    @BindView(R.id.iv_change_phone)
    ImageView ivChangePhone;
    @BindView(R.id.iv_wechat)
    ImageView ivWeChat;
    @BindView(R.id.tv_bind_wechat_content)
    TextView tvBindWeChatContent;
    @BindView(R.id.iv_bind_wechat)
    ImageView ivBindWeChat;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.tv_bind_qq_content)
    TextView tvBindQQContent;
    @BindView(R.id.iv_bind_qq)
    ImageView ivBindQQ;

    /**
     * Set once in showPhoneBinding from the caller's intent extra. It is false when the extra is
     * absent.
     */
    private boolean hasMobile = false;
    /**
     * Reflects the last binding status returned by loadBindStatus or a successful unbind. It stays
     * false until the first status response arrives, so a tap before then starts a bind.
     */
    private boolean weChatBound = false;
    /**
     * Mirrors weChatBound for QQ and is written in the same places.
     */
    private boolean qqBound = false;

    /**
     * Shared by the four views registered in bindClickListeners. Taps on any other id fall through
     * the switch and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_go_back:
                    //关闭页面
                    onBackPressed();
                    break;
                case R.id.iv_change_phone:
                    //修改手机号
                    startActivity(new Intent(AccountBindActivity.this, ChangePhoneNumberActivity.class));
                    break;
                case R.id.iv_bind_wechat:
                    //若已绑定微信，则解绑定，否则绑定
                    if (weChatBound){
                        unbindWeChat();
                    }else{
                        bindWeChat();
                    }
                    break;
                case R.id.iv_bind_qq:
                    if (qqBound){
                        unbindQQ();
                    }else{
                        bindQQ();
                    }
                    break;
            }
        }
    };

    /**
     * 解绑定QQ账号
     */
    private void unbindQQ() {
        // Form fields are the stored uid and thirdType "qq". The WeChat unbind posts to the same
        // endpoint and differs only by thirdType.
        Map<String,String> maps=new HashMap();
        maps.put("uid", PreferenceUtils.getUid(this));
        maps.put("thirdType","qq");
        Logger2.info("Mira","uid="+PreferenceUtils.getUid(this)+"&thirdType=qq");
        // The leading 0 is passed to HttpRequests as it stands.
        HttpRequests.postWithMapParams(0, new RequestCallback() {
            @Override
            public void onCodeMessage(int code, String result, HttpResponse2 response) {
                Logger2.info("Mira","QQ绑定："+result);
                // An empty body counts as a failure and shows the generic toast.
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject object=new JSONObject(result);
                        // The row is reset only when status is "0" and data is "success".
                        // getString throws JSONException on a missing key, which lands in the
                        // catch block and shows the failure toast.
                        if (TextUtils.equals("0",object.getString("status"))&&TextUtils.equals("success",object.getString("data"))){
                            ivQQ.setImageResource(R.mipmap.mine_binding_qq_nor);
                            ivBindQQ.setImageResource(R.mipmap.global_binding_nor);
                            tvBindQQContent.setText("");
                            qqBound=false;
                        }
                        // The server's msg is toasted whether or not the unbind succeeded, so a
                        // rejected unbind still shows the server's own reason.
                        Logger2.info("Mira","解绑QQ:"+object.getString("msg"));
                        ToastUtils.showToast(AccountBindActivity.this,object.getString("msg"));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger2.info("Mira","解绑QQ:解绑失败异常");
                        ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
                    }
                }else{
                    Logger2.info("Mira","解绑QQ:解绑失败空数据");
                    ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
                }
            }

            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info("Mira","解绑QQ:解绑失败");
                ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
            }
        }, "https://bbs-api.example/interface/app/index.php?type=user&action=Userdel&method=thirdUnbind", maps);
    }

    /**
     * 解绑定微信账号
     */
    private void unbindWeChat() {
        // Same request as unbindQQ with thirdType "weixin"; the response handling is identical
        // apart from the WeChat views.
        Map<String,String> maps=new HashMap();
        maps.put("uid", PreferenceUtils.getUid(this));
        maps.put("thirdType","weixin");
        Logger2.info("Mira","uid="+PreferenceUtils.getUid(this)+"&thirdType=weixin");
        HttpRequests.postWithMapParams(0, new RequestCallback() {
            @Override
            public void onCodeMessage(int code, String result, HttpResponse2 response) {
                Logger2.info("Mira","微信绑定："+result);
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject object=new JSONObject(result);
                        // Success again requires status "0" and data "success". Any other
                        // combination leaves weChatBound and the icons unchanged.
                        if (TextUtils.equals("0",object.getString("status"))&&TextUtils.equals("success",object.getString("data"))){
                            ivWeChat.setImageResource(R.mipmap.mine_binding_wechat_nor);
                            ivBindWeChat.setImageResource(R.mipmap.global_binding_nor);
                            tvBindWeChatContent.setText("");
                            weChatBound=false;
                        }
                        Logger2.info("Mira","解绑微信:"+object.getString("msg"));
                        ToastUtils.showToast(AccountBindActivity.this,object.getString("msg"));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger2.info("Mira","解绑QQ:解绑失败异常");
                        ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
                    }
                }else{
                    Logger2.info("Mira","解绑QQ:解绑失败空数据");
                    ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
                }
            }

            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info("Mira","解绑QQ:解绑失败");
                ToastUtils.showToast(AccountBindActivity.this,"解绑失败");
            }
        }, "https://bbs-api.example/interface/app/index.php?type=user&action=Userdel&method=thirdUnbind", maps);
    }

    /**
     * QQ绑定
     */
    private void bindQQ() {
        // A two-step flow. The platform authorization result object is passed unchanged to
        // UserInfoApi.bindAccount, and a null result stops before any server call.
        AccountUtils.authorizeQQ(this, new ObjectStringCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                if (object == null) {
                    ToastUtils.showShortToast(AccountBindActivity.this, "获取信息失败");
                } else {
                    UserInfoApi.bindAccount(AccountBindActivity.this, object, new ObjectStringCallback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            //重新加载绑定状态
                            loadBindStatus();
                            ToastUtils.showShortToast(AccountBindActivity.this, message);
                        }

                        @Override
                        public void onFailure(Object object, String message) {
                            ToastUtils.showShortToast(AccountBindActivity.this, message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object object, String message) {
                ToastUtils.showShortToast(AccountBindActivity.this, message);
            }
        });
    }

    /**
     * 微信绑定
     */
    private void bindWeChat() {
        // Same two-step flow as bindQQ, starting from WeChat authorization.
        AccountUtils.authorizeWeChat(this, new ObjectStringCallback() {
            @Override
            public void onSuccess(Object object, String message) {
                if (object == null) {
                    ToastUtils.showShortToast(AccountBindActivity.this, "获取信息失败");
                } else {
                    UserInfoApi.bindAccount(AccountBindActivity.this, object, new ObjectStringCallback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            //重新加载绑定状态
                            loadBindStatus();
                            ToastUtils.showShortToast(AccountBindActivity.this, message);
                        }

                        @Override
                        public void onFailure(Object object, String message) {
                            ToastUtils.showShortToast(AccountBindActivity.this, message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object object, String message) {
                ToastUtils.showShortToast(AccountBindActivity.this, message);
            }
        });
    }

    @Override
    public void initViews() {
        // The layout must be inflated before ButterKnife.bind, because binding looks the annotated
        // views up in it.
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        //更新界面
        showPhoneBinding();

        // Runs after showPhoneBinding. The status request is asynchronous, so the buttons can be
        // tapped while both flags are still false.
        bindClickListeners();
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        ivGoBack.setOnClickListener(clickListener);
        ivChangePhone.setOnClickListener(clickListener);
        ivBindWeChat.setOnClickListener(clickListener);
        ivBindQQ.setOnClickListener(clickListener);
    }

    /**
     * 显示手机绑定信息,显示微信/QQ绑定信息
     */
    private void showPhoneBinding() {
        //由来源页面知道是否已绑定手机号码
        hasMobile = getIntent().getExtras().getBoolean("flag_has_mobile", false);
        // When there is no phone number, the whole change-phone row is hidden.
        if (hasMobile) {
            layoutChangePhone.setVisibility(View.VISIBLE);
            String phone=PreferenceUtils.getMobile(this);
            Logger2.info("Mira","绑定手机号："+phone);
            // Keeps the first three characters and everything from index 7 on. For example,
            // "13812345678" becomes "已绑定 138****5678". The stored mobile must be non-null and at
            // least 7 characters long here.
            String phoneText="已绑定 "+phone.substring(0,3)+"****"+phone.substring(7);
            tvBindPhoneContent.setText(phoneText);
        } else {
            layoutChangePhone.setVisibility(View.GONE);
        }

        //加载绑定状态
        loadBindStatus();
    }

    /**
     * 加载绑定状态
     */
    private void loadBindStatus() {
        // Uses a different request helper than the unbind calls and identifies the user with
        // PreferenceUtils.getUserId(). The action and type go in the form body rather than the
        // query string.
        RequestParams requestParams=new RequestParams();
        requestParams.put("action","UserThirdAccount");
        requestParams.put("type","user");
        requestParams.put("uid",PreferenceUtils.getUserId());
        HttpUtils.postStringCallbackNoContext(this, "https://bbs-api.example/interface/app/index.php?", requestParams, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("Mira", "账号绑定result : " + result);

                // An empty body or the literal "-1" shows a load failure toast and leaves the rows
                // as they are.
                if (!TextUtils.isEmpty(result) && !TextUtils.equals("-1",result)) {
                    try {
                        JSONObject object=new JSONObject(result);
                        if (object!=null){
                            String status = object.optString("status");
                            // Status "0" updates both rows and status "1" toasts the server's msg.
                            // Any other status changes nothing and shows nothing.
                            if (TextUtils.equals(status, "0")) {
                                //绑定信息
                                JSONObject data=object.optJSONObject("data");
                                // Each platform counts as bound when its key is present, and the
                                // key's value is shown after "已绑定 ". For example, data
                                // {"qq":"abc"} sets qqBound, shows "已绑定 abc", and resets the
                                // WeChat row to unbound.
                                if (data!=null){
                                    //是否有微信
                                    if (data.has("weixin")){
                                        weChatBound=true;
                                        ivWeChat.setImageResource(R.mipmap.mine_binding_wechat_pre);
                                        tvBindWeChatContent.setText("已绑定 "+data.getString("weixin"));
                                        ivBindWeChat.setImageResource(R.mipmap.global_binding_pre);
                                    }else{
                                        weChatBound=false;
                                        ivWeChat.setImageResource(R.mipmap.mine_binding_wechat_nor);
                                        tvBindWeChatContent.setText("");
                                        ivBindWeChat.setImageResource(R.mipmap.global_binding_nor);
                                    }

                                    //是否有QQ
                                    if (data.has("qq")){
                                        qqBound=true;
                                        ivQQ.setImageResource(R.mipmap.mine_binding_qq_pre);
                                        tvBindQQContent.setText("已绑定 "+data.getString("qq"));
                                        ivBindQQ.setImageResource(R.mipmap.global_binding_pre);
                                    }else{
                                        qqBound=false;
                                        ivQQ.setImageResource(R.mipmap.mine_binding_qq_nor);
                                        tvBindQQContent.setText("");
                                        ivBindQQ.setImageResource(R.mipmap.global_binding_nor);
                                    }
                                }
                            }else if (TextUtils.equals(status, "1")){
                                ToastUtils.showShortToast(AccountBindActivity.this, object.optString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, so the rows keep whatever they showed
                        // before.
                        ThrowableExtension.printStackTrace(e);
                    }
                }else{
                    ToastUtils.showShortToast(AccountBindActivity.this, "获取账号绑定信息失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is forwarded to UMShareAPI so the social SDK can complete an
        // authorization flow that returned to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(int messageType, Object... extraInfo) {
        // Only event type 8198 is handled, and it finishes the activity; all other types are
        // ignored.
        switch (messageType) {
            case 8198:
                //关闭页面
                finish();
                break;
        }
    }
}
