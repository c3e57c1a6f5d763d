/*
 * Add-on beside the served FFmpegAndroid: the obfuscated name of its ExecuteBinaryResponseHandler
 * (a(String) = onSuccess, b(String) = onProgress, c(String) = onFailure, a() = onStart,
 * b() = onFinish).
 */
package com.github.hiteshsondhi88.libffmpeg;

public class d {

    public void a(String message) {
    }

    public void b(String message) {
    }

    public void c(String message) {
    }

    public void a() {
    }

    public void b() {
    }
}
