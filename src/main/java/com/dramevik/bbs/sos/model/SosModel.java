/*
 * A data bean for one help-request post, carrying the author, reward, status flags, text, tags and
 * timestamps. Most members only store and return a value. Two setters also parse: setHelpdata and
 * setGallery read their JSON array strings and build the derived lists returned by getHelpData,
 * getGalleryList and getGalleryListMax. Those lists stay null until the matching setter has
 * received a non-empty array that parses.
 */
package com.dramevik.bbs.sos.model;

import android.text.TextUtils;

import com.common.ui.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosModel extends BaseBean {

    /**
     * Raw JSON array text as received; setHelpdata derives helpDatas from it.
     */
    private String helpdata;
    /**
     * Holds one "title" string per element of helpdata, in array order; it is null until a
     * non-empty array has been parsed.
     */
    private List<String> helpDatas;
    private int id;
    private int reward;
    private int issolve;
    private int isclose;
    private String headpic;
    private String nikename;
    private int total;
    private String date;
    /**
     * Raw JSON array text from which setGallery fills galleryList and galleryListMax.
     */
    private String gallery;
    /**
     * Filled by setGallery in step with galleryListMax, so both have the same length after a
     * successful parse.
     */
    private List<String> galleryList;
    private List<String> galleryListMax;
    private String tag;
    private String content;
    private String userid;
    private String datetime;
    private String carbrand;
    private String path;
    private int grade;
    private boolean topData;


    public boolean isTopData() {
        return topData;
    }

    public void setTopData(boolean topData) {
        this.topData = topData;
    }

    public List<String> getGalleryListMax() {
        return galleryListMax;
    }

    public void setGalleryListMax(List<String> galleryListMax) {
        this.galleryListMax = galleryListMax;
    }

    public int getIsclose() {
        return isclose;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }

    public String getHelpdata() {
        return helpdata;
    }

    /**
     * Returns the list built by setHelpdata, which may be null; callers must check before
     * iterating.
     */
    public List<String> getHelpData(){
        return  helpDatas;
    }

    /**
     * Stores the raw text, then rebuilds helpDatas from it, e.g. [{"title":"a"},{"title":"b"}]
     * gives ["a","b"]; an element with no title adds an empty string, because optString returns
     * that by default.
     */
    public void setHelpdata(String helpdata) {
        this.helpdata = helpdata;

         // Null or empty text skips parsing and leaves any earlier helpDatas as it was.
         if ( ! TextUtils.isEmpty(helpdata)){
               try {
                   JSONArray jsonArray = new JSONArray(helpdata);
                   if (jsonArray.length() >0){
                       // A fresh list is made only when the array has elements, so "[]" also keeps
                       // the previous list.
                       helpDatas = new ArrayList<>();
                       for (int i=0;i<jsonArray.length();i++){
                           JSONObject jsonObject = jsonArray.getJSONObject(i);
                           helpDatas.add(jsonObject.optString("title"));
                       }
                   }
               } catch (JSONException e) {
                   com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
               }

         }




    }

    public String getGallery() {
        return gallery;
    }

    /**
     * Stores the raw text, then rebuilds both gallery lists with the same parse-and-skip rules as
     * setHelpdata.
     */
    public void setGallery(String gallery) {
        this.gallery = gallery;

        if ( ! TextUtils.isEmpty(gallery)){
            try {
                JSONArray jsonArray = new JSONArray(gallery);
                if (jsonArray.length() >0){
                    galleryList = new ArrayList<>();
                    galleryListMax=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Both lists take the same value for each element, which keeps them
                        // index-aligned.
                        galleryList.add(jsonObject.optString("",""));
                        galleryListMax.add(jsonObject.optString("",""));
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }

    }


    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

    public void setIssolve(int issolve) {
        this.issolve = issolve;
    }

    public int getIssolve() {
        return issolve;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getNikename() {
        return nikename;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGrade() {
        return grade;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<String> getGalleryList() {
        return galleryList;
    }

    /**
     * Replaces only galleryList; galleryListMax keeps whatever setGallery or its own setter last
     * gave it.
     */
    public void setGalleryList(List<String> galleryList) {
        this.galleryList = galleryList;
    }
}
