/*
 * Add-on beside the served FFmpegAndroid: the obfuscated name of its FFmpeg that the code calls
 * (a = execute). No ffmpeg binary runs here, so every command fails: the handler hears onStart,
 * then onFailure and onFinish on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

public class e {

    private final Handler main = new Handler(Looper.getMainLooper());

    public e(Context context) {
    }

    public void a(String[] command, final d handler) throws FFmpegCommandAlreadyRunningException {
        handler.a();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.c("no ffmpeg binary on this device");
                handler.b();
            }
        });
    }
}
