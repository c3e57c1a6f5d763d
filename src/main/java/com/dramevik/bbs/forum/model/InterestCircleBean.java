/*
 * Extends the base circle with the owner's nickname, a share link, a creation time, a group title
 * and a clickable flag. The isJoin accessors keep no field of their own: they forward to the
 * inherited isJoin() and setJoin(), so both names always read and write one value.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.tribune.bean.CircleBaseBean;

/**
 * 圈子：CircleBaseBean 的字段，另有圈主昵称、分享链接、创建时间戳、分组标题和圈主主页是否可点。
 * 由 fastjson 按接口字段名解析，所以是否加入也能按 isJoin 读写（与 isJoin()/setJoin() 同一个值）。
 */
public class InterestCircleBean extends CircleBaseBean {

    // 圈主昵称
    private String admin_nickname;

    // 圈主主页是否可以打开
    private boolean isClick;

    // 分享链接
    private String shareurl;

    // 创建时间（接口的 create_at）
    private String createTimeStamp;

    // 分组标题（圈子索引列表的标题行）
    private String title;

    public String getAdmin_nickname() {
        return admin_nickname;
    }

    public void setAdmin_nickname(String admin_nickname) {
        this.admin_nickname = admin_nickname;
    }

    public boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        // The creation time is kept as text; nothing here parses it.
        this.createTimeStamp = createTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsJoin() {
        return isJoin();
    }

    public void setIsJoin(boolean isJoin) {
        setJoin(isJoin);
    }
}
