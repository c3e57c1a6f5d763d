/*
 * Path constants built once, at class load, from the external storage root. Each ends with a
 * separator so a file name can be appended directly, as in IMAGE_DIR + "a.jpg".
 */
package com.dramevik.bbs.config;

import android.os.Environment;

import java.io.File;

/**
 * App在外部存储上的目录，均以分隔符结尾
 */
public class AppDirectories {

    /**
     * Base of the cache, image and temp folders; the album path is built separately under DCIM
     * instead.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dramevik" + File.separator;

    /** 缓存目录（设置页“清除缓存”时删除） */
    public static final String CACHE_DIR = ROOT_DIR + "cache" + File.separator;

    /** 图片目录（查看大图时缓存、保存的图片） */
    public static final String IMAGE_DIR = ROOT_DIR + "image" + File.separator;

    /** 临时文件目录（启动和退出时删除） */
    public static final String TEMP_DIR = ROOT_DIR + "temp" + File.separator;

    /** 保存到相册的图片目录 */
    public static final String imageSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "dramevik" + File.separator;
}
