/*
 * Fetches a live-broadcast listing over HTTP, turns it into one flat list of NewsLive items and
 * reports each outcome as an ApiResponse through notifyData, keyed by the request code. Both
 * request methods register this object as the HTTP callback, so replies come back through
 * onStatusWithText or onErrorWithText; successful replies then pass through handleLiveResponse and
 * parseLives. The "data" object of a first-page reply (key 4097) is stored as a NewsLiveSave row,
 * and getCachedLives re-parses it with the same parseLives, so cached and fresh results have the
 * same shape. Any exception inside parseLives deletes that cached row.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.news.entity.NewsLive;
import com.dramevik.bbs.news.entity.NewsLiveSave;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 直播列表请求
 */
public class LiveListLoader extends CallbackHub {

    /**
     * The listener is registered at construction, so every later notifyData call for either
     * request key reaches it.
     */
    public LiveListLoader(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 缓存数据获取
     */
    public List<NewsLive> getCachedLives() {
        // Only the first row is read, and handleLiveResponse deletes all rows before saving, so
        // there is normally at most one. Returns null when there is no row or the stored text is
        // not a JSON object, and an empty list when the stored object holds none of the three
        // arrays.
        NewsLiveSave temp = LitePal.findFirst(NewsLiveSave.class);
        if (temp != null) {
            try {
                JSONObject json = new JSONObject(temp.getNewsJson());
                List<NewsLive> resultLives = parseLives(json);
                return resultLives;
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * live列表数据请求
     */
    public void requestLiveList(String url, Map<String, String> params) {
        // Key 4097 marks a first-page load, and only a successful reply to this key replaces the
        // cached row.
        HttpHelper.getWithMap(4097, url, this, params);
    }

    /**
     * live列表加载页数数据请求
     */
    public void requestLiveListPage(String url, Map<String, String> paramsMorePage) {
        // Key 4098 marks a further page: its reply is parsed and reported the same way but never
        // written to the cache, so the cache keeps only the first page.
        HttpHelper.getWithMap(4098, url, this, paramsMorePage);
    }

    @Override
    public void onStatusWithText(int switchKey, String result) {
        // Any other key is ignored here, so nothing is reported for it.
        switch (switchKey) {
            case 4097:
            case 4098:
                handleLiveResponse(switchKey, result);
                break;
        }
    }

    @Override
    public void onErrorWithText(int switchKey, String result) {
        switch (switchKey) {
            case 4097:
            case 4098:
                // A transport failure is reported with code 1 under the same key, so the listener
                // can tell which of the two requests failed; data stays null.
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "服务器请求失败";
                apiResponse.data = null;
                notifyData(switchKey,apiResponse);
                break;
        }
    }

    // 在线获取数据的请求结果
    private void handleLiveResponse(int flag, String result) {
        Logger2.info("Dana","资讯列表："+result);
        ApiResponse apiResponse = new ApiResponse();
        // A null or empty body is reported as code 1 without attempting to parse it.
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // 如果status=0证明数据成功，否则为错误提示
                if (TextUtils.equals("0", json.optString("status"))) {
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson != null && !TextUtils.isEmpty(dataJson.toString())) {
                        // 当请求一般的资讯列表的情况才进行删除、新增的操作，否则为分页加载
                        if (flag == 4097) {
                            // The cache is replaced before parsing, so a reply whose lists then
                            // fail to parse is first stored and immediately deleted again by the
                            // catch block in parseLives.
                            LitePal.deleteAll(NewsLiveSave.class);

                            NewsLiveSave saveNews = new NewsLiveSave();
                            saveNews.setNewsJson(dataJson.toString());
                            boolean isSucess = saveNews.save();
                            Logger2.info("Dana", "保存数据：" + isSucess);

                        }


                        // Code is 0 whenever a data object is present, even if parsing yields an
                        // empty list or null; only msg tells the cases apart. Example: data
                        // {"live_list":[]} gives an empty list, code 0 and msg 数据解析为空.
                        List<NewsLive> resultLives = parseLives(dataJson);
                        if (resultLives != null && resultLives.size() > 0) {
                            apiResponse.msg = "数据请求成功";
                        } else {
                            apiResponse.msg = "数据解析为空";
                        }

                        apiResponse.code = 0;
                        apiResponse.data = resultLives;
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = "数据解析内容结构为空";
                        apiResponse.data = null;
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = json.optString("msg");
                    apiResponse.data = null;
                }
            } catch (Exception e) {
                // Reached when the body is not a JSON object or a cache write throws; the
                // exception is sent to ErrorReporter and the reply reported as code 1.
                ThrowableExtension.printStackTrace(e);
                apiResponse.code = 1;
                apiResponse.msg = "数据解析异常";
                apiResponse.data = null;
                ErrorReporter.report(e);
            }
        }

        // Every branch above ends here, so each reply produces exactly one notification.
        notifyData(flag, apiResponse);
    }

    /**
     * Builds the list in a fixed order: all live_list entries, then preview_list, then
     * playback_list. Example: 2 live, 1 preview and 3 playback entries give 6 items, at indexes
     * 0–1, 2 and 3–5. Returns an empty list for a null object or when no array is present, and
     * null if anything throws.
     */
    private List<NewsLive> parseLives(JSONObject dataJson) {
        List<NewsLive> listNewsLiva = new ArrayList<>();
        if (dataJson != null) {
            try {
                // live翻页隐藏参数解析
                JSONObject next_page = dataJson.optJSONObject("next_page");
                // The three paging ids stay null when next_page is absent; when next_page exists
                // but lacks a key, optString yields an empty string. Every item receives the same
                // three ids, so a caller can read the paging position from any item.
                String live_start_id = null, prepare_start_id = null, playback_start_id = null;
                if (next_page != null){
                    live_start_id   = next_page.optString("live_start_id");
                    prepare_start_id   = next_page.optString("prepare_start_id");
                    playback_start_id   = next_page.optString("playback_start_id");

                    Logger2.info("testLive", "live_start_id 0 : " + live_start_id);
                    Logger2.info("testLive", "prepare_start_id 0 : " + prepare_start_id);
                    Logger2.info("testLive", "playback_start_id 0 : " + playback_start_id);
                }//判断liveprepareplayback的id是否存在

                // 直播list
                JSONArray dataArray0 = dataJson.optJSONArray("live_list");
                if (dataArray0 != null && dataArray0.length() > 0) {
                    for (int i = 0; i < dataArray0.length(); i++) {
                        NewsLive dataLive = new NewsLive();

                        // If an element is not a JSON object, optJSONObject returns null and the
                        // next call throws NullPointerException, ending the whole parse in the
                        // catch block below.
                        JSONObject temp = dataArray0.optJSONObject(i);
                        dataLive.setLiveId(temp.optString("id"));
                        dataLive.setRoom_id(temp.optString("room_id"));
                        dataLive.setTitle(temp.optString("title"));
                        dataLive.setStart_time(temp.optString("start_time"));
                        dataLive.setStart_time_simple(temp.optString("start_time_simple"));
                        dataLive.setImg(temp.optString("img"));
                        dataLive.setStatus(temp.optString("status"));
                        dataLive.setWeight(temp.optString("weight"));
                        dataLive.setType(temp.optString("type"));
                        dataLive.setNotice(temp.optString("notice"));
                        dataLive.setH5_url(temp.optString("h5_url"));

                        dataLive.setNickname(temp.optString("nickname"));
                        dataLive.setAvatar(temp.optString("avatar"));
                        // videoStatus records the source array; it is the only value set
                        // differently in the three loops.
                        dataLive.setVideoStatus("live_list");
                        dataLive.setWeihou_url(temp.optString("weihou_url"));
                        dataLive.setShare_url(temp.optString("share_url"));

                        dataLive.setLive_start_id(live_start_id);
                        dataLive.setPrepare_start_id(prepare_start_id);
                        dataLive.setPlayback_start_id(playback_start_id);

                        listNewsLiva.add(dataLive);

                    }
                }

                // 预览list preview_list
                JSONArray dataArray1 = dataJson.optJSONArray("preview_list");
                if (dataArray1 != null && dataArray1.length() > 0) {
                    for (int i = 0; i < dataArray1.length(); i++) {
                        NewsLive dataLive = new NewsLive();

                        JSONObject temp = dataArray1.optJSONObject(i);
                        dataLive.setLiveId(temp.optString("id"));
                        dataLive.setRoom_id(temp.optString("room_id"));
                        dataLive.setTitle(temp.optString("title"));
                        dataLive.setStart_time(temp.optString("start_time"));
                        dataLive.setStart_time_simple(temp.optString("start_time_simple"));
                        dataLive.setImg(temp.optString("img"));
                        dataLive.setStatus(temp.optString("status"));
                        dataLive.setWeight(temp.optString("weight"));
                        dataLive.setType(temp.optString("type"));
                        dataLive.setNotice(temp.optString("notice"));
                        dataLive.setH5_url(temp.optString("h5_url"));

                        dataLive.setNickname(temp.optString("nickname"));
                        dataLive.setAvatar(temp.optString("avatar"));
                        dataLive.setVideoStatus("preview_list");
                        dataLive.setWeihou_url(temp.optString("weihou_url"));
                        dataLive.setShare_url(temp.optString("share_url"));

                        // Preview items carry the same shared paging ids as the live items.
                        dataLive.setLive_start_id(live_start_id);
                        dataLive.setPrepare_start_id(prepare_start_id);
                        dataLive.setPlayback_start_id(playback_start_id);

                        listNewsLiva.add(dataLive);

                    }
                }

                // 回播list
                JSONArray dataArray2 = dataJson.optJSONArray("playback_list");
                if (dataArray2 != null && dataArray2.length() > 0) {
                    for (int i = 0; i < dataArray2.length(); i++) {
                        NewsLive dataLive = new NewsLive();

                        JSONObject temp = dataArray2.optJSONObject(i);
                        dataLive.setLiveId(temp.optString("id"));
                        dataLive.setRoom_id(temp.optString("room_id"));
                        dataLive.setTitle(temp.optString("title"));
                        dataLive.setStart_time(temp.optString("start_time"));
                        dataLive.setStart_time_simple(temp.optString("start_time_simple"));
                        dataLive.setImg(temp.optString("img"));
                        dataLive.setStatus(temp.optString("status"));
                        dataLive.setWeight(temp.optString("weight"));
                        dataLive.setType(temp.optString("type"));
                        dataLive.setNotice(temp.optString("notice"));
                        dataLive.setH5_url(temp.optString("h5_url"));

                        dataLive.setNickname(temp.optString("nickname"));
                        dataLive.setAvatar(temp.optString("avatar"));
                        dataLive.setVideoStatus("playback_list");
                        dataLive.setWeihou_url(temp.optString("weihou_url"));
                        dataLive.setShare_url(temp.optString("share_url"));

                        // Playback items likewise receive the shared paging ids.
                        dataLive.setLive_start_id(live_start_id);
                        dataLive.setPrepare_start_id(prepare_start_id);
                        dataLive.setPlayback_start_id(playback_start_id);

                        listNewsLiva.add(dataLive);

                    }
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Any failure drops the cached row, so getCachedLives does not keep re-reading
                // text that cannot be parsed; the partial list is discarded and null returned.
                LitePal.deleteAll(NewsLiveSave.class);
                ErrorReporter.report(e);
                listNewsLiva = null;
            }
        }

        return listNewsLiva;
    }

}
