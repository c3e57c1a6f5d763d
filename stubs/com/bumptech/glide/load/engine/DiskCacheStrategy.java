/*
 * Stand-in for Glide 3's DiskCacheStrategy: SOURCE, keep the downloaded source on disk.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    SOURCE
}
