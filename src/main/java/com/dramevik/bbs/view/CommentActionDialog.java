/*
 * Bottom dialog with three text buttons. Any click first dismisses the dialog, then maps the
 * clicked view to an operation code and reports only codes 1 and 2 to the listener; the cancel
 * view maps to 0 and is never reported.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevik.bbs.R;

/**
 * 管理员长按评论弹出的操作框：设为死鬼（1）、删除评论（2）、取消
 */
public class CommentActionDialog extends Dialog implements View.OnClickListener {

    /**
     * 选了一项操作：1 设为死鬼，2 删除评论
     */
    public interface OnCommentActionListener {
        /**
         * Receives only 1 or 2.
         */
        void onCommentAction(int operation);
    }

    /**
     * Optional; with none set, choosing an item still closes the dialog.
     */
    private OnCommentActionListener onCommentActionListener;

    public CommentActionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_comment_action);
        Window window = getWindow();
        // Layout changes are skipped when getWindow returns null.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.comment_action_ghost_tv).setOnClickListener(this);
        findViewById(R.id.comment_action_delete_tv).setOnClickListener(this);
        findViewById(R.id.comment_action_cancel_tv).setOnClickListener(this);
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.onCommentActionListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Stays 0 for the cancel view or any other id, which suppresses the callback.
        int operation = 0;
        if (v.getId() == R.id.comment_action_ghost_tv) {
            operation = 1;
        } else if (v.getId() == R.id.comment_action_delete_tv) {
            operation = 2;
        }
        if (operation != 0 && onCommentActionListener != null) {
            onCommentActionListener.onCommentAction(operation);
        }
    }
}
