/*
 * Fetches the forum follow feed, turns the reply into either followed-thread items or recommended
 * users, caches first-page results in LitePal and reports one ApiResponse per request code.
 * postFollowRequest sends the request with this repository as listener. onStatusWithText maps code
 * 4097 to mode 1 (latest) and 4098 to mode 2 (load more) and passes the text to
 * parseFollowResponse. That method checks status and data, then hands the data text to
 * parseAndCacheFollows, which parses on a worker thread and returns the list on the main thread
 * through a DataCallback. That callback fills the shared ApiResponse and calls notifyData. Thread
 * rows are stored per login uid; recommended users are stored without one.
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
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Function:论坛-关注仓库
 */
public class FollowRepository extends CallbackHub {

    /**
     * Registers the given listener with the inherited callback hub; every outcome below is passed
     * to notifyData rather than returned.
     */
    public FollowRepository(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * Reads only the thread items saved for the current login uid, which are the rows written by a
     * mode 1 parse, so the list is empty before the first non-empty refresh and after an empty or
     * failed one.
     */
    public List<TribuneFollowBean> getCachedFollowList(){
        List<TribuneFollowBean> list = LitePal.where("loginUid = ?", PreferenceUtils.getUidDefault())
                .find(TribuneFollowBean.class);
        Logger2.info("TribuneLog", "列表数据：" + list.size());
        return list;
    }

    /**
     * Returns every saved recommended user with no uid filter, since those rows are written
     * without a login uid.
     */
    public List<TribuneFollowRecommendBean> getCachedRecommendList(){
        return LitePal.findAll(TribuneFollowRecommendBean.class);
    }

    /**
     * Sends the request through HttpHelper.getWithMap with this repository as listener; the
     * requestCode must be 4097 or 4098 for the reply to be parsed, because both listener methods
     * ignore any other code.
     */
    public void postFollowRequest(String url, Map<String,String> params , int requestCode){
        HttpHelper.getWithMap(requestCode, url,this, params);
    }

    @Override
    public void onStatusWithText(int statusCode, String text) {
        Logger2.info("TribuneLog", "论坛-关注：" + text);
        // 4097 selects mode 1, which replaces the cache; 4098 selects mode 2, which only returns
        // the new page. Other codes are logged and dropped.
        switch (statusCode) {
            case 4097://最新
                parseFollowResponse(statusCode, text, 1);
                break;
            case 4098://加载更多
                parseFollowResponse(statusCode, text, 2);
                break;
        }
    }

    @Override
    public void onErrorWithText(int statusCode, String exception) {
        // Both codes fall through to the same failure response (code 1, null data), so the
        // listener tells refresh and load-more failures apart only by statusCode.
        switch (statusCode) {
            case 4097://最新
            case 4098://加载更多
                ApiResponse response = new ApiResponse();
                response.code = 1;
                response.msg = "网络请求失败";
                response.data = null;
                notifyData(statusCode,response);
                break;
        }
    }

    /**
     * 解析接口返回的关注信息
     * @param json json文本
     */
    private void parseFollowResponse(final int requestCode, String json, final int mode) {
        // One ApiResponse is made per reply and captured by the callback below, so the success
        // path fills it later on the main thread while each error branch fills and sends it at
        // once.
        final ApiResponse response = new ApiResponse();
        if (TextUtils.isEmpty(json)) {
            response.code = 1;
            response.msg = "返回数据为空";
            response.data = null;
            notifyData(requestCode, response);
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                // Success is the string "0" in status; any other value, or a missing field, which
                // optString reads as an empty string, sends code 1 with the server's own msg text.
                if (TextUtils.equals("0", obj.optString("status"))) {
                    JSONObject objData = obj.optJSONObject("data");
                    // A JSONObject's text is at least "{}", so in practice only a missing or
                    // non-object data field reaches the else branch.
                    if (objData != null && !TextUtils.isEmpty(objData.toString())) {
                        //保存返回的key
                        PreferenceUtils.setTribuneOauthKey(BaseApplication.getInstance(), objData.optString("key"));
                        // Parsing and caching run on a worker thread, so this method returns
                        // before the listener hears anything; the callback is the only place the
                        // success response is sent.
                        parseAndCacheFollows(objData.toString(), mode, new DataCallback<Object>() {
                            @Override
                            public void onData(Object data) {
                                // A null list only comes from the parser's catch branch, which has
                                // already cleared both cache tables.
                                if (data == null) {
                                    response.code = 1;
                                    response.msg = "数据解析异常";
                                    response.data = null;
                                } else {
                                    response.code = 0;
                                    response.msg = "数据请求成功";
                                    response.data = data;
                                    // The element type sets extra: "thread" for posts, "user"
                                    // for recommended users. An empty list counts as posts.
                                    if (((List) data).isEmpty() || ((List) data).get(0) instanceof TribuneFollowBean){
                                        response.extra = "thread";
                                    }else if (((List) data).get(0) instanceof TribuneFollowRecommendBean){
                                        response.extra = "user";
                                    }
                                }
                                notifyData(requestCode, response);
                            }
                        });

                    } else {
                        response.code = 1;
                        response.msg = "数据解析内容结构为空";
                        response.data = null;
                        notifyData(requestCode, response);
                    }

                } else {
                    response.code = 1;
                    response.msg = obj.optString("msg");
                    response.data = null;
                    notifyData(requestCode, response);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                response.code = 1;
                response.msg = "数据解析异常";
                response.data = null;
                notifyData(requestCode, response);
            }
        }
    }

    /**
     * 推荐关注和最新
     *
     * @param json     json
     * @param mode     =1最新，用于首次加载 = 2加载更多
     * @param callback 数据回调
     */
    private void parseAndCacheFollows(final String json, final int mode, final DataCallback<Object> callback) {
        // Each call starts its own thread; results are posted back through a Handler on the main
        // Looper, so callback.onData always runs on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                /*** 更新UI ***/
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    // Records whether a list was posted, so the fallback after the loop does not
                    // post a second, empty one.
                    boolean delivered = false;
                    JSONObject obj = new JSONObject(json);
                    JSONArray objLayoutArray = obj.optJSONArray("layout");
                    final JSONObject objDataSource = obj.optJSONObject("dataSource");
                    // Worked example: layout [{"layoutType":"verList","dataKey":"list"}] with
                    // dataSource {"type":"thread","list":[three objects]} reads dataSource.list
                    // and produces three TribuneFollowBean items.
                    if (objLayoutArray != null && objLayoutArray.length() > 0
                            && objDataSource != null && !TextUtils.isEmpty(objDataSource.toString())) {
                        for (int i = 0; i < objLayoutArray.length(); i++) {
                            JSONObject objLayout = objLayoutArray.optJSONObject(i);
                            // Only layouts of type "verList" are read, and their dataKey names the
                            // array inside dataSource. If no layout matches, or the type is
                            // neither "thread" nor "user", an empty list is posted after the loop.
                            if (TextUtils.equals("verList", objLayout.optString("layoutType"))){
                                String dataSourceType = objDataSource.optString("type");
                                Logger2.info("TribuneLog", "论坛-关注：" + dataSourceType);
                                // The array is found by the layout's own dataKey, while the item
                                // kind comes from dataSource.type, which is shared by all layouts.
                                JSONArray objDataArray = objDataSource.optJSONArray(objLayout.optString("dataKey"));
                                // An absent or empty array skips both branches and leaves
                                // delivered false for this layout.
                                if (objDataArray != null && objDataArray.length() > 0) {//关注
                                    if(TextUtils.equals("thread", dataSourceType)){
                                        final List<TribuneFollowBean> followList = new ArrayList<>();
                                        for (int j = 0; j < objDataArray.length(); j++) {
                                            JSONObject objData = objDataArray.optJSONObject(j);
                                            TribuneFollowBean followBean = new TribuneFollowBean();
                                            followBean.setTid(objData.optString("tid"));
                                            followBean.setAuthorId(objData.optString("authorid"));
                                            followBean.setMessage(objData.optString("message"));
                                            followBean.setSubject(objData.optString("subject"));
                                            followBean.setDateLine(objData.optString("dateline"));
                                            followBean.setReplies(objData.optInt("replies"));
                                            followBean.setLastPost(objData.optString("lastpost"));
                                            followBean.setNickName(objData.optString("nickname"));
                                            followBean.setVerifyIconUrl(objData.optString("verifyIconUrl"));
                                            // Medals and images fall back to empty lists when the
                                            // field is missing, so each bean always holds a
                                            // non-null list.
                                            List<String> medalList = new ArrayList<>();
                                            JSONArray medalArray = objData.optJSONArray("medals");
                                            if (medalArray != null && medalArray.length() > 0) {
                                                for (int k = 0; k < medalArray.length(); k++) {
                                                    medalList.add(medalArray.optString(k));
                                                }
                                            }
                                            followBean.setMedalList(medalList);
                                            followBean.setLevel(objData.optInt("level"));
                                            followBean.setAvatar(objData.optString("avatar"));
                                            followBean.setGroupName(objData.optString("groupName"));
                                            followBean.setGroupId(objData.optString("groupId"));
                                            followBean.setPostsCount(objData.optInt("postsCount"));

                                            List<String> iamgeList = new ArrayList<>();
                                            JSONArray imageArray = objData.optJSONArray("images");
                                            if (imageArray != null && imageArray.length() > 0) {
                                                for (int k = 0; k < imageArray.length(); k++) {
                                                    iamgeList.add(imageArray.optString(k));
                                                }
                                            }
                                            followBean.setImageList(iamgeList);

                                            followBean.setHelpCount(objData.optInt("helpCount"));
                                            followBean.setThreadType(objData.optString("threadType"));
                                            // Stamping the current uid ties each row to the
                                            // account that loaded it; getCachedFollowList and the
                                            // mode 1 delete both filter on it.
                                            followBean.setLoginUid(PreferenceUtils.getUidDefault());
                                            followList.add(followBean);
                                        }

                                        // Only a first load with at least one item touches
                                        // storage: this user's old rows are deleted before the new
                                        // ones are saved, so the cache holds just the newest page.
                                        // Mode 2 pages are returned but never stored.
                                        if (1 == mode && followList.size() > 0) {//第一次加载清除历史数据
                                            Logger2.info("TribuneLog", "数据删除："
                                                    + LitePal.deleteAll(TribuneFollowBean.class,"loginUid = ?", PreferenceUtils.getUidDefault()));
                                            LitePal.saveAll(followList);
                                        }

                                        delivered = true;
                                        // followList is not changed after this post, so handing it
                                        // to the main thread needs no copy.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onData(followList);
                                            }
                                        });
                                    }else if(TextUtils.equals("user", dataSourceType)){//用户推荐
                                        final List<TribuneFollowRecommendBean> recommendList = new ArrayList<>();
                                        for (int k = 0; k < objDataArray.length(); k++) {
                                            JSONObject objUser = objDataArray.optJSONObject(k);
                                            Logger2.info("TribuneLog", "论坛-关注：" + k + "****" + objUser.toString());
                                            TribuneFollowRecommendBean recommendBean = new TribuneFollowRecommendBean();
                                            recommendBean.setUid(objUser.optString("uid"));
                                            recommendBean.setNickName(objUser.optString("nickname"));
                                            recommendBean.setVerifyIconUrl(objUser.optString("verifyIconUrl"));
                                            List<String> medalList = new ArrayList<>();
                                            JSONArray medalArray = objUser.optJSONArray("medals");
                                            if (medalArray != null && medalArray.length() > 0) {
                                                for (int l = 0; l < medalArray.length(); l++) {
                                                    medalList.add(medalArray.optString(l));
                                                }
                                            }
                                            recommendBean.setMedalList(medalList);
                                            recommendBean.setLevel(objUser.optInt("level"));
                                            recommendBean.setAvatar(objUser.optString("avatar"));
                                            recommendBean.setPostsCount(objUser.optInt("postsCount"));
                                            recommendBean.setHelpCount(objUser.optInt("helpCount"));
                                            recommendList.add(recommendBean);
                                        }
                                        if (1 == mode && recommendList.size() > 0) {//第一次加载清除历史数据
                                            LitePal.deleteAll(TribuneFollowRecommendBean.class);
                                            LitePal.saveAll(recommendList);
                                        }
                                        delivered = true;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onData(recommendList);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // Reached when no verList layout had a non-empty thread or user array. Mode 1
                    // clears this user's cached threads but keeps cached recommended users, and
                    // the empty list is still reported to the listener as a success.
                    if (!delivered) {
                        if (1 == mode) {//第一次加载清除历史数据
                            LitePal.deleteAll(TribuneFollowBean.class, "loginUid = ?", PreferenceUtils.getUidDefault());
                        }
                        final List<TribuneFollowBean> emptyList = new ArrayList<>();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onData(emptyList);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any error clears both tables for all accounts, not only the current uid,
                    // then posts null, which parseFollowResponse turns into a code 1 parse
                    // failure.
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    LitePal.deleteAll(TribuneFollowRecommendBean.class);
                    LitePal.deleteAll(TribuneFollowBean.class);
                    Logger2.info("TribuneLog", "论坛-关注解析异常" + e.getMessage());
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
