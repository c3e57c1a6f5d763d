/*
 * Shows one forum thread hit in the search results. bindData highlights the query words in the
 * title and description, writes a views and replies label, and shows or hides the thumbnail. It
 * also wires a click that opens the thread. ButterKnife fills the view fields in the constructor,
 * so a holder built by create has non-null fields before bindData runs.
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
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.NumberUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.utils.KeywordHighlighter;

public class SearchTribuneViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    @BindView(R.id.ll_item)
    LinearLayout llItem;

    private SearchTribuneViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates item_search_news without attaching it, which leaves attachment to the parent list.
     */
    public static SearchTribuneViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_news, parent, false);
        return new SearchTribuneViewHolder(itemView);
    }

    @Override
    public void bindData(final Context context, Object bean, int position, Object... replies) {
        // Any bean that is not a SearchTribuneBean is ignored, so the views keep whatever an
        // earlier bind left in them.
        if (bean instanceof SearchTribuneBean) {
            final SearchTribuneBean tribuneBean = (SearchTribuneBean) bean;
            tvTitle.setText(KeywordHighlighter.highlightAll(context, tribuneBean.getTitle(), tribuneBean.getHighlight_words(), R.color.color_ff6600));
            tvContent.setText(KeywordHighlighter.highlightAll(context, tribuneBean.getDescription(), tribuneBean.getHighlight_words(), R.color.color_ff6600));
            // The parsed ints only choose the format; below the threshold the original strings are
            // shown unchanged. For example, 9999 views shows the raw text, while 25000 goes
            // through NumberUtils.divide(25000, 10000) with the unit appended.
            int views = NumberUtils.toInt(tribuneBean.getViews());
            int replys = NumberUtils.toInt(tribuneBean.getReplies());
            // Counts of 10000 and more are shown in units of 万 (ten thousand)
            String viewsStr = views < 10000 ? tribuneBean.getViews() : NumberUtils.divide(views, 10000) + "万";
            String replysStr = replys < 10000 ? tribuneBean.getReplies() : NumberUtils.divide(replys, 10000) + "万";
            tvLabel.setText(viewsStr + "查看·" + replysStr + "回帖");
            // TextUtils.isEmpty covers both null and empty, and both hide the whole image
            // container. The else branch sets VISIBLE again because a recycled row may have been
            // hidden by an earlier bind.
            if (TextUtils.isEmpty(tribuneBean.getImage())) {
                Logger2.info("testSearch", "image null");
                llImage.setVisibility(View.GONE);
            } else {
                Logger2.info("testSearch", "image not : " + tribuneBean.getImage());
                llImage.setVisibility(View.VISIBLE);
                ImageLoader.displayImageSmart(tribuneBean.getImage(), ivImage, R.mipmap.global_default_small);
            }
            // Set anew on every bind, so a recycled row always opens the thread it currently
            // shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the thread by tid, then logs the click to two trackers. The label for
                    // the first is date as yyyy-MM-dd, time as HH:mm, title and tid, joined by |.
                    ForumLauncher.openThreadFromContext(context, tribuneBean.getTid(), (String) null);
                    AnalyticsTracker.trackAction(context, "阅读帖子-论坛",
                    		DateUtils2.formatTimestamp(tribuneBean.getTimestamp(), "yyyy-MM-dd")
    						+ "|"
    						+ DateUtils2.formatTimestamp(tribuneBean.getTimestamp(), "HH:mm")
    						+ "|"
    						+ tribuneBean.getTitle() + "|" + tribuneBean.getTid()
    						);
                    StatisticsReporter.queueEvent("CHE_00000061", "", "帖子|" + tribuneBean.getTid());
                }
            });
        }
    }
}
