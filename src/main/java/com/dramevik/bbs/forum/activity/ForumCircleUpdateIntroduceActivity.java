/*
 * Shows a circle's introduction and lets its owner edit and save it. initEvents reads the circle
 * from the intent and fills the text box. Editing and the save button are enabled only when the
 * stored uid equals the circle's uid. Saving trims the text and posts it with the circle id; on a
 * true status it returns the new text to the caller and closes, and any other outcome stays on the
 * screen with a toast.
 */
package com.dramevik.bbs.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.endpoints.CircleUrls;
import com.common.ui.BaseFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子（兴趣小组）介绍：圈主可以修改，其他人只能查看。
 * 修改成功后把新介绍放在 "introduce" 里返回给圈子信息页（请求码 0）。
 */
public class ForumCircleUpdateIntroduceActivity extends BaseFragmentActivity {

    /**
     * 请求成功
     */
    public static final int MSG_SUCCEED = 1;

    /**
     * 请求失败
     */
    public static final int MSG_FAILED = 0;

    /**
     * 圈子信息页用来区分返回结果的请求码
     */
    public static final int REQUEST_CODE_INTRODUCE = 0;

    private InterestCircleBean circle;

    /**
     * 介绍输入框
     */
    private EditText introduceEdit;

    /**
     * 保存按钮
     */
    private TextView saveText;

    /**
     * 外部入口
     */
    public static void start(Activity activity, InterestCircleBean circle) {
        Intent intent = new Intent(activity, ForumCircleUpdateIntroduceActivity.class);
        intent.putExtra("circle", circle);
        // Started for a result so the caller can pick up the new text under
        // REQUEST_CODE_INTRODUCE.
        activity.startActivityForResult(intent, REQUEST_CODE_INTRODUCE);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_circle_update_introduce);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.forum_circle_title_back_iv);
        TextView titleText = findView(R.id.forum_circle_title_tv);
        titleText.setText("小组介绍");
        introduceEdit = findView(R.id.forum_circle_introduce_et);
        saveText = findClickView(R.id.forum_circle_introduce_save_tv);

        circle = (InterestCircleBean) getIntent().getSerializableExtra("circle");
        // Without a circle the screen closes at once, with no result set.
        if (circle == null) {
            finish();
            return;
        }
        introduceEdit.setText(circle.getIntroduction());
        // 只有圈主可以修改介绍
        boolean isAdmin = TextUtils.equals(PreferenceUtils.getUid(this), circle.getUid());
        // Non-owners see the text in a disabled box with no save button, so only the owner can
        // reach updateIntroduce.
        introduceEdit.setEnabled(isAdmin);
        saveText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_circle_title_back_iv:
                finish();
                break;
            case R.id.forum_circle_introduce_save_tv:
                updateIntroduce();
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改后的介绍
     */
    private void updateIntroduce() {
        // Trimmed first, so whitespace-only input such as "   " counts as empty and is refused
        // before any network check.
        final String introduce = introduceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(introduce)) {
            ToastUtils.showLongToast(this, "请输入小组介绍！");
            return;
        }
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, "请检查您的网络！");
            return;
        }
        // Paired with the hideLoading call at the start of every response.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUid(this));
        params.put("sub_fid", circle.getId());
        params.put("introduction", introduce);
        HttpUtils.postWithContextHandler(this, CircleUrls.updateInfoUrl, params, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideLoading();
                if (msg.what == MSG_SUCCEED) {
                    String object = (String) msg.obj;
                    Logger2.info("Tag", "修改小组介绍：" + object);
                    try {
                        JSONObject json = new JSONObject(object);
                        if (json.optBoolean("status")) {
                            // The result is set only here, so closing with the back button returns
                            // no data and the caller gets RESULT_CANCELED.
                            Intent data = new Intent();
                            data.putExtra("introduce", introduce);
                            setResult(RESULT_OK, data);
                            finish();
                            return;
                        }
                        // A refused save shows the server's msg if present; otherwise, or on a
                        // parse error or a failed request, the generic failure toast is shown and
                        // the screen stays open.
                        String message = json.optString("msg");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLongToast(ForumCircleUpdateIntroduceActivity.this, message);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showLongToast(ForumCircleUpdateIntroduceActivity.this, "修改失败！");
            }
        });
    }
}
