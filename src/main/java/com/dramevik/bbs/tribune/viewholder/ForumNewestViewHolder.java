/*
 * Renders one newest-thread row: a title with optional leading label icons, a nickname, and a
 * views·replies counter. The title is greyed for threads that were already opened. bindData picks
 * the label icons from two checks and colours the title from TribuneIdCache. It wires a click that
 * opens the thread, greys the title at once and records the thread id in TribuneIdCache, so later
 * binds keep the title grey. Each bind also queues a page-view statistic for the thread id.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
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
import com.dramevik.bbs.tribune.bean.TribuneNewestCommonBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

public class ForumNewestViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_forum_newest)
    LinearLayout forumNewestLayout;
    @BindView(R.id.tv_forum_newest_title)
    TextView newestTitleTv;
    @BindView(R.id.tv_forum_newest_nickname)
    TextView newestNickNameTv;
    @BindView(R.id.tv_forum_newest_count)
    TextView newestCountTv;

    /**
     * Private, so holders are made only through create, which inflates the row without attaching
     * it to the parent.
     */
    private ForumNewestViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ForumNewestViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ForumNewestViewHolder(layoutInflater.inflate(R.layout.layout_forum_newest, viewGroup, false));
    }

    @Override
    public void bindData(final Context context, Object itemData, int position, Object... payload) {
        final TribuneNewestCommonBean bean = (TribuneNewestCommonBean) itemData;

        // There are four label combinations. A non-empty image list adds the picture label, and a
        // digest above zero adds the other label before it. For example, digest 1 with two images
        // passes both icons, while digest 0 with no images passes none.
        if (bean.getImageList() != null && bean.getImageList().size() > 0) {
            if (bean.getDigest() > 0) {
                newestTitleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), context,
                        R.mipmap.tribune_new_label_jing, R.mipmap.tribune_new_label_pic));
            } else {
                newestTitleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), context, R.mipmap.tribune_new_label_pic));
            }
        } else {
            if (bean.getDigest() > 0) {
                newestTitleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), context, R.mipmap.tribune_new_label_jing));
            } else {
                newestTitleTv.setText(RichTextLinkifier.buildEmojiText(bean.getSubject(), context));
            }
        }

        // Both colours are set explicitly because a recycled holder may still carry the grey
        // colour of a visited thread bound earlier.
        if (TribuneIdCache.isVisitedId(bean.getTid())) {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }

        // With no user info the nickname view is left as it was, so it can still show text from an
        // earlier bind.
        if (bean.getUserInfo() != null)
            newestNickNameTv.setText(bean.getUserInfo().getNickName());

        // Counts above 999 are capped, and views come first. For example, 1500 views and 42
        // replies give "999+浏览· 42回帖".
        String npl, nr;
        if (bean.getReplies() > 999) {
            npl = "999+回帖";
        } else {
            npl = bean.getReplies() + "回帖";
        }
        if (bean.getViews() > 999) {
            nr = "999+浏览";
        } else {
            nr = bean.getViews() + "浏览";
        }
        newestCountTv.setText(nr + "·" + " " + npl);

        forumNewestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for this cast to succeed.
                ForumLauncher.openThreadWithDist((Activity) context, bean.getTid(), bean.getSubFid(), 1);
                newestTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                // 记录已读的帖子id
                TribuneIdCache.addVisitedId(bean.getTid());
            }
        });
        // Queued on every bind, so a row scrolled back into view queues the statistic again.
        StatisticsReporter.queuePageView("CHE_00000066",
                "", bean.getTid());
    }
}
