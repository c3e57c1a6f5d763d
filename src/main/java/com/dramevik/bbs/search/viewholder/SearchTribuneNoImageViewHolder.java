/*
 * Shows a forum thread search result without an image, reusing the no-image article layout:
 * highlighted title and description, a view and reply count line, and a row click that opens the
 * thread by tid, then logs a tracker action and a queued statistics event. The row view is kept so
 * the listener covers the whole row.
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
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchTribuneNoImageViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_search_article_title)
    TextView tvTitle;

    @BindView(R.id.tv_search_article_content)
    TextView tvContent;

    @BindView(R.id.tv_search_article_label)
    TextView tvLabel;

    private View itemView;

    private SearchTribuneNoImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static SearchTribuneNoImageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_article_no_image, parent, false);
        return new SearchTribuneNoImageViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... obj) {
        // Cast without a check, so only SearchTribuneBean items may reach this holder.
        final SearchTribuneBean threadBean = (SearchTribuneBean) data;
        tvTitle.setText(KeywordHighlighter.highlightAll(context, threadBean.getTitle(), threadBean.getHighlight_words(), R.color.color_ff6600));
        tvContent.setText(KeywordHighlighter.highlightAll(context, threadBean.getDescription(), threadBean.getHighlight_words(), R.color.color_ff6600));

        // Views and replies arrive as strings; the ints only decide whether the ten-thousand
        // format is used.
        int viewNum = NumberUtils.toInt(threadBean.getViews());
        int replyNum = NumberUtils.toInt(threadBean.getReplies());
        // Example: "4321" is shown as is, while "150000" becomes formatDivide(150000, 10000)
        // followed by 万.
        String viewStr = viewNum < 10000 ? threadBean.getViews() : NumberUtils.formatDivide(viewNum, 10000) + "万";
        String replyStr = replyNum < 10000 ? threadBean.getReplies() : NumberUtils.formatDivide(replyNum, 10000) + "万";
        // Reads like "4321查看·8回帖": views, a middle dot, then replies.
        tvLabel.setText(viewStr + "查看·" + replyStr + "回帖");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens by tid alone; the last argument is null.
                ForumLauncher.openThreadFromContext(context, threadBean.getTid(), null);
                // Uses trackAction rather than the trackEvent the article holders call, with date,
                // time, title and tid joined by pipes.
                AnalyticsTracker.trackAction(context, "阅读帖子-论坛", DateUtils2.formatTimestamp(threadBean.getTimestamp(), "yyyy-MM-dd")
                        + "|" + DateUtils2.formatTimestamp(threadBean.getTimestamp(), "HH:mm")
                        + "|" + threadBean.getTitle()
                        + "|" + threadBean.getTid());
                // Same event id as the other search rows, labelled 帖子 with the tid.
                StatisticsReporter.queueEvent("CHE_00000061","","帖子|"+threadBean.getTid());
            }
        });
    }
}
