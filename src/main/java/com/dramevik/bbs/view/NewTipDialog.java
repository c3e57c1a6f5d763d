/*
 * Shows a centred, full-width tip dialog with a title, a message and a single OK button, which the
 * user can close only with that button. The chained setters store texts and a listener, and
 * onCreate applies them when the dialog is first built, so they must be called before the dialog
 * is shown. An empty or null text leaves the layout's own text in place.
 */
package com.dramevik.bbs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramevik.bbs.R;

public class NewTipDialog extends Dialog {

    /**
     * Read only in onCreate, so a change made after the dialog has been built is not shown.
     */
    private String titleText, contentText, okText;

    private TextView titleTv, contentTv, okTv;
    private Context context;

    public NewTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NewTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_new_tip, null);

        // The content is MATCH_PARENT wide, and the window attributes below make the window itself
        // full-width as well.
        setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        //获取对话框当前的参数值
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the changed width and height back to the window; editing the attributes object
        // alone would not resize it.
        onWindowAttributesChanged(wl);

        titleTv = (TextView) findViewById(R.id.new_tip_title_tv);
        contentTv = (TextView) findViewById(R.id.new_tip_content_tv);
        okTv = (TextView) findViewById(R.id.new_tip_ok_tv);

        if (!TextUtils.isEmpty(titleText))
            titleTv.setText(titleText);
        if (!TextUtils.isEmpty(contentText))
            contentTv.setText(contentText);
        if (!TextUtils.isEmpty(okText))
            okTv.setText(okText);

        // With both back-press and outside-touch cancelling turned off, the OK button is the
        // dialog's own way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (null != okListener)
                    okListener.onOkClick();

                dismiss();
            }
        });
    }

    public NewTipDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public NewTipDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public NewTipDialog setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public NewTipDialog setOnOkClickListener(OnOkClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public interface OnOkClickListener {
        void onOkClick();
    }

    private OnOkClickListener okListener;
}
