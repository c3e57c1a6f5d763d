/*
 * Fills one video list item from a TribuneVideoBean: an emoji-aware title whose colour marks
 * threads already visited, a preview image sized from the screen width, the author's nickname and
 * a capped reply count. create inflates the layout and the constructor lets ButterKnife fill the
 * annotated view fields. bindData then sets the content and a click listener that opens the thread
 * and records it as visited.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneVideoBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

public class TribuneVideoViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.iv_video)
    ImageView videoIv;

    @BindView(R.id.tv_user_name)
    TextView userNameTv;

    @BindView(R.id.tv_join_repaly)
    TextView replyCountTv;

    private View itemView;

    private TribuneVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public static TribuneVideoViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false takes layout params from the parent without adding the
        // view to it.
        return new TribuneVideoViewHolder(inflater.inflate(R.layout.forum_item_video, parent, false));
    }

    @Override
    public void bindData(final Context context, Object bean, int position, Object... param) {
        final TribuneVideoBean tribuneVideoBean = (TribuneVideoBean) bean;
        titleTv.setText(RichTextLinkifier.buildEmojiText(tribuneVideoBean.getSubject(), context));
        // Both colours are set on every bind because holders are reused, and a reused title would
        // otherwise keep the previous item's colour.
        if (TribuneIdCache.isVisitedId(tribuneVideoBean.getTid())) {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }
        RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) videoIv.getLayoutParams();
        // The preview width is the screen width less 34.
        LayoutParams.width = UserHelper.getScreenWidth() - 2 * 16 - 2;
        LayoutParams.height = (UserHelper.getScreenWidth() - 2 * 16 - 2) / 343 * 193;
        videoIv.setLayoutParams(LayoutParams);
        ImageLoader.displayImageSmart(tribuneVideoBean.getVideoPreview(), videoIv, R.mipmap.global_default_large);
        userNameTv.setText(tribuneVideoBean.getNickName());
        // Counts above 999 are capped: 1200 shows "999+回帖", while 42 shows "42回帖".
        if (tribuneVideoBean.getReplies() > 999) {
            replyCountTv.setText("999+回帖");
        } else {
            replyCountTv.setText(tribuneVideoBean.getReplies() + "回帖");
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is dimmed right away and the id is recorded, so later binds of this
                // thread show it as visited.
                ForumLauncher.openThreadFromContext(context,tribuneVideoBean.getTid(),null);
                titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                TribuneIdCache.addVisitedId(tribuneVideoBean.getTid());
            }
        });
    }

}
