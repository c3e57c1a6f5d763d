/*
 * Carries two flags, isTeYue and isProducer, kept as strings with plain accessors and no checks.
 * It extends com.dramevik.bbs.bean.BaseBean rather than the com.common.ui one.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 车主id数据
 */
public class PersonIdBean extends BaseBean {

    private static final long serialVersionUID = -6094514650052963128L;
    private String isTeYue;
    private String isProducer;

    public String getIsTeYue() {
        return isTeYue;
    }

    public void setIsTeYue(String isTeYue) {
        this.isTeYue = isTeYue;
    }

    public String getIsProducer() {
        return isProducer;
    }

    public void setIsProducer(String isProducer) {
        this.isProducer = isProducer;
    }


}
