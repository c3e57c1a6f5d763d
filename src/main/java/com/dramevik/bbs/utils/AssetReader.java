/*
 * Loads a text asset into a string, decoding its bytes as UTF-8, and returns an empty string when
 * the asset cannot be opened or read.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 读取Asset目录下的文本内容
 */
public class AssetReader {

    /**
     * assetName 要加上后缀
     */
    public static String readAssetText(Context ctx, String assetName) {
        Log.i("Tag", "1");
        String result = "";
        try {
            InputStream in = ctx.getResources().getAssets().open(assetName);
            int length = in.available();

            byte[] buffer = new byte[length];
            in.read(buffer);

            result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // An empty result cannot be told apart from an asset that is itself empty.
        return result;
    }
}
