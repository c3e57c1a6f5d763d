/*
 * Fetches the forum's top-ten hot posts over HTTP, keeps the latest week's payload in LitePal
 * under the flag "tenHot", and turns a payload into a mixed list of post beans and ad entities.
 * requestLastWeek sets cursorTime to the current second and moves it back seven days. Each later
 * requestLastTwoDays sends the cursor's date and moves it back two more days, so a paging sequence
 * has to start with requestLastWeek. Replies come back through onStatusWithText and
 * onErrorWithText keyed by the request code: 4097 is read as a week request and 4098 as a two-day
 * request. Most failure paths move the cursor forward again, so a retry asks for the same window.
 * Parsing runs on a worker thread and its result is handed back on the main thread; listeners get
 * an ApiResponse through notifyData with code 0 on success and 1 otherwise.
 */
package com.dramevik.bbs.tribune.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.bean.TribuneTenHotBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.utils.AdParser;
import com.dramevik.bbs.utils.ErrorReporter;
import com.dramevik.bbs.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 论坛列表 - 十大热帖
 */
public class TenHotTribuneRepository extends CallbackHub{

    /**
     * The caller's map is stored as is, not copied, so each request overwrites its "date" and
     * "days" entries in that same map.
     */
    private Map<String, String> requestParams;
    // 日期
    private String requestDate;
    // 提供请求的时间秒
    private long cursorTime;

    /**
     * The listener is passed to addListener; response callbacks for this object are delivered
     * through notifyData.
     */
    public TenHotTribuneRepository(Map<String, String> requestParams, ResponseListener responseListener){
        this.requestParams = requestParams;
        this.addListener(responseListener);
    }

    /**
     * With a cached row, the result arrives later on the main thread after worker-thread parsing.
     * Without one, the callback gets null at once on the calling thread.
     */
    public void loadCachedTenHot(final DataCallback<List<Object>> dataLoadedCallback) {
        TribuneBean tribuneBean = LitePal.where("tribuneFlag = ?", "tenHot").findFirst(TribuneBean.class);
        if (tribuneBean != null) {
            // 解析布局
            parseTenHotLayout(tribuneBean.getTribuneJson(), dataLoadedCallback);
        } else {
            dataLoadedCallback.onData(null);
        }
    }

    /**
     * Pass 4097 as what: onStatusWithText and onErrorWithText only treat that code as a week
     * request.
     */
    public void requestLastWeek(String url, int what) {
        // Seconds since the epoch, so the subtraction below works in seconds.
        cursorTime = System.currentTimeMillis() / 1000;
        requestDate = DateUtils2.formatTimestamp(Long.toString(cursorTime), "yyyy-MM-dd");
        // 获取最近7天（一个星期）所有的十大热帖
        // 7 * 24 * 60 * 60 = 604800
        cursorTime = cursorTime - 604800;
        // The date sent is today's; the cursor already points seven days back for the next page.
        // Example: at 1,700,000,000 s the cursor becomes 1,699,395,200.
        requestParams.put("date", requestDate);
        requestParams.put("days", "7");
        HttpHelper.getWithMap(what, url, this, requestParams);
    }

    /**
     * 根据游标的时间秒获取最近两天（48小时）的数据
     */
    public void requestLastTwoDays(String url, int what) {
        // The cursor is formatted before it moves, so the date sent is where the previous request
        // stopped. Continuing the example, 1,699,395,200 is sent as a date and the cursor becomes
        // 1,699,222,400. Pass 4098 as what so failures undo the 172,800.
        requestDate = DateUtils2.formatTimestamp(Long.toString(cursorTime), "yyyy-MM-dd");
        // 获取最近2天（48小时）所有的十大热帖
        // 2 * 24 * 60 * 60 = 172800
        cursorTime = cursorTime - 172800;
        requestParams.put("date", requestDate);
        requestParams.put("days", "2");
        HttpHelper.getWithMap(what, url, this, requestParams);
    }

    @Override
    public void onStatusWithText(int what, String text) {
        // Any other request code is ignored and listeners are not notified.
        switch (what) {
            case 4097:
                handleTenHotResponse(what, text, 1);
                break;
            case 4098:
                handleTenHotResponse(what,text ,2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onErrorWithText(int what, String text) {
        // One failure response serves both codes; only the cursor rollback differs.
        final ApiResponse response = new ApiResponse();
        response.code = 1;
        response.data = null;
        response.msg = "网络请求失败";
        switch (what) {
            case 4097:
                // 请求失败后恢复数据
                // 7 * 24 * 60 * 60 = 604800
                cursorTime += 604800;
                notifyData(what, response);
                break;

            case 4098:
                // 请求失败后恢复数据
                // 2 * 24 * 60 * 60 = 172800
                cursorTime += 172800;
                notifyData(what, response);
                break;
            default:
                break;
        }
    }

    /**
     * @param requestType 1：一个星期、2：两天
     */
    private void handleTenHotResponse(final int what, String text, int requestType) {
        // On status "1", empty data, a parse error or a null parse result, cursorTime is put back
        // by the span the request subtracted: 604,800 for type 1, 172,800 for type 2.
        final ApiResponse response = new ApiResponse();

        // Unlike the later failure branches, this one leaves cursorTime where the request moved
        // it.
        if (TextUtils.isEmpty(text)) {
            response.code = 1;
            response.msg = "返回数据为空";
            response.data = null;
            notifyData(what, response);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(text);
            String status = jsonObject.optString("status");
            // "0" is success and "1" is a failure that carries the server's msg. Any other status
            // goes through neither branch, so listeners are not notified.
            if ("0".equals(status)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null || TextUtils.isEmpty(data.toString())) {
                    if (requestType == 1) {
                        // 7 * 24 * 60 * 60 = 604800
                        cursorTime = cursorTime + 604800;
                    } else if (requestType == 2) {
                        // 2 * 24 * 60 * 60 = 172800
                        cursorTime = cursorTime + 172800;
                    }
                    response.code = 1;
                    response.msg = "返回数据为空";
                    response.data = null;
                    notifyData(what, response);
                    return;
                }
                // 填充token
                PreferenceUtils.setTribuneOauthKey(BaseApplication.getInstance(), data.optString("key"));

                // Only a week request replaces the cache. The delete runs asynchronously and the
                // new row is saved in its callback. Parsing below does not wait for this, so
                // listeners may be notified before the save finishes.
                if (1 == requestType) {
                    // 清空十大热帖缓存
                    // 只要请求"一个星期"都需要清空一个星期之前的十大热帖缓存
                    LitePal.deleteAllAsync(TribuneBean.class, "tribuneFlag = ?", "tenHot").listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                            // This stored JSON is the same text that loadCachedTenHot later
                            // parses.
                            TribuneBean tribuneBean = new TribuneBean();
                            tribuneBean.setTribuneFlag("tenHot");
                            // 请求十大热帖的json数据
                            tribuneBean.setTribuneJson(data.toString());
                            boolean saved = tribuneBean.save();
                            Logger2.info("TribuneLog","论坛模块*****十大热帖保存状态："+ saved);
                        }
                    });
                }

                // 解析布局
                parseTenHotLayout(data.toString(), new DataCallback<List<Object>>() {
                    @Override
                    public void onData(List<Object> data) {
                        // Null comes only from a parse exception. A payload with no usable
                        // "verList" items still gives an empty list and counts as success with
                        // code 0.
                        if (data != null) {
                            response.code = 0;
                            response.msg = "数据请求成功";
                            response.data = data;
                        } else {
                            if (requestType == 1) {
                                // 7 * 24 * 60 * 60 = 604800
                                cursorTime = cursorTime + 604800;
                            } else if (requestType == 2) {
                                // 进来了，解析为空
                                // 如果解析的数据为空，则还原之前的数据
                                // 2 * 24 * 60 * 60 = 172800
                                cursorTime = cursorTime + 172800;
                            }
                            response.code = 1;
                            response.msg = "数据解析为空";
                            response.data = null;
                        }
                        notifyData(what, response);
                    }
                });

            } else if ("1".equals(status)) {
                // A server-side failure still rolls the cursor forward, so the next request
                // repeats this window.
                if (requestType == 1) {
                    // 7 * 24 * 60 * 60 = 604800
                    cursorTime = cursorTime + 604800;
                } else if (requestType == 2) {
                    // 2 * 24 * 60 * 60 = 172800
                    cursorTime = cursorTime + 172800;
                }
                response.code = 1;
                response.data = null;
                response.msg = jsonObject.optString("msg");
                notifyData(what, response);
            }
        } catch (Exception e){
            // This handles malformed reply text and any other exception thrown before parsing is
            // handed off. It rolls the cursor back like the other failures.
            ThrowableExtension.printStackTrace(e);
            ErrorReporter.report(e);
            if (requestType == 1) {
                // 7 * 24 * 60 * 60 = 604800
                cursorTime = cursorTime + 604800;
            } else if (requestType == 2) {
                // 2 * 24 * 60 * 60 = 172800
                cursorTime = cursorTime + 172800;
            }
            response.code = 1;
            response.msg = "数据解析异常";
            response.data = null;
            notifyData(what, response);
        }
    }

    /**
     * 解析布局
     */
    private void parseTenHotLayout(final String json, final DataCallback<List<Object>> callback) {

        // Parsing runs on a new thread each call. Both outcomes are posted to the main looper, so
        // callback.onData always runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    List<Object> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(json);

                    JSONArray layoutJsons = jsonObject.optJSONArray("layout");
                    JSONObject dataSourceJson = jsonObject.optJSONObject("dataSource");

                    // Without a non-empty "layout" array and a "dataSource" object, the loop is
                    // skipped and the callback gets an empty list, not null.
                    if (layoutJsons != null && layoutJsons.length() > 0 && dataSourceJson != null
                            && !TextUtils.isEmpty(dataSourceJson.toString())) {

                        for (int i = 0; i < layoutJsons.length(); i++) {
                            JSONObject layoutJsonObj = layoutJsons.optJSONObject(i);

                            // Only "verList" layouts are read. Their "dataKey" names an array in
                            // dataSource, and each element of that array is a day group with a
                            // "date" and a "data" array of items.
                            if (TextUtils.equals("verList", layoutJsonObj.optString("layoutType"))) {
                                JSONArray dataArray = dataSourceJson.optJSONArray(layoutJsonObj.optString("dataKey"));
                                if (dataArray == null || dataArray.length() <= 0) {
                                    continue;
                                }
                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject dataObj = dataArray.optJSONObject(j);
                                    Logger2.info("TribuneLog", "十大热帖***j=" + j + ":" + dataObj.toString());
                                    JSONArray jsonArray = dataObj.optJSONArray("data");
                                    if (jsonArray == null || jsonArray.length() <= 0) {
                                        continue;
                                    }
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject tenHotJson = jsonArray.optJSONObject(k);
                                        // An item carrying "threadType" is an ad wrapper, and its
                                        // ad fields sit under its own "data" object.
                                        if (tenHotJson.has("threadType")) {
                                            Logger2.info("TribuneLog", "十大热帖***广告" + k + ":" + tenHotJson.toString());
                                            // 解析广告数据
                                            JSONObject adDataObj = tenHotJson.optJSONObject("data");
                                            if (adDataObj == null || TextUtils.isEmpty(adDataObj.toString())) continue;

                                            // 是否展示广告，为"0"的话不解析数据
                                            if (adDataObj.optInt("autoDisplay") == 0) {
                                                continue;
                                            }
                                            // 广告解析
                                            ADEntity adEntity = AdParser.parseAd(adDataObj);
                                            // Ads that AdParser cannot turn into an entity are
                                            // dropped without failing the list.
                                            if (adEntity != null) {
                                                list.add(adEntity);
                                            }
                                        } else {
                                            Logger2.info("TribuneLog", "十大热帖类型" + k);
                                            Logger2.info("TribuneLog", "十大热帖***帖子" + k + ":" + tenHotJson.toString());
                                            // Non-ad items flagged "isAd" are skipped, so they are
                                            // neither shown as posts nor parsed as ads.
                                            if (tenHotJson.has("isAd")) continue;
                                            // 热帖数据
                                            TribuneTenHotBean tenHotBean = new TribuneTenHotBean();
                                            // The date comes from the enclosing day group, not
                                            // from the item, and is reformatted from "yyyy-MM-dd"
                                            // to "yyyy年MM月dd日" for display.
                                            tenHotBean.setDateTime(DateUtils2.convertDateFormat(JsonUtils.getString(dataObj, "date"), "yyyy-MM-dd", "yyyy年MM月dd日"));
                                            tenHotBean.setAd(false);
                                            tenHotBean.setTid(JsonUtils.getString(tenHotJson, "tid"));
                                            tenHotBean.setFid(JsonUtils.getString(tenHotJson, "fid"));
                                            tenHotBean.setTitle(JsonUtils.getString(tenHotJson, "subject"));
                                            tenHotBean.setAvatar(JsonUtils.getString(tenHotJson, "avatar"));
                                            tenHotBean.setReplies(JsonUtils.getString(tenHotJson, "replies"));
                                            tenHotBean.setPoster(JsonUtils.getString(tenHotJson, "author"));
                                            tenHotBean.setPosterId(JsonUtils.getString(tenHotJson, "authorid"));
                                            tenHotBean.setRanking(JsonUtils.getString(tenHotJson, "number"));

                                            list.add(tenHotBean);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onData(list);
                        }
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    // This clears every TribuneBean row, not only "tenHot", so a payload that
                    // fails to parse is not read again from the cache; the callback then gets
                    // null.
                    LitePal.deleteAll(TribuneBean.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onData(null);
                        }
                    });
                }

            }
        }).start();
    }

}
