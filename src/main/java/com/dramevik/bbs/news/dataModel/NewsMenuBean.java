/*
 * Maps one news menu entry from JSON into a name, image, link, stats link and three integer codes;
 * mapData returns null only for a null object.
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

import org.json.JSONObject;

/**
 * 新闻菜单
 */
public class NewsMenuBean extends AppBaseBean {

	private String Name; // 菜单名
	/**
	 * IsNative, NativeTag and OpenMode are read with optInt, so a missing or non-numeric value
	 * becomes 0 and cannot be told apart from an explicit 0.
	 */
	private int IsNative; // 菜单类型
	private int NativeTag;
	private String Img; // 菜单对应显示的图片地址
	private String Link; // 菜单Url
	private String StatsLink; // 菜单自定义统计标识
	private int OpenMode; // 打开方式

    /**
     * String fields absent from the JSON become empty strings rather than null, so callers should
     * test for emptiness.
     */
    public static NewsMenuBean mapData(JSONObject jsonObj){
    	if(jsonObj == null){
    		return null;
    	}
    	NewsMenuBean bean = new NewsMenuBean();
    	bean.setName(jsonObj.optString("Name"));
    	bean.setIsNative(jsonObj.optInt("IsNative"));
    	bean.setNativeTag(jsonObj.optInt("NativeTag"));
    	bean.setImg(jsonObj.optString("Img"));
    	bean.setLink(jsonObj.optString("Link"));
    	bean.setStatsLink(jsonObj.optString("StatsLink"));
    	bean.setOpenMode(jsonObj.optInt("OpenMode"));

    	return bean;
    }

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getIsNative() {
		return IsNative;
	}

	public void setIsNative(int isNative) {
		IsNative = isNative;
	}

	public int getNativeTag() {
		return NativeTag;
	}

	public void setNativeTag(int nativeTag) {
		NativeTag = nativeTag;
	}

	public String getImg() {
		return Img;
	}

	public void setImg(String img) {
		Img = img;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getStatsLink() {
		return StatsLink;
	}

	public void setStatsLink(String statsLink) {
		StatsLink = statsLink;
	}

	public int getOpenMode() {
		return OpenMode;
	}

	public void setOpenMode(int openMode) {
		OpenMode = openMode;
	}


}
