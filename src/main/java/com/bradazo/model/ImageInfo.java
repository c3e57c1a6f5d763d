/*
 * Picker or post-grid entry whose path, name and addButton are fixed when it is built, while
 * selectedIndex, type and video can change afterwards.
 */
package com.bradazo.model;

import java.io.Serializable;

/**
 * 图片选择/发帖九宫格中的一项。
 * selectedIndex 是选图的顺序(从 1 起, 0 为未选, 发动态的话题格为 -1);
 * addButton 表示九宫格里的"+"格; type 标记发帖页的特殊格(1 附件 / 3 添加媒体); video 表示视频封面。
 * 选中的列表经 Intent 传回发帖页, 所以要 Serializable。
 */
public class ImageInfo implements Serializable {

    private String path;
    private String name;
    private int selectedIndex;
    private boolean addButton;
    private int type;
    private boolean video;

    /**
     * type and video are not taken here, so they stay 0 and false until setType or setVideo is
     * called.
     */
    public ImageInfo(String path, String name, int selectedIndex, boolean addButton) {
        this.path = path;
        this.name = name;
        this.selectedIndex = selectedIndex;
        this.addButton = addButton;
    }

    public String getPath() {
        return path;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Of the constructor values, only selectedIndex can be changed later, which lets an entry be
     * renumbered without building a new one.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
