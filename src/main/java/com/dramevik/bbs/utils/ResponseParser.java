/*
 * Turns server response strings into entity objects for sign-in, article lists, nearby users and a
 * user profile. Each method parses inside a single try block, so the first failed required read
 * stops it. The list methods then return whatever entries were added before the failure, possibly
 * none, and never null, while parseUserInfo returns null on a JSONException. The success checks
 * differ: sign-in needs "isSucess" equal to "1", nearby users and user info need "status" equal to
 * "0", and the article list checks no flag. Required fields use getString or getInt, which throw
 * when the key is missing; optional ones use opt methods or JsonUtils defaults.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.entity.ArticleInfo;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.entity.SignInfo;
import com.dramevik.bbs.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 数据解析工具类
 * 
 */
public class ResponseParser {

	/**
	 * 签到-->解析签到任务
	 * 
	 * @param jsonString 解析对象
	 * @return 返回签到任务的集合
	 */
	public static List<SignInfo> parseSignInfo(String jsonString) {
		
		// The list is created up front so that every exit path returns a list and never null.
		List<SignInfo> signInList = new ArrayList<SignInfo>();

		try {
			JSONObject jo = new JSONObject(jsonString);
			
			
			// At most one SignInfo is produced; a missing "isSucess", "data", "Url", "DateTime" or
			// "Number" throws and leaves the list empty.
			if (jo.getString("isSucess").equals("1")) {
				JSONObject dataJosn = jo.getJSONObject("data");
				SignInfo signInfo = new SignInfo();
				signInfo.setUrl(dataJosn.getString("Url")); // 链接地址
				signInfo.setDateTime(dataJosn.getString("DateTime")); // 签到时间
				signInfo.setNumber(dataJosn.getString("Number"));
				signInList.add(signInfo);
				
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NullPointerException e2) {

		}

		// An empty list means the flag was not "1" or the response could not be parsed.
		return signInList;
	}
	
	/**
	 * 解析文章列表
	 */
	public static List<ArticleInfo> parseArticleList(String jsonString) {

        List<ArticleInfo> articleList = new ArrayList<ArticleInfo>();

		try {
			// 获取json数据
			JSONObject jo = new JSONObject(jsonString);
			// 获取数据
			JSONArray ja = jo.getJSONArray("data");
			
			// Entries are added one at a time, so a failure mid-array keeps earlier ones: if the
			// third item lacks "PageUrl", getString throws and the first two articles are
			// returned.
			for (int i = 0; i < ja.length(); i++) {
				// 获取每一条对象
				JSONObject data = ja.getJSONObject(i);
                ArticleInfo articleInfo = new ArticleInfo();
                articleInfo.setAllPageCount(data.getString("Allpagecount"));
                articleInfo.setArticleCreate(data.getString("ArticleCreate"));
                articleInfo.setArticleEditor(data.getString("ArticleEditor"));
                articleInfo.setArticleId(data.getString("ArticleID"));
                articleInfo.setArticleSource(data.getString("ArticleSource"));
                articleInfo.setArticleTitleName(data.getString("ArticleTitleName"));
                articleInfo.setPageUrl(data.getString("PageUrl"));
                articleInfo.setShareImageUrl(data.getString("shareImageUrl"));
                articleInfo.setShareUrlApp(data.getString("shareurlApp"));
                articleInfo.setShareUrlWx(data.getString("shareurlWx"));
                articleInfo.setTcount(data.getString("Tcount"));
                // From here on the readers fall back to defaults (optInt gives 0, JsonUtils gives
                // 0 or ""), so these fields never abort the loop; the key "IsEableComment" is read
                // exactly as spelled.
                articleInfo.setPraiseCount(data.optInt("PraiseCount"));
                articleInfo.setNavigationTitleName(data.getString("NavigationTitleName"));
                articleInfo.setTid(data.getString("Tid"));
                articleInfo.setShareCount(data.getString("ShareCount"));
                articleInfo.setShareContent(data.getString("ShareContent"));
                articleInfo.setCollection(JsonUtils.getInt(data,"Collection"));
                articleInfo.setCommentCount(JsonUtils.getString(data,"CommentCount"));
                articleInfo.setTopicId(JsonUtils.getString(data,"TopicId"));
                articleInfo.setIsEnableComment(JsonUtils.getInt(data,"IsEableComment"));


				articleList.add(articleInfo);

			}
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (NullPointerException e2) {

		}

		// The list is empty when "data" is missing or not an array, or when the first entry fails.
		return articleList;
	}


    /**
	 * 解析卡友距离数据
	 */
	public static ArrayList<KaYouJuLiEntity> parseNearbyUsers(Context from,
			String jsonString) {

        ArrayList<KaYouJuLiEntity> mlist = new ArrayList<KaYouJuLiEntity>();
		try {

			//获取json的data对象
			JSONObject jo = new JSONObject(jsonString);


			// Any status other than "0" returns an empty list without reading "data".
			if (jo.getString("status").equals("0")) {
				JSONObject jdata = jo.getJSONObject("data");

				int size = jdata.getInt("size");
				// A size of 0 skips "contents" even if it is present; otherwise the loop runs over
				// the array's real length, not over size.
				if (size != 0) {
					JSONArray ja = jdata.getJSONArray("contents");
					for (int i = 0; i < ja.length(); i++) {
                        KaYouJuLiEntity kaYouJuLiEntity = new KaYouJuLiEntity();

						JSONObject jb = ja.getJSONObject(i);
						kaYouJuLiEntity.setBbsid(jb.getInt("bbsid"));
						kaYouJuLiEntity.setDistance(jb.getInt("distance"));
						kaYouJuLiEntity.setName(jb.getString("name"));
						JSONArray jloc = jb.getJSONArray("location");
						// The coordinates are copied in order into a Double array of the same
						// length; any non-numeric element throws and ends the parse.
						Double[] locs = new Double[jloc.length()];
						for (int j = 0; j < jloc.length(); j++) {
							locs[j] = jloc.getDouble(j);
						}
						kaYouJuLiEntity.setLocation(locs);
						kaYouJuLiEntity.setFace(jb.getString("face"));
						// 解析勋章
                        JSONArray jsonArray = new JSONArray();
                        // Medals are optional, and entries with an empty "medalid" are skipped:
                        // [{"medalid":"5"},{"medalid":""},{"medalid":"9"}] is stored as the text
                        // ["5","9"], and setMedalid is not called when no id remains.
                        JSONArray medals = jb.optJSONArray("medals");
                        if (medals != null && medals.length() > 0) {
                            for (int j = 0; j < medals.length(); j++) {
                                JSONObject medalJsonObj = medals.getJSONObject(j);
                                String strMedalId = medalJsonObj.optString("medalid");
                                if (!TextUtils.isEmpty(strMedalId)) {
                                    jsonArray.put(strMedalId);
                                }
                            }
                        }
                        if (jsonArray.length() > 0) {
                            kaYouJuLiEntity.setMedalid(jsonArray.toString());
                        }

						// The level is set only when a "score" object exists, and optInt gives 0
						// if "level" is absent.
						JSONObject scoreObj = jb.optJSONObject("score");
                        if (scoreObj != null) {
                            kaYouJuLiEntity.setUserlevel(scoreObj.optInt("level")); // 用户等级
                        }
                        // 认证信息
                        JSONObject indentityObj = jb.optJSONObject("indentity");
                        // The key is read as "indentity"; both fields default to "" through
                        // JsonUtils when absent.
                        if (indentityObj != null) {
                            kaYouJuLiEntity.setCertification(JsonUtils.getString(indentityObj, "color"));
                            // 认证信息
                            kaYouJuLiEntity.setVerifyIconUrl(JsonUtils.getString(indentityObj, "verifyIconUrl"));
                        }
                        // An entry is added only after all of its required fields have been read,
                        // so a failure never adds a partly filled entity.
                        mlist.add(kaYouJuLiEntity);
					}
				}
			}
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
		} catch (NullPointerException e2) {

		}
		return mlist;
	}
	
	/**
	 * Returns a non-null entity whenever the text parses as a JSON object, even if status is not
	 * "0" or "data" is missing, in which case no setter is called; it returns null only when a
	 * JSONException is thrown.
	 */
	public static UserInfoEntity parseUserInfo(String jsonString) {
		UserInfoEntity uierBean = null;
		try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null) {
				uierBean = new UserInfoEntity();
                // JsonUtils.getString returns "" for a missing status, so this check fails quietly
                // instead of throwing.
                if ("0".equals(JsonUtils.getString(jsonObject, "status")) && jsonObject.has("data")) {
                    // A "data" value that is not an object throws here, and the method returns
                    // null.
                    JSONObject userJson = jsonObject.getJSONObject("data");

					if (userJson != null) {
						uierBean.setUserName(JsonUtils.getString(userJson, "username"));
						uierBean.setHeadpic(JsonUtils.getString(userJson, "headpic"));
						uierBean.setNikename(JsonUtils.getString(userJson, "nikename"));
						uierBean.setGender(JsonUtils.getString(userJson, "gender"));
						uierBean.setFromSite(JsonUtils.getString(userJson, "from"));
						uierBean.setLasttime(JsonUtils.getString(userJson, "lasttime"));
						uierBean.setPosts(JsonUtils.getString(userJson, "posts"));
						uierBean.setEssenceposts(JsonUtils.getString(userJson,
								"essenceposts"));
						uierBean.setRegistertime(JsonUtils.getString(userJson,
								"registertime"));
						uierBean.setIntegral(JsonUtils.getString(userJson, "integral"));
						uierBean.setOil(JsonUtils.getString(userJson, "oil"));
						uierBean.setNewpm(JsonUtils.getString(userJson, "newpm"));
						uierBean.setFriends(JsonUtils.getString(userJson, "friends"));
						// 粉丝数
						uierBean.setFans(JsonUtils.getString(userJson, "fans"));
						uierBean.setJoincount(JsonUtils.getString(userJson, "joincount"));// 加入的圈子数
						uierBean.setBio(JsonUtils.getString(userJson, "bio"));// 签名
						uierBean.setVersion(JsonUtils.getString(userJson, "version"));
						uierBean.setNewsystemnewpm(JsonUtils.getInt(userJson,
								"newsystemnewpm"));
						uierBean.setRank(JsonUtils.getString(userJson, "rank"));
						uierBean.setBirthday(JsonUtils.getString(userJson, "birthday"));
						uierBean.setLastlogin(JsonUtils.getString(userJson, "lastlogin"));
						uierBean.setWork(JsonUtils.getString(userJson, "work"));
						uierBean.setWorkid(JsonUtils.getString(userJson, "workid"));
						uierBean.setCarimg(JsonUtils.getString(userJson, "carimg"));
						uierBean.setNewnotice(JsonUtils.getString(userJson, "newnotice"));
						uierBean.setSumlog(JsonUtils.getString(userJson, "sumlog"));
						uierBean.setShenfen(JsonUtils.getString(userJson, "shenfen"));
						// 群组Id
                        uierBean.setGroupId(JsonUtils.getString(userJson, "groupid"));
						// 勋章Id
                        JSONArray jsonArray = new JSONArray();
                        // This builds the same JSON-text medal id list as parseNearbyUsers and
                        // skips empty ids.
                        JSONArray medals = userJson.optJSONArray("medals");
                        if (medals != null && medals.length() > 0) {
                            for (int i = 0; i < medals.length(); i++) {
                                JSONObject medalJsonObj = medals.getJSONObject(i);
                                String strMedalId = medalJsonObj.optString("medalid");
                                if (!TextUtils.isEmpty(strMedalId)) {
                                    jsonArray.put(strMedalId);
                                }
                            }
                        }
                        if (jsonArray.length() > 0) {
                        	uierBean.setMedalid(jsonArray.toString());
                        }
                        // The score fields use opt readers, so missing members give 0 or "" rather
                        // than an exception.
                        JSONObject scoreObj = userJson.optJSONObject("score");
                        if (scoreObj != null) {
                        	uierBean.setUserlevel(scoreObj.optInt("level")); // 用户等级
                        	uierBean.setTitle(scoreObj.optString("title"));// 等级称号
                        	uierBean.setScore(scoreObj.optString("score"));// 经验值及本级上下限（我的等级）
                        	uierBean.setUplimit(scoreObj.optString("uplimit"));
                        	uierBean.setDownlimit(scoreObj.optString("downlimit"));
                        }
                        // 认证信息
                        JSONObject indentityObj = userJson.optJSONObject("indentity");
                        if (indentityObj != null) {
                        	uierBean.setCertification(indentityObj.optString("color"));
                            //生日
                            if (indentityObj.has("isbirthday")) {
                            	uierBean.setIsBirthday(indentityObj.getBoolean("isbirthday"));
                            }
                            //生日祝福
                            if (indentityObj.has("wishes1")) {
                            	uierBean.setBirthdayWish1(indentityObj.getString("wishes1"));
                            }
                            if (indentityObj.has("wishes2")) {
                            	uierBean.setBirthdayWish2(indentityObj.getString("wishes2"));
                            }
                            if (indentityObj.has("wishes3")) {
                            	uierBean.setBirthdayWish3(indentityObj.getString("wishes3"));
                            }
                            if (indentityObj.has("wishes4")) {
                            	uierBean.setBirthdayWish4(indentityObj.getString("wishes4"));
                            }
                            // 认证信息
                            uierBean.setVerifyIconUrl(indentityObj.optString("verifyIconUrl"));
                            if (indentityObj.has("verifystatus")) {
                            	// A present "verifystatus" that is not numeric throws and turns
                            	// the whole result into null.
                            	uierBean.setVerifyStatus(indentityObj.getInt("verifystatus"));
                            }
                            if (indentityObj.has("alertnotice")) {
                            	uierBean.setVerifyAlertNotice(indentityObj.getString("alertnotice"));
                            }
                        }
                        // A missing "extcredits8" reads as "" through JsonUtils, so when
                        // UserHelper.isBlank accepts it the calorie field becomes "0" instead of
                        // being left empty.
                        if (UserHelper.isBlank(JsonUtils.getString(userJson, "extcredits8"))) {
                        	uierBean.setCalorie("0");
						} else {
							uierBean.setCalorie(userJson.getString("extcredits8"));
						}
                        // 手机
                        uierBean.setMobile(JsonUtils.getString(userJson, "mobile"));
					}
				}
			}
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // The partly filled bean is discarded so callers never see a half-parsed profile.
            uierBean = null;
		}
		return uierBean;
	}
	
}
