/*
 * Sends paged requests for four dynamic-post feeds and turns each JSON reply into a list of
 * CircleDynamicLogEntity. Each load method passes its own request id to HttpHelper, and
 * onStatusWithText switches on that id to choose a parser, while onErrorWithText reports failures
 * under the same id. Two cursors are shared state: the video parser stores nextPageToken for
 * loadVideoNextPage, and the new-index parser stores startId for loadNewIndexNextPage, so a
 * next-page call depends on an earlier reply having been parsed. Each parser ends in notifyData on
 * success and in notifyErrorMessage otherwise.
 */
package com.dramevik.bbs.truckfriends.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.common.util.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	动态列表的各个接口请求
 *
 */
public class FriendFeedRequest extends CallbackHub {
	//推荐视频的下一页标识
	private String nextPageToken;
	//新鲜事的分页起点
	private String startId;

	// --------------------------------------加载关注帖子的接口------------------------------------------------
	/*
	 * 帖子动态
	 * */
	public void loadConcernFirstPage(){
		//加载第一页
		HttpHelper.post(4097,"https://k.forum.example/f/concern.php?type=ajax&version=7",this, "page", "1");
	}

	/**
	 * Same endpoint as the first page but id 4098, so the reply takes the same parser while a
	 * listener can still tell it apart from a first-page result.
	 */
	public void loadConcernPage(int pageNo){
		//加载指定页
		HttpHelper.post(4098,"https://k.forum.example/f/concern.php?type=ajax&version=7",this, "page", pageNo + "");
	}
	
	// --------------------------------------加载推荐视频的接口-----------------------------------------------
	//加载推荐第一页视频数据
	public  void loadVideoFirstPage(){
		// No paging token is sent here; parseVideoIndex stores the token from this reply for the
		// next call.
		HttpHelper.post(4099,"https://k.forum.example/f/videoindex.php?type=ajax&version=7",this, "type", "ajax");
	}
	
	//加载推荐视频列表
	public  void loadVideoNextPage(){
		//判断是否有数据回传
		if(!TextUtils.isEmpty(nextPageToken)){
			// When the token is null or empty, no request is sent and an empty list is delivered
			// under 4100, so the listener sees end of data as an empty page.
			HttpHelper.post(4100, "https://k.forum.example/f/videoindex.php?type=ajax&version=7", this, "type","ajax","nextpagetoken",nextPageToken);
		}else {
			//如果没有更多数据直接返回空数据
			notifyData(4100,new ArrayList<CircleDynamicLogEntity>());
		}
	}
	
	//-------------------------------------加载附近帖子的接口-----------------------------------------------
	
	public  void loadNearbyFirstPage(){
		HttpHelper.post(4101, "https://k.forum.example/f/nearby.php?type=ajax&version=7", this, "page","1");
	}
	
	public  void loadNearbyPage(int pageNo){
		HttpHelper.post(4102, "https://k.forum.example/f/nearby.php?type=ajax&version=7", this, "page",pageNo+"");
	}
	
	//-------------------------------------加载新鲜事的接口-----------------------------------------------
	/*
	 * 加载新鲜事第一页数据
	 * 
	 */
	public  void loadNewIndexFirstPage(){
		// Uses GET rather than POST, starting from startid "0"; the reply's startid becomes the
		// cursor for later pages.
		HttpHelper.get(4103, "https://k.forum.example/f/newindex.php?type=ajax&version=7", this, "startid", "0");
	}
	
	/*
	 * 加载新鲜中加载更多数据
	 * 
	 */
	public  void loadNewIndexNextPage(){
		// Sends whatever startId the last parsed reply held; org.json's optString stores "" when
		// the reply lacked startid.
		HttpHelper.get(4104, "https://k.forum.example/f/newindex.php?type=ajax&version=7", this, "startid", startId);
	}
	
	//-----------------------------------接口回调---------------------------------------------------------
	@Override
	public void onErrorWithText(int id, String text) {
		Logger2.logDebugMessage("关注返回数据错误:"+text);
		// The raw error text is only logged, and listeners always get the same fixed message.
		notifyErrorMessage(id, "网络异常");
	}
	 
	@Override
	public void onStatusWithText(int id, String text) {
		// Paired ids share a parser, and the id is passed through so results reach the listener
		// under the request that asked for them.
		switch (id) {
		case 4097:
			Logger2.logDebugMessage("关注返回数据:"+text);
			parseConcernList(id,text);
			break;
		case 4098:
			parseConcernList(id,text);
			break;
		case 4099:
			parseVideoIndex(id,text);
			break;
		case 4100:
			parseVideoIndex(id,text);
			break;
		case 4101:
			parseNearbyList(id,text);
			break;
		case 4102:
			parseNearbyList(id,text);
			break;
		case 4103:
			parseNewIndex(id,text);
			break;
		case 4104:
			parseNewIndex(id,text);
			break;
		default:
			break;
		}
		
	}
	
	// ---------------------------------数据解析-------------------------------------------------------
	/*
	 * 解析新鲜数据
	 */
	private void parseNewIndex(int id, String text) {
		try {
			JSONObject result= new JSONObject(text);
			// org.json's optInt returns 0 for a missing key, so a reply without "status" is
			// treated as success.
			if(result.optInt("status")==0){
				JSONObject data = result.optJSONObject("data");
				if(null != data){
					// The cursor is updated before the log array is checked, so it moves even when
					// this reply then ends in an error message.
					startId = data.optString("startid");
					JSONArray array = data.optJSONArray("log");
					if(array != null){
						// fastjson maps each array element onto CircleDynamicLogEntity by field
						// name.
						List<CircleDynamicLogEntity> entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
						notifyData(id,entitys);
						return;
					}
				}
			}
		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		// Reached on a nonzero status, a missing data object or log array, or any exception while
		// parsing.
		notifyErrorMessage(id, "数据异常");
	}

	/*
	 * 关注数据解析
	 */
	private void parseConcernList(int id, String text) {
		Logger2.logDebugMessage("关注数据"+text);
		try {
			JSONObject result= new JSONObject(text);
			if(result.optInt("status")==0){
				// Here "data" is the array itself, unlike the new-index and video replies where it
				// is an object holding "log".
				JSONArray array = result.optJSONArray("data");
				if(null != array){
					List<CircleDynamicLogEntity> entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
					notifyData(id,entitys);
					return;
				}
			}
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "数据异常");
	}
	
	
	/*
	 * 推荐数据解析
	 */
	private void parseVideoIndex(int id, String text) {
		try {
			  JSONObject result= new JSONObject(text);
			  if(result.optInt("status")==0){
				  JSONObject data = result.optJSONObject("data");
				  // The stored token decides in loadVideoNextPage whether another request is made
				  // or an empty list is returned.
				  nextPageToken = data.optString("nextpagetoken");
			       JSONArray array = data.optJSONArray("log");
			        if(array!=null){
						List<CircleDynamicLogEntity> entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
						notifyData(id,entitys);
						return;
			        }
			  } 
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "数据异常");
	}

	
	/*
	 * 附近列表解析
	 */
	
	private void parseNearbyList(int id, String text) {
		try {
			JSONObject result= new JSONObject(text);
			if(result.optInt("status")==0){
				// Same shape as the concern reply: "data" is directly the array of entries.
				JSONArray array = result.optJSONArray("data");
				if(null != array){
					List<CircleDynamicLogEntity> entitys = JSON.parseArray(array.toString(), CircleDynamicLogEntity.class);
					notifyData(id,entitys);
					return;
				}
			}
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e);
			ErrorReporter.report(e);
		}
		notifyErrorMessage(id, "数据异常");
	}
}
