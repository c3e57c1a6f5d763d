/*
 * Exposes the inherited author fields of ForumUserinfoModel under camelCase property names, so
 * both naming styles read and write the same stored values. Every accessor delegates to the
 * parent; the only conversion is the medal list, stored by the parent as one JSON text.
 */
package com.dramevik.bbs.tribune.bean;

import com.alibaba.fastjson.JSON;
import com.dramevik.bbs.forum.model.ForumUserinfoModel;

import java.util.List;

/**
 * 帖子作者信息（接口的 userinfo）：与 ForumUserinfoModel 是同一个 bean，
 * 这里按论坛列表的写法（identity=shenfen、userName、nickName、upLimit、progressBar、medalList）读写同一份数据。
 */
public class TribuneUserInfoBean extends ForumUserinfoModel {

    /**
     * Reads and writes the parent's shenfen field, so setIdentity and setShenfen overwrite each
     * other.
     */
    public String getIdentity() {
        return getShenfen();
    }

    public void setIdentity(String identity) {
        setShenfen(identity);
    }

    public String getUserName() {
        return getUsername();
    }

    public void setUserName(String userName) {
        setUsername(userName);
    }

    public String getNickName() {
        return getNickname();
    }

    public void setNickName(String nickName) {
        setNickname(nickName);
    }

    public String getUpLimit() {
        return getUplimit();
    }

    public void setUpLimit(String upLimit) {
        setUplimit(upLimit);
    }

    public String getProgressBar() {
        return getProgressbar();
    }

    public void setProgressBar(String progressBar) {
        setProgressbar(progressBar);
    }

    /**
     * 勋章存为 medals 的 JSON 文本，没有时返回 null。
     */
    public List<String> getMedalList() {
        // Parses the stored JSON text on every call and returns a fresh list, so changing the
        // returned list does not change the stored medals; call setMedalList to save a change.
        return getMedals() == null ? null : JSON.parseArray(getMedals(), String.class);
    }

    public void setMedalList(List<String> medalList) {
        // A null list clears the stored text; otherwise the list is serialized, for example
        // ["30","31"], and kept as that string.
        setMedals(medalList == null ? null : JSON.toJSONString(medalList));
    }
}
