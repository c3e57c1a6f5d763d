/*
 * Maps one image entry's index, url and desc strings from JSON; mapData returns null only for a
 * null object, and missing keys become empty strings through optString.
 */
package com.dramevik.bbs.news.dataModel;

import org.json.JSONObject;

/**
 * 图片信息Bean
 */
public class NewsImageBean {

	/**
	 * Kept as the raw string from JSON and never parsed to a number.
	 */
	private String index;
	private String url;
	private String desc;

    public static NewsImageBean mapData(JSONObject jsonObj){
    	if(jsonObj == null){
    		return null;
    	}
    	NewsImageBean newsImageBean = new NewsImageBean();
    	newsImageBean.setIndex(jsonObj.optString("index"));
    	newsImageBean.setUrl(jsonObj.optString("url"));
    	newsImageBean.setDesc(jsonObj.optString("desc"));
    	return newsImageBean;
    }


	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
