package com.common.utils;

import com.common.util.ImageLoader;

/**
 * 与 ImageLoader 相同
 */
public class ImageLoadUtils extends ImageLoader {
}
