/*
 * Runs paged circle searches over HTTP and turns each reply into an ApiResponse for the listeners
 * registered through CallbackHub. searchFirstPage and searchNextPage send GET requests tagged with
 * request codes 4097 and 4098 and pass this object as the handler. onStatusWithText and
 * onErrorWithText then receive the reply under that same code. Both paths end in notifyData with
 * that code, so listeners can tell a first page from a later one. Code 0 means success, with a
 * list of CircleBaseBean in data that may be empty. Code 1 means failure, with data null and msg
 * giving the reason.
 */
package com.dramevik.bbs.tribune.data;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.tribune.bean.CircleBaseBean;
import com.dramevik.bbs.tribune.constants.ResultMessages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子搜索
 * <p/>
 * 请求码：4097 第一页，4098 下一页
 */
public class TribuneSearchModel extends CallbackHub {

    /**
     * Registers the listener before any request can be made, so the first reply already has a
     * recipient.
     */
    public TribuneSearchModel(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 搜索得到的圈子，第一页数据
     */
    public void searchFirstPage(String searchContent) {
        // Always asks for page 1 with 20 items and the uid from preferences. Page tracking is left
        // to the caller.
        HttpHelper.getWithParams(4097,
                "https://circle-api.forum.example/?c=subForum&m=searchForum", this,
                "uid", PreferenceUtils.getUidDefault(),
                "items", String.valueOf(20),
                "page", "1",
                "search", searchContent);
    }

    /**
     * 搜索得到的圈子，下一页数据
     */
    public void searchNextPage(String curPages, String searchContent) {
        // curPages is sent unchanged as the page parameter, so the caller keeps the count. For
        // example, the caller sends "2" after the first page, with the same search text.
        HttpHelper.getWithParams(4098,
                "https://circle-api.forum.example/?c=subForum&m=searchForum", this,
                "uid", PreferenceUtils.getUidDefault(),
                "items", String.valueOf(20),
                "page", curPages,
                "search", searchContent);
    }

    @Override
    public void onStatusWithText(int requestCode, String response) {
        // A reply under any code other than 4097 or 4098 is ignored and produces no notification.
        switch (requestCode) {
            case 4097:
                Logger2.info("Mira", "第一页数据：" + response);
                parseCircleList(requestCode, response);
                break;

            case 4098:
                Logger2.info("Mira", "上拉加载数据：" + response);
                parseCircleList(requestCode, response);
                break;
        }
    }

    @Override
    public void onErrorWithText(int requestCode, String response) {
        // A failed request for either search code becomes code 1 with the network-failure message
        // and null data. Other codes again produce nothing.
        switch (requestCode) {
            case 4097:
            case 4098:
                ApiResponse result = new ApiResponse();
                result.code = 1;
                result.msg = ResultMessages.requestFailed;
                result.data = null;
                notifyData(requestCode, result);
                break;
        }
    }

    /**
     * Builds one ApiResponse with one of five outcomes. Empty text gives code 1 and responseEmpty.
     * Status true with elements gives code 0, requestSuccess and the list. Status true with an
     * empty array gives code 0, parseEmpty and an empty list. Status false gives code 1 with the
     * server's msg. Any JSONException gives code 1 and parseError.
     */
    private void parseCircleList(int requestCode, String response) {
        ApiResponse result = new ApiResponse();
        if (TextUtils.isEmpty(response)) {
            result.code = 1;
            result.msg = ResultMessages.responseEmpty;
            result.data = null;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // getBoolean throws if status is missing or not a boolean value, and that throw
                // lands in the parseError branch.
                boolean status = json.getBoolean("status");
                if (status) {
                    List<CircleBaseBean> circleBaseBeen = new ArrayList<>();
                    // getJSONArray throws rather than returning null when data is absent or not an
                    // array. So a status-true reply without an array in data also ends as
                    // parseError.
                    JSONArray array = json.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataObj = array.getJSONObject(i);

                            CircleBaseBean baseBean = new CircleBaseBean();

                            // Every key is read with a strict getter. If any one element lacks a
                            // field or has non-numeric members or threads, the whole page fails as
                            // parseError and the beans built so far are dropped.
                            baseBean.setId(dataObj.getString("id"));
                            baseBean.setUid(dataObj.getString("uid"));
                            baseBean.setName(dataObj.getString("name"));
                            baseBean.setLogo(dataObj.getString("logo"));
                            baseBean.setType(dataObj.getString("type"));
                            baseBean.setMembers(dataObj.getInt("members"));
                            baseBean.setUniqueSign(dataObj.getString("unique_sign"));
                            baseBean.setRecommend(dataObj.getString("recommend"));
                            baseBean.setRecommendAt(dataObj.getString("recommend_at"));
                            baseBean.setDisplay(dataObj.getString("display"));
                            baseBean.setThreads(dataObj.getInt("threads"));
                            baseBean.setIntroduction(dataObj.getString("introduction"));
                            baseBean.setCreateAt(dataObj.getString("create_at"));
                            baseBean.setSubFid(dataObj.getString("subfid"));
                            baseBean.setJoin(dataObj.getBoolean("isJoin"));

                            circleBaseBeen.add(baseBean);
                        }
                        result.msg = ResultMessages.requestSuccess;
                    } else {
                        result.msg = ResultMessages.parseEmpty;
                    }

                    // Code 0 is set for both empty and non-empty arrays, and only msg tells them
                    // apart. A search with no matches yields code 0, parseEmpty and a list of size
                    // 0, not null.
                    result.code = 0;
                    result.data = circleBaseBeen;
                } else {
                    result.code = 1;
                    // Forwards the server's own message. If msg is absent, getString throws and
                    // the reply becomes parseError instead.
                    result.msg = json.getString("msg");
                    result.data = null;
                }
            } catch (JSONException e) {
                // The trace is printed and the exception is not rethrown, so listeners see only
                // the parseError message.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                result.code = 1;
                result.msg = ResultMessages.parseError;
                result.data = null;
            }
        }

        // Runs once on every path through the method, so each parsed reply produces exactly one
        // notification under the original request code.
        notifyData(requestCode, result);
    }
}
