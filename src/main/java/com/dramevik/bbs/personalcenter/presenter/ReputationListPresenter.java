/*
 * Loads another user's reputation list from one endpoint, using caller-built query parameters and
 * a caller-chosen task id. onStatusWithText handles only 4097 and 4098, routing both to the same
 * parser. Results and failures alike reach listeners as an ApiResponse via notifyData, with code 0
 * for success and 1 for failure. The parser checks the response envelope on the callback thread,
 * builds PersonOpinions beans on a new thread, and posts the list back to the main looper before
 * the response is completed and sent.
 */
package com.dramevik.bbs.personalcenter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.callback.ResultCallback;
import com.dramevik.bbs.personalcenter.bean.PersonOpinions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReputationListPresenter extends CallbackHub{

	/**
	 * The listener is registered at construction so results from later requests reach it.
	 */
	public ReputationListPresenter(ResponseListener l) {
		addListener(l);
	}

	/** 加载他人口碑列表数据 */
	public void loadReputationList(int taskId,Map<String,String> params) {
		String url = "https://product.m.autoportal.example/index.php?r=api/api/get-reputaton-list";
		// params supplies every query pair beyond the route already in the URL.
		HttpHelper.getWithMap(taskId, url, this, params);
	}

	/** 刷新他人口碑列表数据 */
	public void reloadReputationList(int taskId,Map<String,String> params) {
		// This sends the same request as loadReputationList; only the caller's task id, 4097 or
		// 4098, separates a load from a reload for listeners.
		String url = "https://product.m.autoportal.example/index.php?r=api/api/get-reputaton-list";
		HttpHelper.getWithMap(taskId, url, this, params);
	}


	@Override
	public void onErrorWithText(int taskId, String errorMessage) {
		// Only 4097 and 4098 get a failure response (code 1, null data); other ids are ignored.
		switch(taskId) {
		case 4097:
		case 4098:
			ApiResponse response = new ApiResponse();
			response.code = 1;
			response.msg = "他人口碑列表请求失败";
			response.data = null;
			notifyData(taskId, response);
			break;
		}
	}

	@Override
	public void onStatusWithText(int taskId, String statusText) {
		switch (taskId){
			case 4097:
				handleReputationResult(taskId,statusText);
				break;
			case 4098:
				handleReputationResult(taskId,statusText);
				break;
		}
	}

	private void handleReputationResult(final int taskId ,String result ){
		Logger2.info("Tessa","他人口碑列表："+result);
		// apiResponse is final so the callback below can fill it in after the worker thread
		// finishes.
		final ApiResponse apiResponse = new ApiResponse() ;
		if (TextUtils.isEmpty(result)){
			apiResponse.code = 1;
			apiResponse.msg = "他人口碑列表请求数据为空";
			apiResponse.data = null;
			notifyData(taskId,apiResponse);
		}else {
			try {
				JSONObject resultObject = new JSONObject(result);
				String status = resultObject.getString("status");
				// Only status "0" counts as success; a missing status, data array or msg throws
				// JSONException and ends in the parse-failure response.
				if (TextUtils.equals("0",status)){
					JSONArray jsonArray = resultObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0){
						parseOpinionList(jsonArray, new ResultCallback<List<PersonOpinions>>() {
							@Override
							public void onResult(List<PersonOpinions> object) {
								if (object != null){
									apiResponse.code = 0;
									apiResponse.msg = "他人口碑列表数据获取成功";
									apiResponse.data = object;
									notifyData(taskId,apiResponse);
								}else {
									apiResponse.code = 1;
									apiResponse.msg = "他人口碑列表数据解析错误";
									apiResponse.data = null;
									notifyData(taskId,apiResponse);
								}
							}
						});
					}else {
						// An empty list is success with null data (code 0 and the empty message),
						// so listeners must handle null data under code 0.
						apiResponse.code = 0;
						apiResponse.msg = "他人口碑列表数据为空";
						apiResponse.data = null;
						notifyData(taskId,apiResponse);
					}
				}else {
					apiResponse.code = 1;
					apiResponse.msg = resultObject.getString("msg");
					apiResponse.data = null;
					notifyData(taskId,apiResponse);
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				apiResponse.code = 1;
				apiResponse.msg = "他人口碑列表数据解析异常";
				apiResponse.data = null;
				notifyData(taskId,apiResponse);
			}
		}
	}

	private void parseOpinionList(final JSONArray jsonArray, final ResultCallback<List<PersonOpinions>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PersonOpinions> opinionsList = new ArrayList<PersonOpinions>();
				// The handler targets the main looper so the callback and notifyData run on the
				// main thread.
				final Handler handler = new Handler(Looper.getMainLooper());
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						PersonOpinions opinions = new PersonOpinions();

						opinions.setProductName(object.getString("ProductName"));
						opinions.setCreateDateTime(object.getString("F_CreateDateTime"));
						opinions.setNakedPrice(object.getString("F_NakedPrice"));
						opinions.setKilomelre(object.getString("F_Kilomelre"));
						opinions.setAddress(object.getString("F_Address"));
						// F_pv and F_ClickLikeNum are read as ints and the other fields as
						// strings. All twelve keys are required, so one missing key in any row
						// discards the whole list as null, which the caller reports as code 1.
						opinions.setPv(object.getInt("F_pv"));
						opinions.setClickLikeNum(object.getInt("F_ClickLikeNum"));
						opinions.setSatisfied(object.getString("F_Satisfied"));
						opinions.setDissatisfied(object.getString("Dissatisfied"));
						opinions.setdUrl(object.getString("dUrl"));
						opinions.seteUrl(object.getString("eUrl"));
						opinions.setStatusName(object.getString("F_Status_name"));
						opinionsList.add(opinions);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(opinionsList);
						}
					});
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(null);
						}
					});
				}
			}
		}).start();
	}
}
