/*
 * Gives the shared library loading dialog a second class name and passes context, theme and
 * message to its constructor unchanged.
 */
package com.dramevik.bbs.view;

import android.content.Context;

/**
 * 带文字的加载框：与 com.velvavo.lib.view.LoadingDialog 是同一个加载框，这里只沿用旧名字。
 */
public class LoadingDialog2 extends com.velvavo.lib.view.LoadingDialog {

    public LoadingDialog2(Context context, int themeResId, String message) {
        super(context, themeResId, message);
    }
}
