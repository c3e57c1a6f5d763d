/*
 * Builds a full-screen dialog with a title, a message and two clickable text buttons, and forwards
 * agree, cancel and back-key events to a DoubleOperationListener. The constructor is private, so
 * the Builder is the only way to get an instance. The Builder creates the dialog up front, its
 * setters only record values in fields, and create() inflates the layout, applies each recorded
 * value to the views and wires the handlers. Unset text, size and colour values leave whatever the
 * layout defines, but style and content gravity are always written. Values set after create() do
 * not reach the views, except the listener, which is read when each event fires.
 */
package com.velvavo.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvavo.lib.R;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;

/**
 * 通用双操作Dialog
 */

public class DoubleOperationDialog extends Dialog {

    private DoubleOperationDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public final static class Builder {
        private Context context;
        /**
         * Created in the Builder constructor and never reassigned, so create() returns this same
         * instance and every callback receives it.
         */
        private DoubleOperationDialog dialog;

        /**
         * A null or empty string keeps the layout's own text, because create() calls setText only
         * for non-empty values.
         */
        private String title;
        private String content;
        private String agreeText;
        private String disagreeText;

        /**
         * Sizes are in sp, since the int goes to TextView.setTextSize(float). Zero or negative
         * keeps the layout's size, and 16 gives 16sp.
         */
        private int titleSize;
        private int contentSize;
        private int agreeSize;
        private int disagreeSize;

        /**
         * ARGB colour ints where 0 means unset, so fully transparent 0x00000000 can never be
         * applied through these fields.
         */
        private int titleColor;
        private int contentColor;
        private int agreeColor;
        private int disagreeColor;

        /**
         * Typeface style flags such as Typeface.BOLD or Typeface.ITALIC. A value of 0 or below
         * yields Typeface.NORMAL rather than the layout's style.
         */
        private int titleStyle;
        private int contentStyle;
        private int agreeStyle;
        private int disagreeStyle;

        /**
         * Always applied to the content view, so the default NO_GRAVITY replaces any layout
         * gravity, and TextView turns it into top-start.
         */
        private int gravity = Gravity.NO_GRAVITY;

        /**
         * Both default to false, so unless set, outside touches are ignored and the back key does
         * not cancel the dialog.
         */
        private boolean canceledOnTouchOutside;
        private boolean cancelable;

        /**
         * Assigned only inside create() from the inflated layout, and null before then.
         */
        private TextView titleView;
        private TextView contentView;
        private TextView agreeView;
        private TextView disagreeView;

        /**
         * Read by the handlers when an event fires, not when create() runs, so setListener still
         * takes effect after create().
         */
        private DoubleOperationListener listener;

        /**
         * The dialog exists from construction with the given theme resource, before any setter
         * runs.
         */
        public Builder(Context context, int theme) {
            this.context = context;
            this.dialog = new DoubleOperationDialog(context, theme);
        }

        /**
         * Theme 0 lets Dialog fall back to the context's default dialog theme.
         */
        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * Applies every recorded setting to freshly inflated views, attaches the handlers and
         * returns the dialog without showing it, so the caller must call show().
         */
        public DoubleOperationDialog create() {
            // With a null parent the root's XML layout params are dropped, which is why explicit
            // MATCH_PARENT params are passed to addContentView.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_global_double_operation,null);
            dialog.addContentView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            );
            Window window = dialog.getWindow();
            if (window != null) {
                //重置Dialog默认的上下左右间距
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //重置Dialog默认的宽高
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            titleView = view.findViewById(R.id.tv_dialog_global_title);
            contentView = view.findViewById(R.id.tv_dialog_global_content);
            agreeView = view.findViewById(R.id.tv_global_double_agree);
            disagreeView = view.findViewById(R.id.tv_global_double_disagree);

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }

            if (!TextUtils.isEmpty(agreeText)) {
                agreeView.setText(agreeText);
            }

            if (!TextUtils.isEmpty(disagreeText)) {
                disagreeView.setText(disagreeText);
            }

            contentView.setGravity(gravity);

            if (titleSize > 0) {
                titleView.setTextSize(titleSize);
            }

            if (contentSize > 0) {
                contentView.setTextSize(contentSize);
            }

            if (agreeSize > 0) {
                agreeView.setTextSize(agreeSize);
            }

            if (disagreeSize > 0) {
                disagreeView.setTextSize(disagreeSize);
            }

            // 不透明颜色的int值为负数，因此只判断是否已设置
            if (titleColor != 0) {
                // For example, opaque red 0xFFFF0000 is the int -65536, which passes the check,
                // while an unset 0 is skipped.
                titleView.setTextColor(titleColor);
            }

            if (contentColor != 0) {
                contentView.setTextColor(contentColor);
            }

            if (agreeColor != 0) {
                agreeView.setTextColor(agreeColor);
            }

            if (disagreeColor != 0) {
                disagreeView.setTextColor(disagreeColor);
            }

            // defaultFromStyle returns the default family in the given style, so 1 (BOLD) gives
            // bold. The else branch forces NORMAL, overriding a bold or italic style from the
            // layout.
            if (titleStyle > 0) {
                titleView.setTypeface(Typeface.defaultFromStyle(titleStyle));
            } else {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (contentStyle > 0) {
                contentView.setTypeface(Typeface.defaultFromStyle(contentStyle));
            } else {
                contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (agreeStyle > 0) {
                agreeView.setTypeface(Typeface.defaultFromStyle(agreeStyle));
            } else {
                agreeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (disagreeStyle > 0) {
                disagreeView.setTypeface(Typeface.defaultFromStyle(disagreeStyle));
            } else {
                disagreeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Inside Dialog, setCanceledOnTouchOutside(true) also switches cancelable on, so
            // setCancelable must run second for the builder's flag to decide. With true then false
            // the dialog stays non-cancelable, and Dialog then ignores outside touches as well.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the first ACTION_DOWN of a press is reported, so holding the key or
                    // releasing it does not call onBack again.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        // The onKey parameter named dialog is the DialogInterface and shadows the
                        // field, hence the qualified Builder.this.dialog.
                        listener.onBack(Builder.this.dialog);
                    }

                    // Returning false leaves the event to Dialog's normal handling, which cancels
                    // on back only when the dialog is cancelable.
                    return false;
                }
            });

            // Clicks do not dismiss the dialog; the listener receives it and decides whether to
            // close it.
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAgree(Builder.this.dialog);
                }
            });

            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The disagree button maps to onCancel, and this call by itself does not
                    // invoke Dialog.cancel().
                    listener.onCancel(Builder.this.dialog);
                }
            });

            return dialog;
        }

        /**
         * Each setter only stores a value and returns this for chaining. It has no effect on views
         * that create() has already configured.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAgreeText(String agreeText) {
            this.agreeText = agreeText;
            return this;
        }

        public Builder setDisagreeText(String disagreeText) {
            this.disagreeText = disagreeText;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setAgreeSize(int agreeSize) {
            this.agreeSize = agreeSize;
            return this;
        }

        public Builder setDisagreeSize(int disagreeSize) {
            this.disagreeSize = disagreeSize;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setAgreeColor(int agreeColor) {
            this.agreeColor = agreeColor;
            return this;
        }

        public Builder setDisagreeColor(int disagreeColor) {
            this.disagreeColor = disagreeColor;
            return this;
        }

        public Builder setTitleStyle(int titleStyle) {
            this.titleStyle = titleStyle;
            return this;
        }

        public Builder setContentStyle(int contentStyle) {
            this.contentStyle = contentStyle;
            return this;
        }

        public Builder setAgreeStyle(int agreeStyle) {
            this.agreeStyle = agreeStyle;
            return this;
        }

        public Builder setDisagreeStyle(int disagreeStyle) {
            this.disagreeStyle = disagreeStyle;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(DoubleOperationListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
