package com.dramevik.bbs.constants;

/**
 * 与 com.dramevik.bbs.config.AppDirectories 是同一组目录
 */
public class AppDirectories extends com.dramevik.bbs.config.AppDirectories {
}
