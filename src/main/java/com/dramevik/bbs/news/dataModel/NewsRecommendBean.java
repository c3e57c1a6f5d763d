/*
 * Builds one recommended feed entry from JSON, keeping the caller's list type beside the entry's
 * own type and subtype, flattening the img array into a list of URLs, and setting a read flag from
 * ViewBeanCache. The type picks which record class is searched: NewsViewBean by newsId,
 * VideoViewBean by videoId or AtlasViewBean by atlasId, each matched against the entry's id value.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import com.common.ui.AppBaseBean;
import com.dramevik.bbs.analytics.ViewBeanCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻推荐
 */
public class NewsRecommendBean extends AppBaseBean {

	private String type; // 新闻/视频图集类型:0-新闻,7-视频，8-图集
	private String subtype; // 子类型
	private String newsid; // 新闻Id/视频Id
	private String title; // 新闻标题/视频标题
	private String author; // 作者
	private String link; // 链接地址
	private String lable; // 标签
	private String commentnum;
	private String icon; // 图标
	private String time; // 时间
	/**
	 * Holds only the url of each img entry; other keys of those entries are not read.
	 */
	private List<String> img; // 图片列表
	private String categoryid; // 内容类别ID
	private String categoryname; // 内容类别名
	private String imgtotal;
	private String viewnum; // 浏览/播放量

	/**
	 * Copied from mapData's type argument rather than from the JSON.
	 */
	private String typeList;

	/**
	 * Set only for the type and subtype pairs mapData checks; every other combination keeps false.
	 */
	private boolean isRead;


	/**
	 * Returns null only for a null object; the JSON key "id" fills newsid, and missing keys become
	 * empty strings.
	 */
	public static NewsRecommendBean mapData(JSONObject jsonObj, String type){
		if(jsonObj == null){
			return null;
		}
		NewsRecommendBean bean = new NewsRecommendBean();
		bean.setTypeList(type);
		bean.setType(jsonObj.optString("type"));
		bean.setSubtype(jsonObj.optString("subtype"));
		bean.setNewsid(jsonObj.optString("id"));
		bean.setTitle(jsonObj.optString("title"));
		bean.setAuthor(jsonObj.optString("author"));
		bean.setLink(jsonObj.optString("link"));
		bean.setLable(jsonObj.optString("lable"));
		bean.setCommentnum(jsonObj.optString("commentnum"));
		bean.setIcon(jsonObj.optString("icon"));
		bean.setTime(jsonObj.optString("time"));
		bean.setCategoryid(jsonObj.optString("categoryid"));
		bean.setCategoryname(jsonObj.optString("categoryname"));
		bean.setImgtotal(jsonObj.optString("imgtotal"));
		bean.setViewnum(jsonObj.optString("viewnum"));
		JSONArray imgList = jsonObj.optJSONArray("img");
		// The list is always set, even when img is absent or empty, so a mapped bean never has a
		// null image list; non-object entries are skipped, and an object without url adds an empty
		// string.
		List<String> newsImageList = new ArrayList<>();
		if(imgList != null && imgList.length() > 0){
			for(int i = 0; i < imgList.length(); i++){
				JSONObject obj2 = imgList.optJSONObject(i);
				if (obj2 != null){
					newsImageList.add(obj2.optString("url"));
				}
			}
		}
		bean.setImg(newsImageList);

		// Only subtypes 0, 3 and 4 of type 0 are checked against read records; for example type
		// "0" with subtype "1" leaves isRead false without any lookup.
		if(TextUtils.equals("0", bean.getType())){
			if(TextUtils.equals("0", bean.getSubtype()) || TextUtils.equals("3", bean.getSubtype()) || TextUtils.equals("4", bean.getSubtype())){
				List newsList = ViewBeanCache.findByField(NewsViewBean.class, "newsId", bean.getNewsid());
				if(newsList != null && newsList.size() > 0){
					bean.setRead(true);
				} else {
					bean.setRead(false);
				}
			}
		} else if(TextUtils.equals("7", bean.getType())){
			// Video entries are checked only for subtypes 1 and 2, against VideoViewBean rows.
			if(TextUtils.equals("1", bean.getSubtype()) || TextUtils.equals("2", bean.getSubtype())){
				List videoList = ViewBeanCache.findByField(VideoViewBean.class, "videoId", bean.getNewsid());
				if(videoList != null && videoList.size() > 0){
					bean.setRead(true);
				} else {
					bean.setRead(false);
				}
			}
		} else if(TextUtils.equals("8", bean.getType())){
			// Atlas entries use the same subtype rule, matched on atlasId in AtlasViewBean rows.
			if(TextUtils.equals("1", bean.getSubtype()) || TextUtils.equals("2", bean.getSubtype())){
				List atlasList = ViewBeanCache.findByField(AtlasViewBean.class, "atlasId", bean.getNewsid());
				if(atlasList != null && atlasList.size() > 0){
					bean.setRead(true);
				} else {
					bean.setRead(false);
				}
			}
		}

		return bean;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getImgtotal() {
		return imgtotal;
	}

	public void setImgtotal(String imgtotal) {
		this.imgtotal = imgtotal;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}
}
