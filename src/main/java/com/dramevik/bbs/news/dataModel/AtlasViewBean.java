/*
 * Holds one atlas id; NewsRecommendBean treats any ViewBeanCache match on atlasId as read.
 */
package com.dramevik.bbs.news.dataModel;

import com.common.ui.AppBaseBean;

public class AtlasViewBean extends AppBaseBean {

    private String atlasId;

    public String getAtlasId() {
        return atlasId;
    }

    public void setAtlasId(String atlasId) {
        this.atlasId = atlasId;
    }


}
