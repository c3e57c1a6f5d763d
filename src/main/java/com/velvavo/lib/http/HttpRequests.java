/*
 * Static helpers that each build one OkGo GET or POST and add a User-Agent header made by
 * UserAgentUtils from the application and OkGo's default agent. Some also add an Access-Token or
 * Authorization header. Each helper attaches parameters and runs the request asynchronously with a
 * StringCallback. A result is repackaged as an HttpResponse2 and handed to a CodeCallback (int
 * tag, onCodeMessage for a body, onCode for an error) or to a StringRequester (String tag, post
 * for a body, get for an error). The caller's tag goes to OkGo and comes back in the callback, so
 * one callback can tell its requests apart. The signed variants first turn the caller's map into a
 * RequestParams2 through RequestSigner and send its map and access token.
 */
package com.velvavo.lib.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.http.model.RequestParams2;
import com.velvavo.lib.utils.RequestSigner;
import com.velvavo.lib.utils.UserAgentUtils;

import java.util.HashMap;
import java.util.Map;

import static com.velvavo.lib.utils.Logger2.error;
import static com.velvavo.lib.utils.Logger2.info;

/**
 * Description okgo 请求
 */
public class HttpRequests {


    /**
     * 将 key、value 交替排列的参数转成map
     * @param param     参数
     * @return 返回map对象, 没有参数时返回null
     */
    public static Map<String, String> toParams(String...param) {
        // Keys are taken from even indexes and values from the following odd index. A null value
        // is stored as null, and a repeated key keeps the value of its last pair.
        Map<String, String> map = new HashMap<>();
        if (param != null && param.length > 0) {
            // Arguments must come in pairs: with an odd count and a non-empty last key, param[i +
            // 1] reads past the end and throws ArrayIndexOutOfBoundsException. Example:
            // ("id","7","","x","page","2") gives {id=7, page=2}, because the pair with the empty
            // key is skipped.
            for (int i = 0; i < param.length; i+=2) {
                if (!TextUtils.isEmpty(param[i])) {
                    map.put(param[i], param[i + 1]);
                }
            }
        }
        // A null array, an empty array or pairs whose keys are all empty return null, not an empty
        // map, so callers receive null, e.g. toParams("", "a").
        if (map.size() == 0) {
            info("okgo", " params 参数为空");
            return null;
        }
        return map;
    }
    /** acess-token */
    public static final String ACCESS_TOKEN_HEADER="Access-Token";

    /**
     * 传入tag   用来标识接口请求
     * 加密 传入参数
     * @param tag
     */
    public static void getEncrypted(final int tag, String url, Map<String, String> params, final CodeCallback callback) {

        //  请求参数加密
        RequestParams2 requestParams = RequestSigner.buildRequestParams(params);
        // When RequestSigner.buildRequestParams returns null, the method returns without sending
        // anything and without calling the callback.
        if (requestParams!=null) {
            error("Alisa", "加密后参数：" + requestParams.getParams().toString());
            // The signed map replaces the caller's map as the query parameters, and the access
            // token from the same RequestParams2 goes into the Access-Token header, so both come
            // from one signing call.
            com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                    .tag(tag)
                    .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                    .headers(ACCESS_TOKEN_HEADER, requestParams.getAccessToken())
                    .params(requestParams.getParams(), true);

            // execute is asynchronous: getEncrypted returns right away, and the callback runs
            // later with the int tag given here.
            httpRequst.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    error("Alisa", "请求onSuccess：" + response.code() + "**" + response.message() + "**" + response.body());
                    if (response == null) {
                        // A null response is handed to onError, and here onError only logs, so
                        // the caller hears nothing in that case.
                        onError(response);
                        return;

                    }

                    String message = response.body();
                    // A new HttpResponse2 per result carries the body, the raw OkHttp response and
                    // any exception. The body also goes to onCodeMessage as the separate message
                    // argument.
                    HttpResponse2 httpResponse = new HttpResponse2();
                    httpResponse.setBody(message);
                    httpResponse.setRawResponse(response.getRawResponse());
                    httpResponse.setException(response.getException());
                    callback.onCodeMessage(tag, message, httpResponse);
                }

                @Override
                public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                    // Runs super first and then reuses onSuccess, so anything arriving through
                    // onCacheSuccess reaches the caller the same way as a result in onSuccess.
                    super.onCacheSuccess(response);
                    error("Alisa", "请求onCacheSuccess：" + response.code() + "**" + response.message() + "**" + response.body());
                    onSuccess(response);
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {

                    super.onError(response);
                    error("Alisa", "请求onError：" + response.code() + "**" + response.message() + "**" + response.body());
                    if (response != null) {
                        error("guoTag", "网络错误  onError");
                        // For an error the callback gets an HttpResponse2 holding only the
                        // exception; body and raw response stay unset.
                        HttpResponse2 httpResponse2 = new HttpResponse2();
                        httpResponse2.setException(response.getException());
                        callback.onCode(tag, httpResponse2);
                    } else {
                        error("guoTag", "网络错误中 response 为空");
                    }
                }
            });
        }
    }


    /**
     * get  请求  方法
     * @param tag        接口 tag 唯一标识
     * @param urlString  请求地址
     * @param map        接口参数
     * @param callback   接口回调
     */
    public static void getWithTag(final String tag, String urlString, Map<String, String> map, final StringRequester callback) {
        // Plain GET with the caller's map as given and a String tag. Replies go to a
        // StringRequester, whose method names do not follow the HTTP verb: post carries a success
        // and get carries an error.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(urlString)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(map, true);

        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    // A null response goes to onError, which only logs for null; the callback then
                    // never fires.
                    onError(response);
                    return;

                }
                String message = response.body();
                HttpResponse2 httpResponse = new HttpResponse2();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                // A success goes through callback.post even though this is a GET.
                callback.post(tag, message, httpResponse);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    error("guoTag", "网络错误  onError");
                    HttpResponse2 httpResponse2 = new HttpResponse2();
                    httpResponse2.setException(response.getException());
                    // An error goes through callback.get with an HttpResponse2 that holds only the
                    // exception. A null response is only logged.
                    callback.get(tag, httpResponse2);
                } else {
                    error("guoTag", "网络错误中 response 为空");
                }
            }
        });
    }

    /**
     * post 方法 请求
     * @param tag        接口 tag 唯一标识
     * @param urlString  请求地址
     * @param map        接口参数
     * @param callback   接口回调
     */
    public static void postWithTag(final String tag, String urlString, Map<String, String> map, final StringRequester callback) {

        // POST form of getWithTag with the same headers, parameter handling and StringRequester
        // contract: post on success, get on error.
        PostRequest postRequest = OkGo.<String>post(urlString)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(map, true);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    // A null result is routed into onError, whose null branch only logs, so the
                    // StringRequester is not called.
                    onError(response);
                    return;

                }

                String message = response.body();
                // Logged on every result that reaches this point, including those forwarded from
                // onCacheSuccess.
                error("guoTag", "网络正常  onSuccess");
                HttpResponse2 httpResponse = new HttpResponse2();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                callback.post(tag, message, httpResponse);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    error("guoTag", "网络错误  onError");
                    HttpResponse2 httpResponse2 = new HttpResponse2();
                    httpResponse2.setException(response.getException());
                    callback.get(tag, httpResponse2);
                } else {
                    error("guoTag", "网络错误中 response 为空");
                }
            }
        });
    }
    /**
     * Post 请求  不需要回调实现
     * @param tag        接口 tag 唯一标识
     * @param urlString  请求地址
     * @param map        接口参数
     */
    public static void postQuietly(final Object tag, String urlString, Map<String, String> map) {
        // Nothing is reported back. onSuccess is empty, and onCacheSuccess and onError add nothing
        // beyond super, so the outcome cannot be seen by the caller.
        PostRequest postRequest = OkGo.<String>post(urlString)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(map, true);
        // execute returns at once, and the tag, which may be any Object here, is the only handle
        // the caller keeps on this request.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {}

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * GET whose parameters are key/value varargs run through toParams, so they must come in pairs.
     * Example: (3, cb, url, "page", "1") sends page=1 and reports back with tag 3. Unlike
     * getEncrypted, this helper always calls onCode from onError, even for a null response.
     */
    public static void getWithVarargParams(final int tag, final CodeCallback callback, String url, String... params) {
        // One HttpResponse2 is shared by all callbacks of this request, so whatever onSuccess or
        // onError writes into it is visible to any later callback.
        final HttpResponse2 httpResponse = new HttpResponse2();
        // toParams returns null when no usable pair was given, and that null is passed on as the
        // parameter map.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(toParams(params), true);


        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                // These setters write into the one object created before the request, not into a
                // fresh one.
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                callback.onCodeMessage(tag, message, httpResponse);

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    // Only the exception is overwritten here; body and raw response already stored
                    // by an earlier onSuccess stay on the shared object.
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    // Setting null clears any exception that an earlier onSuccess stored on the
                    // shared object, so onCode receives no exception for a null response.
                    httpResponse .setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });
    }

    /**
     * 传入tag   用来标识接口请求
     *
     * @param tag
     */
    public static void getWithMapParams(final int tag, final CodeCallback callback, String url, Map<String, String> params) {


        final HttpResponse2 httpResponse = new HttpResponse2();
        // Same flow as getWithVarargParams, but the caller's map is passed straight to OkGo, with
        // no pairing or empty-key filtering.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(params, true);


        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                callback.onCodeMessage(tag, message, httpResponse);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    // A null response still reaches onCode, with the exception cleared and the
                    // other fields left as an earlier callback set them.
                    httpResponse .setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });


    }
    /**
     * 传入tag   用来标识接口请求
     *
     * @param token
     * @param tag
     */
    public static void getWithAuthMapParams(final int tag, String token, final CodeCallback callback, String url, Map<String, String> params) {


        final HttpResponse2 httpResponse = new HttpResponse2();
        // Like getWithMapParams, plus an Authorization header carrying the token exactly as given;
        // no scheme prefix is added, so a caller wanting one must include it, e.g. "Bearer abc".
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .headers("Authorization", token)
                .params(params, true);


        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                callback.onCodeMessage(tag, message, httpResponse);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // The exception goes onto the shared object and onCode fires; the null branch
                // below still calls onCode, so the caller always hears about an error.
                if (response != null) {
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    httpResponse .setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });


    }

    /**
     * 不定参数
     *
     * @param tag
     * @param token
     */
    public static void getWithAuthVarargParams(final int tag, String token, final CodeCallback callback, String url, String... params) {
        final HttpResponse2 httpResponse = new HttpResponse2();
        // Vararg form of getWithAuthMapParams: pairs go through toParams, with the same
        // Authorization header and the same shared-HttpResponse2 callback rules.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .headers("Authorization", token)
                .params(toParams(params), true);


        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                httpResponse.setException(response.getException());
                // Body, raw response and exception all come from this response before
                // onCodeMessage fires.
                callback.onCodeMessage(tag, message, httpResponse);

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    httpResponse .setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });
    }

    /**
     * 不定参数
     * @param tag 接口标识
     * @param callback  接口回调
     * @param url  请求路径
     * @param params 参数 key value 写法
     */
    public static void postWithVarargParams(final int tag, final CodeCallback callback, String url, String... params) {
        final HttpResponse2 httpResponse = new HttpResponse2();
        // POST with vararg pairs through toParams. The CodeCallback contract matches the GET
        // vararg helper, except that onSuccess leaves the exception field untouched.
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(toParams(params), true);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                // Only body and raw response are filled here. The exception field on this shared
                // object is set only in onError.
                callback.onCodeMessage(tag, message, httpResponse);

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    // The exception written here stays on the shared object for the rest of this
                    // request, because this onSuccess never overwrites it.
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    httpResponse.setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });

    }

    /**
     * 传入tag   用来标识接口请求  map 参数
     *
     * @param tag
     */
    public static void postWithMapParams(final int tag, final CodeCallback callback, String url, Map<String, String> params) {

        // POST with a map; as in postWithVarargParams, onSuccess does not copy the exception, only
        // onError does.
        final HttpResponse2 httpResponse = new HttpResponse2();
        // Map form of postWithVarargParams: the caller's map goes to OkGo unchanged.
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .params(params, true);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                httpResponse.setBody(message);
                httpResponse.setRawResponse(response.getRawResponse());
                // onCodeMessage gets body and raw response; the exception field holds whatever
                // onError last wrote, or its initial value.
                callback.onCodeMessage(tag, message, httpResponse);

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    httpResponse.setException(response.getException());
                    callback.onCode(tag, httpResponse);
                } else {
                    httpResponse .setException((Throwable)null);
                    callback.onCode(tag, httpResponse);
                }
            }
        });


    }
    /**
     * 传入tag   用来标识接口请求
     *
     * @param tag
     */
    public static void getWithAccessToken(final String tag, String url, Map<String, String> params, final StringRequester callback) {

        //  请求参数加密
        RequestParams2 requestParams = RequestSigner.signRequest(params);
        // Signing uses RequestSigner.signRequest. Its access token becomes the Access-Token header
        // and its map replaces the caller's parameters. Replies go to a StringRequester under the
        // String tag.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .headers(ACCESS_TOKEN_HEADER, requestParams.getAccessToken())
                .params(requestParams.getParams(), true);

        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                HttpResponse2 httpResponse2 = new HttpResponse2();
                httpResponse2.setBody(message);
                httpResponse2.setRawResponse(response.getRawResponse());
                httpResponse2.setException(response.getException());
                // A success is delivered through callback.post with a fresh HttpResponse2, so
                // nothing is shared between callbacks of this request.
                callback.post(tag, message, httpResponse2);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    // Only a non-null response is reported. When onError receives null the callback
                    // is never called, unlike the CodeCallback variants that take a Map.
                    HttpResponse2 httpResponse2 = new HttpResponse2();
                    httpResponse2.setException(response.getException());
                    callback.get(tag, httpResponse2);

                }


            }
        });
    }

    /**
     * Same signing and headers as getWithAccessToken, but with an int tag and a CodeCallback.
     */
    public static void getWithAccessTokenByTag(final int tag, String url, Map<String, String> params, final CodeCallback callback) {

        //  请求参数加密
        RequestParams2 requestParams = RequestSigner.signRequest(params);
        // int-tag, CodeCallback form of getWithAccessToken. The request and header rules are the
        // same, and onError still stays silent on a null response.
        com.lzy.okgo.request.GetRequest httpRequst = OkGo.<String>get(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .headers(ACCESS_TOKEN_HEADER, requestParams.getAccessToken())
                .params(requestParams.getParams(), true);

        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                HttpResponse2 httpResponse2 = new HttpResponse2();
                httpResponse2.setBody(message);
                httpResponse2.setRawResponse(response.getRawResponse());
                httpResponse2.setException(response.getException());
                // Each success builds its own HttpResponse2, so unlike the Map and vararg
                // CodeCallback helpers, no state carries over between callbacks.
                callback.onCodeMessage(tag, message, httpResponse2);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    HttpResponse2 httpResponse2 = new HttpResponse2();
                    httpResponse2.setException(response.getException());
                    callback.onCode(tag, httpResponse2);

                }


            }
        });
    }

    /**
     * 传入tag   用来标识接口请求
     *
     * @param tag
     */
    public static void postWithAccessToken(final int tag, String url, Map<String, String> params, final CodeCallback callback) {

        //  请求参数加密
        RequestParams2 requestParams = RequestSigner.signRequest(params);
        // POST counterpart of getWithAccessTokenByTag: signRequest supplies both the Access-Token
        // header and the parameter map, and the int tag comes back in the CodeCallback.
        PostRequest httpRequst = OkGo.<String>post(url)
                .tag(tag)
                .headers("User-Agent", UserAgentUtils.getUserAgent(BaseApplication.getInstance(), HttpHeaders.getUserAgent()))
                .headers(ACCESS_TOKEN_HEADER, requestParams.getAccessToken())
                .params(requestParams.getParams(), true);

        httpRequst.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response == null) {
                    onError(response);
                    return;

                }

                String message = response.body();
                HttpResponse2 httpResponse2 = new HttpResponse2();
                httpResponse2.setBody(message);
                httpResponse2.setRawResponse(response.getRawResponse());
                httpResponse2.setException(response.getException());
                // A success reaches onCodeMessage with body, raw response and exception copied
                // from this response.
                callback.onCodeMessage(tag, message, httpResponse2);
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (response != null) {
                    HttpResponse2 httpResponse2 = new HttpResponse2();
                    httpResponse2.setException(response.getException());
                    // Only a non-null error is reported through onCode. A null response, including
                    // one forwarded from onSuccess, leaves the callback uncalled.
                    callback.onCode(tag, httpResponse2);

                }


            }
        });
    }


}
