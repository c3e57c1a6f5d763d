/*
 * Exposes the fields of ForumFriendSendModel under camel-case names and adds no field of its own.
 * Each getter and setter forwards to the parent's one, so both sets of names read and write the
 * same storage.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.forum.model.ForumFriendSendModel;

import java.util.List;

/**
 * 牛人帖（threadType commonThread）：与卡友发帖 ForumFriendSendModel 是同一组字段，
 * 这里按论坛列表的写法（authorId、dateLine、lastPost、nickName、medalList、imageList）读写同一份数据。
 */
public class TribuneCattleBean extends ForumFriendSendModel {

    public String getAuthorId() {
        return getAuthorid();
    }

    /**
     * Because these methods only forward, any check or conversion that the parent's setters apply
     * holds for both sets of names alike.
     */
    public void setAuthorId(String authorId) {
        setAuthorid(authorId);
    }

    public String getDateLine() {
        return getDateline();
    }

    public void setDateLine(String dateLine) {
        setDateline(dateLine);
    }

    public String getLastPost() {
        return getLastpost();
    }

    public void setLastPost(String lastPost) {
        setLastpost(lastPost);
    }

    public String getNickName() {
        return getNickname();
    }

    public void setNickName(String nickName) {
        setNickname(nickName);
    }

    /**
     * The medal and image lists pass straight through, so the list returned is whatever the
     * parent's getter returns.
     */
    public List<String> getMedalList() {
        return getMedals();
    }

    public void setMedalList(List<String> medalList) {
        setMedals(medalList);
    }

    public List<String> getImageList() {
        return getImages();
    }

    public void setImageList(List<String> imageList) {
        setImages(imageList);
    }
}
