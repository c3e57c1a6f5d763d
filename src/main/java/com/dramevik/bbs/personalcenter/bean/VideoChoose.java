/*
 * Pairs a chooseId with a display name as a serializable bean with plain accessors and no checks.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 视频车型
 */
public class VideoChoose extends BaseBean {
    /**
     * Fixed so that serialized instances stay readable while the value is unchanged.
     */
    private static final long serialVersionUID = 383046427714876804L;
    private String chooseId;
    private String name;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getChooseId() {
        return chooseId;
    }

    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
