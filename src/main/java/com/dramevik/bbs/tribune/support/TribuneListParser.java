/*
 * Static helpers that turn JSON array strings from the forum API into bean lists of recommended
 * users, requests, hot circles and joined circles. Each parser returns null and reports the
 * exception when the text cannot be parsed, and returns an empty list for an empty array. Missing
 * fields take optString and optInt defaults (empty string and 0) instead of failing. The
 * joined-circle parser also reads and prunes LitePal read records for the current user on the
 * calling thread.
 */
package com.dramevik.bbs.tribune.support;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.forum.model.ForumCircleReadModel;
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendHotCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendSosBean;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 论坛列表数据解析工具类
 * 负责解析各种类型的JSON数据为实体列表
 */
public class TribuneListParser {

    /**
     * 解析推荐牛人数据
     *
     * @param json 数据源 JSON 格式字符串
     * @return 解析后的列表数据
     */
    public static List<TribuneRecommendCattleBean> parseRecommendCattle(String json) {
        // Only JSONException is caught here; the other parsers catch any Exception.
        try {
            List<TribuneRecommendCattleBean> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                TribuneRecommendCattleBean cattleBean = new TribuneRecommendCattleBean();
                cattleBean.setUid(jsonObject.optString("uid"));
                cattleBean.setUserName(jsonObject.optString("username"));
                cattleBean.setAvatar(jsonObject.optString("avatar"));
                cattleBean.setDigestNum(jsonObject.optString("digest_num"));
                // A missing "is_follow" becomes 0 through optInt's default.
                cattleBean.setFollowStatus(jsonObject.optInt("is_follow"));

                list.add(cattleBean);
            }
            return list;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * 解析表达诉求列表
     *
     * @param json 数据源 JSON 格式字符串
     * @return 解析后的列表数据
     */
    public static List<TribuneRecommendSosBean> parseRecommendSos(final String json) {
        // Returns null on any exception, which callers must tell apart from an empty list.
        try {
            List<TribuneRecommendSosBean> dataList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                TribuneRecommendSosBean bean = new TribuneRecommendSosBean();
                bean.setSosId(object.optString("id"));
                bean.setTag(object.optString("tag"));
                bean.setContent(object.optString("content"));
                bean.setUserId(object.optString("userid"));
                bean.setHeadPic(object.optString("headpic"));
                bean.setNikeName(object.optString("nikename"));
                bean.setCityName(object.optString("cityname"));
                bean.setDateTime(object.optString("datetime"));

                dataList.add(bean);
            }
            return dataList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * 解析推荐热门圈子
     *
     * @param json 数据源 JSON 格式字符串
     * @return 解析后的列表数据
     */
    public static List<TribuneRecommendHotCircleBean> parseRecommendHotCircles(final String json) {
        try {
            List<TribuneRecommendHotCircleBean> dataList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                TribuneRecommendHotCircleBean circleBean = new TribuneRecommendHotCircleBean();
                circleBean.setCircleId(jsonObject.optString("id"));
                circleBean.setUid(jsonObject.optString("uid"));
                circleBean.setName(jsonObject.optString("name"));
                circleBean.setLogo(jsonObject.optString("logo"));
                circleBean.setType(jsonObject.optString("type"));
                circleBean.setMembers(jsonObject.optInt("members"));
                circleBean.setUniqueSign(jsonObject.optString("unique_sign"));
                circleBean.setRecommend(jsonObject.optString("recommend"));
                circleBean.setRecommendAt(jsonObject.optString("recommend_at"));
                circleBean.setDisplay(jsonObject.optString("display"));
                circleBean.setThreads(jsonObject.optInt("threads"));
                circleBean.setIntroduction(jsonObject.optString("introduction"));
                circleBean.setCreateAt(jsonObject.optString("create_at"));
                // Only -1 means not joined; any other value, including a missing field read as 0,
                // sets join to true.
                if (jsonObject.optInt("is_join") == -1) {
                    circleBean.setJoin(false);
                } else {
                    circleBean.setJoin(true);
                }

                dataList.add(circleBean);
            }
            return dataList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * 解析我加入的圈子
     *
     * @param json 数据源 JSON 格式字符串
     * @return 解析后的列表数据
     */
    public static List<MyJoinTribuneCircleBean> parseMyJoinCircles(final String json) {
        try {
            List<MyJoinTribuneCircleBean> dataList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                MyJoinTribuneCircleBean circleBean = new MyJoinTribuneCircleBean();
                String circleId = jsonObject.optString("id");
                circleBean.setCircleId(circleId);
                circleBean.setUid(jsonObject.optString("uid"));
                circleBean.setName(jsonObject.optString("name"));
                circleBean.setLogo(jsonObject.optString("logo"));
                circleBean.setType(jsonObject.optString("type"));
                circleBean.setMembers(jsonObject.optInt("members"));
                circleBean.setThreads(jsonObject.optInt("threads"));
                circleBean.setIntroduction(jsonObject.optString("introduction"));
                circleBean.setCreateAt(jsonObject.optString("create_at"));
                circleBean.setDaysCount(jsonObject.optInt("daysCount"));
                circleBean.setNum(jsonObject.optInt("num"));
                // optBoolean gives false when "isJoin" is missing or not a boolean-like value.
                circleBean.setJoin(jsonObject.optBoolean("isJoin"));
                circleBean.setMark("circle");

                // 查询圈子今日是否已读
                ForumCircleReadModel model;
                try {
                    // One query per circle on the calling thread, scoped to the current uid, so
                    // one user's read state does not mark circles for another.
                    model = LitePal.where("circleId = ? and uid= ?", circleId, PreferenceUtils.getUidDefault()).findFirst(ForumCircleReadModel.class);
                    if (model != null) {
                        Logger2.error("TribuneLog", "圈子已读：model != null");
                        // The circle counts as read only when the stored readTime string equals
                        // today's date string exactly.
                        if (DateUtils2.getCurrentDate().equals(model.getReadTime())) {
                            circleBean.setClick(true);
                            Logger2.error("TribuneLog", "圈子已读：已读");
                        } else {
                            circleBean.setClick(false);
                            Logger2.error("TribuneLog", "圈子已读：未读");

                            // 删除过期的已读记录
                            int d = LitePal.deleteAll(ForumCircleReadModel.class, "circleId = ? and uid= ?", circleId, PreferenceUtils.getUidDefault());
                            Logger2.error("TribuneLog", "圈子已读：d = " + d);
                        }
                    } else {
                        Logger2.error("TribuneLog", "圈子已读：model == null");
                        circleBean.setClick(false);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Logger2.error("TribuneLog", "圈子已读：异常");
                    circleBean.setClick(false);
                }

                dataList.add(circleBean);
            }
            return dataList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ErrorReporter.report(e);
            return null;
        }
    }
}
