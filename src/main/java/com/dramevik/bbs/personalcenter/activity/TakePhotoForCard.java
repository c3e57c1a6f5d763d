/*
 * Takes one ID photo for the caller and returns its file path. On first start it asks for camera
 * permission if needed, then opens a camera app that writes into a new file under the cache
 * directory through a FileProvider URI. The path is saved across recreation, because this screen
 * can be destroyed while the camera is in front. The result carries the path and the card type
 * only when a non-empty file exists; in every other case the screen ends without a usable photo.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.constants.ImageConstants;

import java.io.File;

/**
 * 拍证件照：选图页在证件模式下点相机格打开本页（requestCode 2，"type_photo" 为证件类型）。
 * 本页调起相机把照片存进缓存目录，拍好后以 RESULT_OK 返回照片路径（"path"）和证件类型
 */
public class TakePhotoForCard extends Activity {

    /**
     * The two request codes keep the camera result apart from the permission result.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;

    private int photoType;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card type defaults to 0 when the caller sends none, and it is used in the file name
        // and returned unchanged.
        photoType = getIntent().getIntExtra(ImageConstants.KEY_PHOTO_TYPE, 0);
        if (savedInstanceState != null) {
            // 相机在前台时本页可能被回收，回来后沿用原来的文件
            photoPath = savedInstanceState.getString("path");
            // After recreation the camera was already started, so returning here avoids opening it
            // a second time; onActivityResult will then use the restored path.
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    private void openCamera() {
        // The external cache is used when it exists, otherwise internal cache, under a "card"
        // subfolder.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "card");
        dir.mkdirs();
        // Example: type 2 gives a name like card_2_<current millis>.jpg, so each shot gets a new
        // file.
        File file = new File(dir, "card_" + photoType + "_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        // The authority string must match a FileProvider declared in the app manifest, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.dramevik.bbs.file.path.share", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Write permission on the URI lets the camera app save into the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app to handle the intent the screen finishes without calling setResult, so the
        // caller receives RESULT_CANCELED.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showShortToast(this, "没有可用的相机");
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.showShortToast(this, "请允许使用相机");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // File.length is 0 for a missing or empty file, so this also catches a camera that
        // reported OK without writing the photo.
        if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0) {
            Intent result = new Intent();
            result.putExtra("path", photoPath);
            result.putExtra(ImageConstants.KEY_PHOTO_TYPE, photoType);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets onCreate restore it when the screen is recreated.
        outState.putString("path", photoPath);
    }
}
