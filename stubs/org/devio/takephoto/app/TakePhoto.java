/*
 * Stand-in for TakePhoto's TakePhoto (the fork the app uses): take a photo with the camera app or
 * pick one from the gallery; the result goes to the TakeResultListener. The two WithCrop calls
 * (used by the fork's HeaderSelectDialog) crop the photo square with uCrop, whose result comes to
 * the activity as UCrop.REQUEST_CROP. The activity passes on its lifecycle and results.
 */
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;

/**
 * This stub has only these calls; the library's TakePhoto also picks several photos, crops given
 * files and takes compress options.
 */
public interface TakePhoto {
    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri);

    void onPickFromGalleryWithCrop();

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
