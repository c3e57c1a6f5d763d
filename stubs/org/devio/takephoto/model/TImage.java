/*
 * Stand-in for TakePhoto's TImage: the file path of the photo taken.
 */
package org.devio.takephoto.model;

/**
 * This stub holds only the original path; the library's TImage also holds compress data.
 */
public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
