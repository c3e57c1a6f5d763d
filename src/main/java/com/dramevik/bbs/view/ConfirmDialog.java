/*
 * Confirmation dialog built on one layout with a message, a cancel view and a confirm view. Every
 * constructor calls init first to inflate and bind the views, then attaches click handlers: the
 * two listener-interface constructors dismiss before calling back, while the fully customised one
 * installs raw click listeners and leaves dismissal to them. The view fields are assigned only in
 * init, so they are non-null once construction finishes.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramevik.bbs.R;

/**
 * 确认对话框：一句提示，"取消"和"确定"两个按钮。
 * 用监听接口构造时，点任一按钮先关闭对话框再回调；用 View.OnClickListener 构造时由调用方自己关闭。
 */
public class ConfirmDialog extends Dialog {

    /**
     * 点了取消
     */
    public interface CancelListener {
        void back();
    }

    /**
     * 点了确定；实现 confirm() 或 onConfirm() 之一即可
     */
    public interface ConfirmListener {
        /**
         * By default confirm() forwards to onConfirm(), so an implementation that overrides only
         * onConfirm() is still called; overriding confirm() replaces that path.
         */
        default void confirm() {
            onConfirm();
        }

        /**
         * Empty default, so an implementation overriding neither method makes confirm a no-op.
         */
        default void onConfirm() {
        }
    }

    /**
     * 点了取消（另一版本的名字）
     */
    public interface OnBackListener {
        void back();
    }

    /**
     * 点了确定（另一版本的名字）
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private TextView messageText;
    private TextView cancelText;
    private TextView confirmText;

    /**
     * Either listener may be null; that button then only closes the dialog.
     */
    public ConfirmDialog(Context context, int theme, String message, final CancelListener cancelListener, final ConfirmListener confirmListener) {
        super(context, theme);
        init(message);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed even if the callback throws.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.back();
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm();
                }
            }
        });
    }

    /**
     * Same behaviour as the constructor above, for the other pair of listener interfaces.
     */
    public ConfirmDialog(Context context, int theme, String message, final OnBackListener backListener, final OnConfirmListener confirmListener) {
        super(context, theme);
        init(message);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (backListener != null) {
                    backListener.back();
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    /**
     * @param message      提示
     * @param cancel       取消按钮文字
     * @param confirm      确定按钮文字
     * @param messageColor 提示文字颜色（颜色资源）
     * @param cancelColor  取消按钮文字颜色（颜色资源）
     * @param confirmColor 确定按钮文字颜色（颜色资源）
     */
    public ConfirmDialog(Context context, int theme, String message, String cancel, String confirm,
                         int messageColor, int cancelColor, int confirmColor,
                         View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // The colour arguments are resource ids resolved through getColor. Click listeners are
        // installed directly, so neither button closes the dialog unless its listener calls
        // dismiss, and a null listener leaves that button doing nothing.
        super(context, theme);
        init(message);
        cancelText.setText(cancel);
        confirmText.setText(confirm);
        messageText.setTextColor(context.getResources().getColor(messageColor));
        cancelText.setTextColor(context.getResources().getColor(cancelColor));
        confirmText.setTextColor(context.getResources().getColor(confirmColor));
        cancelText.setOnClickListener(cancelListener);
        confirmText.setOnClickListener(confirmListener);
    }

    /**
     * Must run before any field is used, which is why every constructor calls it right after
     * super; setContentView has to come before the findViewById calls.
     */
    private void init(String message) {
        setContentView(R.layout.dialog_confirm);
        messageText = (TextView) findViewById(R.id.confirm_dialog_message_tv);
        cancelText = (TextView) findViewById(R.id.confirm_dialog_cancel_tv);
        confirmText = (TextView) findViewById(R.id.confirm_dialog_confirm_tv);
        messageText.setText(message);
    }
}
