/*
 * A footer view that switches between loading, end, failed and hidden states for a paged list. It
 * inflates layout_load_more into itself once. Each show method sets its own visibility along with
 * that of the progress bar and text.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;

public class LoadMoreView extends LinearLayout {

    private View progressBar;
    private TextView contentText;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without a parent and then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);

        progressBar = view.findViewById(R.id.loading_more_progressbar);
        contentText = (TextView) view.findViewById(R.id.loading_more_content_tv);
        contentText.setText("正在加载...");

        // Both children start hidden while the view itself stays visible, so it takes space but
        // shows nothing until a show method runs.
        progressBar.setVisibility(GONE);
        contentText.setVisibility(GONE);
        addView(view);
    }

    public void showEnd() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
        contentText.setText("已经到底了");
        Logger2.info("Corin", "已经到底了");
    }

    /**
     * Gives the same end state as showEnd, without the log line.
     */
    public void showEndQuietly(){
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
        contentText.setText("已经到底了");
    }

    public void showLoading() {
        Logger2.info("Corin", "显示正在加载...");
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        contentText.setVisibility(VISIBLE);
        contentText.setText("正在加载...");
    }

    public void hide() {
        // GONE removes the footer's space, whereas setInvisible keeps the space but hides the
        // content.
        setVisibility(GONE);
    }

    public void setInvisible() {
        setVisibility(INVISIBLE);
    }

    /**
     * The failed state shows only the text, with the progress bar hidden.
     */
    public void showLoadFailed() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        contentText.setVisibility(VISIBLE);
        contentText.setText("加载失败");
    }

}
