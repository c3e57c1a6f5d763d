/*
 * Reports storage as available when it is mounted, or when it cannot be removed from the device.
 */
package com.velvavo.lib.utils;

import android.os.Environment;

public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable();
    }
}
