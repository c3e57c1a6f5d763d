/*
 * Shake screen: each visible period creates a ShakeDetector whose shakes call onShake, which
 * checks sign-in and network, vibrates and sends one request with uid and oauth. The base class
 * reports the outcome through the report callbacks, which write the result text. reportCompletion
 * clears the in-flight flag so the next shake can send again.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.common.endpoints.ApiUrls;
import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;

import org.json.JSONObject;

/**
 * 摇一摇：页面可见时监听摇晃，摇一次向 shakeUrl 请求一次，结果按统一 JSON 格式（result.result / result.message）显示在页面上
 */
public class ShakeNewActivity extends BaseFragmentActivity implements ShakeDetector.OnShakeListener {

    private ShakeDetector shakeDetector;
    private TextView resultTv;
    /**
     * 上一次摇晃的请求还没回来时，不再发新的请求
     */
    private boolean requesting;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShakeNewActivity.class));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shake_new);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        setText(R.id.tv_main_title, "摇一摇");
        resultTv = findView(R.id.tv_shake_result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new detector is made on every resume and unregistered in onPause, so shakes are only
        // handled while the screen is in front.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.unregister();
    }

    @Override
    public void onShake() {
        if (requesting) {
            return;
        }
        String uid = PreferenceUtils.getUidDefault();
        if (UserHelper.isBlank(uid)) {
            // Without a uid the login screen opens with an empty jump tag and nothing is sent.
            LoginNavigator.openLoginMain(this, "");
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 300 ms to confirm the shake before the request goes out.
            vibrator.vibrate(300);
        }
        // The flag is set before the request is sent, so any shake until reportCompletion is
        // ignored.
        requesting = true;
        resultTv.setText("正在摇…");
        // Request key 4097 is sent with uid and oauth as text parameters to shakeUrl.
        reportEventWithTexts(4097, ApiUrls.shakeUrl, "uid", uid, "oauth", PreferenceUtils.getOauth(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
        }
    }

    //摇奖成功：显示返回的信息
    @Override
    public void reportEventWithText(int eventId, String text) {
        resultTv.setText(text);
    }

    //result为1：摇奖未成功，同样显示返回的信息
    @Override
    public void reportErrorEventWithJson(int eventId, JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        resultTv.setText(result != null ? result.optString("message") : "");
    }

    @Override
    public void reportErrorEvent(int eventId) {
        super.reportErrorEvent(eventId);
        // A failed request clears the text, removing the pending-state message.
        resultTv.setText("");
    }

    @Override
    public void reportCompletion(int eventId) {
        super.reportCompletion(eventId);
        // Completion comes after either outcome, so the guard is cleared whether the shake
        // succeeded or failed.
        requesting = false;
    }
}
