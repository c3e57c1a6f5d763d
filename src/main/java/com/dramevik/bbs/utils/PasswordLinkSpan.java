/*
 * Link span whose click opens ZhangHaoMiMaActivity with the span's URL; the link styling comes
 * from ColoredLinkSpan.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;

/**
 * 文本中网址的可点击样式，点击后在应用内的网页打开
 */
public class PasswordLinkSpan extends ColoredLinkSpan {

    private final Context context;
    private final String url;

    public PasswordLinkSpan(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The URL is passed as the path extra, alongside an empty biaoti and a type of "0".
        Intent intent = new Intent(context, ZhangHaoMiMaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", url);
        bundle.putString("biaoti", "");
        bundle.putString("type", "0");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
