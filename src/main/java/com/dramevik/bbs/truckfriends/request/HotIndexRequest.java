/*
 * Drives the truck-friends circle screen: it loads the recommended feed and its later pages, a
 * list of featured users and users near the stored location, and parses each reply. Load methods
 * send fixed request ids that onStatusWithText routes to one parser each. parseHotIndex also
 * updates state read through the getters: the paging token, the unread-message count and avatar,
 * and the hot-topic list. It caches the topics, and the two user parsers cache their lists through
 * CircleDataStore before notifying. loadHotIndexPage sends the nextPageToken captured by the
 * previous hot-index parse, so later pages build on earlier replies.
 */
package com.dramevik.bbs.truckfriends.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleTopicEntity;
import com.dramevik.bbs.entity.GodComment;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.utils.ErrorReporter;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	卡友界面的各个接口请求
 *
 */
public class HotIndexRequest extends CallbackHub {
	
    /**
     * Null until a reply carries a "topic" array; a reply without one leaves the previous list in
     * place.
     */
    List<CircleTopicEntity> topicList;//卡友圈-热门话题列表
	
	//分页加载,下一页的标识
	private String nextPageToken;
	
    /**
     * Together with messageCount, set only by parseHotIndex, and only while a uid is stored and
     * the reply contains "myMessage".
     */
    private String avatar;//我的消息图片路径
    private int messageCount;//我的消息未读数
    
	//------------------------------------卡友圈推荐------------------------------------------------
    public String getAvatar() {
		return avatar;
	}

	public int getMessageCount() {
		return messageCount;
	}

	
	/**
	 * Returns the held list itself, the same list last passed to CircleDataStore.saveTopics.
	 */
	public List<CircleTopicEntity> getTopicList() {
		return topicList;
	}
	/*
	 * 卡友圈首页推荐里面的加载数据刷新
	 * 
	 */
	public void loadHotIndexFirstPage() {
		// Page and operation are fixed in the query string, and no token is sent for the first
		// page.
		HttpHelper.get(4097,"https://k.forum.example/f/getHotindex.php?type=ajax&version=7&page=1&op=refresh",this);
	}
	
	/*
	 * 卡友圈首页推荐里面的加载下一页数据
	 * 
	 */
	public void loadHotIndexPage(int pageNo){
		// The page number goes into the URL and the token from the last hot-index reply goes as a
		// parameter; both 4097 and 4098 replies refresh that token.
		HttpHelper.get(4098,"https://k.forum.example/f/getHotindex.php?type=ajax&version=7&op=load&page="+pageNo, this,"nextpagetoken", nextPageToken);
	}
	/*
	 * 卡友红人
	 * 
	 */
	public void loadRedUserInfo(){
		HttpHelper.get(4099, "https://k.forum.example/f/getRed.php?countzan=10", this);
	}
	/*
	 * 附近卡友
	 * 
	 */
	public void loadNearbyUsers(){
		// Longitude and latitude are read from PreferenceUtils at call time and concatenated into
		// the query.
		HttpHelper.get(4100,"https://bbs-api.forum.example/interface/app/index.php?action=baidu&method=getNearby&lng="+PreferenceUtils.getLongitude()+"&lat="+PreferenceUtils.getLatitude(),this);
	}
	

	@Override
	public void onErrorWithText(int id, final String text) {
		// Every id gets the same error notification first; only 4098 adds a log line.
		notifyErrorMessage(id, "网络异常");
		switch (id) {
		case 4098:
			Logger2.info("DevLog", "加载失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatusWithText(final int id,final String text) {
		// First-page and next-page replies share parseHotIndex, which distinguishes them only by
		// passing the id through.
		switch (id) {
		case 4097:
			parseHotIndex(id,text);
			break;
		case 4098:
			Logger2.info("DevLog", "加载成功***data:"+text);
		    parseHotIndex(id,text);
			break;
		case 4099:
			parseRedUsers(id,text);
			break;
		case 4100:
			parseNearbyUsers(id,text);
			break;
		default:
			break;
		}
	}
	//---------------------------------卡友界面的各个接口解析---------------------------------------------
	
	//附近卡友
	private void parseNearbyUsers(int id,String text){
		try {
			JSONObject result = new JSONObject(text);
			if(result.optInt("status") == 0){
				// The listener receives this wrapper holding the list via setTagTruck, not the
				// list itself.
				KaYouJuLiEntity tagTruck = new KaYouJuLiEntity();
				JSONObject data = result.optJSONObject("data");
				if(data!=null){
					JSONArray array = data.optJSONArray("contents");
					if(array!=null){
						List<KaYouJuLiEntity> tagTrucks = JSON.parseArray(array.toString(), KaYouJuLiEntity.class);
						//缓存卡友距离数据
						CircleDataStore.saveKaYouJuLi(tagTrucks);
						tagTruck.setTagTruck(tagTrucks);
						notifyData(id,tagTruck);
						return;
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "附近卡友数据异常");
	}
	
	//卡友红人
	private void parseRedUsers(int id,String text){
		try {
			JSONObject result = new JSONObject(text);
			if(result.optInt("status") == 0){
				// Built the same way as the nearby wrapper: the parsed list is attached with
				// setTagTruck and the wrapper is delivered.
				HotUserinfoModel hotUserinfo = new HotUserinfoModel();
				JSONArray array = result.optJSONArray("data");
				if(array!=null){
					List<HotUserinfoModel> hotUserinfos = JSON.parseArray(array.toString(), HotUserinfoModel.class);
					//缓存红人数据
					CircleDataStore.saveHotUsers(hotUserinfos);
					hotUserinfo.setTagTruck(hotUserinfos);
					notifyData(id,hotUserinfo);
					return;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "卡友红人数据异常");
	}
	
	//解析热门推荐数据
	private void parseHotIndex(int id,String text){
		try {
			JSONObject result = new JSONObject(text);
			if(result.optInt("status")==0){
				JSONObject data = result.optJSONObject("data");
				if(null!=data){
					// Stored before any other field is read, so the next loadHotIndexPage call
					// sends this value.
					nextPageToken = data.optString("nextpagetoken");
					// 判断是否账户
					if(!UserHelper.isBlank(PreferenceUtils.getUid())){
						if(data.has("myMessage")){
							JSONObject myMessage = data.optJSONObject("myMessage");
							// For example, {"news":"yes","num":3,"avatar":"a.png"} sets
							// messageCount to 3; any other "news" value resets the count to 0 and
							// avatar to null.
							if(myMessage != null && TextUtils.equals(myMessage.optString("news"), "yes")){
								messageCount = myMessage.optInt("num");
								avatar = myMessage.optString("avatar");
							}else {
								messageCount = 0;
								avatar = null;
							}
						}
					
					}
					//解析热门话题
					JSONArray array1 = data.optJSONArray("topic");
					if(null != array1){
						topicList =  JSON.parseArray(array1.toString(), CircleTopicEntity.class);
					}
					//卡友圈的热门话题数据缓存
					CircleDataStore.saveTopics(topicList);
					//解析帖子数据
					JSONArray array = data.optJSONArray("log");
					// Without a "log" array, notifyData receives null instead of an empty list,
					// and no error message is sent.
					List<CircleDynamicLogEntity> entitys = null;
					if(array!=null){
						entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
					}
					notifyData(id,entitys);
					return;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "推荐数据异常");
	}
	
	/**
	 * Builds each entity field by field rather than through fastjson. A null or empty array yields
	 * an empty list; an exception stops the loop, and the entries added before it are still
	 * returned.
	 */
	private List<CircleDynamicLogEntity> parseLogEntries(JSONArray array) {
		List<CircleDynamicLogEntity> entities = new ArrayList<CircleDynamicLogEntity>();
		try {
			if(null != array && array.length() > 0){
				
				for(int i=0; i< array.length(); i++){
					Logger2.error("DevLog", "列表："+array.optString(i));
					// optJSONObject returns null for a non-object element, and the following calls
					// then throw, which ends the loop in the catch block.
					JSONObject obj = array.optJSONObject(i);
					CircleDynamicLogEntity entity = new CircleDynamicLogEntity();
					
					entity.setAid(obj.optString("aid"));
					entity.setContent(obj.optString("content"));
					entity.setUptime(obj.optString("uptime"));
					entity.setUsername(obj.optString("username"));
					entity.setLog_username(obj.optString("log_username"));
					
					entity.setSource(obj.optString("source"));
					entity.setSourceId(obj.optString("sourceId"));
					entity.setSourceTitle(obj.optString("sourceTitle"));
					entity.setSourceContent(obj.optString("sourceContent"));
					entity.setSourceImg(obj.optString("sourceImg"));
					entity.setSourceUrl(obj.optString("sourceUrl"));
					entity.setSourceTypeId(obj.optString("sourceTypeId"));
					
					entity.setImgWidth(obj.optInt("imgWidth"));
					entity.setImgHeight(obj.optInt("imgHeight"));
					entity.setBigImgNorm(obj.optString("bigImgNorm"));
					entity.setSmallImgNorm(obj.optString("smallImgNorm"));
					entity.setVideoUrl(obj.optString("videoUrl"));
					entity.setPreviewUrl(obj.optString("previewUrl"));
					
					entity.setArea(obj.optString("area"));
					entity.setCity(obj.optString("city"));
					entity.setAddress(obj.optString("address"));
					entity.setL_memberaid(obj.optString("l_memberaid"));
					entity.setM_uid(obj.optString("m_uid"));
					
					// An empty level becomes 0, and "12" becomes 12. A non-numeric value makes
					// Integer.valueOf throw, which is caught outside the loop and drops this entry
					// and all later ones.
					String ul = obj.optString("userlevel");
					if(TextUtils.isEmpty(ul)){
						entity.setUserlevel(0);
					}else{
						entity.setUserlevel(Integer.valueOf(ul));
					}
					entity.setMedalid(obj.optString("medalid"));
					entity.setCertification(obj.optString("certification"));
					entity.setVerifyIconUrl(obj.optString("verifyIconUrl"));
					entity.setAvatar(obj.optString("avatar"));
					entity.setConcern(obj.optString("concern"));
					entity.setConcernReverse(obj.optString("concernReverse"));
					entity.setZan(obj.optString("zan"));
					entity.setIsCollect(obj.optString("isCollect"));
					
					entity.setCount_zan(obj.optInt("count_zan"));
					entity.setCount_comment(obj.optInt("count_comment"));
					entity.setCount_share(obj.optString("count_share"));
					
					//解析大神回帖
					List<GodComment> godComments = new ArrayList<GodComment>();
					JSONArray array1=obj.optJSONArray("godComment");
					if(null != array1 && array1.length() > 0){
						for(int j=0; j < array1.length(); j++){
							JSONObject obj1 = array1.optJSONObject(j);
							GodComment comment = new GodComment();
							
							comment.setUserAid(obj1.optInt("userAid"));
							comment.setContent(obj1.optString("content"));
							comment.setUserUid(obj1.optString("userUid"));
							comment.setUserName(obj1.optString("userName"));
							comment.setUptime(obj1.optString("uptime"));
							
							godComments.add(comment);
						}
					}
					entity.setGodComment(godComments);
					entity.setDisable(obj.optString("disable"));
					entity.setFollower(obj.optInt("follower"));
					entity.setFollowing(obj.optInt("following"));

					//img
					List<String> imgs = new ArrayList<String>();
					JSONArray array2=obj.optJSONArray("img");
					if(null != array2 && array2.length() > 0){
						for(int k=0; k < array2.length(); k++){
							imgs.add(array2.optString(k));
						}
					}
					entity.setImg(imgs);
					
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		return entities;
	}
}
