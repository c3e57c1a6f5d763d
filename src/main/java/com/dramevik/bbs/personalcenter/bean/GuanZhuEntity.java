/*
 * Holds one user's profile data, where three setters take raw JSON strings and derive display
 * fields from them: setIndentity fills color, setMedals fills medalsData with medal ids, and
 * setScore fills level. The icon getters at the end pass those derived fields to TruckFriendUtils,
 * so they reflect the JSON only once the matching setter has run. setColor, setMedalsData and
 * setLevel overwrite a derived value directly, and a later JSON setter call overwrites it again,
 * so the last call wins.
 */
package com.dramevik.bbs.personalcenter.bean;

import android.text.TextUtils;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanZhuEntity extends BaseBean {
    private String fuid;//用户id
    private String fusername;//用户名
    private String avatar;// 用户头像
    private String indentity;//身份信息
    private String color;//认证的颜色
    private String medals;//勋章集合
    private String score;//积分&等级
    private String direction;//方向
    private int posts;//发帖数
    private int following;//关注数
    private int follower;//粉丝数
    private int digestposts;//加精数
    private int level;//用户等级
    private List<String> medalsData;

    public void setIndentity(String indentity) {
        this.indentity = indentity;
        try {
            // optString gives an empty string when the object has no color key. If the text is not
            // a JSON object, the exception is printed and swallowed, indentity is still stored,
            // and color keeps whatever it held before.
            color = new JSONObject(indentity).optString("color");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setMedals(String medals) {
        this.medals = medals;
        try {
            JSONArray medalsArray = new JSONArray(medals);
            // The list is replaced only after the array parses, so text that is not a JSON array
            // leaves the previous medalsData in place. An element that is not an object throws
            // mid-loop and leaves a partly filled list.
            medalsData = new ArrayList<>();
            if (medalsArray != null || medalsArray.length() > 0) {
                for (int i = 0; i < medalsArray.length(); i++) {
                    String medalsId = medalsArray.getJSONObject(i).optString("medalid");
                    // Entries with a missing or empty medalid are skipped, so [{"medalid":"3"},{}]
                    // gives ["3"].
                    if (!TextUtils.isEmpty(medalsId)) {
                        medalsData.add(medalsId);
                    }
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setScore(String score) {
        this.score = score;
        try {
            // optInt falls back to 0 when level is missing or not numeric, and a numeric string
            // such as "4" is coerced to 4.
            level = new JSONObject(score).optInt("level", 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getMedalsData() {
        return medalsData;
    }

    public void setMedalsData(List<String> medalsData) {
        this.medalsData = medalsData;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFusername() {
        return fusername;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }


    public void setPosts(int posts) {
        this.posts = posts;
    }

    public int getPosts() {
        return posts;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollower() {
        return follower;
    }

    public void setDigestposts(int digestposts) {
        this.digestposts = digestposts;
    }

    public int getDigestposts() {
        return digestposts;
    }


    /**
     * The result depends on color, so it follows whichever of setIndentity or setColor ran last.
     */
    public int getCertification() {
        return TruckFriendUtils.getProveIcon(color);
    }

    public int getUserLevelImg() {
        return TruckFriendUtils.getLevelIcon(level);
    }

    public int getLaosijiResoureceImg() {
        return TruckFriendUtils.getLaosijiIcon(medalsData);
    }

    public int getFuhaoResoureceImg() {
        return TruckFriendUtils.getFuhaoIcon(medalsData);
    }

    public int getShoufuResoureceImg() {
        return TruckFriendUtils.getShoufuIcon(medalsData);
    }
}
