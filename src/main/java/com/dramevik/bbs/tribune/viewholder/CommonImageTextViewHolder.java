/*
 * Shows a forum thread row with a title, author, counts and one image, for either a
 * TribuneHandBean or a TribuneCommonBean. bindData picks its branch by the item's runtime type. It
 * colors the title by whether TribuneIdCache has recorded the thread id as visited, and it queues
 * a page-view statistic on every bind. The click listener opens the thread, records the id as
 * visited and dims the title at once, so the visited color shows before any rebind. A later bind
 * reads the same cache and keeps that color.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneHandBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

public class CommonImageTextViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_forum_common_image_text)
    LinearLayout commonImageTextLayout; //图文布局
    @BindView(R.id.tv_forum_common_title)
    TextView commonImageTextTitleTv; //贴子标题
    @BindView(R.id.iv_forum_common_recommend)
    ImageView commonImageTextRecommendIv; //推荐图片
    @BindView(R.id.tv_forum_common_author)
    TextView commonImageTextAuthorTv; //贴子作者
    @BindView(R.id.tv_forum_common_count)
    TextView commonImageTextCountTv; //贴子数据数量情况
    @BindView(R.id.iv_forum_common)
    ImageView commonImageTextIv; //图片
    //帖子左侧有图片右侧有描述的布局
    @BindView(R.id.layout_tribune_common_image)
    RelativeLayout commonImageLayout;

    /**
     * Private, so instances come only from create, which pairs the holder with its layout.
     */
    private CommonImageTextViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CommonImageTextViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still applies the layout params from the XML.
        return new CommonImageTextViewHolder(inflater.inflate(R.layout.layout_forum_common_image_text, parent, false));
    }

    /**
     * Runs on each rebind; position and params are not read. An item of any other type skips both
     * branches, so the views keep the previous item's content, but the listener is still replaced.
     */
    @Override
    public void bindData(final Context context, final Object item, int position, Object... params) {

        // The three TextView methods exist only from API 28, so older devices keep the layout's
        // spacing. The line height is 17dp in pixels, for example 51px at a density of 3.0.
        if (Build.VERSION.SDK_INT >= 28) {
            commonImageTextTitleTv.setFirstBaselineToTopHeight(0);
            commonImageTextTitleTv.setLastBaselineToBottomHeight(0);
            commonImageTextTitleTv.setLineHeight(DensityUtils.dpToPx(context, 17.0F));

        }

        if (item instanceof TribuneHandBean) { //暂时只判断推荐
            final TribuneHandBean tribuneHandBean = (TribuneHandBean) item;
            // Queued on every bind, so a row that scrolls back into view queues its page view
            // again.
            StatisticsReporter.queuePageView("", "", tribuneHandBean.getTid());
            commonImageTextTitleTv.setText(RichTextLinkifier.buildEmojiText(tribuneHandBean.getTitle(), context));

            //帖子是否已阅读判断
            if (TribuneIdCache.isVisitedId(tribuneHandBean.getTid())) {
                // Both colors are set explicitly because a recycled view may still carry the other
                // one.
                commonImageTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                commonImageTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            //推荐图片控制显示
            ImageLoader.displayPlaceholderImage(tribuneHandBean.getImage(), commonImageTextIv, R.mipmap.global_default_small);
            // Hand-picked items show the recommend badge. The common branch hides it again,
            // because the view is reused.
            commonImageTextRecommendIv.setVisibility(View.VISIBLE);
            commonImageTextAuthorTv.setText(tribuneHandBean.getNickName());
            // The view and reply counts are joined into one string in that order.
            commonImageTextCountTv.setText(tribuneHandBean.getViews() + "" + tribuneHandBean.getReplies() + "");
        } else if (item instanceof TribuneCommonBean) {
            final TribuneCommonBean tribuneCommonBean = (TribuneCommonBean) item;
            StatisticsReporter.queuePageView("", "", tribuneCommonBean.getTid());
            commonImageTextTitleTv.setText(RichTextLinkifier.buildEmojiText(tribuneCommonBean.getTitle(), context));

            //帖子是否已阅读判断
            if (TribuneIdCache.isVisitedId(tribuneCommonBean.getTid())) {
                commonImageTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                commonImageTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            //推荐图片控制显示
            ImageLoader.displayPlaceholderImage(tribuneCommonBean.getImageList().get(0), commonImageTextIv, R.mipmap.global_default_small);
            // The image above is the first entry of getImageList, so a common item needs a
            // non-empty list, or get(0) throws before this line.
            commonImageTextRecommendIv.setVisibility(View.GONE);
            // Common items read the author from getUserInfo, which must be non-null.
            commonImageTextAuthorTv.setText(tribuneCommonBean.getUserInfo().getNickName());

            //旁边数量显示，和精选推荐做区别
            if (!TextUtils.isEmpty(tribuneCommonBean.getViewNum()) && tribuneCommonBean.getViewNum() != null) {
                // When a view count is present it is joined with the review count; otherwise only
                // the review count is shown.
                commonImageTextCountTv.setText(tribuneCommonBean.getViewNum() + "" + tribuneCommonBean.getReviewNum() + "");
            } else {
                commonImageTextCountTv.setText("" + tribuneCommonBean.getReviewNum() + "");
            }
        }

        //点击某一个Item进行点击操作
        commonImageTextLayout.setOnClickListener(new View.OnClickListener() {
            // The type is checked again at click time against the final item captured for this
            // bind.
            @Override
            public void onClick(View view) {
                if (item instanceof TribuneCommonBean) {
                    //打开贴子
                    ForumLauncher.openThread((Activity) context, ((TribuneCommonBean) item).getTid(), "");

                    TribuneIdCache.addVisitedId(((TribuneCommonBean) item).getTid());
                } else if (item instanceof TribuneHandBean) {
                    //打开贴子
                    ForumLauncher.openThread((Activity) context, ((TribuneHandBean) item).getTid(), "");

                    TribuneIdCache.addVisitedId(((TribuneHandBean) item).getTid());
                    // Only clicks on hand-picked items queue this extra event.
                    StatisticsReporter.queueEvent("", "", "");
                }
                // The title is dimmed for every click; for an item of another type, this is the
                // only effect.
                commonImageTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            }
        });
    }
}
