/*
 * Holds one post for a friend's feed: thread, author and group ids, text fields, counters, and
 * lists of image and medal strings. Identity rests only on tid, since equals and hashCode both use
 * it and ignore every other field. So two instances with the same tid count as one: adding the
 * second to a HashSet leaves the set unchanged.
 */
package com.dramevik.bbs.forum.model;

import android.text.TextUtils;

import com.common.ui.BaseBean;

import java.util.List;

public class ForumFriendSendModel extends BaseBean {

    /**
     * Sole identity key for equals and hashCode; it must be set before the object goes into any
     * hash-based collection.
     */
    private String tid;
    private String authorid;
    private String message;
    private String subject;
    private String dateline;
    private String lastpost;
    private String nickname;
    private String verifyIconUrl;
    private int level;
    private String avatar;
    private String groupName;
    private String groupId;
    /**
     * Counters are plain ints with no range checks and stay 0 when their setters are never called.
     */
    private int postsCount;
    private int helpCount;
    private int replies;
    /**
     * Both lists are held by reference: each setter stores the caller's list and each getter
     * returns that same list, so a change on either side shows through.
     */
    private List<String> images;
    private List<String> medals;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ForumFriendSendModel) {
            ForumFriendSendModel forumFriendSendModel = (ForumFriendSendModel) obj;
            return TextUtils.equals(tid, forumFriendSendModel.tid);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {

        return tid.hashCode();
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDateline() {
        return dateline;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public String getLastpost() {
        return lastpost;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setMedals(List<String> medals) {
        this.medals = medals;
    }

    public List<String> getMedals() {
        return medals;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }
}
