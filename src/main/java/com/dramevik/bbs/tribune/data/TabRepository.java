/*
 * Loads the forum tab list from a fixed endpoint or from one cached LitePal row and parses it into
 * a TribuneTabBean of tab items. requestTabs sends request 4097 with this repository as listener,
 * and onStatusWithText passes the reply to parseTabResponse. That method checks status and data,
 * starts an async replace of the cached row, and at the same time hands the data text to
 * parseTabJson. parseTabJson parses on a worker thread and delivers the bean, or null, on the main
 * thread, where it is wrapped in an ApiResponse for notifyData. loadCachedTab reuses the same
 * parser on the stored text without any network call.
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
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.bean.TribuneTabBean;
import com.dramevik.bbs.tribune.bean.TribuneTabItemBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.utils.ErrorReporter;
import com.dramevik.bbs.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Function:论坛tab数据仓库
 */
public class TabRepository extends CallbackHub {


    /**
     * Registers the listener with the inherited hub; request outcomes reach it through notifyData,
     * not return values.
     */
    public TabRepository(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 读取本地缓存的tab标签数据
     * @param callback 数据回调
     */
    public void loadCachedTab(DataCallback<TribuneTabBean> callback) {
        // The cache is a single TribuneBean row tagged "tribuneTab" holding the raw data object
        // text; this lookup runs on the caller's thread, the parsing does not.
        TribuneBean tribuneBean = LitePal.where("tribuneFlag = ?", "tribuneTab").findFirst(TribuneBean.class);
        if (tribuneBean != null) {
            parseTabJson(tribuneBean.getTribuneJson(), callback);
        } else {
            // With no cached row the callback fires at once on the calling thread, while the found
            // case answers later on the main thread.
            callback.onData(null);
        }
    }

    /**
     * 发送接口请求
     */
    public void requestTabs(){
        // Uses request code 4097, the only code the two listener methods below handle.
        HttpHelper.getWithParams(4097, "https://circle-api.forum.example/index.php?c=newThread&m=getTab", this);
    }

    @Override
    public void onStatusWithText(int statusCode, String text) {
        switch (statusCode) {
            case 4097:
                parseTabResponse(statusCode, text);
                break;
        }
    }

    @Override
    public void onErrorWithText(int statusCode, String exception) {
        // A transport failure sends code 1 with null data; the cache is neither read nor written
        // on this path.
        switch (statusCode) {
            case 4097:
                Logger2.info("TribuneLog", "论坛tab信息获取" + "失败" + exception);
                ApiResponse response = new ApiResponse();
                response.code = 1;
                response.msg = "接口请求失败";
                response.data = null;
                notifyData(statusCode,response);
                break;
        }
    }

    /**
     * 解析接口返回的tab信息
     * @param codeFlag 请求标记
     * @param json     json文本
     */
    private void parseTabResponse(final int codeFlag, String json) {
        Logger2.info("TribuneLog", "论坛tab信息：" + json);
        // The response is captured by the parse callback and sent from there on success; each
        // early exit fills and sends it directly.
        final ApiResponse response = new ApiResponse();
        if (TextUtils.isEmpty(json)) {
            response.code = 1;
            response.msg = "返回数据为空";
            response.data = null;
            notifyData(codeFlag, response);
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                if (TextUtils.equals("0", obj.optString("status"))) {
                    final JSONObject objData = obj.optJSONObject("data");
                    // A JSONObject's text is never empty, so only a missing data object reaches
                    // the else branch, which reports the server msg.
                    if (objData != null && !TextUtils.isEmpty(objData.toString())) {
                        //保存tab信息
                        LitePal.deleteAllAsync(TribuneBean.class, "tribuneFlag = ?", "tribuneTab")
                                .listen(new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        Logger2.info("TribuneLog", "论坛模块*****tab信息删除：rowsAffected=" + rowsAffected);
                                        // The new row is saved only after the async delete of the
                                        // old one reports back, while the parsing below starts
                                        // without waiting for either.
                                        TribuneBean tribuneBean = new TribuneBean();
                                        tribuneBean.setTribuneFlag("tribuneTab");
                                        tribuneBean.setTribuneJson(objData.toString());
                                        boolean isSave = tribuneBean.save();
                                        Logger2.info("TribuneLog", "论坛模块*****tab信息保存状态：" + isSave);
                                    }
                                });
                        //tab解析
                        parseTabJson(objData.toString(), new DataCallback<TribuneTabBean>() {
                            @Override
                            public void onData(TribuneTabBean data) {
                                // A null bean means dataSource was missing or empty, or parsing
                                // threw, so it becomes a code 1 response.
                                if (data != null) {
                                    response.code = 0;
                                    response.msg = "请求成功";
                                    response.data = data;
                                } else {
                                    response.code = 1;
                                    response.msg = "数据解析为空";
                                    response.data = null;
                                }
                                notifyData(codeFlag, response);
                            }
                        });
                    } else {
                        response.code = 1;
                        response.msg = obj.optString("msg");
                        response.data = null;
                        notifyData(codeFlag, response);
                    }

                } else {
                    response.code = 1;
                    response.msg = obj.optString("msg");
                    response.data = null;
                    notifyData(codeFlag, response);
                }
            } catch (Exception e) {
                // Malformed top-level JSON ends here with code 1 and is also passed to
                // ErrorReporter.
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                response.code = 1;
                response.msg = "数据解析异常";
                response.data = null;
                notifyData(codeFlag, response);
            }
        }
    }

    private void parseTabJson(final String json, final DataCallback<TribuneTabBean> callback) {
        // Each call starts a new thread and posts exactly one result, the bean or null, through a
        // Handler on the main Looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                /*** 更新UI ***/
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    JSONObject obj = new JSONObject(json);
                    // Worked example:
                    // {"type":"x","dataSource":[{"tabId":"1",...},{"tabId":"2",...}]} yields a
                    // bean of type "x" with two items in array order; an absent or empty
                    // dataSource yields null.
                    JSONArray objDataArry = obj.optJSONArray("dataSource");
                    if (objDataArry != null && objDataArry.length() > 0) {
                        final TribuneTabBean tabBean = new TribuneTabBean();
                        tabBean.setType(obj.optString("type"));
                        List<TribuneTabItemBean> tabList = new ArrayList<>();
                        for (int i = 0; i < objDataArry.length(); i++) {
                            JSONObject objTabData = objDataArry.optJSONObject(i);
                            TribuneTabItemBean tabItem = new TribuneTabItemBean();
                            tabItem.setTabId(objTabData.optString("tabId"));
                            tabItem.setTabName(objTabData.optString("tabName"));
                            tabItem.setTabLink(objTabData.optString("tabLink"));
                            tabItem.setPageType(objTabData.optString("pageType"));

                            // params is read as text and handed to
                            // JsonUtils.parseFirstObjectToMap; a missing field passes an empty
                            // string.
                            tabItem.setParams(JsonUtils.parseFirstObjectToMap(objTabData.optString("params")));
                            tabList.add(tabItem);
                        }
                        tabBean.setTabItemList(tabList);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onData(tabBean);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onData(null);
                            }
                        });
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    // A parse failure removes the cached tab row, so the next loadCachedTab finds
                    // nothing and returns null instead of failing again on the same text.
                    LitePal.deleteAll(TribuneBean.class, "tribuneFlag = ?", "tribuneTab");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onData(null);
                        }
                    });
                }
            }
        });
        thread.start();
    }


}
