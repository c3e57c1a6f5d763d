/*
 * Carries a user's profile as one flat bean: identity, counters, score limits, verification state,
 * birthday greetings and badge data, mostly as strings. setMedalid turns badge JSON text into a
 * list. The icon getters pass that list, userlevel or certification through TruckFriendUtils
 * helpers and return int icon values. The grade getters near the end are aliases over userlevel,
 * score, downlimit and uplimit. toString prints every field of the class.
 */
package com.dramevik.bbs.entity;

import com.alibaba.fastjson.JSON;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.List;

/**
 * userInfo
 */

public class UserInfoEntity {
    private String bio;//签名
    /**
     * Read through isBirthday() and written through setIsBirthday(). As a primitive it is false
     * until set.
     */
    private boolean isBirthday;//是否过生日
    /**
     * Four independent greeting slots, each with its own getter and setter. Nothing here requires
     * any of them to be filled.
     */
    private String birthdayWish1;
    private String birthdayWish2;
    private String birthdayWish3;
    private String birthdayWish4;
    private String groupId;
    private String title;
    /**
     * Written only by setMedalid from JSON text. There is no list getter, so the badge icon
     * methods and toString are its only readers.
     */
    private List<String> medalid;//徽章
    /**
     * getCertification returns this raw text, while getCertificationImg maps it to an icon int.
     */
    private String certification;//认证信息
    private int userlevel;//等级
    private String sumlog;
    private String shenfen;
    private String verifyIconUrl;//认证标志
    /**
     * score, uplimit and downlimit are kept as text. The grade aliases return them unchanged, so
     * any arithmetic on the range needs parsing first.
     */
    private String  score;//积分数
    private String  uplimit;
    private String  downlimit;

    /**
     * verifyStatus is a primitive int, 0 until set, while verifyAlertNotice is text. The class
     * gives no meaning to particular status numbers.
     */
    private int verifyStatus;
    private String verifyAlertNotice;
    private String rank;
    private String birthday;
    private String lastlogin;
    private String gender;
    private String work;
    private String  workid;
    private String  carimg;
    private String headpic;
    private String nikename;
    /**
     * toString prints this value under the key "from", not "fromSite".
     */
    private String fromSite;
    private String lasttime;
    private String posts;
    private String registertime;
    private String integral;
    private String oil;
    private String version;
    private String newpm;
    private String newnotice;
    /**
     * Unlike newpm and newnotice, which are strings, this is an int, so it reads 0 rather than
     * null when never set.
     */
    private int newsystemnewpm;
    private String essenceposts;
    private String friends;
    private String fans;
    private String calorie;
    private String mobile;
    private String userName;
    private String joincount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getJoincount() {
        return joincount;
    }

    public void setJoincount(String joincount) {
        this.joincount = joincount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifyAlertNotice() {
        return verifyAlertNotice;
    }

    public void setVerifyAlertNotice(String verifyAlertNotice) {
        this.verifyAlertNotice = verifyAlertNotice;
    }

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    public String getShenfen() {
        return shenfen;
    }

    public void setShenfen(String shenfen) {
        this.shenfen = shenfen;
    }

    public String getSumlog() {
        return sumlog;
    }

    public void setSumlog(String sumlog) {
        this.sumlog = sumlog;
    }

    /**
     * Returns 0 until set. getGrade returns the same value, and getUserLevelImg maps it to an
     * icon.
     */
    public int getUserlevel() {
        return userlevel;
    }

    /**
     * Maps certification through TruckFriendUtils.getProveIcon; a null certification is passed on
     * as it is.
     */
    public int getCertificationImg() {
        return TruckFriendUtils.getProveIcon(certification);
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * Parses a JSON string array; for example ["x","y"] becomes a two-element list. On a parse
     * exception it prints the trace and keeps the earlier list, which is null if never set.
     */
    public void setMedalid(String medalid) {
        try {
            this.medalid = JSON.parseArray(medalid, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getMineLevelIcon, a different TruckFriendUtils helper from the getLevelIcon that the
     * other entities call for userlevel.
     */
    public int getUserLevelImg() {
        return TruckFriendUtils.getMineLevelIcon(userlevel);
    }

    /**
     * Getter and helper names do not line up here. This getter calls getHuzhuIcon, the Fuhao
     * getter calls getMineLaosijiIcon, the Shoufu getter calls getMineFuhaoIcon, and
     * getMedalResourceImg1 calls getMineShoufuIcon. To locate a badge, go by the helper being
     * called.
     */
    public int getLaosijiResourceImg() {
        return TruckFriendUtils.getHuzhuIcon(medalid);
    }

    public int getFuhaoResourceImg() {
        return TruckFriendUtils.getMineLaosijiIcon(medalid);

    }

    public int getShoufuResourceImg() {
        return TruckFriendUtils.getMineFuhaoIcon(medalid);
    }

    public int getMedalResourceImg1() {
        return TruckFriendUtils.getMineShoufuIcon(medalid);
    }

    /**
     * getMedalResourceImg2 through getMedalResourceImg5 call findTag36, findTag33, findTag34 and
     * findTag35 in that order, each on the full medalid list, possibly null.
     */
    public int getMedalResourceImg2() {
        return TruckFriendUtils.findTag36(medalid);
    }

    public int getMedalResourceImg3() {
        return TruckFriendUtils.findTag33(medalid);
    }

    public int getMedalResourceImg4() {
        return TruckFriendUtils.findTag34(medalid);
    }

    public int getMedalResourceImg5() {
        return TruckFriendUtils.findTag35(medalid);
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public String getNewnotice() {
        return newnotice;
    }

    public void setNewnotice(String newnotice) {
        this.newnotice = newnotice;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getCarimg() {
        return carimg;
    }

    public void setCarimg(String carimg) {
        this.carimg = carimg;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getNewsystemnewpm() {
        return newsystemnewpm;
    }

    public void setNewsystemnewpm(int newsystemnewpm) {
        this.newsystemnewpm = newsystemnewpm;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFromSite() {
        return fromSite;
    }

    public void setFromSite(String fromSite) {
        this.fromSite = fromSite;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getEssenceposts() {
        return essenceposts;
    }

    public void setEssenceposts(String essenceposts) {
        this.essenceposts = essenceposts;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getNewpm() {
        return newpm;
    }

    public void setNewpm(String newpm) {
        this.newpm = newpm;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Boolean accessor for the birthday flag. It is separate from getBirthday, which returns the
     * birthday text.
     */
    public boolean isBirthday() {
        return isBirthday;
    }

    /**
     * Only writer of the isBirthday flag; the String birthday field has its own setBirthday.
     */
    public void setIsBirthday(boolean isBirthday) {
        this.isBirthday = isBirthday;
    }

    public String getBirthdayWish1() {
        return birthdayWish1;
    }

    public void setBirthdayWish1(String birthdayWish1) {
        this.birthdayWish1 = birthdayWish1;
    }

    public String getBirthdayWish2() {
        return birthdayWish2;
    }

    public void setBirthdayWish2(String birthdayWish2) {
        this.birthdayWish2 = birthdayWish2;
    }

    public String getBirthdayWish3() {
        return birthdayWish3;
    }

    public void setBirthdayWish3(String birthdayWish3) {
        this.birthdayWish3 = birthdayWish3;
    }

    public String getBirthdayWish4() {
        return birthdayWish4;
    }

    public void setBirthdayWish4(String birthdayWish4) {
        this.birthdayWish4 = birthdayWish4;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUplimit() {
        return uplimit;
    }

    public void setUplimit(String uplimit) {
        this.uplimit = uplimit;
    }

    public String getDownlimit() {
        return downlimit;
    }

    public void setDownlimit(String downlimit) {
        this.downlimit = downlimit;
    }

    /**
     * The grade page reads the level and the experience range under these names: the grade is
     * userlevel, the current experience is score, the range runs from downlimit to uplimit.
     */
    public int getGrade() {
        return userlevel;
    }

    /**
     * Returns score unchanged, as text, so it always equals getScore.
     */
    public String getCurrentExp() {
        return score;
    }

    /**
     * Lower bound of the experience range: the downlimit text, equal to getDownlimit.
     */
    public String getMinExp() {
        return downlimit;
    }

    /**
     * Upper bound: the uplimit text. For example, score "150" with downlimit "100" and uplimit
     * "200" gives (150-100)/(200-100) = 0.5 once parsed.
     */
    public String getMaxExp() {
        return uplimit;
    }

    /**
     * Uses the header WoDeXinXi rather than the class name and prints fromSite as "from". medalid
     * is printed through the list's own toString, or as null.
     */
    @Override
    public String toString() {
        return "WoDeXinXi{" +
                "rank='" + rank + '\'' +
                ", birthday='" + birthday + '\'' +
                ", lastlogin='" + lastlogin + '\'' +
                ", work='" + work + '\'' +
                ", workid='" + workid + '\'' +
                ", carimg='" + carimg + '\'' +
                ", headpic='" + headpic + '\'' +
                ", nikename='" + nikename + '\'' +
                ", gender='" + gender + '\'' +
                ", from='" + fromSite + '\'' +
                ", lasttime='" + lasttime + '\'' +
                ", posts='" + posts + '\'' +
                ", registertime='" + registertime + '\'' +
                ", integral='" + integral + '\'' +
                ", oil='" + oil + '\'' +
                ", version='" + version + '\'' +
                ", newpm='" + newpm + '\'' +
                ", newnotice='" + newnotice + '\'' +
                ", newsystemnewpm=" + newsystemnewpm +
                ", essenceposts='" + essenceposts + '\'' +
                ", friends='" + friends + '\'' +
                ", fans='" + fans + '\'' +
                ", calorie='" + calorie + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userName='" + userName + '\'' +
                ", joincount='" + joincount + '\'' +

                ", bio='" + bio + '\'' +
                ", isBirthday=" + isBirthday +
                ", birthdayWish1='" + birthdayWish1 + '\'' +
                ", birthdayWish2='" + birthdayWish2 + '\'' +
                ", birthdayWish3='" + birthdayWish3 + '\'' +
                ", birthdayWish4='" + birthdayWish4 + '\'' +
                ", groupId='" + groupId + '\'' +
                ", title='" + title + '\'' +
                ", medalid=" + medalid +
                ", certification='" + certification + '\'' +
                ", userlevel=" + userlevel +
                ", sumlog='" + sumlog + '\'' +
                ", shenfen='" + shenfen + '\'' +
                ", verifyIconUrl='" + verifyIconUrl + '\'' +

                ", score='" + score + '\'' +
                ", uplimit='" + uplimit + '\'' +
                ", downlimit='" + downlimit + '\'' +

                ", verifyStatus=" + verifyStatus +
                ", verifyAlertNotice='" + verifyAlertNotice + '\'' +
                '}';
    }
}
