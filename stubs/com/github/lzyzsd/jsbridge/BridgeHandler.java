/*
 * Stand-in for JsBridge's BridgeHandler: handles one call from the page; the answer goes back
 * through the CallBackFunction.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
