/*
 * Adds an ImageInfo cover and image list to the folder model; both fields are public and set
 * directly.
 */
package com.bradazo.model;

import com.dramevik.bbs.truckfriends.recordvideo.model.VideoFolderModel;

import java.util.List;

/**
 * 相册目录: name、path 和按 path 判等取自视频目录的 VideoFolderModel,
 * 这里的封面与图片列表是选图用的 ImageInfo。
 */
public class FolderInfo extends VideoFolderModel {

    public ImageInfo cover;

    public List<ImageInfo> images;
}
