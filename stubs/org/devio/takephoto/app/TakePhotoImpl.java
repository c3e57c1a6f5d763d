/*
 * Stand-in for TakePhoto's TakePhotoImpl: the camera app writes the photo to the given file
 * (shared with it through the app's FileProvider, TUriParse.AUTHORITY), the gallery is asked with
 * ACTION_PICK; crops go to uCrop (square, output in the cache folder).
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.uitl.TUriParse;

import java.io.File;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3101;
    private static final int REQUEST_PICK = 0x3102;
    private static final String KEY_OUTPUT = "takephoto.outPutUri";
    private static final String KEY_CROP = "takephoto.crop";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private boolean crop;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            crop = savedInstanceState.getBoolean(KEY_CROP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
        outState.putBoolean(KEY_CROP, crop);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, false);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri) {
        capture(outPutUri, true);
    }

    @Override
    public void onPickFromGalleryWithCrop() {
        crop = true;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    private void capture(Uri uri, boolean crop) {
        this.outPutUri = uri;
        this.crop = crop;
        Uri target = uri;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                target = FileProvider.getUriForFile(activity, activity.getPackageName() + TUriParse.AUTHORITY, file);
            } catch (IllegalArgumentException e) {
                listener.takeFail(TResult.of(null), e.getMessage());
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop results end here: this stub never passes a crop's result to the listener, unlike
        // the library, whose onActivityResult also takes its crop result and hands it on.
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        // There is no permission check or compression here, unlike the library, which compresses
        // when options are set before calling takeSuccess.
        Uri source = requestCode == REQUEST_CAPTURE ? outPutUri : data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || source == null) {
            listener.takeFail(TResult.of(null), "No photo");
        } else if (crop) {
            File output = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop.of(source, Uri.fromFile(output)).withAspectRatio(1, 1).start(activity);
        } else {
            listener.takeSuccess(TResult.of(TImage.of(TUriParse.parseOwnUri(activity, source))));
        }
    }
}
