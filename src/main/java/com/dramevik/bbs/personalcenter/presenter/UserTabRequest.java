/*
 * Fetches a user's tab list, each tab with a name and a count, using the query parameters the
 * caller supplies, and turns the reply into an ApiResponse for its listeners. Only role 4097 is
 * handled, on both the success path and the error path. A non-empty data array is parsed on a
 * worker thread and delivered on the main thread. Code 0 is sent only when at least one tab was
 * parsed; every other outcome is code 1 with null data.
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
import com.dramevik.bbs.personalcenter.bean.UserTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTabRequest extends CallbackHub {

    public UserTabRequest(ResponseListener listener) {
        addListener(listener);
    }

    public void requestUserTabs(int role, Map<String, String> paramMap) {
        String url = "https://bbs-api.app.example/interface/app/index.php?type=user&action=UserInfo&method=userTab";
        // The parameter map goes to HttpHelper as it is, so the caller decides which user and
        // which extra fields are sent.
        HttpHelper.getWithMap(role, url, this, paramMap);
    }

    @Override
    public void onErrorWithText(int role, String err) {
        // A network error on role 4097 becomes code 1 with null data; other roles get no
        // notification.
        switch (role) {
            case 4097:
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "";
                apiResponse.data = null;
                notifyData(role, apiResponse);
                break;
        }
    }

    @Override
    public void onStatusWithText(int role, String content) {
        switch (role) {
            case 4097:
                parseUserTabs(role, content);
                break;
        }
    }

    private void parseUserTabs(final int role, String content) {
        // The raw reply body is logged before parsing.
        Logger2.info("Jane", "" + content);
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(content)) {
            apiResponse.code = 1;
            apiResponse.msg = "";
            apiResponse.data = null;
            notifyData(role, apiResponse);
        } else {
            try {
                JSONObject root = new JSONObject(content);
                if (TextUtils.equals("", root.optString("status"))) {
                    JSONArray data = root.optJSONArray("data");
                    // A missing or empty array counts as failure (code 1), whereas the article
                    // request treats an empty list as success.
                    if (data != null && data.length() > 0) {
                        // In this case notifyData runs later on the main thread, after
                        // parseUserTabs returns; apiResponse is final so the callback can fill it
                        // in.
                        parseTabArray(data, new ResultCallback<List<UserTab>>() {

                            @Override
                            public void onResult(List<UserTab> data) {
                                if (data != null && data.size() > 0) {
                                    apiResponse.code = 0;
                                    apiResponse.msg = "";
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
                        apiResponse.code = 1;
                        apiResponse.msg = "";
                        apiResponse.data = null;
                        notifyData(role, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    // getString throws when msg is absent, which sends control to the catch below
                    // and reports code 1 with an empty message.
                    apiResponse.msg = root.getString("msg");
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

    private void parseTabArray(final JSONArray array, final ResultCallback<List<UserTab>> callback) {
        // Each call starts its own uncancelled thread; the list is handed back through the main
        // looper so listeners are notified on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                final List<UserTab> userTabList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    UserTab userTab = new UserTab();
                    userTab.setTabId(object.optString(""));
                    userTab.setName(object.optString("name"));
                    // optInt gives 0 when num is missing or not a number, so such a tab shows a
                    // count of zero.
                    userTab.setNum(object.optInt("num"));
                    userTabList.add(userTab);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(userTabList);
                    }
                });
            }
        }).start();
    }

}
