/*
 * Pairs a title string with a list of InterestCircleBean entries, both stored and returned by
 * reference, with no copying or null checks.
 */
package com.dramevik.bbs.forum.model;

import com.common.ui.BaseBean;

import java.util.List;

public class RecommondModel extends BaseBean{

    private List<InterestCircleBean> forumList;

    private String title;

    public List<InterestCircleBean> getForumList() {
        return forumList;
    }

    public void setForumList(List<InterestCircleBean> forumList) {
        this.forumList = forumList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
