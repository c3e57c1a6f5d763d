/*
 * Shows the given layout as a themed dialog, set at construction so its views can be found right
 * away.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框：内容为传入的布局（例如 R.layout.zidingyidialog），构造后即可 findViewById
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layoutResId, int theme) {
        super(context, theme);
        setContentView(layoutResId);
    }
}
