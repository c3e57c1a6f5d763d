/*
 * Describes one media folder by name and path, with a cover item and the items inside it; two
 * folders are equal when their paths match without regard to case.
 */
package com.dramevik.bbs.truckfriends.recordvideo.model;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class VideoFolderModel extends BaseBean {

    public String name;

    public String path;

    public MediaItem cover;

    public List<MediaItem> imageInfos;


    @Override
    public boolean equals(Object object) {
        try {
            // A failed cast is logged and equality falls back to BaseBean's equals.
            VideoFolderModel other = (VideoFolderModel) object;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return super.equals(object);
    }
}
