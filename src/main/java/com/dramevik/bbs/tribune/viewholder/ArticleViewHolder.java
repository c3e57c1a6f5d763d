/*
 * Binds one tribune article row: a rounded cover image, the subject, up to five participant
 * avatars and a participant count line, with the time label always hidden. create() inflates the
 * row, and the private constructor has ButterKnife fill the @BindView fields that bindData then
 * drives for each item. The same holder is rebound to different items, so bindData sets the
 * visibility of every avatar slot and of the count line on each call instead of relying on earlier
 * state. Tapping the row opens the thread by its tid and records that tid as visited. Each bind
 * also queues a page-view event for the same tid.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneArticleBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;

/**
 * Tribune 文章
 */
public class ArticleViewHolder extends BaseViewHolder {
    /**
     * Fields are package-private because the binding class in the same package assigns them
     * directly.
     */
    @BindView(R.id.layout_forum_recommend_article)
    RelativeLayout articleLayout;
    @BindView(R.id.iv_forum_recommend_article)
    ImageView articleIv;
    @BindView(R.id.tv_forum_recommend_article_time)
    TextView articleTimeTv;
    @BindView(R.id.tv_forum_recommend_article_title)
    TextView articleTitleTv;
    /**
     * Avatar slots 1 to 5 each pair a wrapper layout, whose visibility bindData toggles, with the
     * image view that receives the avatar.
     */
    @BindView(R.id.layout_forum_recommend_article_head_1)
    RelativeLayout articleHeadLayout1;
    @BindView(R.id.iv_forum_recommend_article_head_1)
    ImageView articleHeadIv1;
    @BindView(R.id.layout_forum_recommend_article_head_2)
    RelativeLayout articleHeadLayout2;
    @BindView(R.id.iv_forum_recommend_article_head_2)
    ImageView articleHeadIv2;
    @BindView(R.id.layout_forum_recommend_article_head_3)
    RelativeLayout articleHeadLayout3;
    @BindView(R.id.iv_forum_recommend_article_head_3)
    ImageView articleHeadIv3;
    @BindView(R.id.layout_forum_recommend_article_head_4)
    RelativeLayout articleHeadLayout4;
    @BindView(R.id.iv_forum_recommend_article_head_4)
    ImageView articleHeadIv4;
    @BindView(R.id.layout_forum_recommend_article_head_5)
    RelativeLayout articleHeadLayout5;
    @BindView(R.id.iv_forum_recommend_article_head_5)
    ImageView articleHeadIv5;
    /**
     * Shown when the avatar list has at least one entry and hidden when it is empty.
     */
    @BindView(R.id.tv_forum_recommend_article_join_count)
    TextView articleJoinCountTv;

    /**
     * Private so rows are built only through create(). ButterKnife.bind must run here, before any
     * bindData call, or every view field stays null.
     */
    private ArticleViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Inflates with attachToRoot false, so the row takes its layout params from parent but is not
     * added to it here.
     */
    public static ArticleViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ArticleViewHolder(inflater.inflate(R.layout.layout_forum_recommend_article, parent, false));
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... args) {
        // Expects data to be a TribuneArticleBean, or the cast throws ClassCastException. Also
        // expects getAvatarList() to return a non-null list, since every branch below calls size()
        // on it.
        final TribuneArticleBean bean = (TribuneArticleBean) data;
        ImageLoader.displayRoundedImage(context, bean.getImage(), articleIv, 2, R.mipmap.global_default_large);
        articleTitleTv.setText(bean.getSubject());
        // Both are set on every bind: a holder last bound to an item with no avatars still has the
        // count hidden, and only the empty-list branch below hides it again.
        articleTimeTv.setVisibility(View.GONE);
        articleJoinCountTv.setVisibility(View.VISIBLE);

        // Branches on the avatar count: n avatars, capped at five, show slots 1..n and hide the
        // rest, so a recycled holder never keeps stale avatars visible. For example, a 7-entry
        // list takes this branch, fills slots 1 to 5 from indexes 0 to 4 and ignores the last two.
        if (bean.getAvatarList().size() > 4) {
            articleHeadLayout1.setVisibility(View.VISIBLE);
            articleHeadLayout2.setVisibility(View.VISIBLE);
            articleHeadLayout3.setVisibility(View.VISIBLE);
            articleHeadLayout4.setVisibility(View.VISIBLE);
            articleHeadLayout5.setVisibility(View.VISIBLE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), articleHeadIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), articleHeadIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), articleHeadIv3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(3), articleHeadIv4, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(4), articleHeadIv5, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 4) {
            // Four avatars: slot 5 is hidden, and its image is left from the previous bind but not
            // seen.
            articleHeadLayout1.setVisibility(View.VISIBLE);
            articleHeadLayout2.setVisibility(View.VISIBLE);
            articleHeadLayout3.setVisibility(View.VISIBLE);
            articleHeadLayout4.setVisibility(View.VISIBLE);
            articleHeadLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), articleHeadIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), articleHeadIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), articleHeadIv3, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(3), articleHeadIv4, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 3) {
            articleHeadLayout1.setVisibility(View.VISIBLE);
            articleHeadLayout2.setVisibility(View.VISIBLE);
            articleHeadLayout3.setVisibility(View.VISIBLE);
            articleHeadLayout4.setVisibility(View.GONE);
            articleHeadLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), articleHeadIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), articleHeadIv2, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(2), articleHeadIv3, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 2) {
            articleHeadLayout1.setVisibility(View.VISIBLE);
            articleHeadLayout2.setVisibility(View.VISIBLE);
            articleHeadLayout3.setVisibility(View.GONE);
            articleHeadLayout4.setVisibility(View.GONE);
            articleHeadLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), articleHeadIv1, R.mipmap.global_default_head);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(1), articleHeadIv2, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 1) {
            articleHeadLayout1.setVisibility(View.VISIBLE);
            articleHeadLayout2.setVisibility(View.GONE);
            articleHeadLayout3.setVisibility(View.GONE);
            articleHeadLayout4.setVisibility(View.GONE);
            articleHeadLayout5.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(bean.getAvatarList().get(0), articleHeadIv1, R.mipmap.global_default_head);
        } else if (bean.getAvatarList().size() == 0) {
            // No avatars: every slot and the count line are hidden. This is the only branch that
            // hides the count.
            articleHeadLayout1.setVisibility(View.GONE);
            articleHeadLayout2.setVisibility(View.GONE);
            articleHeadLayout3.setVisibility(View.GONE);
            articleHeadLayout4.setVisibility(View.GONE);
            articleHeadLayout5.setVisibility(View.GONE);
            articleJoinCountTv.setVisibility(View.GONE);
        }
        // The number is the entrants' total (followNum). The text is set even when the view is hidden.
        articleJoinCountTv.setText("等" + bean.getFollowNum() + "位卡友已参加");

        // A new listener replaces the previous one on each bind, so a click reads this item's tid,
        // not the tid of an item the holder showed before.
        articleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast fails when the row is tapped. The
                // thread opens first, and the tid is added to the visited cache after it.
                ForumLauncher.openThread((Activity) context, ((TribuneArticleBean) data).getTid(), "");
                TribuneIdCache.addVisitedId(((TribuneArticleBean) data).getTid());
            }
        });

        // Runs on each bind, so an article that scrolls out of view and back is queued again.
        StatisticsReporter.queuePageView("CHE_00000066", "", ((TribuneArticleBean) data).getTid());
    }
}
