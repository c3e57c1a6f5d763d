/*
 * Asks the server for the label list of the current device and uid, then caches the ids of the
 * labels it marks as checked as one comma-separated string under the key "UserInterestCustomized".
 * The post is asynchronous and the result arrives in a Handler, where message what 1 carries the
 * response body string in obj and what 0 reports a failed request. Nothing is written when the
 * status is not "0", the data array is empty, no label is checked or parsing fails, so any earlier
 * cached value stays in place.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.util.FileCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣标签相关工具
 */
public class InterestTagUtils {
    /**
     * 加载兴趣标签(只保存用户已选择的)
     *
     * @param mContext  Context上下文
     */
    public static void loadInterestTags(Context mContext){
        // Offline calls return at once: no request is sent, no callback runs and the cache is left
        // as it was.
        if (!UserHelper.isNetworkAvailable(mContext)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("DeviceNum", DeviceUtils.getDeviceNum(mContext));
        params.put("Uid", PreferenceUtils.getUid(mContext));

        Logger2.info("Tag",params.toString());
        // The device number and uid in params identify whose label selections come back.
        HttpUtils.postWithContextHandler(
                mContext,
                "https://api.forum.example/Lable/app/List.aspx", params,
                new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {

                        super.handleMessage(msg);
                        // Only codes 1 and 0 are handled; any other what value falls through and
                        // is ignored.
                        switch (msg.what) {
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "result:"+result);
                                if(!TextUtils.isEmpty(result)){
                                    try{
                                        JSONObject jo=new JSONObject(result);
                                        // getString throws JSONException when "status" or "data"
                                        // is absent, which the catch below turns into a logged
                                        // stack trace.
                                        if("0".equals(jo.getString("status"))){
                                            List<String> lableIds=new ArrayList<String>();
                                            JSONArray ja=jo.getJSONArray("data");
                                            if(ja!=null&&ja.length()>0){
                                                for(int i=0;i<ja.length();i++){
                                                    JSONObject jo2=ja.getJSONObject(i);
                                                    // Only entries whose lableChecked reads as the
                                                    // string "1" are kept; a missing lableChecked or
                                                    // lableId throws and abandons the whole response.
                                                    if("1".equals(jo2.getString("lableChecked"))){
                                                        lableIds.add(jo2.getString("lableId"));
                                                    }
                                                }
                                                if(lableIds!=null&&lableIds.size()>0){
                                                    String tostr="";
                                                    for(int i=0;i<lableIds.size();i++){
                                                        tostr+=lableIds.get(i)+",";
                                                    }
                                                    // Every id is followed by a comma, so cutting at the
                                                    // last comma drops only the trailing one: ids "3"
                                                    // and "7" build "3,7," and become "3,7".
                                                    tostr=tostr.substring(0,tostr.lastIndexOf(",")).trim();
                                                    Logger2.info("Tag", "登录："+tostr);
                                                   //存储到本地
                                                    FileCache.saveObject(tostr, "UserInterestCustomized");

                                                }
                                            }
                                        }else{
                                            Logger2.info("Tag","数据状态值不为0");
                                        }
                                    }catch (JSONException e){
                                        // A malformed response only logs here, so the previously
                                        // cached string is not replaced.
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }else{
                                    Logger2.info("Tag","数据为空");
                                }
                                break;
                            case 0:
                                Logger2.info("Tag", "请求失败");
                                break;
                        }
                    }
                }
        );
    }
}
