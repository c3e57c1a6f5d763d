/*
 * Stand-in for TakePhoto's TUriParse: getTempUriForOldAPI() = a new file:// address under
 * external storage /temp for a photo; parseOwnUri(context, uri) = the file path of a file://
 * address, of one of the app's FileProvider (<package>.file.path.share, external-path "external"),
 * or of a media content address.
 */
package org.devio.takephoto.uitl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class TUriParse {
    /** after the package name: the FileProvider the manifest declares */
    public static final String AUTHORITY = ".file.path.share";

    public static Uri getTempUriForOldAPI() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    public static String parseOwnUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ((context.getPackageName() + AUTHORITY).equals(uri.getAuthority()) && uri.getPath() != null) {
            return new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external", "")).getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media address
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
