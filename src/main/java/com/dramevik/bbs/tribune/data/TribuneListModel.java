/*
 * Loads forum list pages, either from a LitePal cache row per tribuneFlag or from the network, and
 * turns the JSON into a mixed list of beans for the UI. requestTribune records the flag and
 * fetches the first page. handleResponse checks the status, saves the returned key, rewrites the
 * cache for mode 1 and hands the data to parseTribuneJson. That parser runs on a new thread,
 * builds the list from the "layout" and "dataSource" sections and stores the paging tokens in
 * fields. It then posts the result back to the main thread. requestNextPage reads those stored
 * tokens, so it depends on an earlier successful parse, and every callback reads the current
 * tribuneFlag field.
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
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.bean.TribuneCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneCattleLabelBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestRecommendBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestSosBean;
import com.dramevik.bbs.tribune.bean.TribuneSosBean;
import com.dramevik.bbs.tribune.bean.TribuneUserInfoBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.utils.AdParser;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class TribuneListModel extends CallbackHub {

    /**
     * Key of the current list. It picks the cache row and changes behaviour: "3" adds end-of-list
     * info and "4" tracks lastDateTime. It is overwritten by loadCache and requestTribune.
     */
    private String tribuneFlag;
    /**
     * Paging tokens copied from dataSource at the end of each verList block in parseTribuneJson
     * and sent back by requestNextPage. A missing key is stored as "" because optString is used.
     */
    private String nextPageToken;
    private String nextAdPageToken;
    private String helpPageToken;
    //传到求助部分
    private String lastDateTime;


    public TribuneListModel(ResponseListener l) {
        addListener(l);
    }

    /**
     * 加载缓存中论坛界面数据
     *
     * @param tribuneFlag
     * @param dataCallback
     */
    public void loadCache(String tribuneFlag, DataCallback<List<Object>> dataCallback) {
        // findFirst returns null when nothing is cached for this flag, which leads to the null
        // branch below.
        TribuneBean tribuneBean = LitePal.where("tribuneFlag = ?", tribuneFlag).findFirst(TribuneBean.class);
        // Set before the async parse so that a parse failure deletes the cache row for this same
        // flag.
        this.tribuneFlag = tribuneFlag;
        if (tribuneBean != null) {
            parseTribuneJson(tribuneBean.getTribuneJson(), dataCallback);
        } else {
            // A null list tells the caller that no cache exists. The same value arrives when the
            // cached JSON cannot be parsed.
            dataCallback.onData(null);
        }
    }

    /**
     * 请求论坛接口
     *
     * @param url
     * @param params
     * @param _tribuneFlag
     * @param requestId
     */
    public void requestTribune(String url, Map<String, String> params, String _tribuneFlag, int requestId) {
        // The flag must be stored before the reply arrives, because handleResponse and the parser
        // read it to choose the cache row and the paging behaviour.
        this.tribuneFlag = _tribuneFlag;
        HttpHelper.getWithMap(requestId, url, this, params);
    }

    /**
     * 加载更多
     *
     * @param url
     * @param params
     * @param requestId
     */
    public void requestNextPage(String url, Map<String, String> params, int requestId) {
        //论坛加载更多参数
        params.put("nextPageToken", nextPageToken);
        // These values are whatever the most recent parse stored, so before any successful page
        // they are still null. The caller's map is modified in place.
        params.put("nextAdPageToken", nextAdPageToken);
        params.put("helpPageToken", helpPageToken);
        //求助传递的参数
        params.put("time", lastDateTime);
        // Uses the same request-id scheme as the first page, so the reply goes through
        // onStatusWithText and handleResponse in the same way.
        HttpHelper.getWithMap(requestId, url, this, params);
    }

    @Override
    public void onStatusWithText(int requestId, final String result) {
        // Request id 4097 is handled with mode 1, which writes the cache, and 4098 with mode 2,
        // which only parses. Other ids are ignored.
        switch (requestId) {
            case 4097:
                handleResponse(requestId, result, 1);
                break;
            case 4098:
                handleResponse(requestId, result, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorWithText(int requestId, String text) {
        // Both list request ids report a network failure to the listener. Other ids get no
        // notification.
        switch (requestId) {
            case 4097:
            case 4098:
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "网络请求失败";
                notifyData(requestId, apiResponse);
                break;
            default:
                break;
        }
    }

    /**
     * @param requestId 请求id
     * @param result    返回的字符串
     * @param mode      1 时把数据缓存到本地
     */
    private void handleResponse(final int requestId, String result, final int mode) {
        // Final so the anonymous parse callback can fill and send this same object later on the
        // main thread.
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.data = null;
            apiResponse.msg = "返回数据为空";
            notifyData(requestId, apiResponse);
        } else {
            Logger2.info("DevLog", "论坛通用数据：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString gives "" when status is absent, which fails the "0" check and falls
                // into the server-message branch.
                final String status = jsonObject.optString("status");
                if (TextUtils.equals("0", status)) {
                    //保存token
                    final JSONObject data = jsonObject.optJSONObject("data");
                    // The "key" from data is saved as the forum auth key before parsing, so it is
                    // stored even if parsing later fails.
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        PreferenceUtils.setTribuneOauthKey(BaseApplication.getInstance(), data.optString("key"));
                        if (1 == mode) {
                            // The old row for the flag is deleted before the new one is saved, so
                            // loadCache's findFirst sees one current copy per flag. The save runs
                            // when the delete finishes and reads tribuneFlag at that moment, not
                            // when this reply arrived. The cache write and the parse below run
                            // independently, so either may finish first.
                            LitePal.deleteAllAsync(TribuneBean.class, "tribuneFlag = ?", tribuneFlag).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    TribuneBean tribuneBean = new TribuneBean();
                                    tribuneBean.setTribuneFlag(tribuneFlag);
                                    tribuneBean.setTribuneJson(data.toString());
                                    //保存论坛界面数据到本地
                                    Logger2.info("DevLog", "论坛模块*****通用保存状态：" + tribuneBean.save());
                                }
                            });
                        }
                        // Parsing happens off the UI thread. This method returns at once, and the
                        // listener is notified only from the callback, on the main thread.
                        parseTribuneJson(data.toString(), new DataCallback<List<Object>>() {
                            @Override
                            public void onData(List<Object> result) {
                                if (result != null) {
                                    // For flag "4" the loop walks back from the end to the last
                                    // TribuneSosBean, skipping ads and other types. For example,
                                    // with [Sos A, Ad, Sos B, Label], lastDateTime becomes B's
                                    // dateTime. If no such bean exists, the earlier value is kept.
                                    if (result.size() > 0 && TextUtils.equals("4", tribuneFlag)) {
                                        //求助接口是把最后一个的datetime给后台，继续请求数据
                                        for (int i = result.size() - 1; i >= 0; i--) {
                                            if (result.get(i) instanceof TribuneSosBean) {
                                                lastDateTime = ((TribuneSosBean) result.get(i)).getDateTime();
                                                break;
                                            }
                                        }
                                        Logger2.info("DevLog", "求助请求参数：" + lastDateTime);
                                    }
                                    apiResponse.code = 0;
                                    apiResponse.data = result;
                                    apiResponse.msg = "数据请求成功";
                                    // For flag "3", nextPageToken has already been set by this
                                    // parse. A value of "-1" marks the last page, and any other
                                    // value, including "", means more pages can be loaded.
                                    if (TextUtils.equals("3", tribuneFlag)) {
                                        if (TextUtils.equals(nextPageToken, "-1")) {
                                            apiResponse.extra = "加载数据结束";
                                        } else {
                                            apiResponse.extra = "继续加载数据";
                                        }
                                    }
                                    notifyData(requestId, apiResponse);
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.data = null;
                                    apiResponse.msg = "数据解析异常";
                                    notifyData(requestId, apiResponse);
                                }
                            }
                        });
                    } else {
                        apiResponse.code = 1;
                        apiResponse.data = null;
                        apiResponse.msg = "数据解析为空";
                        notifyData(requestId, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.data = null;
                    // The server's message is passed through. optString gives "" if it is missing,
                    // so no exception is thrown here.
                    apiResponse.msg = jsonObject.optString("msg");
                    notifyData(requestId, apiResponse);
                }
            } catch (Exception ex) {
                // Any exception, not only a JSON one, is logged, reported and turned into a
                // parse-error response, so the listener always hears back.
                ThrowableExtension.printStackTrace(ex);
                ErrorReporter.report(ex);
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据解析异常";
                notifyData(requestId, apiResponse);
            }
        }
    }

    /**
     * 论坛数据
     *
     * @param json
     */
    private void parseTribuneJson(final String json, final DataCallback<List<Object>> dataCallback) {
        // Builds the list on a new thread and sends every outcome back through the main-thread
        // handler, so dataCallback always runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is created from the main looper, so posting from this worker thread
                // runs the callbacks on the main thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray layout = jsonObject.optJSONArray("layout");
                    JSONObject dataSource = jsonObject.optJSONObject("dataSource");
                    // When layout is missing or empty, or dataSource is missing, the callback
                    // receives null rather than an empty list. handleResponse treats that null as
                    // a parse error.
                    if (layout != null && layout.length() > 0 && dataSource != null && !TextUtils.isEmpty(dataSource.toString())) {
                        final List<Object> listData = new ArrayList<>();
                        // Layout order decides list order. Each entry either expands a verList
                        // array into one bean per supported item or adds one block label bean.
                        for (int i = 0; i < layout.length(); i++) {
                            JSONObject tribuneLayoutObj = layout.optJSONObject(i);
                            String layoutType = tribuneLayoutObj.optString("layoutType");
                            if (TextUtils.equals("verList", layoutType)) {
                                // dataKey names the array in dataSource that holds this section's
                                // items. A missing or empty array adds nothing, but the tokens are
                                // still refreshed below.
                                JSONArray jsonArray = dataSource.optJSONArray(tribuneLayoutObj.optString("dataKey"));
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject newestItemObj = jsonArray.optJSONObject(j);
                                        String threadType = newestItemObj.optString("threadType");
                                        // threadType selects the bean class. An item with an
                                        // unknown type is skipped without adding anything.
                                        if (TextUtils.equals("thread", threadType)) {
                                            Logger2.info("DevLog", "最新列表：普通帖子" + j + newestItemObj.toString());
                                            TribuneNewestCommonBean newestCommonBean = new TribuneNewestCommonBean();
                                            newestCommonBean.setTid(newestItemObj.optString("tid"));
                                            newestCommonBean.setFid(newestItemObj.optString("fid"));
                                            newestCommonBean.setAuthor(newestItemObj.optString("author"));
                                            newestCommonBean.setAuthorId(newestItemObj.optString("authorid"));
                                            newestCommonBean.setSubject(newestItemObj.optString("subject"));
                                            newestCommonBean.setDateLine(newestItemObj.optLong("dateline"));
                                            newestCommonBean.setLastPost(newestItemObj.optLong("lastpost"));
                                            newestCommonBean.setViews(newestItemObj.optInt("views"));
                                            newestCommonBean.setReplies(newestItemObj.optInt("replies"));
                                            newestCommonBean.setDigest(newestItemObj.optInt("digest"));
                                            newestCommonBean.setDisplayOrder(newestItemObj.optString("displayorder"));
                                            newestCommonBean.setRecommendAdd(newestItemObj.optString("recommend_add"));
                                            newestCommonBean.setPid(newestItemObj.optString("pid"));
                                            newestCommonBean.setTypeId(newestItemObj.optString("typeid"));
                                            newestCommonBean.setNum(newestItemObj.optString("num"));
                                            newestCommonBean.setTitleContent(newestItemObj.optString("titleContent"));
                                            newestCommonBean.setMessage(newestItemObj.optString("message"));
                                            // An image list is always set, possibly empty, so the
                                            // list never leaves it null.
                                            List<String> imageList = new ArrayList<>();
                                            JSONArray imageArr = newestItemObj.optJSONArray("images");
                                            if (imageArr != null && imageArr.length() > 0) {
                                                for (int k = 0; k < imageArr.length(); k++) {
                                                    imageList.add(imageArr.optString(k));
                                                }
                                            }
                                            newestCommonBean.setImageList(imageList);
                                            newestCommonBean.setImageNum(newestItemObj.optInt("imagenum"));
                                            newestCommonBean.setLink(newestItemObj.optString("link"));
                                            newestCommonBean.setVideo(newestItemObj.optString("video"));
                                            newestCommonBean.setLiked(newestItemObj.optString("liked"));
                                            newestCommonBean.setThreadType(threadType);
                                            // The user info bean is attached only when "userinfo"
                                            // is an object. Otherwise the bean gets no user info
                                            // from this parse.
                                            JSONObject userInfoObj = newestItemObj.optJSONObject("userinfo");
                                            if (userInfoObj != null) {
                                                TribuneUserInfoBean tribuneUserInfoBean = new TribuneUserInfoBean();
                                                tribuneUserInfoBean.setUid(userInfoObj.optString("uid"));
                                                tribuneUserInfoBean.setIdentity(userInfoObj.optString("shenfen"));
                                                tribuneUserInfoBean.setUserName(userInfoObj.optString("username"));
                                                tribuneUserInfoBean.setNickName(userInfoObj.optString("nickname"));
                                                tribuneUserInfoBean.setAvatar(userInfoObj.optString("avatar"));
                                                tribuneUserInfoBean.setLevel(userInfoObj.optInt("level"));
                                                tribuneUserInfoBean.setScore(userInfoObj.optString("score"));
                                                tribuneUserInfoBean.setCalorie(userInfoObj.optString("calorie"));
                                                tribuneUserInfoBean.setTitle(userInfoObj.optString("title"));
                                                tribuneUserInfoBean.setUpLimit(userInfoObj.optString("uplimit"));
                                                tribuneUserInfoBean.setProgressBar(userInfoObj.optString("progressbar"));
                                                tribuneUserInfoBean.setColor(userInfoObj.optString("color"));
                                                tribuneUserInfoBean.setVerifyIconUrl(userInfoObj.optString("verifyIconUrl"));
                                                List<String> medalList = new ArrayList<>();
                                                JSONArray medalArr = userInfoObj.optJSONArray("medals");
                                                if (medalArr != null && medalArr.length() > 0) {
                                                    for (int k = 0; k < medalArr.length(); k++) {
                                                        medalList.add(medalArr.optString(k));
                                                    }
                                                }
                                                tribuneUserInfoBean.setMedalList(medalList);
                                                tribuneUserInfoBean.setBrand(userInfoObj.optString("brand"));
                                                tribuneUserInfoBean.setBio(userInfoObj.optString("bio"));
                                                newestCommonBean.setUserInfo(tribuneUserInfoBean);
                                            }
                                            newestCommonBean.setClassName(newestItemObj.optString("className"));
                                            newestCommonBean.setSubFid(newestItemObj.optString("sub_fid"));
                                            newestCommonBean.setSubType(newestItemObj.optString("sub_type"));
                                            listData.add(newestCommonBean);
                                        } else if (TextUtils.equals("handRecommend", threadType)) {
                                            Logger2.info("DevLog", "最新列表：推标识的帖子" + j + newestItemObj.toString());
                                            TribuneNewestRecommendBean newestRecommendBean = new TribuneNewestRecommendBean();
                                            newestRecommendBean.setTid(newestItemObj.optString("tid"));
                                            newestRecommendBean.setImage(newestItemObj.optString("image"));
                                            newestRecommendBean.setTitle(newestItemObj.optString("title"));
                                            newestRecommendBean.setAddTime(newestItemObj.optLong("addtime"));
                                            newestRecommendBean.setNickName(newestItemObj.optString("nickname"));
                                            newestRecommendBean.setLevel(newestItemObj.optInt("level"));
                                            newestRecommendBean.setReplies(newestItemObj.optInt("replies"));
                                            newestRecommendBean.setViews(newestItemObj.optInt("views"));
                                            listData.add(newestRecommendBean);
                                        } else if (TextUtils.equals("helpInfo", threadType)) {
                                            Logger2.info("DevLog", "最新列表：求助" + j + newestItemObj.toString());
                                            TribuneNewestSosBean newestSosBean = new TribuneNewestSosBean();
                                            newestSosBean.setContentId(newestItemObj.optString("contentId"));
                                            newestSosBean.setContent(newestItemObj.optString("content"));
                                            newestSosBean.setUserId(newestItemObj.optString("userId"));
                                            newestSosBean.setNikeName(newestItemObj.optString("nikename"));
                                            newestSosBean.setNickName(newestItemObj.optString("nickname"));
                                            newestSosBean.setHeadPic(newestItemObj.optString("headpic"));
                                            newestSosBean.settName(newestItemObj.optString("t_name"));
                                            newestSosBean.setDate(newestItemObj.optString("date"));
                                            newestSosBean.setReword(newestItemObj.optInt("reword"));
                                            newestSosBean.setHelpCount(newestItemObj.optInt("helpCount"));
                                            newestSosBean.setIsPic(newestItemObj.optInt("isPic"));
                                            newestSosBean.setLinkUrl(newestItemObj.optString("linkUrl"));
                                            newestSosBean.setThreadType(threadType);
                                            listData.add(newestSosBean);
                                        } else if (TextUtils.equals("help", threadType)) {
                                            Logger2.info("DevLog", "问答列表：问答" + j + newestItemObj.toString());
                                            TribuneSosBean sosBean = new TribuneSosBean();
                                            sosBean.setSosId(newestItemObj.optString("id"));
                                            sosBean.setContent(newestItemObj.optString("content"));
                                            sosBean.setDateTime(newestItemObj.optString("datetime"));
                                            sosBean.setTotal(newestItemObj.optInt("total"));
                                            sosBean.setReward(newestItemObj.optInt("reward"));
                                            sosBean.setTag(newestItemObj.optString("tag"));
                                            listData.add(sosBean);
                                        } else if (TextUtils.equals("commonThread", threadType)) {
                                            Logger2.info("DevLog", "牛人列表：牛人帖" + j + newestItemObj.toString());
                                            TribuneCattleBean cattleBean = new TribuneCattleBean();
                                            cattleBean.setTid(newestItemObj.optString("tid"));
                                            cattleBean.setAuthorId(newestItemObj.optString("authorid"));
                                            cattleBean.setMessage(newestItemObj.optString("message"));
                                            cattleBean.setSubject(newestItemObj.optString("subject"));
                                            cattleBean.setDateLine(newestItemObj.optString("dateline"));
                                            cattleBean.setLastPost(newestItemObj.optString("lastpost"));
                                            cattleBean.setNickName(newestItemObj.optString("nickname"));
                                            cattleBean.setVerifyIconUrl(newestItemObj.optString("verifyIconUrl"));
                                            List<String> medalList = new ArrayList<>();
                                            JSONArray medalArr = newestItemObj.optJSONArray("medals");
                                            if (medalArr != null && medalArr.length() > 0) {
                                                for (int k = 0; k < medalArr.length(); k++) {
                                                    medalList.add(medalArr.optString(k));
                                                }
                                            }
                                            cattleBean.setMedalList(medalList);
                                            cattleBean.setLevel(newestItemObj.optInt("level"));
                                            cattleBean.setAvatar(newestItemObj.optString("avatar"));
                                            cattleBean.setGroupName(newestItemObj.optString("groupName"));
                                            cattleBean.setGroupId(newestItemObj.optString("groupId"));
                                            cattleBean.setPostsCount(newestItemObj.optInt("postsCount"));
                                            List<String> imageList = new ArrayList<>();
                                            JSONArray imgArr = newestItemObj.optJSONArray("images");
                                            if (imgArr != null && imgArr.length() > 0) {
                                                for (int k = 0; k < imgArr.length(); k++) {
                                                    imageList.add(imgArr.optString(k));
                                                }
                                            }
                                            cattleBean.setImageList(imageList);
                                            cattleBean.setHelpCount(newestItemObj.optInt("helpCount"));
                                            cattleBean.setReplies(newestItemObj.optInt("replies"));
                                            listData.add(cattleBean);
                                        } else if (TextUtils.equals("ad", threadType)) {
                                            Logger2.info("DevLog", "广告" + j + newestItemObj.toString());
                                            //只保留自动展示的广告
                                            JSONObject adObj = newestItemObj.optJSONObject("data");
                                            // optInt gives 0 for a missing autoDisplay, so such
                                            // ads are dropped. Ads that AdParser turns into null
                                            // are skipped as well.
                                            if (adObj.optInt("autoDisplay") != 0) {
                                                ADEntity adEntity = AdParser.parseAd(adObj);
                                                if (adEntity != null) {
                                                    listData.add(adEntity);
                                                }
                                            }
                                        }
                                    }
                                }
                                // These are read from the whole dataSource, not from the section,
                                // so every verList entry stores the same three values.
                                nextPageToken = dataSource.optString("nextPageToken");
                                nextAdPageToken = dataSource.optString("nextAdPageToken");
                                helpPageToken = dataSource.optString("helpPageToken");
                            } else if (TextUtils.equals("block", layoutType)) {
                                // A block entry adds exactly one label bean, and its avatar list
                                // follows the order of the "userInfo" array.
                                JSONObject cattleObj = dataSource.optJSONObject(tribuneLayoutObj.optString("dataKey"));
                                Logger2.info("DevLog", "论坛牛人" + cattleObj.toString());
                                TribuneCattleLabelBean labelBean = new TribuneCattleLabelBean();
                                labelBean.setTotal(cattleObj.optInt("total"));
                                labelBean.setInfo(cattleObj.optString("info"));
                                labelBean.setLink(cattleObj.optString("link"));
                                List<String> avatarList = new ArrayList<>();
                                JSONArray userInfoArray = cattleObj.optJSONArray("userInfo");
                                if (userInfoArray != null && userInfoArray.length() > 0) {
                                    for (int j = 0; j < userInfoArray.length(); j++) {
                                        JSONObject cattleItemObj = userInfoArray.optJSONObject(j);
                                        avatarList.add(cattleItemObj.optString("avatar"));
                                    }
                                }
                                labelBean.setAvatarList(avatarList);
                                listData.add(labelBean);
                            }
                        }
                        // The list is complete before it is posted, so the main thread receives it
                        // whole.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataCallback.onData(listData);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataCallback.onData(null);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception here, including one from an item or section that is not an
                    // object, abandons the whole page. Items parsed so far are discarded.
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    // The cached JSON for the current flag is deleted, so loadCache will not find
                    // the same data and fail on it again. The caller still receives null.
                    LitePal.deleteAllAsync(TribuneBean.class, "tribuneFlag = ?", tribuneFlag);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataCallback.onData(null);
                        }
                    });
                }
            }
        }).start();
    }

}
