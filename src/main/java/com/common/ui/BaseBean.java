/*
 * LitePal-backed Serializable bean with an untyped tagTruck slot; serializing the bean fails
 * unless tagTruck's value is Serializable.
 */
package com.common.ui;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal
 * 1、存储
 * 2、删除
 * 3、更新
 * 4、查找
 */
public class BaseBean extends LitePalSupport implements Serializable {

    public Object tagTruck;

    public Object getTagTruck() {
        return tagTruck;
    }

    public void setTagTruck(Object tagTruck) {
        this.tagTruck = tagTruck;
    }

}
