package com.dramevik.bbs.common;

/**
 * 与 com.dramevik.bbs.image.BitmapUtils 是同一个工具（decodeSampledBitmap / decodeScaledBitmap 由父类继承）
 */
public class BitmapUtils extends com.dramevik.bbs.image.BitmapUtils {
}
