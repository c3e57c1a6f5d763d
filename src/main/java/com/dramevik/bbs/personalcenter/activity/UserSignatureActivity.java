/*
 * Lets the user edit their bio and saves it by posting a ChangeUserInfo request with operation
 * "bio". onCreate fills the text field from the launching intent and wires the back and save
 * buttons. Save calls submitSignature, which checks connectivity, disables the save button, and
 * sends the uid, oauth token and trimmed text. The callback re-enables the button. Only a reply
 * whose status is the string "0" returns the text as RESULT_OK and closes the page; every other
 * outcome shows a toast and stays open. StatService is told about each resume and pause.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个性签名。由个人信息页以 REQUEST_BIO 打开，"user_bio" 带入旧签名；保存成功后以同一个键把新签名返回
 */
public class UserSignatureActivity extends Activity {

    private EditText signatureEt;
    private TextView saveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signature);
        ImageView backIv = (ImageView) findViewById(R.id.iv_go_back);
        backIv.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_main_title)).setText("个性签名");
        signatureEt = (EditText) findViewById(R.id.et_signature);
        saveTv = (TextView) findViewById(R.id.tv_save);

        Bundle bundle = getIntent().getExtras();
        // Only a non-empty old bio is copied in. The cursor then moves to the end of that text, so
        // typing continues after it instead of before it.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("user_bio"))) {
            signatureEt.setText(bundle.getString("user_bio"));
            signatureEt.setSelection(signatureEt.getText().length());
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignature();
            }
        });
    }

    private void submitSignature() {
        // Trimmed once here, and this same value is both sent and returned in the result intent,
        // so the caller gets the trimmed text rather than what was typed. An empty bio is not
        // rejected; it is sent as an empty string.
        final String bio = signatureEt.getText().toString().trim();
        // Offline returns before the button is disabled, so the user can tap save again straight
        // away.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
            return;
        }
        // Stays disabled until the callback runs, so a second tap cannot send a duplicate request
        // while one is pending. Every branch of onResult re-enables it first.
        saveTv.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("type", "user");
        params.put("action", "ChangeUserInfo");
        params.put("uid", PreferenceUtils.getUid());
        params.put("oauth", PreferenceUtils.getOauth(this));
        params.put("operation", "bio");
        params.put("bio", bio);
        HttpUtils.postStringCallbackNoContext(this, "https://bbs-api.forum-app.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                saveTv.setEnabled(true);
                // 空内容或 "-1" 为请求失败，否则 status 为 "0" 才算修改成功
                if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                    ToastUtils.showShortToast(UserSignatureActivity.this, "修改失败");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.optString("status"))) {
                        ToastUtils.showShortToast(UserSignatureActivity.this, "修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("user_bio", bio);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A status other than "0" shows the server's msg when it has one, and
                        // otherwise the generic failure text. The page stays open for another try.
                        ToastUtils.showShortToast(UserSignatureActivity.this, TextUtils.isEmpty(json.optString("msg")) ? "修改失败" : json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported the same way as an empty or "-1"
                    // reply.
                    ThrowableExtension.printStackTrace(e);
                    ToastUtils.showShortToast(UserSignatureActivity.this, "修改失败");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
