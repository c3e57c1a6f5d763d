/*
 * Add-on beside the served FFmpegAndroid: the obfuscated name of its FFmpeg that the code
 * constructs. The served FFmpeg cannot take its place, as no ffmpeg binary runs here: a command
 * does no transcoding, its output file (the last argument) is written as a copy of its input file
 * (the one after "-i"). The handler hears onStart at once, then onSuccess (onFailure if the copy
 * fails) and onFinish on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class e {

    private final Handler main = new Handler(Looper.getMainLooper());

    public e(Context context) {
    }

    /**
     * FFmpegCommandAlreadyRunningException is never thrown and overlapping commands all run, where
     * the library's FFmpeg refuses a command while another runs. The copy runs on the main thread.
     */
    public void execute(final String[] command, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        handler.onStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                File input = new File(command[Arrays.asList(command).indexOf("-i") + 1]);
                File output = new File(command[command.length - 1]);
                try {
                    Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    handler.onSuccess(output.getPath());
                } catch (IOException ex) {
                    handler.onFailure(ex.toString());
                }
                handler.onFinish();
            }
        });
    }
}
