/*
 * Fetches personal-center data over HTTP and turns each reply into an ApiResponse handed to
 * notifyData. A caller starts a request with an integer id, and the HTTP layer calls
 * onStatusWithText or onErrorWithText back with that same id, which picks the parser. Each parser
 * checks the reply's status field. The user info, medal and tab parsers then pass the payload to a
 * worker thread that builds beans and posts the result to the main looper, where it is written
 * into an ApiResponse captured by the callback and sent on. Code 0 marks success and code 1 marks
 * every failure.
 */
package com.dramevik.bbs.personalcenter.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.callback.ResultCallback;
import com.dramevik.bbs.forum.model.ForumUserinfoModel;
import com.dramevik.bbs.personalcenter.bean.MineMedal;
import com.dramevik.bbs.personalcenter.bean.UserTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the HTTP callback on every request, so replies come back to the overrides below
 * keyed by the request id.
 */
public class PersonalCenterModel extends CallbackHub {

    public PersonalCenterModel(ResponseListener callback) {
        // Adds the listener before any request can be sent, so it is registered when the first
        // reply is routed to notifyData.
        addListener(callback);
    }

    /**
     * 获取圈信息接口
     * **/
    public void requestCircleApi(int id, Map<String, String> args) {
        // The id is not interpreted here; it comes back unchanged with the reply and, if it is
        // 4097 to 4100, selects a parser below.
        HttpHelper.getWithMap(id, "https://circle-api.example/index.php?", PersonalCenterModel.this, args);
    }

    public void requestBbsApi(int id, Map<String, String> args) {
        // Same endpoint as postBbsApi; the only difference is that this sends a GET and that one a
        // POST.
        HttpHelper.getWithMap(id, "https://bbs-api.example/interface/app/index.php?", PersonalCenterModel.this, args);
    }

    public void postBbsApi(int id, Map<String, String> args) {
        HttpHelper.postMap(id, "https://bbs-api.example/interface/app/index.php?", PersonalCenterModel.this, args);
    }

    //获取用户tab信息
    public void requestUserTab(int id, Map<String, String> params) {
        // The query already names the user-tab method, so params only add the rest; the reply
        // reaches parseUserTab only when id is 4100.
        String url = "https://bbs-api.example/interface/app/index.php?type=user&action=UserInfo&method=userTab";
        HttpHelper.getWithMap(id, url, PersonalCenterModel.this, params);
    }

    @Override
    public void onErrorWithText(int id, String response) {
        // Only ids 4097 to 4100 produce a failure notice; an error for any other id is dropped and
        // no listener hears of it.
        switch (id) {
            case 4097:           //获取用户信息接口
            case 4098:          //获取用户勋章
            case 4099:     //获取用户聊天关系
            case 4100: {           //获取用户tab信息
                // The error body is ignored and a fixed failure message is sent instead, with null
                // data.
                ApiResponse model = new ApiResponse();
                model.code = 1;
                model.msg = "数据获取失败";
                model.data = null;
                notifyData(id, model);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStatusWithText(int id, String response) {
        // There is no default branch, so a reply with an unlisted id is ignored; each listed
        // parser notifies exactly once per reply.
        switch (id) {
            case 4097: { //获取用户信息接口
                parseOtherUserInfo(id, response);
                break;
            }
            case 4098: { //获取用户勋章
                parseUserMedals(id, response);
                break;
            }
            case 4099: {  //获取用户聊天关系
                parseUserRelation(id, response);
                break;
            }
            case 4100: {       //获取用户tab信息
                parseUserTab(id, response);
                break;
            }
        }
    }


    //解析我的tab栏数据
    private void parseUserTab(final int id, final String json) {
        Logger2.info("Tester","个人中心tab信息：" + json);
        // Declared final because the async callback fills and sends this same object after this
        // method has returned.
        final ApiResponse model = new ApiResponse();
        // A null or empty body fails at once, without attempting to parse.
        if (TextUtils.isEmpty(json)) {
            model.code = 1;
            model.msg = "用户tab数据为空";
            model.data = null;
            notifyData(id, model);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if status is absent, which lands in the catch below with the
                // generic parse-error message.
                String status = jsonObject.getString("status");
                if (TextUtils.equals("0", status)) {
                    // getJSONArray throws when data is missing or not an array, so those cases
                    // also end in the catch rather than the else branch.
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty array is reported as a failure, not as a successful empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //解析tab数据，在子线程里执行
                        parseUserTabsAsync(jsonArray, new ResultCallback<List<UserTab>>() {
                            @Override
                            public void onResult(List<UserTab> data) {
                                // The worker passes null when any element failed to parse, so only
                                // a non-empty list counts as success.
                                if (data != null && data.size() > 0) {
                                    model.code = 0;
                                    model.msg = "用户tab数据成功";
                                    model.data = data;
                                    notifyData(id, model);
                                } else {
                                    model.code = 1;
                                    model.msg = "用户tab数据解析错误";
                                    model.data = null;
                                    notifyData(id, model);
                                }
                            }
                        });
                    } else {
                        model.code = 1;
                        model.msg = "用户tab数据为空";
                        model.data = null;
                        notifyData(id, model);
                    }
                } else {
                    model.code = 1;
                    // Uses the server's own message; if msg is absent, getString throws and the
                    // catch replaces it with the generic parse-error text.
                    model.msg = jsonObject.getString("msg");
                    model.data = null;
                    notifyData(id, model);
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                model.code = 1;
                model.msg = "用户tab数据解析异常";
                model.data = null;
                notifyData(id, model);
            }
        }
    }

    /**
     * Starts one new thread per call and always posts exactly one result to the main looper: the
     * full list, or null on a JSON error.
     */
    private void parseUserTabsAsync(final JSONArray jsonArray, final ResultCallback<List<UserTab>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created on the worker thread but bound to the main looper, so the callback runs
                // on the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    final List<UserTab> list = new ArrayList<>();
                    // All-or-nothing: if the second of three tabs lacks num, the exception skips
                    // the rest, the callback gets null, and the listener sees the parse-error
                    // failure.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UserTab tab = new UserTab();
                        tab.setTabId(jsonObject.getString("id"));
                        tab.setName(jsonObject.getString("name"));
                        // Android's getInt also accepts a numeric string such as "12"; a
                        // non-numeric value throws.
                        tab.setNum(jsonObject.getInt("num"));
                        list.add(tab);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // list is fully built before this post, so the callback never sees a
                            // partly filled list.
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

    private void parseUserRelation(final int id, final String json) {
        // Unlike the other parsers, this one completes synchronously on the calling thread.
        Logger2.info("Tester","用户聊天关系：" + json);
        final ApiResponse model = new ApiResponse();
        if (TextUtils.isEmpty(json)) {
            model.code = 1;
            model.msg = "用户聊天数据为空";
            model.data = null;
            notifyData(id, model);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                if (TextUtils.equals("0", status)) {
                    // A missing or non-object data throws here and is reported by the catch.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (dataObj != null) {
                        // ishave is read as text and passed on unchanged as the response data; its
                        // meaning is left to the listener.
                        String relation = dataObj.getString("ishave");
                        model.code = 0;
                        model.msg = "用户聊天关系获取成功";
                        model.data = relation;
                    } else {
                        model.code = 1;
                        model.msg = "用户聊天关系解析数据为空";
                        model.data = null;
                    }
                    // One notify covers both branches above.
                    notifyData(id, model);
                } else {
                    model.code = 1;
                    model.msg = jsonObject.getString("msg");
                    model.data = null;
                    notifyData(id, model);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                model.code = 1;
                model.msg = "用户聊天数据解析异常";
                model.data = null;
                notifyData(id, model);
            }
        }
    }

    //解析用户勋章
    private void parseUserMedals(final int id, final String json) {
        Logger2.info("Tester","用户勋章：" + json);
        final ApiResponse model = new ApiResponse();
        if (TextUtils.isEmpty(json)) {
            model.code = 1;
            model.msg = "用户勋章数据为空";
            model.data = null;
            notifyData(id, model);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // Same status convention as the tab parser: the string "0" means success.
                if (TextUtils.equals("0", status)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //解析勋章，在子线程里执行
                        parseMedalsAsync(jsonArray, new ResultCallback<List<MineMedal>>() {
                            @Override
                            public void onResult(List<MineMedal> data) {
                                // Null here means the fastjson binding threw.
                                if (data != null && data.size() > 0) {
                                    model.code = 0;
                                    model.msg = "用户勋章获取成功";
                                    model.data = data;
                                    notifyData(id, model);
                                } else {
                                    model.code = 1;
                                    model.msg = "用户勋章解析错误";
                                    model.data = null;
                                    notifyData(id, model);
                                }
                            }
                        });
                    } else {
                        model.code = 1;
                        model.msg = "用户勋章解析数据为空";
                        model.data = null;
                        notifyData(id, model);
                    }
                } else {
                    model.code = 1;
                    model.msg = jsonObject.getString("msg");
                    model.data = null;
                    notifyData(id, model);
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                model.code = 1;
                model.msg = "用户勋章数据解析异常";
                model.data = null;
                notifyData(id, model);
            }
        }
    }

    /**
     * Unlike the tab and user-info workers, this binds with fastjson, so MineMedal fields are
     * filled by name rather than read one by one.
     */
    private void parseMedalsAsync(final JSONArray jsonArray, final ResultCallback<List<MineMedal>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                List<MineMedal> parsed;
                try {
                    // The org.json array is serialised back to text so fastjson can parse it into
                    // MineMedal objects.
                    parsed = JSON.parseArray(jsonArray.toString(), MineMedal.class);
                } catch (RuntimeException e) {
                    ThrowableExtension.printStackTrace(e);
                    parsed = null;
                }
                // A final copy is needed for capture by the Runnable, since parsed is assigned in
                // two places.
                final List<MineMedal> list = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list);
                    }
                });
            }
        }).start();
    }

    //解析个人信息--他人
    private void parseOtherUserInfo(final int id, final String json) {
        Logger2.info("Tester","他人个人信息：" + json);
        final ApiResponse model = new ApiResponse();
        if (TextUtils.isEmpty(json)) {
            model.code = 1;
            model.msg = "用户数据为空";
            model.data = null;
            notifyData(id, model);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // This endpoint signals success with "ok" rather than "0", and the payload sits
                // under info rather than data.
                if (TextUtils.equals("ok", status)) {
                    JSONObject infoObject = jsonObject.getJSONObject("info");
                    if (infoObject != null) {
                        //解析个人信息，在子线程里执行
                        parseUserInfoAsync(infoObject, new ResultCallback<ForumUserinfoModel>() {
                            @Override
                            public void onResult(ForumUserinfoModel data) {
                                if (data != null) {
                                    model.code = 0;
                                    model.msg = "获取成功";
                                    model.data = data;
                                } else {
                                    model.code = 1;
                                    model.msg = "解析错误";
                                    model.data = null;
                                }
                                // Sent once after either branch, always from the main thread.
                                notifyData(id, model);
                            }
                        });
                    } else {
                        model.code = 1;
                        model.msg = "用户信息解析数据为空";
                        model.data = null;
                        notifyData(id, model);
                    }
                } else {
                    model.code = 1;
                    model.msg = jsonObject.getString("msg");
                    model.data = null;
                    notifyData(id, model);
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                model.code = 1;
                model.msg = "用户数据解析异常";
                model.data = null;
                notifyData(id, model);
            }
        }
    }

    /**
     * Every one of the 24 fields is required; if any is missing or an int field is not numeric,
     * the whole entity is discarded and null is posted.
     */
    private void parseUserInfoAsync(final JSONObject info, final ResultCallback<ForumUserinfoModel> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    final ForumUserinfoModel entity = new ForumUserinfoModel();
                    entity.setUid(info.getString("uid"));
                    entity.setShenfen(info.getString("shenfen"));
                    entity.setUsername(info.getString("username"));
                    entity.setNickname(info.getString("nickname"));
                    entity.setAvatar(info.getString("avatar"));
                    // level and the five counters below are read with getInt; all other fields are
                    // read as strings.
                    entity.setLevel(info.getInt("level"));
                    entity.setScore(info.getString("score"));
                    entity.setCalorie(info.getString("calorie"));
                    entity.setTitle(info.getString("title"));
                    entity.setUplimit(info.getString("uplimit"));
                    entity.setProgressbar(info.getString("progressbar"));
                    entity.setColor(info.getString("color"));
                    entity.setVerifyIconUrl(info.getString("verifyIconUrl"));
                    entity.setMedals(info.getString("medals"));
                    entity.setBrand(info.getString("brand"));
                    entity.setBio(info.getString("bio"));
                    entity.setUserFansCount(info.getInt("userFansCount"));
                    entity.setUserConcernCount(info.getInt("userConcernCount"));
                    entity.setPostsCount(info.getInt("postsCount"));
                    entity.setSumLog(info.getInt("sumlog"));
                    entity.setAskCount(info.getInt("askCount"));
                    entity.setJoinCount(info.getInt("joincount"));
                    entity.setRole(info.getString("role"));
                    entity.setDirection(info.getString("direction"));

                    // Posted only after every setter has run, so the listener never receives a
                    // half-built entity.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(entity);
                        }
                    });
                } catch (JSONException e) {
                    // On any missing field the partly filled entity is dropped and null goes to
                    // the callback, which reports the parse-error failure.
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
