/*
 * Bean for one user in the find page rankings, extending BaseBean. Fields are stored as given,
 * with no checks or defaults; isfocuson starts at 0, which is not the followed value.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 发现页排行榜用户
 */
public class RankModel extends BaseBean {

    private String uid;
    private String nikename;
    private String headpic;
    private int isfocuson; // 1 已关注

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getIsfocuson() {
        return isfocuson;
    }

    public void setIsfocuson(int isfocuson) {
        this.isfocuson = isfocuson;
    }
}
