/*
 * Keeps an offline web package for the news pages up to date. checkUpdate asks the server for the
 * current package key and download link. When that key differs from the one saved in preferences,
 * it deletes the old unpacked folder and the saved key, and downloadZip fetches the zip.
 * downloadZip unpacks the zip into the NewsUnZip folder and only then saves the new key. The path
 * getters tell other code where the unpacked index pages live.
 */
package com.dramevik.bbs.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PathUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.UserAgentUtils;
import com.dramevik.bbs.SampleApplicationLike;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInitializer {
    /**
     * 启动时检查资讯页离线包是否有更新
     */
    public static void init() {
        checkUpdate();
    }

    public static void checkUpdate() {
        HttpRequests.postWithVarargParams(1, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {

            }

            @Override
            public void onCodeMessage(int code, String data, HttpResponse2 response) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // Only a status of "0" counts as success. Any other status, or a missing
                        // data object, leaves the current package untouched.
                        if (object != null && TextUtils.equals("0", object.optString("status"))) {
                            object = object.optJSONObject("data");
                            if (object != null) {
                                final String newKey = object.optString("oauthKey");
                                final String link = object.optString("link");
                                Logger2.log("zipTest"," zip 接口 new key "+ newKey );
                                Logger2.log("zipTest"," zip 接口 old key "+ PreferenceUtils.getString2("key_news_zip_resource"));
                                Logger2.log("zipTest"," zip 接口 new link "+ link );
                                // An empty or missing key in the reply still differs from a saved
                                // key, so it also starts a new download.
                                if (!TextUtils.equals(newKey, PreferenceUtils.getString2("key_news_zip_resource"))) {
                                    Logger2.log("zipTest"," zip 接口 key 不相同 " );

                                    FileUtils.deleteFile(new File(getUnzipDir()));
                                    // The saved key is removed before the download, so if the
                                    // download or the unzip fails, no key remains and the next
                                    // check downloads again.
                                    PreferenceUtils.removeValue("key_news_zip_resource");
                                    downloadZip(newKey, link);
                                }
                            }
                        }
                    } catch (JSONException e) {
                       // Malformed JSON is only printed; nothing is tried again until the next
                       // call.
                       ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }, "https://api.vehicleportal.example/StaticResource/GetPackage.aspx");
    }

    public static String getZipDir() {
        return PathUtils.getInternalFilesPath(SampleApplicationLike.appContext) + File.separator + "NewsZip";
    }

    public static String getUnzipDir() {
        return PathUtils.getInternalFilesPath(SampleApplicationLike.appContext) + File.separator + "NewsUnZip";
    }

    /**
     * Points into the unpacked tree at dist/index.html, so the file exists only after a successful
     * unzip.
     */
    public static String getIndexPath() {
        return PathUtils.getInternalFilesPath(SampleApplicationLike.appContext) + File.separator + "NewsUnZip" + File.separator + "dist" + File.separator + "index.html";
    }
    /**
     * 离线资讯详情页的文件
     */
    public static String getZipFilePath() {
        // Returns the unpacked index page, not the path of the zip archive.
        return getIndexPath();
    }

    /**
     * 离线包解压目录
     */
    public static String getZipDirPath() {
        return getUnzipDir();
    }

    public static String getBbsIndexPath() {
        return PathUtils.getInternalFilesPath(SampleApplicationLike.appContext) + File.separator + "NewsUnZip" + File.separator + "bbs" + File.separator + "index.html";
    }
    /**
     * The archive is written to the NewsZip folder as NewsResource.zip, which is the path
     * onSuccess unpacks from.
     */
    public static void downloadZip(final String oauthKey, String url) {
        OkGo.<File>get(url)
                .tag(null)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .execute(new FileCallback(getZipDir(), "NewsResource.zip") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        Logger2.log("zipTest","zip 下载开始");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Logger2.log("zipTest","zip 下载成功");
                        try {
                            ZipUtils.unzip(getZipDir() + File.separator + "NewsResource.zip", getUnzipDir());
                            Logger2.log("zipTest","zip 解压成功");
                            // An empty key is never saved, so a reply without a key triggers a
                            // fresh download on every check.
                            if (!TextUtils.isEmpty(oauthKey)) {
                                PreferenceUtils.saveString("key_news_zip_resource", oauthKey);
                            }
                        } catch (Exception e) {
                           ThrowableExtension.printStackTrace(e);
                            Logger2.log("zipTest","zip 解压失败");
                        }
                        // The NewsZip folder is deleted after every completed download, whether
                        // unpacking worked or not.
                        FileUtils.deleteFile(new File(getZipDir()));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // After a failed download the saved key is still absent, so the next
                        // checkUpdate tries again.
                        Logger2.log("zipTest","zip 下载失败");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }
                });
    }
}
