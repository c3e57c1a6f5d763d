/*
 * Shows a news article as a single-image row. bindData fills the title, label and comment count
 * and loads the image. A tap logs an analytics event and opens WenZhangZuiZhongYeXinActivity for
 * the article's id. In this row the flag icon is always hidden and the comment count is always
 * shown.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.personalcenter.bean.PersonNewsBean;

public class PersonNewsViewHolder extends BaseViewHolder {


    @BindView(R.id.tv_news_single_image_title)
    TextView tvTitle;
    @BindView(R.id.tv_news_single_image_type)
    TextView tvType;
    @BindView(R.id.tv_news_single_image_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_news_single_image_flag)
    ImageView ivFlag;
    @BindView(R.id.iv_news_single_image)
    ImageView ivImage;
    @BindView(R.id.layout_news_single_image)
    LinearLayout layoutImage;

    /**
     * Private, so create is the only way in; ButterKnife.bind fills the view fields before any
     * bindData call.
     */
    private PersonNewsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static PersonNewsViewHolder create(Context context, ViewGroup container) {
        return new PersonNewsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_single_image, container, false));
    }

    @Override
    public void bindData(final Context context, Object obj, int position, Object... param) {
        // A null context returns before any view is touched, so the row keeps its previous
        // content.
        if (null == context) {
            return;
        }

        // Objects of any other type leave the row unchanged.
        if (obj instanceof PersonNewsBean) {
            final PersonNewsBean newsBean = (PersonNewsBean) obj;

            tvTitle.setText(newsBean.getShortTitle());
            tvType.setText(newsBean.getLable());
            // Set on every bind rather than left to the layout, so a reused row never keeps
            // another state.
            ivFlag.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.VISIBLE);
            // The count is joined straight to "评论"; 12 becomes "12评论".
            tvCommentCount.setText(newsBean.getCommentCount() + "评论");

            ImageLoader.displayImageSmart(newsBean.getImage(), ivImage,
                    R.mipmap.global_default_small);

            layoutImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event and the launch both happen only when DeviceUtils.isClickBlocked
                    // returns false.
                    if (!DeviceUtils.isClickBlocked(context)) {
                        // The detail string is the publish time reformatted twice, as "yyyy-MM-dd"
                        // and then "HH:mm", followed by the full title and the news id, all joined
                        // by "|". The label is the last argument.
                        AnalyticsTracker.trackEvent(context, "阅读资讯",
                                DateUtils.reformatDateString(newsBean.getPublishDateTime(), "yyyy-MM-dd")
                                        + "|" + DateUtils.reformatDateString(newsBean.getPublishDateTime(), "HH:mm")
                                        + "|" + newsBean.getTitle() + "|" + newsBean.getNewsId(),
                                newsBean.getLable());

                        // Launches with the news id and an empty third argument.
                        WenZhangZuiZhongYeXinActivity.launch(context, newsBean.getNewsId(), "");
                    }
                }
            });

        }
    }
}
