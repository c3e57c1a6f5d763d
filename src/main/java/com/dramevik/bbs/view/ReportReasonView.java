/*
 * Builds one selectable report-reason row in code: a label that fills the remaining width and a
 * check icon at the end. The checked flag is kept only here. setViewChecked changes it and swaps
 * the icon, and isViewChecked reads it back.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.bbs.R;

/**
 * 举报原因的一行：左边原因文字，右边选中标记
 */
public class ReportReasonView extends LinearLayout {

    private final TextView mainText;
    private final ImageView checkIcon;
    private boolean checked;

    public ReportReasonView(Context context) {
        this(context, null);
    }

    public ReportReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Uses 15dp padding on all sides, for example 45 px at density 3.0.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mainText = new TextView(context);
        mainText.setTextColor(getResources().getColor(R.color.color_17181a));
        // Zero width with weight 1 makes the label take whatever the icon leaves, so long text
        // wraps instead of pushing the icon off the row.
        addView(mainText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkIcon = new ImageView(context);
        addView(checkIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts unchecked so the icon shows the unchecked image from the first draw.
        setViewChecked(false);
    }

    public void setMainText(String text) {
        mainText.setText(text);
    }

    public String getMainText() {
        return mainText.getText().toString();
    }

    public void setViewChecked(boolean checked) {
        this.checked = checked;
        checkIcon.setImageResource(checked ? R.mipmap.bbs_tribune_choose : R.mipmap.bbs_tribune_unchoose);
    }

    public boolean isViewChecked() {
        return checked;
    }
}
