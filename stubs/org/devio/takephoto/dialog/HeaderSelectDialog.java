/*
 * Stand-in for the TakePhoto fork's HeaderSelectDialog: asks whether the new avatar comes from
 * the camera or the gallery; either way it is cropped square (the crop arrives as
 * UCrop.REQUEST_CROP).
 */
package org.devio.takephoto.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.uitl.TUriParse;

public class HeaderSelectDialog {
    public static void showHeaderSelectDialog(Activity activity, final TakePhoto takePhoto) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto.onPickFromCaptureWithCrop(TUriParse.getTempUriForOldAPI());
                        } else {
                            takePhoto.onPickFromGalleryWithCrop();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
