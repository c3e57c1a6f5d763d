/*
 * Turns forum recommendation responses into typed lists for a listener that the presenter
 * registers with its inherited hub. Request methods send HTTP calls that carry an integer tag and
 * this presenter as the receiver. onStatusWithText and onErrorWithText route each tag to a
 * handler, and every outcome is reported through notifyData as an ApiResponse, where code 0 means
 * success and code 1 means failure. Heavy JSON parsing runs on a new background thread, and the
 * result is posted back to the main looper. The recommend feed is also cached as one LitePal row,
 * and the seenTids set carries state from one parse to the next.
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
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneArticleBean;
import com.dramevik.bbs.tribune.bean.TribuneCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneEnergyBean;
import com.dramevik.bbs.tribune.bean.TribuneHandBean;
import com.dramevik.bbs.tribune.bean.TribuneHotActivityBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendHotCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendSosBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendTypeBean;
import com.dramevik.bbs.tribune.bean.TribuneUserInfoBean;
import com.dramevik.bbs.tribune.callback.DataCallback;
import com.dramevik.bbs.tribune.support.TribuneListParser;
import com.dramevik.bbs.utils.AdParser;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Every handler builds its own ApiResponse and reports it under the same tag that was passed to
 * the request method, so callers tell results apart by tag alone.
 */
public class TribuneRecommendPresenter extends CallbackHub {

    // Thread ids already shown in this presenter's list; used to skip duplicates when loading more
    private Set<String> seenTids = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Registers the listener with the inherited hub, so that later notifyData calls from any
     * handler reach it.
     */
    public TribuneRecommendPresenter(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * Restores the last refreshed feed before the network replies. The cached JSON goes through
     * the same layout parser with loadType 0, so its thread ids are recorded in seenTids just as a
     * live refresh would record them.
     */
    public void loadCachedRecommend(final DataCallback<Object> callback) {
        // A refresh stores at most one row, so taking the first row gives the latest saved feed.
        TribuneRecommendBean bean = LitePal.findFirst(TribuneRecommendBean.class);
        if (bean != null) {
            // The callback receives the parsed list on the main thread. It receives null if the
            // stored JSON fails to parse.
            parseLayoutInBackground(bean.getRecommendJson(), 0, callback);
        } else {
            // When nothing is cached, the callback runs at once on the calling thread with null.
            // Callers cannot tell this case apart from a parse failure.
            callback.onData(null);
        }
    }

    /**
     * Sends a GET with the given query map. The caller must pass 4097 for a refresh or 4098 for a
     * load-more, because that tag alone decides the loadType used later by
     * handleRecommendResponse.
     */
    public void requestRecommendList(String link, Map<String, String> map, int tag) {
        Logger2.info("TribuneDebug", "TribuneRecommend*****getTribuneRecommendList:" + link);
        // This presenter is passed as the receiver, so the reply comes back through
        // onStatusWithText or onErrorWithText under the same tag.
        HttpHelper.getWithMap(tag, link, this, map);
    }

    /**
     * Sends a POST with no extra parameters. Only tags 4097 to 4102 reach a handler in
     * onStatusWithText, and any other tag is dropped silently.
     */
    public void requestData(String link, int tag) {
        HttpHelper.postWithParams(tag, link, this);
    }

    /**
     * Same as requestUidData except that the stored user id is sent under the parameter name
     * "userid" instead of "uid". The endpoint decides which name it reads.
     */
    public void requestUserData(String link, int tag) {
        HttpHelper.postWithParams(tag, link, this, "userid", PreferenceUtils.getUidDefault());
    }

    /**
     * Sends the stored user id as "uid".
     */
    public void requestUidData(String link, int tag) {
        HttpHelper.postWithParams(tag, link, this, "uid", PreferenceUtils.getUidDefault());
    }

    /**
     * Uses a fixed endpoint together with the stored uid. The caller must pass 4102 for the reply
     * to reach handleMyJoinedCircles.
     */
    public void requestMyJoinedCircles(int tag) {
        HttpHelper.postWithParams(tag, "https://circle-api.forum.example/index.php?c=subForum&m=getlistJoined", this, "uid", PreferenceUtils.getUidDefault());
    }

    /**
     * Dispatches a raw response body by tag. Tags outside 4097 to 4102 fall through the switch
     * with no notification at all.
     */
    @Override
    public void onStatusWithText(int tag, String response) {
        // The two recommend tags share one handler and differ only in the loadType they pass: 0
        // for refresh and 1 for load-more. That value controls both caching and duplicate
        // skipping.
        switch (tag) {
            case 4097: // recommend list, refresh
                handleRecommendResponse(tag, response, 0);
                break;
            case 4098: // recommend list, load more
                handleRecommendResponse(tag, response, 1);
                break;
            // Each of these tags has its own endpoint handler, and all of them follow the same
            // shape: status check, then background parse, then notify.
            case 4099:
                handleCattleResponse(tag, response);
                break;
            case 4100:
                handleSosResponse(tag, response);
                break;
            case 4101:
                handleHotCircleResponse(tag, response);
                break;
            case 4102:
                handleMyJoinedCircles(tag, response);
                break;
        }
    }

    /**
     * Any network failure on a known tag becomes a code 1 response with null data and a fixed
     * message, so listeners handle transport errors the same way as server-side errors. Unknown
     * tags get no notification.
     */
    @Override
    public void onErrorWithText(int tag, String exception) {
        switch (tag) {
            case 4097:
            case 4098:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
                // A new ApiResponse is built for each failure, so nothing is shared with a handler
                // that might still be running for the same tag.
                ApiResponse exResponse = new ApiResponse();
                exResponse.code = 1;
                exResponse.msg = "网络请求失败";
                exResponse.data = null;
                notifyData(tag, exResponse);
                break;
        }
    }

    /**
     * Validates the envelope of a recommend response, caches it on refresh, and then hands the
     * data object to parseLayoutInBackground. Exactly one notifyData call is made per response. On
     * the success path that call happens later, on the main thread, once the background parse
     * finishes.
     */
    private void handleRecommendResponse(final int tag, String response, final int loadType) {
        Logger2.info("TribuneDebug", "列表****" + loadType + ":" + response);
        // Declared final because the anonymous callback below fills it in after this method has
        // already returned.
        final ApiResponse apiResponse = new ApiResponse();
        // An empty or null body is reported as failure without touching the cache or seenTids.
        if (TextUtils.isEmpty(response)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
            notifyData(tag, apiResponse);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared as a string. optString turns a numeric 0 into "0", so both a
                // JSON string and a JSON number pass.
                String status = jsonObject.optString("status");
                // Any other status counts as a server-side rejection, and the server's own msg
                // field is passed on.
                if ("0".equals(status)) {
                    final JSONObject data = jsonObject.optJSONObject("data");
                    // Guards against a missing data object. Without this check, data.toString()
                    // below would throw.
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        // The key is stored before parsing starts, and it is stored even when it
                        // is absent, because optString then returns an empty string that
                        // overwrites the previous key.
                        PreferenceUtils.setTribuneOauthKey(BaseApplication.getInstance(), data.optString("key"));
                        // Only a refresh replaces the cache. A load-more page is never stored, so
                        // the cache always holds the first page.
                        if (loadType == 0) {
                            // The new row is saved inside onFinish rather than right after the
                            // delete call. That order matters: the asynchronous delete would
                            // otherwise be able to wipe the row that had just been saved. It also
                            // keeps the table at one row.
                            LitePal.deleteAllAsync(TribuneRecommendBean.class)
                                    .listen(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                            TribuneRecommendBean bean = new TribuneRecommendBean();
                                            bean.setRecommendJson(data.toString());
                                            bean.save();
                                        }
                                    });
                        }
                        // Parsing runs off the main thread. The callback arrives back on the main
                        // thread, so notifyData is always called from the main looper on this
                        // path.
                        parseLayoutInBackground(data.toString(), loadType, new DataCallback<Object>() {
                            @Override
                            public void onData(Object allData) {
                                // Only null signals failure here. An empty list, for example when
                                // the layout array is missing, is still reported as code 0 with an
                                // empty list.
                                if (allData != null) {
                                    apiResponse.code = 0;
                                    apiResponse.msg = "数据请求成功";
                                    apiResponse.data = allData;
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.msg = "数据解析异常";
                                    apiResponse.data = null;
                                }
                                notifyData(tag, apiResponse);
                            }
                        });
                    } else {
                        // The status was "0" but no data object came with it, so failure is
                        // reported and the cache is left as it was.
                        apiResponse.code = 1;
                        apiResponse.msg = "数据解析内容结构为空";
                        apiResponse.data = null;
                        notifyData(tag, apiResponse);
                    }
                } else {
                    // The server reported a non-zero status, so its msg text is forwarded
                    // unchanged as the failure message.
                    apiResponse.code = 1;
                    apiResponse.data = null;
                    apiResponse.msg = jsonObject.optString("msg");
                    notifyData(tag, apiResponse);
                }
            } catch (Exception e) {
                // Reached when the body is not valid JSON, or when anything before the background
                // hand-off throws. The stack trace is printed and the exception is also sent to
                // the error reporter.
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                // The cache is cleared synchronously so that a later loadCachedRecommend does not
                // bring back a feed tied to a response that failed.
                LitePal.deleteAll(TribuneRecommendBean.class);
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据解析异常";
                notifyData(tag, apiResponse);
            }
        }
    }

    /**
     * Builds one flat list from the layout and dataSource objects. The layout array gives the
     * order of the sections, and each layout entry's dataKey names its array in dataSource. The
     * result is a mixed List<Object>. horList and scrollList sections go in as nested lists, while
     * each verList item goes in as its own bean. Any exception anywhere makes the callback receive
     * null, so no partial list is ever returned.
     */
    private void parseLayoutInBackground(final String response, final int loadType, final DataCallback<Object> callback) {
        // A new thread is started for every call. Nothing here serializes two parses, which is why
        // seenTids must be thread-safe.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is bound to the main looper, so callback.onData always runs on the
                // UI thread, whether it gets a list or null.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    // Refresh, load-more and cache restore all pass a serialized data object as
                    // this string.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray layoutArray = jsonObject.optJSONArray("layout");
                    JSONObject dataSourceObject = jsonObject.optJSONObject("dataSource");
                    // Declared final because it is captured by the Runnable posted at the end.
                    final List<Object> mainList = new ArrayList<>();
                    // If layout is missing or empty, or dataSource is missing, the loop is skipped
                    // and an empty list is delivered. The caller treats that as success.
                    if (layoutArray != null && layoutArray.length() > 0 && dataSourceObject != null && !TextUtils.isEmpty(dataSourceObject.toString())) {
                        // Entries are handled in array order, so the displayed sections follow the
                        // server's layout. Unknown layoutType values add nothing.
                        for (int i = 0; i < layoutArray.length(); i++) {
                            JSONObject layoutObject = layoutArray.optJSONObject(i);
                            String layoutType = layoutObject.optString("layoutType");
                            // A horList section always becomes one nested list in mainList, even
                            // when its data is missing or is not an array.
                            if (TextUtils.equals("horList", layoutType)) {
                                // The resulting list is framed by two marker beans: a "sos" marker
                                // first, the joined circles next, and a "find" marker last.
                                List<MyJoinTribuneCircleBean> positionTwoList = new ArrayList<>();
                                // The marker goes in before any circles so that it always sits at
                                // index 0.
                                addSosMark(positionTwoList);
                                Object positionTwoObj = dataSourceObject.opt(layoutObject.optString("dataKey"));
                                // Only a JSON array is parsed. A JSONObject or a missing value is
                                // just logged, which leaves the list holding only the two markers.
                                if (positionTwoObj instanceof JSONArray) {
                                    JSONArray myCirclesArray = (JSONArray) positionTwoObj;
                                    if (myCirclesArray != null && myCirclesArray.length() > 0) {
                                        Logger2.info("TribuneDebug", "我加入的圈子返回的是JSONArray****" + myCirclesArray.toString());
                                        List<MyJoinTribuneCircleBean> myCircles = TribuneListParser.parseMyJoinCircles(myCirclesArray.toString());
                                        if (myCircles != null && myCircles.size() > 0) {
                                            positionTwoList.addAll(myCircles);
                                        }
                                    }
                                } else if (positionTwoObj instanceof JSONObject) {
                                    // An object instead of an array is logged and ignored, so the
                                    // section still shows its two markers.
                                    Logger2.info("TribuneDebug", "我加入的圈子返回的是JSONObject");
                                } else {
                                    Logger2.info("TribuneDebug", "我加入的圈子返回的是null");
                                }
                                // Added after the circles so that this marker is always the last
                                // element.
                                addFindMark(positionTwoList);
                                // The saved count includes both markers. For example, three joined
                                // circles give 1 + 3 + 1 = 5, and a section with no circles still
                                // saves 2.
                                PreferenceUtils.setForumJoinCircleCount(BaseApplication.getInstance(), PreferenceUtils.getUidDefault(), positionTwoList.size());
                                // The whole list is added as one element, so a consumer sees a
                                // single horizontal row here.
                                mainList.add(positionTwoList);
                            } else if (TextUtils.equals("scrollList", layoutType)) {
                                // A scrollList section is added only when its dataKey points to a
                                // non-empty array. Otherwise the section is left out of mainList
                                // entirely.
                                Object positionThreeObj = dataSourceObject.opt(layoutObject.optString("dataKey"));
                                if (positionThreeObj instanceof JSONArray) {
                                    JSONArray hotArray = (JSONArray) positionThreeObj;
                                    Logger2.info("TribuneDebug", "热门活动返回的是JSONArray***" + hotArray.toString());
                                    // Unlike horList, an empty array adds nothing, so the section
                                    // disappears from the list.
                                    if (hotArray != null && hotArray.length() > 0) {
                                        List<TribuneHotActivityBean> hotList = new ArrayList<>();
                                        for (int j = 0; j < hotArray.length(); j++) {
                                            JSONObject hotObject = hotArray.optJSONObject(j);
                                            TribuneHotActivityBean hotBean = new TribuneHotActivityBean();
                                            hotBean.setTypeId(hotObject.optString("TypeId"));
                                            hotBean.setRelationId(hotObject.optString("RelationId"));
                                            hotBean.setImg(hotObject.optString("Img"));
                                            hotBean.setTitle(hotObject.optString("Title"));
                                            hotBean.setLink(hotObject.optString("Link"));
                                            // The date fields use optLong, so a missing or
                                            // non-numeric value becomes 0 rather than throwing.
                                            hotBean.setStartDate(hotObject.optLong("StartDate"));
                                            hotBean.setEndDate(hotObject.optLong("EndDate"));
                                            hotBean.setCurrentDate(hotObject.optLong("CurrentDate"));
                                            hotBean.setNums(hotObject.optInt("Nums"));
                                            hotBean.setCategory(hotObject.optString("Category"));
                                            hotList.add(hotBean);
                                        }
                                        // Nested as one element, just like horList.
                                        mainList.add(hotList);
                                    }
                                } else if (positionThreeObj instanceof JSONObject) {
                                    Logger2.info("TribuneDebug", "热门活动返回的是JSONObject");
                                } else {
                                    Logger2.info("TribuneDebug", "热门活动返回的是null");
                                }
                            } else if (TextUtils.equals("verList", layoutType)) {
                                // A verList section expands into individual beans added directly
                                // to mainList, one per recognized threadType. Items with any other
                                // threadType are skipped.
                                Object positionFiveObj = dataSourceObject.opt(layoutObject.optString("dataKey"));
                                if (positionFiveObj instanceof JSONArray) {
                                    JSONArray allTopicArray = (JSONArray) positionFiveObj;
                                    Logger2.info("TribuneDebug", "列表数据返回的是JSONArray****" + allTopicArray.toString());
                                    if (allTopicArray != null && allTopicArray.length() > 0) {
                                        // Items keep server order. The four thread-backed kinds
                                        // pass through the same tid check before they are built.
                                        for (int m = 0; m < allTopicArray.length(); m++) {
                                            JSONObject topicObject = allTopicArray.optJSONObject(m);
                                            // The threadType picks which bean class is built. The
                                            // same string is copied into each bean so that later
                                            // code can tell the kinds apart.
                                            String threadType = topicObject.optString("threadType");

                                            // This block and the threadInfo, digest and zhengwen
                                            // blocks share the tid rule. On load-more, a tid
                                            // already in seenTids is skipped. On refresh or cache
                                            // restore, the tid is only recorded and is never
                                            // skipped.
                                            if (TextUtils.equals("handInfo", threadType)) {
                                                Logger2.info("TribuneDebug", "手工位：" + m + "******" + topicObject.toString());
                                                String tid = topicObject.optString("tid");
                                                // For example, if a refresh showed tids 11 and 12
                                                // and the next page returns 12 and 13, then add()
                                                // returns false for 12, which is skipped, and true
                                                // for 13, which is kept.
                                                if (1 == loadType) {
                                                    // Set.add both tests and records the tid in one
                                                    // call, so two threads can never both accept the
                                                    // same tid.
                                                    if (!seenTids.add(tid)) {
                                                        continue;
                                                    }
                                                } else {
                                                    // During a refresh, a tid that appears twice in the
                                                    // same response is kept both times. Recording it
                                                    // here only affects later load-more pages.
                                                    seenTids.add(tid);
                                                }
                                                TribuneHandBean positionFiveBean = new TribuneHandBean();
                                                positionFiveBean.setTitle(topicObject.optString("title"));
                                                positionFiveBean.setAddTime(topicObject.optLong("addtime"));
                                                positionFiveBean.setNickName(topicObject.optString("nickname"));
                                                positionFiveBean.setViews(topicObject.optInt("views"));
                                                positionFiveBean.setReplies(topicObject.optInt("replies"));
                                                positionFiveBean.setLevel(topicObject.optInt("level"));
                                                positionFiveBean.setAvatar(topicObject.optString("avatar"));
                                                positionFiveBean.setTid(tid);
                                                positionFiveBean.setImage(topicObject.optString("image"));
                                                positionFiveBean.setThreadType(threadType);
                                                positionFiveBean.setReviewNum(topicObject.optInt("reviewNum"));
                                                positionFiveBean.setSubId(topicObject.optString("sub_id"));
                                                positionFiveBean.setSubName(topicObject.optString("sub_name"));
                                                positionFiveBean.setSubLogo(topicObject.optString("sub_logo"));

                                                // The bean goes straight into the flat list and is
                                                // not nested, so it counts as a single row.
                                                mainList.add(positionFiveBean);
                                            } else if (TextUtils.equals("threadInfo", threadType)) {
                                                Logger2.info("TribuneDebug", "普通帖子：" + m + "******" + topicObject.toString());
                                                String tid = topicObject.optString("tid");
                                                if (1 == loadType) {
                                                    if (!seenTids.add(tid)) {
                                                        continue;
                                                    }
                                                } else {
                                                    seenTids.add(tid);
                                                }
                                                // The fields of a threadInfo item are mostly kept as
                                                // strings, even counts such as reviewNum and views.
                                                // The bean's setters take strings here.
                                                TribuneCommonBean positionFiveBean = new TribuneCommonBean();
                                                positionFiveBean.setTid(tid);
                                                positionFiveBean.setTitle(topicObject.optString("title"));
                                                positionFiveBean.setContent(topicObject.optString("content"));
                                                positionFiveBean.setType(topicObject.optString("type"));

                                                // The nested userinfo object is read with no null
                                                // check. If it is missing, the exception is caught
                                                // by the outer handler and the whole parse delivers
                                                // null.
                                                TribuneUserInfoBean userInfoBean = new TribuneUserInfoBean();
                                                JSONObject userInfoObject = topicObject.optJSONObject("userinfo");
                                                userInfoBean.setUid(userInfoObject.optString("uid"));
                                                userInfoBean.setNickName(userInfoObject.optString("nickname"));
                                                userInfoBean.setAvatar(userInfoObject.optString("avatar"));
                                                positionFiveBean.setUserInfo(userInfoBean);

                                                // A missing or empty images array gives an empty
                                                // list rather than null, so consumers can iterate
                                                // over it without checking.
                                                JSONArray imagesArray = topicObject.optJSONArray("images");
                                                List<String> images = new ArrayList<>();
                                                if (imagesArray != null && imagesArray.length() > 0) {
                                                    for (int k = 0; k < imagesArray.length(); k++) {
                                                        images.add(imagesArray.optString(k));
                                                    }
                                                }
                                                positionFiveBean.setImageList(images);
                                                positionFiveBean.setDateTime(topicObject.optString("datetime"));
                                                positionFiveBean.setLastTime(topicObject.optString("lasttime"));
                                                positionFiveBean.setReviewNum(topicObject.optString("reviewNum"));
                                                positionFiveBean.setRaiseNum(topicObject.optString("raiseNum"));
                                                positionFiveBean.setShareNum(topicObject.optString("shareNum"));
                                                positionFiveBean.setDigest(topicObject.optString("digest"));
                                                positionFiveBean.setScore(topicObject.optString("_score"));
                                                positionFiveBean.setThreadType(threadType);
                                                positionFiveBean.setViewNum(topicObject.optString("views"));
                                                positionFiveBean.setSubId(topicObject.optString("sub_id"));
                                                positionFiveBean.setSubName(topicObject.optString("sub_name"));
                                                positionFiveBean.setSubLogo(topicObject.optString("sub_logo"));

                                                // Like handInfo, this adds one row per post.
                                                mainList.add(positionFiveBean);
                                            } else if (TextUtils.equals("digest", threadType)) {
                                                Logger2.info("TribuneDebug", "正能量：" + m + "******" + topicObject.toString());
                                                String tid = topicObject.optString("tid");
                                                if (1 == loadType) {
                                                    if (!seenTids.add(tid)) {
                                                        continue;
                                                    }
                                                } else {
                                                    seenTids.add(tid);
                                                }
                                                // A digest item carries a numeric digest flag read
                                                // with optInt, which falls back to 0. Its like count
                                                // comes from the recommend_add field.
                                                TribuneEnergyBean positionFiveBean = new TribuneEnergyBean();
                                                positionFiveBean.setTid(tid);
                                                positionFiveBean.setAuthor(topicObject.optString("author"));
                                                positionFiveBean.setAuthorId(topicObject.optString("authorid"));
                                                positionFiveBean.setSubject(topicObject.optString("subject"));
                                                positionFiveBean.setDateLine(topicObject.optString("dateline"));
                                                positionFiveBean.setViews(topicObject.optString("views"));
                                                positionFiveBean.setReplies(topicObject.optString("replies"));
                                                // Here digest is an int, while TribuneCommonBean
                                                // above stores digest as a string.
                                                positionFiveBean.setDigest(topicObject.optInt("digest"));
                                                positionFiveBean.setAvatar(topicObject.optString("avatar"));
                                                positionFiveBean.setLikeNum(topicObject.optString("recommend_add"));
                                                positionFiveBean.setThreadType(threadType);
                                                positionFiveBean.setImage(topicObject.optString("image"));
                                                mainList.add(positionFiveBean);
                                            } else if (TextUtils.equals("zhengwen", threadType)) {
                                                Logger2.info("TribuneDebug", "征文：" + m + "******" + topicObject.toString());
                                                String tid = topicObject.optString("tid");
                                                if (1 == loadType) {
                                                    if (!seenTids.add(tid)) {
                                                        continue;
                                                    }
                                                } else {
                                                    seenTids.add(tid);
                                                }
                                                // A zhengwen item keeps two ids: tid, which is used
                                                // for duplicate skipping, and id, which is stored
                                                // separately as the article id.
                                                TribuneArticleBean positionFiveBean = new TribuneArticleBean();
                                                positionFiveBean.setTid(tid);
                                                positionFiveBean.setTypeId(topicObject.optString("typeid"));
                                                positionFiveBean.setArticleId(topicObject.optString("id"));
                                                positionFiveBean.setAddTime(topicObject.optString("addtime"));
                                                positionFiveBean.setEndTime(topicObject.optString("endtime"));
                                                positionFiveBean.setAuthor(topicObject.optString("author"));
                                                positionFiveBean.setAuthorId(topicObject.optString("authorid"));
                                                positionFiveBean.setSubject(topicObject.optString("subject"));
                                                positionFiveBean.setDateLine(topicObject.optString("dateline"));
                                                positionFiveBean.setViews(topicObject.optString("views"));
                                                positionFiveBean.setReplies(topicObject.optString("replies"));
                                                positionFiveBean.setLikeCount(topicObject.optInt("recommend_add"));
                                                positionFiveBean.setThreadType(threadType);
                                                positionFiveBean.setFollowNum(topicObject.optInt("followNum"));
                                                // The avatar list is never null. An absent
                                                // avatarInfo array gives an empty list.
                                                List<String> avatarList = new ArrayList<>();
                                                JSONArray avatarArray = topicObject.optJSONArray("avatarInfo");
                                                if (avatarArray != null && avatarArray.length() > 0) {
                                                    for (int k = 0; k < avatarArray.length(); k++) {
                                                        avatarList.add(avatarArray.optString(k));
                                                    }
                                                }
                                                positionFiveBean.setAvatarList(avatarList);
                                                positionFiveBean.setImage(topicObject.optString("image"));
                                                mainList.add(positionFiveBean);
                                            } else if (TextUtils.equals("insertCattle", threadType)) {
                                                // The three insert kinds, which are cattle, answer
                                                // and circle, are never checked against seenTids, so
                                                // the same card can appear again on every page.
                                                Logger2.info("TribuneDebug", "论坛牛人：" + m + "******" + topicObject.toString());
                                                // A single wrapper type serves all three insert
                                                // cards. recommendType tells consumers which parser
                                                // produced the list it holds.
                                                TribuneRecommendTypeBean typeBean = new TribuneRecommendTypeBean();
                                                typeBean.setRecommendType("forumCattle");
                                                typeBean.setThreadType(threadType);
                                                typeBean.setLink(topicObject.optString("link"));
                                                typeBean.setName(topicObject.optString("name"));

                                                // A card is added only when the parser returns a
                                                // non-empty list. A card with a title but no parsed
                                                // entries is dropped.
                                                JSONArray dataArray = topicObject.optJSONArray("data");
                                                if (dataArray != null && dataArray.length() > 0) {
                                                    List<TribuneRecommendCattleBean> data = TribuneListParser.parseRecommendCattle(dataArray.toString());
                                                    // The parser's null and empty results are treated
                                                    // the same way.
                                                    if (data != null && data.size() > 0) {
                                                        typeBean.setRecommendList(data);
                                                        mainList.add(typeBean);
                                                    }
                                                }
                                            } else if (TextUtils.equals("insertAnswer", threadType)) {
                                                // Follows the same pattern as insertCattle, using
                                                // the sos parser and the forumSos type.
                                                Logger2.info("TribuneDebug", "问答：" + m + "******" + topicObject.toString());
                                                TribuneRecommendTypeBean typeBean = new TribuneRecommendTypeBean();
                                                typeBean.setRecommendType("forumSos");
                                                typeBean.setThreadType(threadType);
                                                typeBean.setLink(topicObject.optString("link"));
                                                typeBean.setName(topicObject.optString("name"));

                                                JSONArray dataArray = topicObject.optJSONArray("data");
                                                if (dataArray != null && dataArray.length() > 0) {
                                                    List<TribuneRecommendSosBean> data = TribuneListParser.parseRecommendSos(dataArray.toString());
                                                    if (data != null && data.size() > 0) {
                                                        typeBean.setRecommendList(data);
                                                        mainList.add(typeBean);
                                                    }
                                                }
                                            } else if (TextUtils.equals("insertCircle", threadType)) {
                                                // Follows the same pattern as insertCattle, using
                                                // the hot-circle parser and the forumHotCircle type.
                                                Logger2.info("TribuneDebug", "热门圈子：" + m + "******" + topicObject.toString());
                                                TribuneRecommendTypeBean typeBean = new TribuneRecommendTypeBean();
                                                typeBean.setRecommendType("forumHotCircle");
                                                typeBean.setThreadType(threadType);
                                                typeBean.setLink(topicObject.optString("link"));
                                                typeBean.setName(topicObject.optString("name"));

                                                JSONArray dataArray = topicObject.optJSONArray("data");
                                                if (dataArray != null && dataArray.length() > 0) {
                                                    List<TribuneRecommendHotCircleBean> data = TribuneListParser.parseRecommendHotCircles(dataArray.toString());
                                                    if (data != null && data.size() > 0) {
                                                        typeBean.setRecommendList(data);
                                                        mainList.add(typeBean);
                                                    }
                                                }
                                            } else if (TextUtils.equals("ad", threadType)) {// 广告
                                                // Ads skip the tid check as well, and they depend
                                                // only on the nested data object.
                                                Logger2.info("TribuneDebug", "广告：" + m + "******" + topicObject.toString());

                                                // adObject is dereferenced without a check. A
                                                // missing data object makes the whole parse fall
                                                // into the catch block and deliver null.
                                                JSONObject adObject = topicObject.optJSONObject("data");
                                                Logger2.info("TribuneDebug", "广告信息：" + adObject.toString());
                                                // optInt returns 0 when autoDisplay is absent as
                                                // well as when it is explicitly 0, so a missing flag
                                                // also hides the ad.
                                                if (adObject.optInt("autoDisplay") != 0) {// 为0表示关闭
                                                    ADEntity adEntity = AdParser.parseAd(adObject);
                                                    if (adEntity != null) {
                                                        mainList.add(adEntity);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (positionFiveObj instanceof JSONObject) {
                                    Logger2.info("TribuneDebug", "列表数据返回的是JSONObject");
                                } else {
                                    Logger2.info("TribuneDebug", "列表数据返回的是null");
                                }
                            }
                        }
                    }
                    // The list is posted to the main thread only after every layout entry has been
                    // handled, so the callback sees the finished list exactly once.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onData(mainList);
                        }
                    });
                } catch (Exception e) {
                    // Any runtime or JSON error inside the loop ends up here, and everything
                    // gathered so far is thrown away.
                    ThrowableExtension.printStackTrace(e);
                    ErrorReporter.report(e);
                    // null is the only failure signal that callers check, so exactly one callback
                    // still fires on this path.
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

    /**
     * Adds a placeholder bean that has only its mark set to "sos". Both framing helpers append to
     * the end of the list, so calling them in order fixes each marker's position.
     */
    private void addSosMark(List<MyJoinTribuneCircleBean> positionTwoList) {
        MyJoinTribuneCircleBean tribuneCircleBean = new MyJoinTribuneCircleBean();
        tribuneCircleBean.setMark("sos");
        positionTwoList.add(tribuneCircleBean);
    }

    /**
     * Adds the closing placeholder marked "find". Callers call it after adding circles so that it
     * lands last.
     */
    private void addFindMark(List<MyJoinTribuneCircleBean> positionTwoList) {
        MyJoinTribuneCircleBean tribuneCircleBean = new MyJoinTribuneCircleBean();
        tribuneCircleBean.setMark("find");
        positionTwoList.add(tribuneCircleBean);
    }

    /**
     * Handles the standalone joined-circles reply. It builds the same sos-then-circles-then-find
     * list as a horList section, but it does not update the saved circle count.
     */
    private void handleMyJoinedCircles(final int tag, String response) {
        Logger2.info("TribuneDebug", "我加入的圈子：" + response);
        // Declared final because the parse callback fills it in later on the main thread.
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(response)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
            notifyData(tag, apiResponse);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if ("0".equals(status)) {
                    // The list is captured by the callback, which appends to it after the
                    // background parse returns.
                    final List<MyJoinTribuneCircleBean> circles = new ArrayList<>();
                    // The leading marker goes in first, before anything has been parsed.
                    addSosMark(circles);
                    // If data is missing or is not an array, optJSONArray returns null, and the
                    // else branch handles that case.
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        // The array is turned back into a string so the shared parser can take it
                        // on another thread.
                        parseJoinedCirclesInBackground(dataArray.toString(), new DataCallback<List<MyJoinTribuneCircleBean>>() {
                            @Override
                            public void onData(List<MyJoinTribuneCircleBean> data) {
                                // A non-empty data array that parses into nothing counts as a
                                // failure, so the markers are thrown away and null is sent.
                                if (data != null && data.size() > 0) {
                                    circles.addAll(data);
                                    // The find marker is added only after all the circles, which
                                    // keeps it last.
                                    addFindMark(circles);
                                    apiResponse.code = 0;
                                    apiResponse.msg = "数据请求成功";
                                    apiResponse.data = circles;
                                    notifyData(tag, apiResponse);
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.msg = "数据解析为空";
                                    apiResponse.data = null;
                                    notifyData(tag, apiResponse);
                                }
                            }
                        });
                    } else {
                        // An empty array counts as success: the listener gets code 0 with a list
                        // of just the two markers. The cattle, sos and hot-circle handlers report
                        // the same case as a failure.
                        addFindMark(circles);
                        apiResponse.code = 0;
                        apiResponse.msg = "数据解析为空";
                        apiResponse.data = circles;
                        notifyData(tag, apiResponse);
                    }
                } else {
                    // A non-"0" status passes on the server's msg and sends no list at all, not
                    // even the markers.
                    apiResponse.code = 1;
                    apiResponse.msg = jsonObject.optString("msg");
                    apiResponse.data = null;
                    notifyData(tag, apiResponse);
                }
            } catch (Exception e) {
                // Covers a body that is not valid JSON. Unlike the recommend handler, there is no
                // cache here to clear.
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                apiResponse.code = 1;
                apiResponse.msg = "数据解析异常";
                apiResponse.data = null;
                notifyData(tag, apiResponse);
            }
        }
    }

    /**
     * Runs the joined-circles parser on a new thread and posts its result, which may be null, to
     * the main looper. There is no try block, so anything thrown inside the parser ends the thread
     * and the callback never runs.
     */
    private void parseJoinedCirclesInBackground(final String response, final DataCallback<List<MyJoinTribuneCircleBean>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is created on the worker thread but bound to the main looper, so the
                // callback still runs on the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                // The result is passed on exactly as the parser returned it. The caller checks for
                // null and for an empty list.
                final List<MyJoinTribuneCircleBean> data = TribuneListParser.parseMyJoinCircles(response);
                // Posting back keeps every notifyData call on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(data);
                    }
                });
            }
        }).start();
    }

    /**
     * Reports a cattle list, and the data must be non-empty for success. An empty body, a non-"0"
     * status, a missing or empty data array, an empty parse result or invalid JSON each produce a
     * code 1 response.
     */
    private void handleCattleResponse(final int tag, String response) {
        Logger2.info("TribuneDebug", "论坛牛人：" + response);
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(response)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
            notifyData(tag, apiResponse);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if ("0".equals(status)) {
                    // Missing and non-array data both yield null here, and both are reported as an
                    // empty result.
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        // The background helper posts back to the main thread, so notifyData on
                        // the success path runs there.
                        parseCattleInBackground(dataArray.toString(), new DataCallback<List<TribuneRecommendCattleBean>>() {
                            @Override
                            public void onData(List<TribuneRecommendCattleBean> data) {
                                if (data != null && data.size() > 0) {
                                    apiResponse.code = 0;
                                    apiResponse.msg = "数据请求成功";
                                    apiResponse.data = data;
                                    notifyData(tag, apiResponse);
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.msg = "数据解析为空";
                                    apiResponse.data = null;
                                    notifyData(tag, apiResponse);
                                }
                            }
                        });
                    } else {
                        // The status was "0" but the array was empty or absent. That still counts
                        // as a failure here.
                        apiResponse.code = 1;
                        apiResponse.msg = "数据解析为空";
                        apiResponse.data = null;
                        notifyData(tag, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = jsonObject.optString("msg");
                    apiResponse.data = null;
                    notifyData(tag, apiResponse);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                apiResponse.code = 1;
                apiResponse.msg = "数据解析异常";
                apiResponse.data = null;
                notifyData(tag, apiResponse);
            }
        }
    }

    /**
     * Has the same structure as parseJoinedCirclesInBackground, but calls the cattle parser.
     */
    private void parseCattleInBackground(final String response, final DataCallback<List<TribuneRecommendCattleBean>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                // The parser receives the array text, and calling toString on a String returns the
                // same string.
                final List<TribuneRecommendCattleBean> data = TribuneListParser.parseRecommendCattle(response.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(data);
                    }
                });
            }
        }).start();
    }

    /**
     * Follows the same flow as handleCattleResponse but reports sos entries. An empty or absent
     * data array is a code 1 failure, and the server's msg is forwarded when the status is not
     * "0".
     */
    private void handleSosResponse(final int tag, String response) {
        Logger2.info("TribuneDebug", "问题求助：" + response);
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(response)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
            notifyData(tag, apiResponse);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if ("0".equals(status)) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        parseSosInBackground(dataArray.toString(), new DataCallback<List<TribuneRecommendSosBean>>() {
                            @Override
                            public void onData(List<TribuneRecommendSosBean> data) {
                                if (data != null && data.size() > 0) {
                                    apiResponse.code = 0;
                                    apiResponse.msg = "数据请求成功";
                                    apiResponse.data = data;
                                    notifyData(tag, apiResponse);
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.msg = "数据解析为空";
                                    apiResponse.data = null;
                                    notifyData(tag, apiResponse);
                                }
                            }
                        });
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = "数据解析为空";
                        apiResponse.data = null;
                        notifyData(tag, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = jsonObject.optString("msg");
                    apiResponse.data = null;
                    notifyData(tag, apiResponse);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                apiResponse.code = 1;
                apiResponse.msg = "数据解析异常";
                apiResponse.data = null;
                notifyData(tag, apiResponse);
            }
        }
    }

    /**
     * Parses sos entries off the main thread and posts the parser's result back to the main
     * looper, with no error handling of its own.
     */
    private void parseSosInBackground(final String response, final DataCallback<List<TribuneRecommendSosBean>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                final List<TribuneRecommendSosBean> data = TribuneListParser.parseRecommendSos(response.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(data);
                    }
                });
            }
        }).start();
    }

    /**
     * Follows the same flow as handleCattleResponse but reports hot circles. Every path makes
     * exactly one notifyData call, and success requires at least one parsed circle.
     */
    private void handleHotCircleResponse(final int tag, String response) {
        Logger2.info("TribuneDebug", "热门圈子：" + response);
        final ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(response)) {
            apiResponse.code = 1;
            apiResponse.msg = "返回数据为空";
            apiResponse.data = null;
            notifyData(tag, apiResponse);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if ("0".equals(status)) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        parseHotCircleInBackground(dataArray.toString(), new DataCallback<List<TribuneRecommendHotCircleBean>>() {
                            @Override
                            public void onData(List<TribuneRecommendHotCircleBean> data) {
                                if (data != null && data.size() > 0) {
                                    apiResponse.code = 0;
                                    apiResponse.msg = "数据请求成功";
                                    apiResponse.data = data;
                                    notifyData(tag, apiResponse);
                                } else {
                                    apiResponse.code = 1;
                                    apiResponse.msg = "数据解析为空";
                                    apiResponse.data = null;
                                    notifyData(tag, apiResponse);
                                }
                            }
                        });
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = "数据解析为空";
                        apiResponse.data = null;
                        notifyData(tag, apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = jsonObject.optString("msg");
                    apiResponse.data = null;
                    notifyData(tag, apiResponse);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ErrorReporter.report(e);
                apiResponse.code = 1;
                apiResponse.msg = "数据解析异常";
                apiResponse.data = null;
                notifyData(tag, apiResponse);
            }
        }
    }

    /**
     * Parses hot circles on a new thread and posts the result to the main thread. The caller
     * decides between success and failure based on whether that result is null or empty.
     */
    private void parseHotCircleInBackground(final String response, final DataCallback<List<TribuneRecommendHotCircleBean>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                final List<TribuneRecommendHotCircleBean> data = TribuneListParser.parseRecommendHotCircles(response.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(data);
                    }
                });
            }
        }).start();
    }
}
