/*
 * Turns one JSON object into a NewsDetail made of string fields plus a list of NewsImageBean
 * entries. fromJson is the only parsing path. It reads each field by its lowercase JSON key with
 * optString, so a missing key becomes an empty string rather than an error. It builds the image
 * list from the "list" array through NewsImageBean.mapData. An object without a usable "id" gives
 * null, so callers must check the result before use.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetail {
    private String id;
    private String topicId;
    private String title;
    private String author;
    private String categoryId;
    private String categoryName;
    private String imgTotal;
    private String collection;
    private String praiseNum;
    private String shareNum;
    private String commentNum;
    private String viewNum;
    private String commentLink;
    private String shareLink;
    private String shareImg;
    private String time;
    /**
     * fromJson fills this with a new list, which is empty when "list" is absent or empty; setItems
     * stores the given reference, so later changes to that list show through getItems.
     */
    private List<NewsImageBean> items;
    private String shareDesc;

    /**
     * Null input returns null. Otherwise every scalar field is kept as text, so a count such as
     * "praisenum": 12 is stored as "12".
     */
    public static NewsDetail fromJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return null;

        NewsDetail detail = new NewsDetail();

        // The id is read first because it decides validity: optString gives "" for a missing key,
        // TextUtils.isEmpty treats that as absent, and the method returns null before reading any
        // other key.
        detail.setId(jsonObject.optString("id"));
        if (TextUtils.isEmpty(detail.getId())) {
            return null;
        }

        detail.setTopicId(jsonObject.optString("topicid"));
        detail.setTitle(jsonObject.optString("title"));
        detail.setAuthor(jsonObject.optString("author"));
        detail.setCategoryId(jsonObject.optString("categoryid"));
        detail.setCategoryName(jsonObject.optString("categoryname"));
        detail.setImgTotal(jsonObject.optString("imgtotal"));
        detail.setCollection(jsonObject.optString("collection"));
        detail.setPraiseNum(jsonObject.optString("praisenum"));
        detail.setShareNum(jsonObject.optString("sharenum"));
        detail.setCommentNum(jsonObject.optString("commentnum"));
        detail.setViewNum(jsonObject.optString("viewnum"));
        detail.setCommentLink(jsonObject.optString("commentlink"));
        detail.setShareLink(jsonObject.optString("sharelink"));
        detail.setShareImg(jsonObject.optString("shareimg"));
        detail.setTime(jsonObject.optString("time"));
        detail.setShareDesc(jsonObject.optString("sharedesc"));

        // optJSONArray gives null when "list" is missing or is not an array; both cases leave an
        // empty, non-null item list, so getItems on a result of fromJson is never null.
        JSONArray list = jsonObject.optJSONArray("list");
        List<NewsImageBean> itemList = new ArrayList<>();
        if(null != list && list.length() > 0){
            NewsImageBean newsImageBean;
            for(int i=0; i<list.length(); i++){
                // Each element goes to mapData as it is, including null for elements that are not
                // objects, and the return value is always added, so the list has one entry per
                // array element, in array order.
                newsImageBean = NewsImageBean.mapData(list.optJSONObject(i));
                itemList.add(newsImageBean);
            }
        }
        detail.setItems(itemList);
        return detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImgTotal() {
        return imgTotal;
    }

    public void setImgTotal(String imgTotal) {
        this.imgTotal = imgTotal;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getCommentLink() {
        return commentLink;
    }

    public void setCommentLink(String commentLink) {
        this.commentLink = commentLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<NewsImageBean> getItems() {
        return items;
    }

    public void setItems(List<NewsImageBean> items) {
        this.items = items;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
