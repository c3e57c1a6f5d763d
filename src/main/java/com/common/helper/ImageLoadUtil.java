package com.common.helper;

import com.common.util.ImageLoader;

/**
 * 与 ImageLoader 相同
 */
public class ImageLoadUtil extends ImageLoader {
}
