/*
 * A Dialog that shows the dialog_comment_success layout in the theme it is given; callers show and
 * dismiss it.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;

import com.dramevik.bbs.R;

/**
 * 评论成功的提示框（调用方显示后过一会儿关闭）
 */
public class CommentSuccessDialog extends Dialog {

    public CommentSuccessDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_comment_success);
    }
}
