/*
 * Stand-in for JsBridge's BridgeWebView. The page gets window.WebViewJavascriptBridge
 * (registerHandler, callHandler, send, init, and the WebViewJavascriptBridgeReady event) once it
 * has loaded; its calls reach the Java handlers through a JavaScript interface and their answers
 * go back through evaluateJavascript, as do callHandler and its answer the other way. Java calls
 * made before the page is ready wait for it.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String INTERFACE = "__lzyzsdBridge__";
    /**
     * The page's bridge object is built from this string, not loaded from the library's
     * WebViewJavascriptBridge.js asset.
     */
    private static final String SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,n=window." + INTERFACE + ";"
            + "function str(d){return d==null?'':(typeof d=='string'?d:JSON.stringify(d));}"
            + "function send(name,data,cb){var id='';if(cb){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "n.send(name,str(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){send('',data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "_answer:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_call:function(name,data,id){var h=(name&&handlers[name])||defaultHandler;if(!h){return;}"
            + "h(data,function(r){if(id){n.answer(id,str(r));}});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> answers = new HashMap<String, CallBackFunction>();
    private final List<String> waiting = new ArrayList<String>();
    /**
     * This starts null, so a page call naming no registered handler is dropped unanswered until
     * setDefaultHandler is called. The library's BridgeWebView starts with a DefaultHandler
     * instead.
     */
    private BridgeHandler defaultHandler;
    private boolean ready;
    private long uid;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler of that name; its answer comes to callBack. */
    public void callHandler(final String name, final String data, final CallBackFunction callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String id = "";
                if (callBack != null) {
                    id = "java_cb_" + (++uid);
                    answers.put(id, callBack);
                }
                script("WebViewJavascriptBridge._call(" + JSONObject.quote(name) + "," + JSONObject.quote(data == null ? "" : data)
                        + "," + JSONObject.quote(id) + ");");
            }
        });
    }

    void pageStarted() {
        ready = false;
    }

    void pageFinished() {
        evaluateJavascript(SCRIPT, null);
        ready = true;
        List<String> scripts = new ArrayList<String>(waiting);
        waiting.clear();
        for (String s : scripts) {
            evaluateJavascript(s, null);
        }
    }

    private void script(String js) {
        if (ready) {
            evaluateJavascript(js, null);
        } else {
            waiting.add(js);
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** The page's side of the bridge; called on the WebView's JavaScript thread. */
    private final class PageSide {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = name != null && handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId == null || callbackId.isEmpty()) {
                                return;
                            }
                            final String js = "WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(answer == null ? "" : answer) + ");";
                            runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    script(js);
                                }
                            });
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void answer(final String callbackId, final String data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = answers.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
