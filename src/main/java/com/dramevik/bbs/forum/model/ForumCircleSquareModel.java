/*
 * One group of a circle square: a type string and its circles. The getter returns the stored
 * ArrayList itself, which is null until set, so changes made through it affect this bean.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子广场的一组：类型和圈子
 */
public class ForumCircleSquareModel extends BaseBean {

    private String type;
    private ArrayList<InterestCircleBean> circleList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<InterestCircleBean> getCircleList() {
        return circleList;
    }

    public void setCircleList(ArrayList<InterestCircleBean> circleList) {
        this.circleList = circleList;
    }
}
