/*
 * Shows a text-only article search result: highlighted title and description, a like and comment
 * count line, and a row click that opens the article, then records a tracker event and a queued
 * statistics event. The holder keeps its own reference to the row view so the listener covers the
 * whole row. create inflates the no-image article layout, which the forum thread holder also
 * inflates.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.NumberUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchNewsNoImageViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_search_article_title)
    TextView tvTitle;

    @BindView(R.id.tv_search_article_content)
    TextView tvContent;

    @BindView(R.id.tv_search_article_label)
    TextView tvLabel;

    /**
     * Held so bindData can attach the click listener to the whole row instead of one child view.
     */
    private View itemView;

    private SearchNewsNoImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static SearchNewsNoImageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_article_no_image, parent, false);
        return new SearchNewsNoImageViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... obj) {
        // Cast without a type check, so the adapter must hand this holder only SearchNewsBean
        // items.
        final SearchNewsBean newsBean = (SearchNewsBean) data;
        tvTitle.setText(KeywordHighlighter.highlightAll(context, newsBean.getTitle(), newsBean.getHighlight_words(), R.color.color_ff6600));
        tvContent.setText(KeywordHighlighter.highlightAll(context, newsBean.getDescription(), newsBean.getHighlight_words(), R.color.color_ff6600));

        // Counts arrive as strings; the parsed ints only choose the format, and below 10000 the
        // original string is shown unchanged.
        int laudNum = NumberUtils.toInt(newsBean.getLaud_num());
        int commentNum = NumberUtils.toInt(newsBean.getComment_num());
        // Example: "850" gives 850 < 10000, so "850" is shown; "23456" gives formatDivide(23456,
        // 10000) followed by 万, the ten-thousand unit.
        String laudStr = laudNum < 10000 ? newsBean.getLaud_num() : NumberUtils.formatDivide(laudNum, 10000) + "万";
        String commentStr = commentNum < 10000 ? newsBean.getComment_num() : NumberUtils.formatDivide(commentNum, 10000) + "万";
        // Reads like "850赞·12评论": likes, a middle dot, then comments.
        tvLabel.setText(laudStr + "赞·" + commentStr + "评论");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the article URL along with the id, unlike SearchNewsViewHolder, which
                // passes an empty string.
                WenZhangZuiZhongYeXinActivity.launch(context, newsBean.getNewsId(), newsBean.getUrl());
                // The timestamp is formatted twice, as date and as time, then joined with title
                // and id by pipes; "无" is the last argument.
                AnalyticsTracker.trackEvent(context, "阅读资讯", DateUtils2.formatTimestamp(newsBean.getTimestamp(), "yyyy-MM-dd") + "|" + DateUtils2.formatTimestamp(newsBean.getTimestamp(), "HH:mm") + "|" + newsBean.getTitle() + "|" + newsBean.getNewsId(), "无");
                StatisticsReporter.queueEvent("CHE_00000061","","文章|"+newsBean.getNewsId());
            }
        });
    }
}
