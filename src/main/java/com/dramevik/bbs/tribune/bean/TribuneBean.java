/*
 * Extends BaseDbBean with two string fields: tribuneFlag, a marker for the data, and tribuneJson,
 * a JSON payload kept as raw text and never parsed in this class.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.base.BaseDbBean;

public class TribuneBean extends BaseDbBean {

    private static final long serialVersionUID = 595270779140468258L;

    // 数据的标记
    private String tribuneFlag;
    private String tribuneJson;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getTribuneFlag() {
        return tribuneFlag;
    }

    public void setTribuneFlag(String tribuneFlag) {
        this.tribuneFlag = tribuneFlag;
    }

    public String getTribuneJson() {
        return tribuneJson;
    }

    public void setTribuneJson(String tribuneJson) {
        this.tribuneJson = tribuneJson;
    }
}
