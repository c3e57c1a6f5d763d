/*
 * Sends analytics records to a statistics endpoint in two ways. The track* methods build one
 * record and POST it at once as a single-element JSON array, keeping nothing if that fails. The
 * add*, queue* and onPage* methods go through saveRecord, which appends to a JSON array stored as
 * a preference string and uploads the whole batch once more than 10 records are stored. The static
 * uploading flag routes writes to a temporary key while a batch is in flight, and a successful
 * upload clears the main key and moves the temporary records into it.
 */
package com.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velvavo.lib.utils.CommonUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.entity.LocationEntity;
import com.dramevik.bbs.utils.LocationHelper;
import com.dramevik.bbs.utils.UserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter {
    /**
     * True from the start of uploadRecords until a callback or early exit resets it; while true,
     * saveRecord writes to tempCacheKey.
     */
    public static boolean uploading;
    /**
     * Set on the first uploadRecords call and never cleared in this class.
     */
    public static boolean uploadAttempted;

    /**
     * Log tag for the batched path; adLogTag serves the immediate track* path.
     */
    static String logTag = "Hadoop_aaa";
    static String adLogTag = "Hadoop_ad";

    public static void trackPageView(String id,String name,String label){
        Logger2.info(adLogTag, "pageview"+id+name+label);
        sendRecord("pageview",id,name,label);
    }

    public static void trackEvent(String id,String name,String label){
        Logger2.info(adLogTag, "event"+id+name+label);
        sendRecord("event",id,name,label);
    }

    /**
     * Builds the same fields as saveRecord minus page; action holds the name and the label goes
     * under the key lable.
     */
    private static void sendRecord(String type,String eventID,String action, String label) {


        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("av", SettingsUtils.getAppVersion(SampleApplicationLike.appContext));
            jsonObject.put("cid", CommonUtils.getCid());
            jsonObject.put("t",type);
            // Whole seconds since the epoch, as a string.
            jsonObject.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("m", Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
            jsonObject.put("sr", UserHelper.getScreenWidth() + "x" + UserHelper.getScreenHeight());
            LocationEntity locationEntity=  LocationHelper.getInstance().getLocation();
            // The p field (province|city|address) appears only when LocationHelper has a location.
            if (locationEntity!=null){
                jsonObject.put("p", locationEntity.getProvince() + "|" + locationEntity.getCity() + "|" + locationEntity.getAddress());
            }
            jsonObject.put("cs", "android");
            jsonObject.put("eventid",eventID);
            jsonObject.put("action",action);
            jsonObject.put("lable",label);
            jsonObject.put("uid", PreferenceUtils.getUidDefault());
            jsonObject.put("appid", "che");
            jsonObject.put("cl", com.leon.channel.helper.ChannelReaderUtil.getChannel(SampleApplicationLike.getInstance().getApplicationContext()));

            Log.d(adLogTag, jsonObject.toString());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            Logger2.info(adLogTag, jsonArray.toString());

            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    // The body sent through upJson is the URL-encoded JSON text, not raw JSON.
                    String encodedString = URLEncoder.encode(jsonArray.toString(), "UTF-8");
                    OkGo.<String>post("https://stats.example/ca.gif")

                            .headers("User-Agent", System.currentTimeMillis() + "_____上传状态_____" + "ad_upload"+type)
                            .tag("https://stats.example/ca.gif")
                            .upJson(encodedString)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                    // Only HTTP 200 counts as success; either way the record is
                                    // just logged and never kept for a retry.
                                    if (response != null && response.code()==200) {

                                        Logger2.info(adLogTag, "广告上传成功"+type+action+label);
                                    }else {

                                        Logger2.info(adLogTag, "广告上传失败"+type+action+label);
                                    }
                                }

                                @Override
                                public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                                }

                                @Override
                                public void onError(com.lzy.okgo.model.Response<String> response) {
                                    Log.d(adLogTag, response.code() + "更新到服务器——————失败");

                                }
                            });
                } catch (UnsupportedEncodingException e) {

                    ThrowableExtension.printStackTrace(e);
                }
            } else {

                Log.d(adLogTag, "还没有数据需要更新到服务器");
            }
        } catch (JSONException e) {

            ThrowableExtension.printStackTrace(e);
            Log.d(adLogTag, "添加失败");
        }


    }
    public static void trackPageDuration(String id,String name,String label){
        Logger2.info(adLogTag, "staytime"+id+name+label);
        sendRecord("staytime",id,name,label);
    }

    /**
     * 页面进入和离开（停留秒数放在 label），与 addPageView / addStayTime 相同
     */
    public static void onPageStart(String id,String name,String label,String page){
        addPageView(id,name,label,page);
    }
    public static void onPageEnd(String id,String name,String label,String page){
        addStayTime(id,name,label,page);
    }
    /**
     * The queue* variants save with an empty page; the add* variants pass the page through.
     */
    public static void queueEvent(String id,String name,String label){

        queueRecord("event",id,name,label);
    }
    public static void addEvent(String id,String name,String label,String page){
        saveRecord("event",id,name,label,page);
    }
    public static void queuePageView(String id,String name,String label){
        queueRecord("pageview",id,name,label);
    }
    public static void addPageView(String id,String name,String label,String page){
        saveRecord("pageview",id,name,label,page);
    }
    public static void queueStayTime(String id,String name,String label){
        queueRecord("staytime",id,name,label);
    }
    public static void addStayTime(String id,String name,String label,String page){
        saveRecord("staytime",id,name,label,page);
    }

    private static void queueRecord(String type,String id,String name,String label) {
        saveRecord(type,id,name,label,"");
    }
    private static void saveRecord(String type,String id,String name,String label,String page) {

        Log.d(logTag, "开始添加"+type+id+name+label);

        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("av", SettingsUtils.getAppVersion(SampleApplicationLike.appContext));
            jsonObject.put("cid", CommonUtils.getCid());
            jsonObject.put("t", type);
            jsonObject.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("m", Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
            jsonObject.put("sr", UserHelper.getScreenWidth() + "x" + UserHelper.getScreenHeight());
            LocationEntity locationEntity=  LocationHelper.getInstance().getLocation();
            if (locationEntity!=null){
                jsonObject.put("p", locationEntity.getProvince() + "|" + locationEntity.getCity() + "|" + locationEntity.getAddress());
            }
            jsonObject.put("cs", "android");
            jsonObject.put("eventid", id);
            jsonObject.put("action", name);
            jsonObject.put("lable", label);
            jsonObject.put("uid", PreferenceUtils.getUidDefault());
            jsonObject.put("appid", "che");
            jsonObject.put("cl", com.leon.channel.helper.ChannelReaderUtil.getChannel(SampleApplicationLike.getInstance().getApplicationContext()));
            jsonObject.put("page", page);

            Log.d(logTag, jsonObject.toString());

            // 上传中的记录先存入临时缓存，上传完成后再合并
            if (!uploading) {
                // appendRecord returns the count after appending, so the 11th stored record starts
                // an upload.
                int count = appendRecord(cacheKey, jsonObject);

                if (count > 10) {
                    uploadRecords("add_"+"success_upload");
                }
            }else{
                // Records arriving mid-upload go to the temporary key so that clearing cacheKey on
                // success does not discard them.
                appendRecord(tempCacheKey, jsonObject);
            }


        } catch (JSONException e) {

            ThrowableExtension.printStackTrace(e);
            Log.d(logTag, "添加失败");
        }
    }


    /**
     * Keys resolve to "StatisticsReportertemp" and "StatisticsReporter".
     */
    private final static String tempCacheKey = StatisticsReporter.class.getSimpleName() + "temp";
    private final static String cacheKey = StatisticsReporter.class.getSimpleName();

    public static void saveRecords(String key,
                                   JSONArray records){
        // A null or empty array stores null, which clears the key.
        if(null!=records&&records.length()>0){
            Log.d(logTag, key+"储存数据 : "+records.length());
            PreferenceUtils.saveString(key, records.toString());	}else{
            Log.d(logTag, key+"储存数据为空");
            PreferenceUtils.saveString(key,null );
        }
    }

    public static int appendRecord(String key, JSONObject record) {

        JSONArray data = new JSONArray();
        // Read-modify-write of the whole stored array: parse, append, save back.
        String jsonString = PreferenceUtils.getString2(key);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                data = new JSONArray(jsonString);
                Log.d(logTag, key+"保存 data  前 旧 data ："+data.length());
                data.put(record);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                Log.d(logTag, key+"保存 data 数据json异常"+e.toString());
            }
        } else {
            data.put(record);
        }
        Log.d(logTag, key+"保存 data  后 总 data "+data.length() );
        saveRecords(key, data);
        return data == null ? 0 : data.length();
    }

    public static String loadRecords(String key) {
        return PreferenceUtils.getString2(key);
    }


    public static void uploadRecords(String from) {
        if (!uploadAttempted) {
            uploadAttempted = true;
        }
        // Raised before reading the batch, so records saved while the request is pending go to the
        // temporary key.
        uploading = true;
        Log.d(logTag, "开始更新到服务器");
        String postBody = loadRecords(cacheKey);

        if (!TextUtils.isEmpty(postBody)) {
            try {
                // from only appears in the User-Agent header, after a millisecond timestamp and a
                // fixed marker.
                String encodedString = URLEncoder.encode(postBody, "UTF-8");
                OkGo.<String>post("https://stats.example/ca.gif")
                        .headers("User-Agent", System.currentTimeMillis() + "_____上传状态_____" + from)
                        .tag("https://stats.example/ca.gif")
                        .upJson(encodedString)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                                if (response != null && response.code()==200) {

                                    // The batch is cleared before temporary records are moved in;
                                    // clearing afterwards would delete them.
                                    PreferenceUtils.saveString(cacheKey, null);
                                    Log.d(logTag, "更新到服务器——————成功");
                                    mergeTempRecords();
                                    uploading = false;
                                }
                            }

                            @Override
                            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                                // A cached response ends the upload state without clearing the
                                // batch.
                                uploading=false;;
                            }
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                // The batch stays under cacheKey, so the next saveRecord pushes
                                // the count past 10 again and retries.
                                uploading=false;
                                Log.d(logTag, "更新到服务器——————失败");
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                uploading = false;
                ThrowableExtension.printStackTrace(e);
            }
        } else {

            // Nothing is stored, so the flag drops at once and no request is made.
            uploading = false;
            Log.d(logTag, "还没有数据需要更新到服务器");
        }
    }

    private static void mergeTempRecords(){

        String newRecords = loadRecords(tempCacheKey);
        // Overwrites cacheKey with the temporary array, possibly null; moved records trigger no
        // upload until the next saveRecord appends to them.
        PreferenceUtils.saveString(cacheKey,  newRecords);
        PreferenceUtils.saveString(tempCacheKey,null);

    }

}
