/*
 * Fetches one user's activity log by uid and page, and delivers the parsed entries wrapped in an
 * ApiResponse whose code is 0. The constructor registers the listener, so it is in place before
 * any load call. Both load methods append the current time in milliseconds, so repeated calls
 * produce different URLs. Ids 4097 and 4098 are both routed to the same parser.
 */
package com.dramevik.bbs.truckfriends.request;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.common.endpoints.MainApiUrls;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人动态接口请求
 *
 */
public class UserDynamicRequest extends CallbackHub {
	public UserDynamicRequest(ResponseListener responseListener){
		addListener(responseListener);
	}
	
	//加载用户动态
	public void loadUserDynamics(String uid, int pageNo){
		// uid is concatenated without encoding; the page is its decimal form.
		HttpHelper.get(4097, MainApiUrls.hisUrl+"&uid="+uid +"&page="+pageNo+"&ts="+System.currentTimeMillis(), this);
	}
	
	/**
	 * Identical URL to loadUserDynamics, differing only in id 4098 so listeners can tell a first
	 * page from a later one.
	 */
	public void loadUserDynamicsPage(String uid, int pageNo){
		HttpHelper.get(4098, MainApiUrls.hisUrl+"&uid="+uid +"&page="+pageNo+"&ts="+System.currentTimeMillis(), this);
	}

	@Override
	public void onStatusWithText(final int id, final String text) {
		switch (id) {
		case 4097:
			parseUserDynamics(id,text);
			break;
		case 4098:
			parseUserDynamics(id,text);
			break;
		default:
			break;
		}
		
	}

	
	private void parseUserDynamics(int id, final String text) {
		// Filled and delivered only on success; error paths send a message instead.
		ApiResponse apiResponse = new ApiResponse();
				try {
					JSONObject result = new JSONObject(text);	
					if(result.optInt("status")==0){
						JSONObject data = result.optJSONObject("data");
						if(data!=null){
							JSONArray array = data.optJSONArray("log");
							if(array!=null){
								for(int i=0; i<array.length(); i++){
									// getJSONObject throws JSONException for a non-object element,
									// which sends the flow to the format error below.
									Logger2.error("DevLog", "我的动态："+array.getJSONObject(i).toString());
								}
								List<CircleDynamicLogEntity> entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
								apiResponse.data = entitys;
								apiResponse.code = 0;
								notifyData(id, apiResponse);
								return;
							}
						}
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
				// Reached on a nonzero status, a missing data object or log array, or a
				// JSONException.
				notifyErrorMessage(id, "数据格式错误");
	}

	@Override
	public void onErrorWithText(int id, String text) {
		notifyErrorMessage(id, "网络异常");
	}
}
