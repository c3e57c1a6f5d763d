/*
 * Bottom dialog holding one EditText and a send text view. The window is pinned to the bottom at
 * full width and asks for the soft keyboard to stay visible and the window to resize, and show()
 * then focuses the field. The alias methods all delegate to setHint, getContent, clear and
 * setOnSendClickListener, so the behaviour lives only in those four.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.bbs.R;

/**
 * 底部的评论输入框：弹出时输入框获得焦点并打开软键盘，点"发送"回调发送监听。
 * 几个页面用了不同的方法名，同名含义相同：setHint/setHintText，getContent/getInputText/getText，
 * clear/clearInput，setOnSendClickListener/setSendListener/setConfirmListener。
 */
public class CommentInputDialog extends Dialog {

    private final EditText inputEdit;
    private final TextView sendText;

    public CommentInputDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_comment_input);
        inputEdit = (EditText) findViewById(R.id.comment_input_et);
        sendText = (TextView) findViewById(R.id.comment_input_send_tv);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // ALWAYS_VISIBLE opens the keyboard when the dialog appears; ADJUST_RESIZE shrinks the
            // window so the input row stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), once the window is showing, so the keyboard opens
        // for this field.
        inputEdit.requestFocus();
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public String getContent() {
        // Returns "" when nothing was typed; the text is not trimmed, so whitespace-only input
        // comes back as it is.
        return inputEdit.getText().toString();
    }

    public String getInputText() {
        return getContent();
    }

    public String getText() {
        return getContent();
    }

    public void clear() {
        inputEdit.setText("");
    }

    public void clearInput() {
        clear();
    }

    public void hideSoftInput() {
        // Only hides the keyboard; the dialog itself stays open.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        // The listener must read, clear and dismiss on its own; nothing here does any of that on
        // send.
        sendText.setOnClickListener(listener);
    }

    public void setSendListener(View.OnClickListener listener) {
        setOnSendClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnSendClickListener(listener);
    }
}
