package com.dramevik.bbs.constants;

/**
 * 选图相关的常量
 */
public class ImageConstants {

    /**
     * 图片类型的 intent extra 键，与 PhotoPickerActivity 读取的 "type_photo" 相同
     */
    public static final String KEY_PHOTO_TYPE = "type_photo";
}
