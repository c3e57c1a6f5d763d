/*
 * Shows a text-only thread row with title, author and counts, for a TribuneHandBean or a
 * TribuneCommonBean. bindData fills the views by runtime type and colors the title from
 * TribuneIdCache's visited ids. It then replaces the click listener and queues a page view for
 * common items only. A click opens the thread, records its id as visited and dims the title at
 * once.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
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

import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneHandBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

public class CommonTextViewHolder extends BaseViewHolder {

    //为没有图片仅含文字的推荐及精彩讨论用的Viewholder
    @BindView(R.id.layout_forum_common_text)
    LinearLayout commonTextLayout; //条目布局
    @BindView(R.id.tv_forum_common_text_title)
    TextView commonTextTitleTv; //帖子标题
    @BindView(R.id.iv_forum_common_text_recommend)
    ImageView commonTextRecommendIv; //为推荐帖特有的精选的标签
    @BindView(R.id.tv_forum_common_text_author)
    TextView commonTextAuthorTv; //帖子作者
    @BindView(R.id.tv_forum_common_text_count)
    TextView commonTextCountTv; //查看及回复数显示

    /**
     * Private; rows are built through create so the holder always gets this layout.
     */
    private CommonTextViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * attachToRoot is false so the RecyclerView can attach the row itself.
     */
    public static CommonTextViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new CommonTextViewHolder(inflater.inflate(R.layout.layout_forum_common_text, parent, false));
    }

    /**
     * position and params are not read. An item of another type leaves the views as the last bind
     * set them, and a click on it only dims the title.
     */
    @Override
    public void bindData(final Context context, final Object item, int position, Object... params) {

        if (item instanceof TribuneHandBean) { //暂时只判断推荐
            final TribuneHandBean tribuneHandBean = (TribuneHandBean) item;
            commonTextTitleTv.setText(RichTextLinkifier.buildEmojiText(tribuneHandBean.getTitle(), context));
            //帖子是否已阅读判断
            if (TribuneIdCache.isVisitedId(tribuneHandBean.getTid())) {
                // Both colors are set explicitly because a recycled row may carry the other one.
                commonTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                commonTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            // The badge is shown only for hand-picked items and hidden again for common ones.
            commonTextRecommendIv.setVisibility(View.VISIBLE);
            commonTextAuthorTv.setText(tribuneHandBean.getNickName());
            // The view and reply counts are joined into one string in that order.
            commonTextCountTv.setText(tribuneHandBean.getViews() + "" + tribuneHandBean.getReplies() + "");
        } else if (item instanceof TribuneCommonBean) {
            final TribuneCommonBean tribuneCommonBean = (TribuneCommonBean) item;
            commonTextTitleTv.setText(RichTextLinkifier.buildEmojiText(tribuneCommonBean.getTitle(), context));
            //帖子是否已阅读判断
            if (TribuneIdCache.isVisitedId(tribuneCommonBean.getTid())) {
                commonTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            } else {
                commonTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
            }
            commonTextRecommendIv.setVisibility(View.GONE);
            // Common items take the author from getUserInfo, which must be non-null.
            commonTextAuthorTv.setText(tribuneCommonBean.getUserInfo().getNickName());
            //如果贴子在查看数据中含有数据
            if (!TextUtils.isEmpty(tribuneCommonBean.getViewNum()) && tribuneCommonBean.getViewNum() != null) {
                // When a view count is present it is joined with the review count; otherwise only
                // the review count is shown.
                commonTextCountTv.setText(tribuneCommonBean.getViewNum() + "" + tribuneCommonBean.getReviewNum() + "");
            } else {
                commonTextCountTv.setText("" + tribuneCommonBean.getReviewNum() + "");
            }
        }
        //点击某一个Item进行点击操作
        commonTextLayout.setOnClickListener(new View.OnClickListener() {
            // The type check is repeated at click time on the captured item.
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
                }
                // Dims the title at once, so the row looks visited before any rebind.
                commonTextTitleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
            }
        });
        // Hand-picked items queue no page view on bind, unlike in CommonImageTextViewHolder.
        if (item instanceof TribuneCommonBean) {
            StatisticsReporter.queuePageView("", "", ((TribuneCommonBean) item).getTid());
        }
    }
}
