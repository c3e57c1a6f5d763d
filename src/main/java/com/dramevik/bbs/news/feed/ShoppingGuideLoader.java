/*
 * Requests shopping-guide content under two keys and reports results to the listener through
 * notifyData. switchKey1 passes the reply text on untouched, while switchKey2 parses "articlelist"
 * into ShopGuideBean items and refreshes the ShoppingGuideCacheBean cache through ViewBeanCache.
 * Both overrides call the superclass first, then build the ApiResponse.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.news.dataModel.ShopGuideBean;
import com.dramevik.bbs.news.dataModel.ShoppingGuideCacheBean;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingGuideLoader extends CallbackHub {

    public ShoppingGuideLoader(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 请求购车导购数据
     */
    public void requestShopGuideRaw(String shopGuideUrl, String... parms) {
        // The varargs parameters go straight to getWithParams under switchKey1.
        HttpHelper.getWithParams(switchKey1, shopGuideUrl, this, parms);
    }


    /**
     * 请求购车导购的文章列表
     *
     * @param url      接口地址
     * @param property 参数集合
     */
    public void requestShopGuideList(String url, Map<String, String> property) {
        HttpHelper.getWithMap(switchKey2, url, this, property);
    }

    @Override
    public void onStatusWithText(int switchkey, String result) {
        // The superclass sees every reply first; keys other than the two here go no further.
        super.onStatusWithText(switchkey, result);
        switch (switchkey) {
            case switchKey1:
            case switchKey2:
                handleGuideResponse(switchkey, result);
                break;
        }

    }

    @Override
    public void onErrorWithText(int switchKey, String result) {
        // No key check is made, so a failure under any key, not just the two here, produces a code
        // 1 notification.
        super.onErrorWithText(switchKey, result);

        ApiResponse apiResponse = new ApiResponse();
        apiResponse.code = 1;
        apiResponse.msg = "数据请求错误，无法解析";

        notifyData(switchKey, apiResponse);
    }

    /**
     * Both are final ints with constant initialisers, which makes them constant expressions usable
     * as case labels above even though they are declared later.
     */
    private final int switchKey1 = 0x1001;
    private final int switchKey2 = 0x1002;

    private void handleGuideResponse(int switchKey, String result) {
        ApiResponse apiResponse = new ApiResponse();
        // No parsing for this key: any non-empty text is code 0 with the raw string as data, and
        // empty text is code 1.
        if (switchKey == switchKey1) {
            if (!TextUtils.isEmpty(result)) {
                apiResponse.code = 0;
                apiResponse.msg = null;
                apiResponse.data = result;

                notifyData(switchKey, apiResponse);
            } else {
                apiResponse.code = 1;
                apiResponse.msg = "数据格式错误，无法解析";

                notifyData(switchKey, apiResponse);
            }
        } else if (switchKey == switchKey2) {
            Logger2.error("ShoppingGuideFragment", "result:" + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);

                    if (TextUtils.equals("0", json.optString("status"))) {
                        // optString returns an empty string when "articlelist" is absent; the same
                        // text goes to mapData and, if it yields items, to the cache, so the cache
                        // holds raw text rather than parsed beans.
                        String jsonKeyRaw = json.optString("articlelist");
                        List<ShopGuideBean> listGuide = ShopGuideBean.mapData(jsonKeyRaw);
                        {
                            apiResponse.code = 0;
                            apiResponse.msg = null;
                            apiResponse.data = listGuide;

                            // 添加数据到缓存啊
                            if (listGuide != null && listGuide.size() > 0) {
                                ViewBeanCache.deleteAll(ShoppingGuideCacheBean.class);
                                ViewBeanCache.saveShoppingGuide(jsonKeyRaw);
                            }

                            notifyData(switchKey, apiResponse);
                        }
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = json.optString("msg");

                        notifyData(switchKey, apiResponse);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    // A parse failure clears the cache and reports code 1.
                    ViewBeanCache.deleteAll(ShoppingGuideCacheBean.class);
                    apiResponse.code = 1;
                    apiResponse.msg = "数据格式错误，无法解析";

                    notifyData(switchKey, apiResponse);
                }
            } else {
                apiResponse.code = 1;
                apiResponse.msg = "数据格式错误，无法解析";

                notifyData(switchKey, apiResponse);
            }
        }
    }


}
