/*
 * Uploads images and files to Qiniu storage and reports the resulting public URL through a
 * callback. A caller first builds an object key with one of the key builders. It then gets an
 * upload token by POSTing a type and an MD5 signature of type plus salt to the app server, and
 * hands the token, key and data or path to Qiniu's UploadManager. The URL is the storage address
 * followed by the key Qiniu returns. The fetchTokenAnd methods chain both steps in one call, and
 * every handled failure calls the callback with an empty string instead of throwing.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {

    /**
     * The key is the city, a slash, the text of DateUtils.formatNow(6), a slash, then a random
     * token joined straight to fileName with no separator. For example, city c and file f.jpg give
     * c/<date>/<token>f.jpg.
     */
    public static String buildUploadKey(String city, String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(city).append("/").append(com.velvavo.lib.utils.DateUtils.formatNow(6)).append("/")
                .append(com.velvavo.lib.utils.CommonUtils.getRandomToken()).append(fileName);
        return sb.toString();
    }

    /**
     * Works like buildUploadKey but adds two date segments, formats 5 and 8, giving
     * city/<date5>/<date8>/<token>fileName.
     */
    public static String buildDatedUploadKey(String city, String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(city).append("/").append(com.velvavo.lib.utils.DateUtils.formatNow(5)).append("/")
                .append(com.velvavo.lib.utils.DateUtils.formatNow(8)).append("/")
                .append(com.velvavo.lib.utils.CommonUtils.getRandomToken()).append(fileName);
        return sb.toString();
    }

    /**
     * Uses no slashes: city, token and fileName are joined directly, so the key has no folder
     * part.
     */
    public static String buildConcatKey(String city, String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(city).append(com.velvavo.lib.utils.CommonUtils.getRandomToken()).append(fileName);
        return sb.toString();
    }

    /**
     * Receives the result string: a URL after an upload, the full server response text after a
     * token request, or an empty string on any handled failure.
     */
    public static interface UploadCallback {
        void onResult(String url);
    }

    /**
     * 与 UploadCallback 相同，发帖页使用的回调名
     */
    public static interface Callback {
        void onComplete(String result);
    }

    /**
     * Adapts a Callback by forwarding onResult to onComplete unchanged, so the Callback overloads
     * run the same UploadCallback code paths and see the same empty-string failures.
     */
    private static UploadCallback wrap(final Callback callback) {
        return new UploadCallback() {
            @Override
            public void onResult(String url) {
                callback.onComplete(url);
            }
        };
    }

    /**
     * A second name for fetchUploadToken, with the same arguments and behaviour.
     */
    public static void requestUploadToken(Context ctx, String type, String salt, String url, UploadCallback callback) {
        fetchUploadToken(ctx, type, salt, url, callback);
    }

    public static void fetchQiniuToken(Context ctx, String type, String salt, String url, UploadCallback callback) {
        fetchUploadToken(ctx, type, salt, url, callback);
    }

    /**
     * The Callback form of the token request: the server response text, or an empty string,
     * arrives in onComplete through wrap.
     */
    public static void requestToken(Context ctx, String type, String salt, String url, Callback callback) {
        fetchUploadToken(ctx, type, salt, url, wrap(callback));
    }

    /**
     * Delegates to uploadBytes; the overload below differs only in taking a Callback, which wrap
     * adapts.
     */
    public static void upload(Context ctx, String token, String qiniu_key, byte[] data, String qiniu_address, UploadCallback callback) {
        uploadBytes(ctx, token, qiniu_key, data, qiniu_address, callback);
    }

    public static void upload(Context ctx, String token, String qiniu_key, byte[] data, String qiniu_address, Callback callback) {
        uploadBytes(ctx, token, qiniu_key, data, qiniu_address, wrap(callback));
    }

    public static void uploadImage(Context ctx, String token, String qiniu_key, byte[] data, String qiniu_address, UploadCallback callback) {
        uploadBytes(ctx, token, qiniu_key, data, qiniu_address, callback);
    }

    /**
     * 获取七牛的token
     *
     * @param ctx      上下文
     * @param url      获取七牛的token地址
     * @param callback 结果回调，失败时返回空字符串
     */
    public static void fetchUploadToken(Context ctx, String type, String salt, String url, final UploadCallback callback) {

        // The network check runs first and, when it fails, calls back synchronously on the
        // caller's thread before returning. Callers must therefore tolerate the callback firing
        // during the call itself.
        if (!UserHelper.isNetworkAvailable(ctx)) {
            callback.onResult("");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            // The signature is md5Sign over type and salt joined with no separator. A
            // NoSuchAlgorithmException from it skips the request and reports an empty string
            // through the catch at the end.
            params.put("token", Md5Util.md5Sign(type + salt));
            com.velvavo.lib.utils.HttpUtils.postWithContextHandler(ctx, url, params,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // what 1 carries the response body as a String in obj, and what 0 is a
                            // failed request. Any other what value matches no case and the
                            // callback is not called.
                            switch (msg.what) {
                                case 1:
                                    String token = (String) msg.obj;
                                    // An empty response body is treated the same as a failed
                                    // request.
                                    if (!TextUtils.isEmpty(token)) {
                                        com.velvavo.lib.utils.Logger2.info("Tag", "token received");
                                        try {
                                            JSONObject responseJson = new JSONObject(token);
                                            // getBoolean throws when status is absent or not a
                                            // boolean, which ends in the catch below with an empty
                                            // result.
                                            if (responseJson.getBoolean("status")) {
                                                if (!TextUtils.isEmpty(responseJson.getString("token"))) {
                                                    // The callback gets the whole response JSON text,
                                                    // not the token field, so the caller has to parse
                                                    // token out of it again before calling uploadBytes.
                                                    callback.onResult(token);
                                                } else {
                                                    // 获取token失败
                                                    callback.onResult("");
                                                }
                                            } else {
                                                // A status of false from the server reports an empty
                                                // string, the same as a transport failure.
                                                callback.onResult("");
                                            }
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                            callback.onResult("");
                                        }
                                    } else {
                                        callback.onResult("");
                                    }
                                    break;
                                case 0:
                                    callback.onResult("");
                                    break;
                            }
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            callback.onResult("");
        }
    }

    /**
     * 上传图片
     *
     * @param ctx           上下文
     * @param token         七牛的token
     * @param qiniu_key     七牛服务器空间的key
     * @param data          文件的B数组
     * @param qiniu_address 七牛地址
     * @param callback      结果回调，失败时返回空字符串
     */
    public static void uploadBytes(Context ctx, String token, final String qiniu_key, byte[] data, final String qiniu_address, final UploadCallback callback) {

        // Gives the same synchronous early callback as fetchUploadToken when the network is down.
        if (!UserHelper.isNetworkAvailable(ctx)) {
            callback.onResult("");
            return;
        }

        String key = qiniu_key;
        // Creates a new UploadManager for each call. put returns at once and the result arrives
        // later in complete, and the null argument means default upload options.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key,
                                         ResponseInfo info, JSONObject response) {
                        // On success, the URL is qiniu_address followed directly by the returned
                        // key with no slash added, so an address ending in / and a key of a/b.jpg
                        // join to the address plus a/b.jpg.
                        if (info.isOK()) {
                            try {
                                // Both key and hash must be present in the response; if either is
                                // missing, getString throws and the callback gets an empty string.
                                String fileKey = response.getString("key");
                                String fileHash = response.getString("hash");
                                com.velvavo.lib.utils.Logger2.error("Tag", "fileKey:  " + fileKey);
                                com.velvavo.lib.utils.Logger2.error("Tag", "fileHash:  " + fileHash);
                                String image_Url = qiniu_address + fileKey;
                                com.velvavo.lib.utils.Logger2.error("Tag",
                                        "image_upload_back:  " + image_Url);
                                callback.onResult(image_Url);
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                callback.onResult("");
                            }
                        } else {
                            // A failed upload reports only an empty string, and the status and
                            // error held in info are not passed on.
                            callback.onResult("");
                        }
                    }

                }, null);
    }

    /**
     * 上传文件
     *
     * @param ctx           上下文
     * @param token         七牛的token
     * @param qiniu_key     七牛服务器空间的key
     * @param path          文件路径
     * @param qiniu_address 七牛地址
     * @param callback      结果回调，失败时返回空字符串
     */
    public static void uploadFile(Context ctx, String token, final String qiniu_key, String path, final String qiniu_address, final UploadCallback callback) {

        if (!UserHelper.isNetworkAvailable(ctx)) {
            callback.onResult("");
            return;
        }

        String key = qiniu_key;
        UploadManager uploadManager = new UploadManager();
        // Follows the same flow as uploadBytes, except that Qiniu reads the data from the file at
        // path.
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key,
                                         ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                String fileKey = response.getString("key");
                                String fileHash = response.getString("hash");
                                com.velvavo.lib.utils.Logger2.error("Tag", "fileKey:  " + fileKey);
                                com.velvavo.lib.utils.Logger2.error("Tag", "fileHash:  " + fileHash);
                                String image_Url = qiniu_address + fileKey;
                                com.velvavo.lib.utils.Logger2.error("Tag",
                                        "image_upload_back:  " + image_Url);
                                callback.onResult(image_Url);
                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                callback.onResult("");
                            }
                        } else {
                            callback.onResult("");
                        }
                    }

                }, null);

    }

    /**
     * 获取token后上传图片
     *
     * @param ctx           上下文
     * @param url           获取七牛的token地址
     * @param qiniu_key     七牛服务器空间的key
     * @param data          文件的B数组
     * @param qiniu_address 七牛地址
     * @param callback      结果回调，失败时返回空字符串
     */
    public static void fetchTokenAndUploadBytes(Context ctx, String type, String salt, String url, final String qiniu_key, final byte[] data, final String qiniu_address, final UploadCallback callback) {

        // Unlike calling fetchUploadToken and then uploadBytes, this method pulls the token field
        // out itself and starts the upload inside the response handler, with no second network
        // check.
        if (!UserHelper.isNetworkAvailable(ctx)) {
            callback.onResult("");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            params.put("token", Md5Util.md5Sign(type + salt));
            com.velvavo.lib.utils.HttpUtils.postWithContextHandler(ctx, url, params,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    String token = (String) msg.obj;
                                    if (!TextUtils.isEmpty(token)) {
                                        com.velvavo.lib.utils.Logger2.info("Tag", "token received");
                                        try {
                                            JSONObject responseJson = new JSONObject(token);
                                            if (responseJson.getBoolean("status")) {
                                                // getString throws if token is missing, which lands
                                                // in the catch below and reports an empty string.
                                                String realToken = responseJson.getString("token");
                                                if (!TextUtils.isEmpty(realToken)) {
                                                    String key = qiniu_key;
                                                    UploadManager uploadManager = new UploadManager();
                                                    // The upload starts from the handler's thread, and
                                                    // its outcome goes to the same callback, so token
                                                    // failures and upload failures look the same to the
                                                    // caller: an empty string.
                                                    uploadManager.put(data, key, realToken,
                                                            new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key,
                                                                                     ResponseInfo info, JSONObject response) {
                                                                    // Logs key, info and response before checking
                                                                    // success, so failed uploads are recorded as well.
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "key:" + key);
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "info:" + info.toString());
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "response:" + response);
                                                                    if (info.isOK()) {
                                                                        try {
                                                                            String fileKey = response.getString("key");
                                                                            String fileHash = response.getString("hash");
                                                                            com.velvavo.lib.utils.Logger2.error("Tag", "fileKey:  " + fileKey);
                                                                            com.velvavo.lib.utils.Logger2.error("Tag", "fileHash:  " + fileHash);
                                                                            String image_Url = qiniu_address + fileKey;
                                                                            com.velvavo.lib.utils.Logger2.error("Tag",
                                                                                    "image_upload_back:  " + image_Url);
                                                                            callback.onResult(image_Url);
                                                                        } catch (JSONException e) {
                                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                                            callback.onResult("");
                                                                        }
                                                                    } else {
                                                                        callback.onResult("");
                                                                    }
                                                                }

                                                            }, null);
                                                } else {
                                                    // 获取token失败
                                                    callback.onResult("");
                                                }
                                            } else {
                                                callback.onResult("");
                                            }
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                            callback.onResult("");
                                        }
                                    } else {
                                        callback.onResult("");
                                    }
                                    break;
                                case 0:
                                    callback.onResult("");
                                    break;
                            }
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            callback.onResult("");
        }
    }

    /**
     * 获取token后上传文件
     *
     * @param ctx           上下文
     * @param url           获取七牛的token地址
     * @param qiniu_key     七牛服务器空间的key
     * @param path          文件路径
     * @param qiniu_address 七牛地址
     * @param callback      结果回调，失败时返回空字符串
     */
    public static void fetchTokenAndUploadFile(Context ctx, String type, String salt, String url, final String qiniu_key, final String path, final String qiniu_address, final UploadCallback callback) {

        // File counterpart of fetchTokenAndUploadBytes, with the same token request and checks,
        // followed by an upload from path.
        if (!UserHelper.isNetworkAvailable(ctx)) {
            callback.onResult("");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            params.put("token", Md5Util.md5Sign(type + salt));
            com.velvavo.lib.utils.HttpUtils.postWithContextHandler(ctx, url, params,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    String token = (String) msg.obj;
                                    if (!TextUtils.isEmpty(token)) {
                                        com.velvavo.lib.utils.Logger2.info("Tag", "token received");
                                        try {
                                            JSONObject responseJson = new JSONObject(token);
                                            if (responseJson.getBoolean("status")) {
                                                String realToken = responseJson.getString("token");
                                                if (!TextUtils.isEmpty(realToken)) {
                                                    String key = qiniu_key;
                                                    UploadManager uploadManager = new UploadManager();
                                                    // The file at path is read only once the token
                                                    // response arrives, so it must still exist at that
                                                    // later point.
                                                    uploadManager.put(path, key, realToken,
                                                            new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key,
                                                                                     ResponseInfo info, JSONObject response) {
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "key:" + key);
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "info:" + info.toString());
                                                                    com.velvavo.lib.utils.Logger2.info("Tag", "response:" + response);
                                                                    if (info.isOK()) {
                                                                        try {
                                                                            String fileKey = response.getString("key");
                                                                            String fileHash = response.getString("hash");
                                                                            com.velvavo.lib.utils.Logger2.error("Tag", "fileKey:  " + fileKey);
                                                                            com.velvavo.lib.utils.Logger2.error("Tag", "fileHash:  " + fileHash);
                                                                            String image_Url = qiniu_address + fileKey;
                                                                            com.velvavo.lib.utils.Logger2.error("Tag",
                                                                                    "image_upload_back:  " + image_Url);
                                                                            callback.onResult(image_Url);
                                                                        } catch (JSONException e) {
                                                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                                            callback.onResult("");
                                                                        }
                                                                    } else {
                                                                        callback.onResult("");
                                                                    }
                                                                }

                                                            }, null);
                                                } else {
                                                    // 获取token失败
                                                    callback.onResult("");
                                                }
                                            } else {
                                                callback.onResult("");
                                            }
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                            callback.onResult("");
                                        }
                                    } else {
                                        callback.onResult("");
                                    }
                                    break;
                                case 0:
                                    callback.onResult("");
                                    break;
                            }
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            callback.onResult("");
        }
    }


}
