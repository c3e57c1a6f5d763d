/*
 * Lets the user link a WeChat account to their profile. The back button closes the screen. The
 * bind button runs WeChat authorization, then passes the returned data to the account-binding
 * call. If binding succeeds, the screen shows the returned message, stores a bound flag in
 * preferences and closes. If binding fails, it only shows the message.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.view.View;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.callback.ObjectStringCallback;
import com.dramevik.bbs.utils.WeixinAuthUtils;
import com.dramevik.bbs.utils.UserInfoApi;

/**
 * 绑定微信
 */

public class BindWeixinActivity extends BaseFragmentActivity{

	@Override
	public void initViews() {
		setFullScreen();
		setContentView(R.layout.activity_persioncenter_bind_weixin);
	}

	@Override
	public void initEvents() {
		findClickView(R.id.top_back);
		findClickView(R.id.bind_weixin);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
			case R.id.top_back:
				finish();
				break;
			case R.id.bind_weixin:
				WeixinAuthUtils.authorize(BindWeixinActivity.this, new ObjectStringCallback() {
					@Override
					public void onSuccess(Object data, String message) {
						// A null authorization result stops here with a toast, so the binding call
						// is never made with null data.
						if (data == null) {
							ToastUtils.showShortToast(BindWeixinActivity.this, "获取信息失败");
						} else {
							UserInfoApi.bindAccount(BindWeixinActivity.this, data, new ObjectStringCallback() {
								@Override
								public void onSuccess(Object data, String message) {
									ToastUtils.showShortToast(BindWeixinActivity.this, message);
									// The flag is keyed by the uid that PreferenceUtils returns,
									// so it is stored per account rather than globally.
									PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
									finish();
								}

								@Override
								public void onFailure(Object data, String message) {
									ToastUtils.showShortToast(BindWeixinActivity.this, message);
								}
							});
						}
					}
					@Override
					public void onFailure(Object data, String message) {

					}

				});
				break;
		}
	}
}
