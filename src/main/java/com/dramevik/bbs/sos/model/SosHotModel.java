/*
 * Bean for one help-question tag, extending BaseBean. The id and name hold the tag data, while two
 * independent boolean flags track the choice made in the dialog and the confirmed choice. Both
 * flags start false, and nothing in the class keeps them in step, so code elsewhere must copy one
 * to the other when needed.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 求助问题类型标签（gettag 接口返回，字段名与 JSON 键一致）
 */
public class SosHotModel extends BaseBean {

    private String id;
    private String name;
    private boolean setlect; // 弹窗里点选的状态
    private boolean dataStatus; // 确认后的选中状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetlect() {
        return setlect;
    }

    public void setSetlect(boolean setlect) {
        this.setlect = setlect;
    }

    public boolean isDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(boolean dataStatus) {
        this.dataStatus = dataStatus;
    }
}
