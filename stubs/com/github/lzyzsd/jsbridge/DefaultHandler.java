/*
 * Stand-in for JsBridge's DefaultHandler: takes the page's calls that name no registered handler
 * and answers them with an empty string.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // This answers with empty text, where the library's DefaultHandler sends a fixed reply
        // string.
        if (function != null) {
            function.onCallBack("");
        }
    }
}
