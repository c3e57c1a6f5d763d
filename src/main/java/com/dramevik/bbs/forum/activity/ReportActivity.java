/*
 * Shows a report screen where the user picks one of five reason rows and submits the choice for a
 * post. onCreate reads uid and pid from the launching intent, binds the views, and routes the back
 * button, the reason rows and the submit button to onClick. toggleReason leaves at most one row
 * checked after each tap and keeps selectedReason in step with it. submitReport checks uid and
 * selectedReason, shows a loading dialog and sends a GET request. The HTTP callbacks post a
 * Message to resultHandler, which dismisses the dialog and either shows an error toast or closes
 * the screen.
 */
package com.dramevik.bbs.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.ReportReasonView;
import com.umeng.message.PushAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *举报页面
 * 
 */
public class ReportActivity extends Activity implements View.OnClickListener {

	private static final String TAG="ReportActivity";
	/**
	 * Set as what on failure messages so onDestroy can remove queued ones; handleMessage itself
	 * branches on the "-1" payload, not on this code.
	 */
	private static final int MSG_REQUEST_FAILED = 0x0110;

	@BindView(R.id.iv_title_left)
	ImageView iv_title_left;
	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.v_junk_ad)
	ReportReasonView v_junk_ad;
	@BindView(R.id.v_illegal_content)
	ReportReasonView v_illegal_content;
	@BindView(R.id.v_irrigation)
	ReportReasonView v_irrigation;
	@BindView(R.id.v_repeat)
	ReportReasonView v_repeat;
	@BindView(R.id.v_other)
	ReportReasonView v_other;

	@BindView(R.id.btn_submit)
	TextView btn_submit;

	private Unbinder unbinder;

	/**
	 * Starts from the intent extra and is re-read from preferences in onRestart, so a login done
	 * meanwhile is picked up.
	 */
	private String uid;//登录用户id
	private String pid;
	private String extra;
	/**
	 * Empty means no reason is chosen, and submitReport then stops before sending anything.
	 */
	private String selectedReason = "";//选中的举报理由

	/**
	 * Order must match reasonTexts and the positions 0 to 4 used in onClick.
	 */
	private List<ReportReasonView> reasonViews;
	/**
	 * Entry i becomes the text of reasonViews entry i in initViews, so there must be at least as
	 * many entries as rows or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] reasonTexts = new String[] {
			"",
			"",
			"",
			"",
			""
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// 统计应用启动数据
		PushAgent.getInstance(this).onAppStart();

		// getExtras returns null when the intent carries no extras, so callers must always pass
		// uid and pid.
		Bundle extras = getIntent().getExtras();
		uid = extras.getString("uid");
		pid = extras.getString("pid");
		extra = extras.getString("");

		Logger2.info(TAG,"uid::::"+uid+"pid::::"+pid+""+extra);

		// Must run after setContentView so the views exist, and before initTitleBar and initViews,
		// which use the bound fields.
		unbinder = ButterKnife.bind(ReportActivity.this);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		tv_title.setText("");

		iv_title_left.setBackgroundResource(R.mipmap.dh_top_back);
		iv_title_left.setVisibility(View.VISIBLE);
		iv_title_left.setOnClickListener(this);
	}

	private void initViews() {
		reasonViews = new ArrayList<>();
		reasonViews.add(v_junk_ad);
		reasonViews.add(v_illegal_content);
		reasonViews.add(v_irrigation);
		reasonViews.add(v_repeat);
		reasonViews.add(v_other);
		for (int i = 0; i < reasonViews.size(); i++) {
			reasonViews.get(i).setMainText(reasonTexts[i]);
			reasonViews.get(i).setOnClickListener(this);
		}

		btn_submit.setOnClickListener(this);

		//加载框
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unbind the bound view fields are null.
		unbinder.unbind();

		// Nulling the handler makes the null checks in the HTTP callbacks drop replies that arrive
		// after the screen is gone.
		if (resultHandler != null) {
			resultHandler.removeMessages(MSG_REQUEST_FAILED);
			resultHandler = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		uid = PreferenceUtils.getUid(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.v_junk_ad:
			toggleReason(0);
			break;
		case R.id.v_illegal_content:
			toggleReason(1);
			break;
		case R.id.v_irrigation:
			toggleReason(2);
			break;
		case R.id.v_repeat:
			toggleReason(3);
			break;
		case R.id.v_other:
			toggleReason(4);
			break;
		case R.id.btn_submit:
			submitReport();
			break;
		}
	}

	//点击切换选中/非选中
	private void toggleReason(int position) {
		// Example: if row 2 is checked and tapped again, checked is true, so selectedReason is
		// cleared and row 2 is unchecked. Tapping row 3 instead checks row 3, clears row 2 and
		// takes row 3's text.
		boolean checked = reasonViews.get(position).isViewChecked();
		selectedReason = checked ? "" : reasonViews.get(position).getMainText();
		for (int i = 0; i < reasonViews.size(); i++) {
			if (i == position) {
				reasonViews.get(i).setViewChecked(!checked);
			} else {
				reasonViews.get(i).setViewChecked(false);
			}
		}
	}

	private void submitReport() {
		//验证登录
		if (TextUtils.isEmpty(uid)) {
			LoginNavigator.openLoginMain(this,"");
			return;
		}
		//验证是否选中理由
		if (TextUtils.isEmpty(selectedReason)) {
			ToastUtils.showShortToast(this, "");
			return;
		}

		//显示Loading
		loadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("action", "report");
		params.put("uid", uid);
		params.put("pid", pid);
		params.put("", extra);
		params.put("reason", UserHelper.convertToUtf8(selectedReason));

		HttpUtils.getClient().get(this, "https://bbs-api.forum.example/interface/app/index.php?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset, and any body other than
				// "-1" is later treated as success.
				String res = new String(responseBody);
				Logger2.info(TAG, res);
				// what stays 0 here, so success messages are not removed by onDestroy's
				// removeMessages call.
				Message message = Message.obtain();
				message.obj = res;
				if (resultHandler != null) {
					resultHandler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The error goes to crash reporting, and the "-1" payload tells handleMessage that
				// the request failed.
				CrashReport.postCatchedException(error);
				Message message = Message.obtain();
				message.obj = "-1";
				message.what = MSG_REQUEST_FAILED;
				if (resultHandler != null) {
					resultHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 处理举报请求结果
	 */
	Handler resultHandler = new Handler() {
		// Created in a field initializer on the main thread, so messages are handled on the main
		// thread and views can be touched.
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDialog.dismiss();
			//获取Message中的返回结果
			String result = (String) msg.obj;
			if ("-1".equals(result)) {
				ToastUtils.showShortToast(ReportActivity.this, "\u8bf7\u786e\u8ba4\u7f51\u7edc\u540e\u5728\u63d0\u4ea4\u4fe1\u606f");
			}else{
				// Every non-failure reply closes the screen, whatever the server returned.
				finish();
				ToastUtils.showShortToast(ReportActivity.this, "\u4f60\u7684\u4e3e\u62a5\u5df2\u7ecf\u53d7\u7406\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u5904\u7406");
			}
		}
	};

	/**
	 * Assigned in initViews, which runs in onCreate before any request can reach resultHandler.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the statistics library sees each visible period.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
