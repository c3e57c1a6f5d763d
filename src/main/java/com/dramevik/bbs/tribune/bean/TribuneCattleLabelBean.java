/*
 * A plain holder for one entry block: a total count, an info text, a link and an avatar list, each
 * with a getter and setter and no checks.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 论坛牛人入口（block 布局）：人数、说明、链接和头像
 */
public class TribuneCattleLabelBean extends BaseBean {

    /**
     * total is an int kept apart from avatarList; nothing ties it to the list's size.
     */
    private int total;
    private String info;
    private String link;
    private List<String> avatarList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }
}
