/*
 * Asks a remote service for a phone number's code type and reports it to the caller as "2" or "1".
 * The callback is invoked once from the response handler. It gets "2" only when status is "ok" and
 * info.codeType is "2". Every other outcome gives "1": an empty body, "-1", a missing field,
 * another value, or unparsable JSON. Callers therefore cannot tell a failed lookup from a real
 * type 1.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeTypeChecker {
    /**
     * phone is concatenated into the query exactly as passed. callback must not be null, since
     * every branch calls it.
     */
    public static void checkCodeType(Context context, String phone, final HttpUtils.StringCallback callback) {
        HttpUtils.getWithStringCallbackContext(context, "https://sso.vendor.example/?c=api&m=getPhoneCodeType&tel="
                + phone + "&source=log", new HttpUtils.StringCallback() {
            @Override
            public void onResult(String s) {
                if (TextUtils.isEmpty(s)) {//返回结果为空
                    //失败
                    callback.onResult("1");
                } else {//返回结果不为空
                    if (TextUtils.equals("-1", s)) {//请求失败
                        callback.onResult("1");
                    } else {
                        try {
                            JSONObject json = new JSONObject(s);
                            if (json.has("status")) {
                                if ("ok".equals(json.getString("status"))) {
                                    if(json.has("info")){
                                        // getJSONObject throws JSONException when info is not an
                                        // object, and the catch below turns that into "1".
                                        JSONObject info = json.getJSONObject("info");
                                        if(info.has("codeType")){
                                            // Android's getString converts a numeric codeType to
                                            // text, so both 2 and "2" match here.
                                            if("1".equals(info.getString("codeType"))){
                                                //codeType=1
                                                callback.onResult("1");
                                            }else if("2".equals(info.getString("codeType"))){
                                                //codeType=2
                                                callback.onResult("2");
                                            }else{
                                                callback.onResult("1");
                                            }
                                        }else{
                                            //失败，没有codeType
                                            callback.onResult("1");
                                        }

                                    }else{
                                        //失败，没有info
                                        callback.onResult("1");
                                    }

                                } else {
                                    //失败
                                    callback.onResult("1");
                                }
                            }else{
                                //失败，没有status
                                callback.onResult("1");
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            //失败
                            callback.onResult("1");
                        }
                    }
                }
            }
        });
    }
}
