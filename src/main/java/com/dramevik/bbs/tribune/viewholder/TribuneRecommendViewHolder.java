/*
 * Shows one newest recommended post as a row in the shared newest-item layout. bindData labels the
 * title, greys it when TribuneIdCache has the thread id in its visited set, and fills in the
 * author plus the view and reply counts. Clicking opens the thread, greys the title and records
 * the id as visited. Every bind also queues a page-view statistic for the thread.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneNewestRecommendBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

/**
 * 新帖推荐
 */
public class TribuneRecommendViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_forum_newest)
    LinearLayout forumNewestLayout;

    @BindView(R.id.tv_forum_newest_title)
    TextView newestTitleTv;

    @BindView(R.id.tv_forum_newest_nickname)
    TextView newestNickNameTv;

    @BindView(R.id.tv_forum_newest_count)
    TextView newestCountTv;


    /**
     * Uses the same layout as the help-request row, so both holders bind identical view ids.
     */
    public static TribuneRecommendViewHolder createRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TribuneRecommendViewHolder(inflater.inflate(R.layout.layout_forum_newest, parent, false));
    }

    private TribuneRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... params) {
        final TribuneNewestRecommendBean item = (TribuneNewestRecommendBean) data;
        // A non-empty image adds the picture label after the head label. A null or empty image
        // leaves only the head label.
        if (!TextUtils.isEmpty(item.getImage())) {
            newestTitleTv.setText(RichTextLinkifier.buildEmojiText(item.getTitle(), context, new int[]{R.mipmap.tribune_new_label_head, R.mipmap.tribune_new_label_pic}));
        } else {
            newestTitleTv.setText(RichTextLinkifier.buildEmojiText(item.getTitle(), context, new int[]{R.mipmap.tribune_new_label_head}));
        }
        // Uses the visited set, not the marked set the help rows use. Both colours are set so
        // reused rows are reset.
        if (TribuneIdCache.isVisitedId(item.getTid())) {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        newestNickNameTv.setText(item.getNickName());
        String forumViewsStr;
        // Counts above 999 are capped in the text: 1500 views show "999+浏览", while 999 shows
        // "999浏览".
        if (item.getViews() > 999) {
            forumViewsStr = "999+浏览";
        } else {
            forumViewsStr = item.getViews() + "浏览";
        }
        String forumRepliesStr;
        if (item.getReplies() > 999) {
            forumRepliesStr = "999+回帖";
        } else {
            forumRepliesStr = item.getReplies() + "回贴";
        }
        // Views and replies are joined with a centred dot into one text view.
        newestCountTv.setText(forumViewsStr + " · " + forumRepliesStr);
        forumNewestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity here; the cast fails for any other Context.
                ForumLauncher.openThreadWithDist((Activity) context, item.getTid(), null, 1);
                newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                TribuneIdCache.addVisitedId(item.getTid());
            }
        });
        // Queued on each bind, not on click, so a row scrolled back into view is reported again.
        StatisticsReporter.queuePageView("CHE_00000066", "", item.getTid());
    }
}
