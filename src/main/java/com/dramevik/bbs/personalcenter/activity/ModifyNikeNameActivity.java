/*
 * Lets the signed-in user change their nickname and hands the new name back to the screen that
 * opened it. A tap on save trims the text, checks it is 3 to 10 characters and that the network is
 * up, then sends the user id, the name and an MD5 token as a GET query. When the reply has status
 * "ok", the activity logs an analytics event, stores the name under two preference keys, sets it
 * as the result and closes. When the status is "err", it shows the server's message.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户名
 */

public class ModifyNikeNameActivity extends Activity {
    @BindView(R.id.modify_nike_name_back_iv)
    protected ImageView backIv;//返回按钮
    @BindView(R.id.save_nike_name_tv)
    protected TextView saveNikeNameTv;//保存按钮
    @BindView(R.id.modify_nike_name_et)
    protected EditText modifyNikeNameEt;//输入昵称

    /**
     * Uses request code 1, so the caller must handle the reply in onActivityResult under that code
     * and read the "nikeName" extra.
     */
    public static void start(Activity from) {
        from.startActivityForResult(new Intent(from, ModifyNikeNameActivity.class), 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nike_name);
        PushAgent.getInstance(this).onAppStart();
        // Binding has to come before initListeners, because the listeners are attached to the
        // bound view fields, which are null until then.
        ButterKnife.bind(this);
        initListeners();
    }

    private void initListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Going back still returns -1 (Activity.RESULT_OK), but with an empty "nikeName";
                // the caller can tell a cancel from a save only by that empty string.
                Intent intent =new Intent();
                intent.putExtra("nikeName","");
                setResult(-1,intent);
                finish();
            }
        });
        saveNikeNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNikeName();
            }
        });
    }

    private void submitNikeName()
    {
        // Checks run in order (empty, then length, then network), and only the first one that
        // fails shows a toast, so at most one message appears per tap.
        String nikeName=modifyNikeNameEt.getText().toString().trim();
        if(TextUtils.isEmpty(nikeName)){
            ToastUtils.showLongToast(this,"修改的用户名不能为空！");
        }else{
            // Length is measured after trimming, so "  ab  " becomes "ab" (2) and is rejected,
            // while "abc" (3) passes. String.length counts UTF-16 units.
            if(nikeName.length()<3 || nikeName.length()>10){
                ToastUtils.showLongToast(this,"用户名的长度为3-10个字符！");
            }else{
                if(!UserHelper.isNetworkAvailable(this)){
                    ToastUtils.showLongToast(this,"网络不可用，请检查网络后再修改！");
                }else{
                    String uid= PreferenceUtils.getUid(this);
                    // If MD5 is unavailable, the token stays empty and the request is still sent
                    // without a valid signature.
                    String token = "";
                    try {
                        //修改昵称：以uid放在前面
                        token = Md5Util.md5Sign(uid+"modifynick_"+"SIGN_SALT_PLACEHOLDER"+nikeName);
                    } catch (NoSuchAlgorithmException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // Each value is URL-encoded as UTF-8 so spaces and non-ASCII nickname
                    // characters survive in the query; for example, a space becomes "+".
                    String modifyNikeNameUrl="https://circle-api.360che.com/index.php?c=user&m=modifyNickname&uid="+encodeQueryValue(uid)+"&nickname="+encodeQueryValue(nikeName)+"&token="+encodeQueryValue(token);
                    Logger2.info("Tag", "modifyNikeNameUrl:" + modifyNikeNameUrl);
                    // The Handler is created on the UI thread, so its callbacks run there and can
                    // update views. what 1 carries the reply text in obj; what 0 means the request
                    // failed.
                    HttpUtils.getWithHandler(this, modifyNikeNameUrl,new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            switch (msg.what) {
                                case 1:
                                    // 获取数据成功
                                    String response = (String) msg.obj;

                                    // An empty reply is dropped without any toast, and the screen
                                    // stays open.
                                    if (!TextUtils.isEmpty(response)) {
                                        Logger2.info("Tag", "修改用户名："+response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            // getString and getJSONObject throw JSONException when
                                            // a key is missing; the catch below only prints it, so
                                            // the user sees nothing.
                                            String status=json.getString("status");
                                            // Any status other than "ok" or "err" is ignored, and
                                            // the screen stays open.
                                            if("ok".equals(status))
                                            {
                                                JSONObject jsonObjectinfo = json.getJSONObject("info");
                                                // The server's descalorie value is passed to the
                                                // analytics event as its label.
                                                String descalorie=jsonObjectinfo.getString("descalorie");
                                                AnalyticsTracker.trackEvent(ModifyNikeNameActivity.this,"修改昵称","修改昵称",descalorie);
                                                ToastUtils.showLongToast(ModifyNikeNameActivity.this,"用户名修改成功！");
                                                // Without this check, a cleared view field would
                                                // throw here. finish() still runs either way, but
                                                // the result is set only when the field exists.
                                                if(modifyNikeNameEt!=null)
                                                {
                                                    // The same trimmed text goes to both preference
                                                    // keys, so anything reading either key sees the new
                                                    // name.
                                                    PreferenceUtils.setUser(ModifyNikeNameActivity.this, modifyNikeNameEt.getText().toString().trim());
                                                    PreferenceUtils.setLoginNickName(ModifyNikeNameActivity.this, modifyNikeNameEt.getText().toString().trim());
                                                    Intent intent =new Intent();
                                                    intent.putExtra("nikeName",modifyNikeNameEt.getText().toString().trim());
                                                    setResult(-1,intent);
                                                }
                                                finish();
                                            }else if("err".equals(status))
                                            {
                                                String msgerr=json.getString("msg");
                                                ToastUtils.showLongToast(ModifyNikeNameActivity.this,msgerr);
                                            }
                                        } catch (JSONException e) {
                                           com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                    break;
                                case 0:
                                    ToastUtils.showLongToast(ModifyNikeNameActivity.this,"用户名修改失败，请重试修改！");
                                    break;
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * A null value is sent as an empty string. UTF-8 is always supported, so the checked exception
     * cannot occur in practice and is rethrown unchecked.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the StatService.onPause call below so the stats library sees this
        // screen open and close.
        StatService.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
