/*
 * Subclass of CommentInputDialog that only adds getEditText, which looks up comment_input_et via
 * findViewById, so it works only once the dialog's layout is in place.
 */
package com.dramevik.live.views;

import android.content.Context;
import android.widget.EditText;

import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.live.R;

/**
 * 直播间的评论输入框：即底部评论输入框 CommentInputDialog，另可取到输入框以限制字数
 */
public class CommentDialog extends CommentInputDialog {

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.comment_input_et);
    }
}
