/*
 * Requests a user's article list and author flags from one endpoint, then turns each reply into an
 * ApiResponse for its listeners. Type 1 calls fetch pages of 20 items, and type 3 fetches whether
 * the user is a contributing or original author. Each reply comes back through onStatusWithText or
 * onErrorWithText with the role the caller passed in. Roles 4097 and 4098 are parsed as article
 * lists and 4099 as author flags; other roles are ignored. Code 0 means success and 1 means
 * failure. The article array is parsed on a worker thread and delivered on the main thread.
 */
package com.dramevik.bbs.personalcenter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.callback.ResultCallback;
import com.dramevik.bbs.personalcenter.bean.PersonIdBean;
import com.dramevik.bbs.personalcenter.bean.PersonNewsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonArticleRequest extends CallbackHub {

    /**
     * Every result, for every role, reaches the listener added here through notifyData.
     */
    public PersonArticleRequest(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 请求第一页数据
     *
     * @param role 请求角色标志
     * @param uid  个人中心Id
     */
    public void requestFirstPage(int role, String uid) {
        String url = "https://wxcms-api.app.example/Uid/ArticleAndVideoInfo.ashx";
        // Same request as requestPage with page "1".
        HttpHelper.getWithParams(role, url, this,
                "type", "1",
                "uid", uid,
                "page", "1",
                "size", "20"
        );
    }

    /**
     * 请求某一页数据
     *
     * @param role 请求角色标志
     * @param uid  个人中心Id
     * @param page 页码值
     */
    public void requestPage(int role, String uid, String page) {
        String url = "https://wxcms-api.app.example/Uid/ArticleAndVideoInfo.ashx";
        // The page string is sent unchanged, so the caller keeps the page counter; the page size
        // stays fixed at 20.
        HttpHelper.getWithParams(role, url, this,
                "type", "1",
                "uid", uid,
                "page", page,
                "size", "20"
        );
    }

    /**
     * 请求个人是否是特约还是原创作者
     *
     * @param role 请求角色标志
     * @param uid  个人中心Id
     */
    public void requestPersonId(int role, String uid) {
        String url = "https://wxcms-api.app.example/Uid/ArticleAndVideoInfo.ashx";
        HttpHelper.getWithParams(role, url, this,
                "type", "3",
                "uid", uid
        );
    }

    @Override
    public void onErrorWithText(int role, String err) {
        // For the three handled roles, a network error becomes code 1 with null data, the same
        // shape as a parse failure, so listeners need just one failure path. Errors on other roles
        // notify no one.
        switch (role) {
            case 4097:
            case 4098:
            case 4099:
                Logger2.info("Jane", "个人文章列表数据请求失败");
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "";
                notifyData(role, apiResponse);
                break;
        }
    }

    @Override
    public void onStatusWithText(int role, String content) {
        // Nothing checks that the role matches the request kind. A list request must use 4097 or
        // 4098 and requestPersonId must use 4099, or the reply reaches the wrong parser.
        switch (role) {
            case 4097:
            case 4098:
                parseArticles(role, content);
                break;
            case 4099:
                parsePersonId(role, content);
                break;
        }
    }

    /**
     * 解析个人是特约或者原创作者数据
     */
    private void parsePersonId(int role, String content) {
        ApiResponse apiResponse = new ApiResponse();
        // An empty body is reported as failure before any JSON parsing.
        if (TextUtils.isEmpty(content)) {
            apiResponse.code = 1;
            apiResponse.msg = "";
            apiResponse.data = null;
            notifyData(role, apiResponse);
        } else {
            try {
                JSONObject root = new JSONObject(content);
                // A status string of "0" means success; a numeric 0 also matches, because
                // optString turns the value into text.
                if (TextUtils.equals("0", root.optString("status"))) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        PersonIdBean bean = new PersonIdBean();
                        bean.setIsTeYue(data.optString(""));
                        // optString returns an empty string for a missing key, so absent flags
                        // become "" rather than null.
                        bean.setIsProducer(data.optString("isProducer"));
                        apiResponse.code = 0;
                        apiResponse.msg = "数据请求成功";
                        apiResponse.data = bean;
                        notifyData(role, apiResponse);
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = "解析数据为空";
                        apiResponse.data = null;
                        notifyData(role, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    // A status other than 0 passes the server's own msg through to the listener.
                    apiResponse.msg = root.optString("msg");
                    apiResponse.data = null;
                    notifyData(role, apiResponse);
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                apiResponse.code = 1;
                apiResponse.msg = "";
                apiResponse.data = null;
                notifyData(role, apiResponse);
            }
        }
    }

    /**
     * 解析文章列表数据
     */
    private void parseArticles(final int role, String content) {
        final ApiResponse apiResponse = new ApiResponse();
        // An empty body is a failure here, which is unlike an empty list below.
        if (TextUtils.isEmpty(content)) {
            apiResponse.code = 1;
            apiResponse.msg = "文章列表数据为空";
            apiResponse.data = null;
            notifyData(role, apiResponse);
        } else {
            try {
                JSONObject root = new JSONObject(content);
                // Success needs status "0" and a data object; the list inside it is then checked
                // separately.
                if (TextUtils.equals("0", root.optString("status"))) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray dataArray = data.optJSONArray("list");
                        // A missing or empty list gives code 0 with null data, for example after
                        // the last page. Listeners must check data for null even when code is 0.
                        if (dataArray != null && dataArray.length() > 0) {
                            // A non-empty list is parsed on a worker thread. In this case
                            // notifyData runs later on the main thread, after parseArticles has
                            // already returned, which is why apiResponse and role are final and
                            // are filled in from the callback.
                            parseArticleArray(dataArray, new ResultCallback<List<PersonNewsBean>>() {

                                @Override
                                public void onResult(List<PersonNewsBean> data) {
                                    if (data != null) {
                                        apiResponse.code = 0;
                                        apiResponse.msg = "文章列表数据请求成功";
                                        apiResponse.data = data;
                                        notifyData(role, apiResponse);
                                    } else {
                                        apiResponse.code = 1;
                                        apiResponse.msg = "";
                                        apiResponse.data = null;
                                        notifyData(role, apiResponse);
                                    }
                                }
                            });
                        } else {
                            apiResponse.code = 0;
                            apiResponse.msg = "文章列表数据为空";
                            apiResponse.data = null;
                            notifyData(role, apiResponse);
                        }
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = "解析数据为空";
                        apiResponse.data = null;
                        notifyData(role, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = root.optString("msg");
                    apiResponse.data = null;
                    notifyData(role, apiResponse);
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                apiResponse.code = 1;
                apiResponse.msg = "";
                apiResponse.data = null;
                notifyData(role, apiResponse);
            }
        }
    }

    /**
     * 解析文章数组
     *
     * @param array    文章数组原生数据
     * @param callback 回调
     */
    private void parseArticleArray(final JSONArray array, final ResultCallback<List<PersonNewsBean>> callback) {
        // Each call starts a new thread that nothing cancels, so a late reply is still delivered
        // after its caller has moved on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                final List<PersonNewsBean> newsList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    PersonNewsBean bean = new PersonNewsBean();
                    bean.setNewsId(object.optString(""));
                    bean.setTitle(object.optString("title"));
                    bean.setShortTitle(object.optString("shortTitle"));
                    bean.setPublishDateTime(object.optString("publishDateTime"));
                    bean.setCommentCount(object.optString("commentCount"));
                    bean.setImage(object.optString("image"));
                    bean.setPcUrl(object.optString("pcUrl"));
                    bean.setmUrl(object.optString("mUrl"));
                    // Only the first entry of the label array is kept, and it is cast to String.
                    JSONArray lable = object.optJSONArray("lable");
                    if (lable != null && lable.length() > 0) {
                        bean.setLable((String) lable.opt(0));
                    }
                    newsList.add(bean);
                }
                // The result goes back through the main looper, so the callback and the notifyData
                // calls it makes run on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(newsList);
                    }
                });
            }
        }).start();
    }
}
