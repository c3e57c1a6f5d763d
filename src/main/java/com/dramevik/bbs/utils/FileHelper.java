package com.dramevik.bbs.utils;

/**
 * 与 FileUtils 是同一个工具（deleteFile 由父类继承）
 */
public class FileHelper extends FileUtils {
}
