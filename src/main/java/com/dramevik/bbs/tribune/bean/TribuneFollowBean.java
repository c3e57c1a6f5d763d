/*
 * Adds loginUid and threadType to the TribuneCattleBean fields, each a plain stored String with no
 * checks.
 */
package com.dramevik.bbs.tribune.bean;

/**
 * 关注的人发的帖子（LitePal 表）：牛人帖的字段，另记帖子类型和缓存它的登录用户 loginUid。
 */
public class TribuneFollowBean extends TribuneCattleBean {

    /**
     * loginUid is null until set, and nothing here compares it with the post's author id.
     */
    private String loginUid;
    private String threadType;

    public String getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(String loginUid) {
        this.loginUid = loginUid;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }
}
