/*
 * A horizontal, centered row built in code with a spinner and a tip text. The constructor adds
 * both views and calls onReset, so the header starts in its idle look. Each callback then sets the
 * spinner's visibility and the tip, and setNesTag hides or shows the tip independently.
 */
package com.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtils;

/**
 * RefreshLayout 默认头部：转圈和提示文字
 */
public class RefreshHeaderView extends LinearLayout implements RefreshHeader {
    private ProgressBar progressBar;
    private TextView tipView;
    /**
     * 为 true 时只显示转圈，不显示提示文字
     */
    private boolean nesTag;

    public RefreshHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The 15dp padding goes only on top and bottom.
        int padding = CommonUtils.dp2px(context, 15);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = CommonUtils.dp2px(context, 20);
        addView(progressBar, new LayoutParams(size, size));
        tipView = new TextView(context);
        tipView.setPadding(CommonUtils.dp2px(context, 8), 0, 0, 0);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Called here so the tip is not empty before the first callback.
        onReset();
    }

    public void setNesTag(boolean nesTag) {
        this.nesTag = nesTag;
        // Only changes visibility; the callbacks keep setting the tip's text either way.
        tipView.setVisibility(nesTag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReset() {
        // INVISIBLE keeps the spinner's space, so the text does not shift when it appears.
        progressBar.setVisibility(View.INVISIBLE);
        tipView.setText("下拉刷新");
    }

    @Override
    public void onPull() {
        progressBar.setVisibility(View.INVISIBLE);
        tipView.setText("下拉刷新");
    }

    @Override
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
        tipView.setText("正在刷新...");
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        tipView.setText("刷新完成");
    }

    @Override
    public void onPositionChange(int currentPos, int lastPos, int refreshPos, boolean isTouch, State state) {
        // Only while the user is touching in the PULL state: with refreshPos 100, currentPos 120
        // shows the release prompt and 80 shows the pull prompt.
        if (state == State.PULL && isTouch) {
            tipView.setText(currentPos > refreshPos ? "释放立即刷新" : "下拉刷新");
        }
    }
}
