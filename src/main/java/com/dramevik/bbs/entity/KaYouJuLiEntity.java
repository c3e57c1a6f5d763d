/*
 * Describes one user entry with name, face, uid, colour, badge and level data, a location array,
 * bbsid, distance and an is_friend value. It extends LitePalSupport, so instances carry LitePal's
 * persistence methods, and it implements Serializable. setMedalid parses badge JSON text into a
 * list. The level, badge and certification getters turn the stored values into int icons through
 * TruckFriendUtils instead of returning them raw.
 */
package com.dramevik.bbs.entity;

import com.alibaba.fastjson.JSON;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class KaYouJuLiEntity extends LitePalSupport implements Serializable{
    private int is_friend;
    private String name;
    private String face;
    private String uid;
    private String color;
    private String verifyIconUrl;//认证标志
    private String certification;//认证信息
    private int userlevel;//等级
    /**
     * Only setMedalid fills this, parsing JSON text. getMedalid hands back this same list object,
     * so a caller's edits show up in this entity.
     */
    private List<String> medalid;//徽章
    /**
     * A boxed Double array, so single entries may be null. toString prints it with
     * Arrays.toString, which also copes with a null array.
     */
    private Double[] location;
    private int bbsid;
    private int distance;//距离
    /**
     * Public and typed Object, so any value can be attached. Java serialization of this entity
     * throws NotSerializableException if the attached value is not Serializable.
     */
    public Object tagTruck;
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Object getTagTruck() {
        return tagTruck;
    }

    public void setTagTruck(Object tagTruck) {
        this.tagTruck = tagTruck;
    }

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    /**
     * Returns the icon int from TruckFriendUtils.getProveIcon, not the stored text. No getter in
     * this class hands back the raw certification string.
     */
    public int getCertification() {
       return TruckFriendUtils.getProveIcon(certification);
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public List<String> getMedalid() {
        return medalid;
    }

    /**
     * JSON array text becomes a List<String>. A parse exception is printed and leaves the old
     * list, or null, in place.
     */
    public void setMedalid(String medals) {
        try {
            this.medalid = JSON.parseArray(medals, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    /**
     * Level icon from TruckFriendUtils.getLevelIcon. The three badge getters below each pass the
     * full medalid list, possibly null, to their own helper.
     */
    public int getUserLevelImg() {
        return TruckFriendUtils.getLevelIcon(userlevel);
    }

    public int getLaosijiResoureceImg() {
        return TruckFriendUtils.getLaosijiIcon(medalid);
    }

    public int getFuhaoResoureceImg() {
        return TruckFriendUtils.getFuhaoIcon(medalid);
    }

    public int getShoufuResoureceImg() {
        return TruckFriendUtils.getShoufuIcon(medalid);
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getBbsid() {
        return bbsid;
    }

    public void setBbsid(int bbsid) {
        this.bbsid = bbsid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public Double[] getLocation() {
        return location;
    }

    public void setLocation(Double[] location) {
        this.location = location;
    }

    /**
     * Shows only name, face, location, bbsid and distance.
     */
    @Override
    public String toString() {
        return "KaYouJuLiEntity{" +
                "name='" + name + '\'' +
                ", face='" + face + '\'' +
                ", location=" + Arrays.toString(location) +
                ", bbsid=" + bbsid +
                ", distance=" + distance +
                '}';
    }

    /**
     * Stored as an int rather than a boolean; this class fixes no meaning for particular values.
     */
    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }
}
