/*
 * Posts a recommendation request for one category and replaces that category's cached
 * NewsRecommendBean rows with the parsed result. requestRecommend records the category in the flag
 * field, and the HttpHelper callback feeds handleRecommendResponse. Each outcome ends in a
 * notifyData call carrying a DataResult with code 0 or 1.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.DataResult;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.news.dataModel.NewsRecommendBean;
import com.dramevik.bbs.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRecommendLoader extends CallbackHub {
	/**
	 * Category from the latest requestRecommend call; it tags each parsed bean and picks the
	 * cached rows to delete.
	 */
	private String flag;

	public NewsRecommendLoader(ResponseListener listener) {
		addListener(listener);
	}

	/**
	 * 获取资讯栏目推荐列表
	 *
	 * @param type      推荐数据的分类标识，也用作缓存分类
	 * @param param     请求参数
	 */
	public void requestRecommend(String type, String method, String... param) {
		this.flag = type;
		HttpHelper.postWithParams(4097, method, this, param);
	}

	@Override
	public void onStatusWithText(int flag, String text) {
		// Calls super first, then handles only request code 4097.
		super.onStatusWithText(flag, text);
		switch (flag) {
			case 4097:
				handleRecommendResponse(flag, text);
				break;
		}
	}

	@Override
	public void onErrorWithText(int flag, String errorInfo) {
		// Every error, whatever its request code, is reported as code 1 with no data set.
		super.onErrorWithText(flag, errorInfo);
		DataResult response = new DataResult();
		response.code = 1;
		response.msg = "数据请求错误，无法解析";
		notifyData(flag, response);
	}

	private void handleRecommendResponse(int flag, String text) {
		DataResult response = new DataResult();
		if (flag == 4097) {
			if (!TextUtils.isEmpty(text)) {
				try {
					JSONObject data = new JSONObject(text);
					// Only status "0" counts as success. A missing data array still succeeds with
					// an empty list, and the category's cache is then cleared.
					if (TextUtils.equals("0", data.optString("status"))) {
						JSONArray jaData = data.optJSONArray("data");
						List<NewsRecommendBean> cacheList = new ArrayList<NewsRecommendBean>();
						if (jaData != null) {
							for (int i = 0; i < jaData.length(); i++) {
								NewsRecommendBean recommend = NewsRecommendBean.mapData(jaData.optJSONObject(i), this.flag);
								if (recommend != null) {
									cacheList.add(recommend);
								}
							}
						}

						response.code = 0;
						response.msg = null;
						response.data = cacheList;
						// Old rows whose typeList equals the category are deleted before the new
						// ones are saved, so repeated loads do not pile up duplicates.
						ViewBeanCache.deleteByField(NewsRecommendBean.class, "typeList", this.flag);
						ViewBeanCache.saveAll(cacheList);
						notifyData(flag, response);
						return;
					} else {
						response.code = 1;
						response.msg = data.optString("msg");
						notifyData(flag, response);
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// On a parse exception the category's cache is cleared, and control falls
					// through to the generic format-error result below, which also covers empty
					// text.
					ViewBeanCache.deleteByField(NewsRecommendBean.class, "typeList", this.flag);
					ExceptionReporter.report(e);
				}
			}
			response.code = 1;
			response.msg = "数据格式错误，无法解析";
			notifyData(flag, response);
		}
	}

}
