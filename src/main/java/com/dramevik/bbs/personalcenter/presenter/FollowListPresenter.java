/*
 * Requests another user's following and follower lists, and follows or unfollows a user. Each
 * request is tagged with a fixed id that onStatusWithText switches on. Ids 4097–4100 carry list
 * responses, which parseFollowList turns into a GuanZhuEntity list for notifyData or into
 * notifyDataError. Ids 4101 and 4102 carry follow changes; an "ok" status fires event 4137 with no
 * arguments. Transport failures for every id go to notifyDataError, so listeners tell the six
 * requests apart only by id.
 */
package com.dramevik.bbs.personalcenter.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.ui.CallbackHub;
import com.common.util.EventDispatcher;
import com.common.util.HttpHelper;
import com.common.util.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.personalcenter.bean.GuanZhuEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListPresenter extends CallbackHub {
	public void requestFollowing(String uid, int page) {
		Logger2.logDebugMessage("请求关注第一页");
		String url = "https://circle-api.autoportal.example/index.php?";

		// exituid is the user whose list is shown and uid the signed-in user. This call differs
		// from requestFollowingPage only in its id and the debug log, so a listener can tell the
		// two calls apart.
		HttpHelper.get(4097, url, this,
				"c", "homeFriend",
				"m", "index",
				"operation", "following",
				"exituid", uid,
				"uid", PreferenceUtils.getUidDefault(),
				"page", String.valueOf(page));
	}

	public void requestFollowingPage(String uid, int page) {
		String url = "https://circle-api.autoportal.example/index.php?";

		HttpHelper.get(4098, url, this,
				"c", "homeFriend",
				"m", "index",
				"operation", "following",
				"exituid", uid,
				"uid",  PreferenceUtils.getUidDefault(),
				"page", String.valueOf(page));
	}

	public void requestFollowers(String uid, int page) {
		Logger2.logDebugMessage("请求粉丝第一页");
		String url = "https://circle-api.autoportal.example/index.php?";

		HttpHelper.get(4099, url, this,
				"c", "homeFriend",
				"m", "index",
				"operation", "follower",
				"exituid", uid,
				"uid",  PreferenceUtils.getUidDefault(),
				"page", String.valueOf(page));
	}

	public void requestFollowersPage(String uid, int page) {
		String url = "https://circle-api.autoportal.example/index.php?";

		HttpHelper.get(4100, url, this,
				"c", "homeFriend",
				"m", "index",
				"operation", "follower",
				"exituid", uid,
				"uid", PreferenceUtils.getUidDefault(),
				"page", String.valueOf(page));
	}

	// 添加关注
	public void addConcern(String uid, String followUid) {
		String url = "https://circle-api.autoportal.example/index.php?c=homeFriend&m=addConcern&fuid="
				+ followUid + "&uid=" + uid;
		HttpHelper.get(4101, url, this);
	}

	// 取消关注
	public void cancelConcern(String uid, String followUid) {
		String url = "https://circle-api.autoportal.example/index.php?c=homeFriend&m=cancelConcern&fuid="
				+ followUid + "&uid=" + uid;
		HttpHelper.get(4102, url, this);
	}

	@Override
	public void onStatusWithText(int taskId, String statusText) {
		switch (taskId) {
			case 4097:
			case 4098:
			case 4099:
			case 4100:
				parseFollowList(taskId, statusText);
				break;
			case 4101:
			case 4102:
				JSONObject jo = parseJson(statusText);
				// A null parse result or any status other than "ok" sends nothing, so a rejected
				// follow change produces no notice at all.
				if (jo != null && TextUtils.equals("ok", jo.optString("status"))) {
					EventDispatcher.sendEvent(4137, new Object[0]);
				}
				break;
		}
	}

	@Override
	public void onErrorWithText(int taskId, String errorMessage) {
		notifyDataError(taskId);
	}

	private void parseFollowList(int taskId, String statusText) {
		try {
			JSONObject jo = new JSONObject(statusText);
			String s0 = jo.optString("status");
			if (TextUtils.equals(s0, "ok")) {
				JSONArray ja = jo.optJSONArray("info");
				if (ja != null) {
					List<GuanZhuEntity> gzs;
					// An empty array gives an empty list rather than an error; for example,
					// {"status":"ok","info":[]} notifies an empty list. A missing info array or a
					// non-ok status falls through to notifyDataError.
					if (ja.length() > 0) {
						gzs = JSON.parseArray(ja.toString(), GuanZhuEntity.class);
					} else {
						gzs = new ArrayList<>();
					}
					notifyData(taskId, gzs);
					// Returning here keeps a successful parse from also reaching the error notice
					// below.
					return;
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		notifyDataError(taskId);
	}
}
