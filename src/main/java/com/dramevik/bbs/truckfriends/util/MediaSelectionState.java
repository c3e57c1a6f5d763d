/*
 * Holds process-wide media picking state in static fields. The enable methods turn on photo or
 * video mode and switch the other off, so at most one is true, and isMediaMode reports whether
 * either is on. The selected image list is stored by reference until clearState resets both modes
 * and drops it.
 */
package com.dramevik.bbs.truckfriends.util;

import com.bradazo.model.ImageInfo;

import java.util.List;

public class MediaSelectionState {
    private static boolean photoMode = false;
    private static boolean videoMode = false;
    private static List<ImageInfo> selectedImages;

    public static boolean isMediaMode() {
        return videoMode || photoMode;
    }

    public static void enableVideoMode() {
        videoMode = true;
        photoMode = false;
    }

    public static void enablePhotoMode() {
        videoMode = false;
        photoMode = true;
    }

    public static boolean isVideoMode() {
        return videoMode;
    }

    public static boolean isPhotoMode() {
        return photoMode;
    }

    public static void setSelectedImages(List<ImageInfo> images) {
        selectedImages = images;
    }

    public static List<ImageInfo> getSelectedImages() {
        return selectedImages;
    }

    public static void clearState() {
        photoMode = false;
        videoMode = false;
        selectedImages = null;
    }
}
