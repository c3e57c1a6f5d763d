/*
 * Downloads an image with Glide and saves it as a JPEG in the app's image folder, then reports the
 * saved path or a failure through DownloadCallback. run performs the blocking load and hands the
 * bitmap to saveBitmap. saveBitmap writes the file and sets the file field, which run then checks.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.config.AppDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片下载并保存到本地
 */

public class FileDownloader implements Runnable{

    private DownloadCallback callback;
    private Activity activity;
    private String url;
    private File file;

    public FileDownloader(Activity context, String imgUrl, DownloadCallback callback) {
        this.url = imgUrl;
        this.callback = callback;
        this.activity = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) Glide
                    .with(activity)
                    .load(url)
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (bitmap != null) {
                saveBitmap(activity, bitmap);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The callback fires exactly once. It reports success only when a bitmap was decoded
            // and its file exists; any exception ends in onFailure.
            if (bitmap != null && file.exists()) {
                callback.onSuccess(file.getPath());
            }else {
                callback.onFailure();
            }
        }
    }

    public void saveBitmap(Context context, Bitmap bmp){
        String SAVE_PIC_PATH=AppDirectories.imageSavePath;
        //获取该路径下的文件file
        File dirFile = new File(SAVE_PIC_PATH);
        //判断该文件是否存在，不存在就创建
        if(!dirFile.exists()||!dirFile.isDirectory()){
            dirFile.mkdirs();
        }
        //拼接出文件的名字
        String iconName;
        // The file name comes from the current time in milliseconds, giving names of the form
        // image_<millis>.jpg.
        iconName="image_"+System.currentTimeMillis()+".jpg";
        file =new File(dirFile,iconName);
        //将数据写入文件中
        FileOutputStream fileOutputStream= null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so the image is compressed as little as
            // possible.
            bmp.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if(fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    public interface DownloadCallback {
        public void onSuccess(String path);
        public void onFailure();
    }
}
