/*
 * Renders an article search result that may carry a thumbnail: highlighted title and description,
 * like and comment counts, an image block shown only when an image URL exists, and a row click
 * that opens the article and logs two analytics events. The private constructor binds six views;
 * for each SearchNewsBean, bindData sets the image block's visibility in both branches, so a
 * recycled row does not keep the previous item's image state.
 */
package com.dramevik.bbs.search.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.NumberUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchNewsViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.ll_item)
    LinearLayout llItem;

    private SearchNewsViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates item_search_news without attaching it; the returned holder already has its views
     * bound.
     */
    public static SearchNewsViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_news, parent, false);
        return new SearchNewsViewHolder(view);
    }

    @Override
    public void bindData(Context context, Object item, int position, Object... objects) {
        // Other item types leave the row untouched.
        if (item instanceof SearchNewsBean) {
            final SearchNewsBean newsBean = (SearchNewsBean) item;
            tvTitle.setText(KeywordHighlighter.highlightAll(context, newsBean.getTitle(), newsBean.getHighlight_words(), R.color.color_ff6600));
            tvContent.setText(KeywordHighlighter.highlightAll(context, newsBean.getDescription(), newsBean.getHighlight_words(), R.color.color_ff6600));
            int laudNum = NumberUtils.toInt(newsBean.getLaud_num());
            int commentNum = NumberUtils.toInt(newsBean.getComment_num());
            // Same rule for both counts: under 10000 the raw string, otherwise formatDivide by
            // 10000 with 万 appended; 9999 stays "9999" while 10000 becomes formatDivide(10000,
            // 10000) plus 万.
            String laudStr = laudNum < 10000 ? newsBean.getLaud_num() : NumberUtils.formatDivide(laudNum, 10000) + "万";
            String commentStr = commentNum < 10000 ? newsBean.getComment_num() : NumberUtils.formatDivide(commentNum, 10000) + "万";
            tvLabel.setText(laudStr + "赞·" + commentStr + "评论");
            // TextUtils.isEmpty treats null and "" alike, and either one hides the image container
            // with GONE so the text takes its space.
            if (TextUtils.isEmpty(newsBean.getImage())) {
                llImage.setVisibility(View.GONE);
            } else {
                llImage.setVisibility(View.VISIBLE);
                // global_default_small is passed as the default image resource for the load.
                ImageLoader.displayImageSmart(newsBean.getImage(), ivImage, R.mipmap.global_default_small);
            }

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes an empty string where the no-image holder passes the article URL.
                    WenZhangZuiZhongYeXinActivity.launch(context, newsBean.getNewsId(), "");
                    // Date and time come from the same timestamp in two formats, joined with title
                    // and id by pipes.
                    AnalyticsTracker.trackEvent(context, "阅读资讯", DateUtils2.formatTimestamp(newsBean.getTimestamp(), "yyyy-MM-dd") + "|" + DateUtils2.formatTimestamp(newsBean.getTimestamp(), "HH:mm") + "|" + newsBean.getTitle() + "|" + newsBean.getNewsId(), "无");
                    StatisticsReporter.queueEvent("CHE_00000061","","文章|"+newsBean.getNewsId());
                }
            });
        }
    }
}
