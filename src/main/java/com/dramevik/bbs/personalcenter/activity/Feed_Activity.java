/*
 * Collects free-text feedback and posts it to the forum interface, closing the screen on success.
 * onCreate finds the views by hand. The publish button requires at least five characters after
 * trimming and a network connection, shows a progress dialog and calls sendFeedback. sendFeedback
 * builds form parameters and passes the shared handler to HttpUtils. The handler dismisses the
 * dialog, treats a JSON reply whose status is "0" as success, and otherwise shows its "data" text;
 * what 0 gives a failure toast. onResume and onPause report the page to the statistics service.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.util.CommonUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Feed_Activity extends Activity {
    private EditText messageEdit;
    private TextView publishTv;
    private TextView titleTv;
    private ImageView backIv;
    private ProgressDialog progressDialog;

    /**
     * Convenience launcher: it needs only a Context and passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Feed_Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianfankuixin);
        // The push agent is told of the app start each time this screen is created.
        PushAgent.getInstance(this).onAppStart();
        messageEdit = (EditText) findViewById(R.id.message);
        publishTv = (TextView) findViewById(R.id.luntanfatietubiao);
        titleTv = (TextView) findViewById(R.id.tv_main_title);
        titleTv.setText("意见反馈");

        publishTv.setVisibility(View.VISIBLE);
        publishTv.setText("发布");

        backIv = (ImageView) findViewById(R.id.iv_go_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(Feed_Activity.this);
                finish();
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = messageEdit.getText().toString().trim();
                // The length is measured after trimming. "  abcd  " trims to 4 and is rejected,
                // while "abcde" passes.
                if (TextUtils.isEmpty(content)|| content.length()< 5) {
                    ToastUtils.showShortToast(Feed_Activity.this, "请输入不少于5个字");
                    return;
                }
                // When there is no network the click simply returns here, before any dialog is
                // shown.
                if(!UserHelper.isNetworkAvailable(getApplicationContext())){
                    return;
                }
                // The dialog is stored in a field because the handler and sendFeedback dismiss it
                // later from outside this listener.
                progressDialog = ProgressDialog.show(Feed_Activity.this, null, "正在发送,请稍后...");
                sendFeedback(content);
            }
        });
    }

    /**
     * 处理意见反馈的提交结果
     */
    private Handler  handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Dismissal comes before any branch, so every reply that reaches the handler closes
            // the dialog. The isFinishing check skips dismissing a dialog of a closing activity.
            if(!isFinishing() && progressDialog != null){
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // Only what 1 carries a String body. An empty body falls through with no toast
                    // after the dialog is gone.
                    String msgData = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgData)) {
                        try {
                            JSONObject jb = new JSONObject(msgData);
                            // A reply without "status", or any malformed JSON, throws
                            // JSONException, which is only printed. The user then sees the dialog
                            // close with no message.
                            String returnStatus = jb.getString("status");
                            if (returnStatus.equals("0")) {
                                ToastUtils.showShortToast(Feed_Activity.this, "发送成功");
                                finish();
                            } else {
                                // On a non-zero status the server's "data" text is shown as the
                                // error, and the screen stays open so the user can retry.
                                ToastUtils.showShortToast(Feed_Activity.this, jb.getString("data"));
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                    break;
                case 0:
                    // What 0 is the failure case and shows a generic failure toast with no server
                    // detail.
                    ToastUtils.showShortToast(Feed_Activity.this, "数据发布失败");
                    break;
                default:
                    break;
            }

        }
    };

    private void sendFeedback(String message) {
        // This check repeats the one in the click listener but also dismisses the dialog and shows
        // "网络异常". A connection lost between the two checks still gives feedback.
        if(!UserHelper.isNetworkAvailable(this)){
            if(!isFinishing() && progressDialog != null){
                progressDialog.dismiss();
            }
            ToastUtils.showShortToast(Feed_Activity.this, "网络异常");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "FeedBack");
        // Joins the app version name, the device model and the OS release with double underscores
        // into one field.
        params.put("versionNum", SettingsUtils.getVersionName(this)
                + "__" + Build.MODEL
                + "__" + Build.VERSION.RELEASE);
        params.put("ismobile", "1");
        // Users with a blank stored uid are sent as uid "0".
        if (UserHelper.isBlank(PreferenceUtils.getUid(this))) {
            params.put("uid", "0");
        } else {
            params.put("uid", PreferenceUtils.getUid(this));
        }
        params.put("content", message);
        // The request posts the form parameters, and the reply is delivered through the handler
        // above. That handler therefore must exist before this call, which it does as an instance
        // field.
        HttpUtils.postWithContextHandler(this, "https://bbs-api.example/interface/app/index.php?", params, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause below so that the statistics service can measure time on
        // this page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


}
