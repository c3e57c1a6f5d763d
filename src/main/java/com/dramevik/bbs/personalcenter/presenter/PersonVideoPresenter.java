/*
 * Loads another user's video list and its filter options from one endpoint, with the caller
 * picking the task id. onStatusWithText expects 4097 or 4098 for list pages and 4099 for filters,
 * and ignores any other id. Every outcome reaches listeners as an ApiResponse through notifyData,
 * with code 0 for success and 1 for failure. The response envelope is checked on the callback
 * thread, then items become beans on a new thread, and the result is posted back to the main
 * looper where the response is completed and sent.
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
import com.dramevik.bbs.personalcenter.bean.VideoChoose;
import com.dramevik.bbs.tribune.bean.PersonVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonVideoPresenter extends CallbackHub{

	/**
	 * The listener is registered at construction, so results from any later request reach it.
	 */
	public PersonVideoPresenter(ResponseListener l) {
		addListener(l);
	}

	/**加载他人视频列表筛选*/
	public void requestVideoList(int taskId,String uid) {
		String url = "https://wxcms-api.autoportal.example/Uid/ArticleAndVideoInfo.ashx";
		// type "4" marks the filter request; both list calls send "2".
		HttpHelper.getWithParams(taskId, url, this,
				"type","4",
				"uid",uid);
	}

	/**加载他人视频列表数据第一页*/
	public void requestFirstPageVideos(int taskId,String uid, String programId) {
		String url = "https://wxcms-api.autoportal.example/Uid/ArticleAndVideoInfo.ashx";
		// The first page is always page 1 with a fixed size of 20, and requestVideoPage keeps that
		// size while taking the page number as a string.
		HttpHelper.getWithParams(taskId, url, this,
				"type","2",
				"uid",uid,
				"page","1",
				"size","20",
				"programid",programId);
	}

	/**加载他人视频列表数据其余页*/
	public void requestVideoPage(int taskId,String uid, String page,String programId) {
		String url = "https://wxcms-api.autoportal.example/Uid/ArticleAndVideoInfo.ashx";
		HttpHelper.getWithParams(taskId, url, this,
				"type","2",
				"uid",uid,
				"page",page,
				"size","20",
				"programid",programId);
	}


	@Override
	public void onErrorWithText(int taskId, String errorMessage) {
		// Failures are reported as data, not errors: listeners get code 1, null data and a message
		// chosen by id, and an id outside 4097–4099 gets nothing.
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.code = 1;
		apiResponse.data = null;
		switch(taskId) {
			case 4097:
			case 4098:
				Logger2.info("Tessa","他人视频列表数据请求失败");
				apiResponse.msg = "视频列表数据请求失败";
				notifyData(taskId,apiResponse);
				break;
		 case 4099:
			 apiResponse.msg = "视频筛选数据请求失败";
			 notifyData(taskId,apiResponse);
			 break;
		}
    }

	@Override
	public void onStatusWithText(int taskId, String statusText) {
		switch (taskId){
			case 4097:
				parseVideoListResult(taskId,statusText);
				break;
			case 4098:
				parseVideoListResult(taskId,statusText);
				break;
			case 4099:
				parseVideoChooseResult(taskId,statusText);
				break;
		}

	}

	/**视频筛选数据解析*/
	private void parseVideoChooseResult(final int taskId, String result) {
		Logger2.info("Tessa","视频筛选："+result);
		final ApiResponse apiResponse = new ApiResponse() ;
		// An empty or null body is answered at once with code 1, without parsing.
		if (TextUtils.isEmpty(result)){
			apiResponse.code = 1;
			apiResponse.msg = "视频筛选数据为空";
			apiResponse.data = null;
			notifyData(taskId,apiResponse);
		}else {
			try {
				JSONObject resultObject = new JSONObject(result);
				// getString throws when status is missing, which lands in the catch below; only
				// the string "0" counts as success.
				String status = resultObject.getString("status");
				if (TextUtils.equals("0",status)){
					JSONArray jsonArray = resultObject.getJSONArray("data");
					// An empty filter array is a failure (code 1), unlike an empty video list,
					// which is reported as success.
					if (jsonArray !=null && jsonArray.length() >0){
						parseVideoChooseList(jsonArray, new ResultCallback<List<VideoChoose>>() {
							@Override
							public void onResult(List<VideoChoose> object) {
								// Runs on the main thread after parsing; a null list, meaning an
								// entry failed to parse, yields code 1.
								if (object !=null &&object.size() >0){
									apiResponse.code = 0;
									apiResponse.msg = "视频筛选数据请求成功";
									apiResponse.data = object;
									notifyData(taskId,apiResponse);
								}else {
									apiResponse.code = 1;
									apiResponse.msg = "视频筛选数据解析错误";
									apiResponse.data = null;
									notifyData(taskId,apiResponse);
								}
							}
						});
					}else {
						apiResponse.code = 1;
						apiResponse.msg = "视频筛选列表数据为空";
						apiResponse.data = null;
						notifyData(taskId,apiResponse);
					}
				}else {
					apiResponse.code = 1;
					// The server's own msg is passed on; if msg is missing, getString throws and
					// the generic parse-failure message replaces it.
					apiResponse.msg = resultObject.getString("msg");
					apiResponse.data = null;
					notifyData(taskId,apiResponse);
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				apiResponse.code = 1;
				apiResponse.msg = "视频筛选数据解析异常";
				apiResponse.data = null;
				notifyData(taskId,apiResponse);
			}
		}
	}

	private void parseVideoChooseList(final JSONArray jsonArray, final ResultCallback<List<VideoChoose>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<VideoChoose> list = new ArrayList<>();
				// The handler is bound to the main looper, so the callback and with it notifyData
				// run on the main thread instead of this worker thread.
				final Handler handler = new Handler(Looper.getMainLooper());
				try {
					for (int i = 0;i < jsonArray .length(); i++){
						JSONObject object = jsonArray.getJSONObject(i);
						VideoChoose videoChoose = new VideoChoose();
						// id and name are both required: one missing field in any entry throws,
						// and the whole list is dropped as null.
						videoChoose.setChooseId(object.getString("id"));
						videoChoose.setName(object.getString("name"));
						list.add(videoChoose);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(list);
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



	/**请求视频列表数据解析*/
	private void parseVideoListResult(final int taskId, String result) {
		Logger2.info("Tessa","他人视频列表result："+result);
		final ApiResponse apiResponse = new ApiResponse() ;
		if(TextUtils.isEmpty(result)){
			apiResponse.code = 1;
			apiResponse.msg = "视频列表数据为空";
			apiResponse.data = null;
			notifyData(taskId,apiResponse);
		}else{
			try {
				JSONObject resultObject = new JSONObject(result);
				String status = resultObject.getString("status");
				// For the list call, success needs status "0" and a data object holding a list
				// array. For example, {"status":"0","data":{"list":[]}} gives code 0 with null
				// data and the empty-list message.
				if (TextUtils.equals("0", status)){
					JSONObject dataObject = resultObject.getJSONObject("data");
					if (dataObject !=null){
						JSONArray jsonArray = dataObject.getJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0){
							parseVideoItems(jsonArray, new ResultCallback<List<PersonVideo>>() {
								@Override
								public void onResult(List<PersonVideo> object) {
									if (object != null){
										apiResponse.code = 0;
										apiResponse.msg ="视频列表数据请求成功";
										apiResponse.data = object;
										notifyData(taskId,apiResponse);
									}else {
										apiResponse.code = 1;
										apiResponse.msg = "视频列表数据解析错误";
										apiResponse.data = null;
										notifyData(taskId,apiResponse);
									}
								}
							});
						}else {
							// An empty page counts as success with null data, so listeners must
							// check data for null even when code is 0.
							apiResponse.code = 0;
							apiResponse.msg = "视频列表数据为空";
							apiResponse.data = null;
							notifyData(taskId,apiResponse);
						}
					}else {
						apiResponse.code = 1;
						apiResponse.msg = "解析数据为空";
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
				apiResponse.msg = "视频列表数据解析异常";
				apiResponse.data = null;
				notifyData(taskId,apiResponse);
			}
		}
	}

	/** 解析videoItems数据类集合*/
	private void parseVideoItems(final JSONArray itemArray, final ResultCallback<List<PersonVideo>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PersonVideo> personVideoList = new ArrayList<>();
				// The same worker-then-main-looper hand-off as parseVideoChooseList is used here.
				final Handler handler = new Handler(Looper.getMainLooper());
				try {
					for (int i = 0;i < itemArray.length(); i++){
						JSONObject object = itemArray.getJSONObject(i);
						PersonVideo video = new PersonVideo();
						video.setVideoId(object.getString("id"));
						video.setTitle(object.getString("title"));
						video.setPublishDateTime(object.getString("publishDateTime"));
						// commentCount and clickCount are read as ints and the rest as strings.
						// Every field is required, so one missing or non-numeric value in any item
						// turns the whole page into null.
						video.setCommentCount(object.getInt("commentCount"));
						video.setClickCount(object.getInt("clickCount"));
						video.setImage(object.getString("image"));
						video.setTypeName(object.getString("typeName"));
						video.setPcUrl(object.getString("pcUrl"));
						video.setmUrl(object.getString("mUrl"));
						video.setAppUrl(object.getString("appUrl"));
						personVideoList.add(video);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(personVideoList);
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
