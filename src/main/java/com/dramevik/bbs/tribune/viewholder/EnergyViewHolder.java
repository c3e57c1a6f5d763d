/*
 * Binds one TribuneEnergyBean into a list row with a rounded cover image, a title, the author's
 * avatar and name, and like and comment counts. The static create method inflates the row layout,
 * and the private constructor then fills the annotated view fields through ButterKnife. Each
 * bindData call installs a new click listener that opens the thread for the bean's tid and records
 * that tid as visited. Each bindData call also queues one page-view statistic for the same tid.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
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
import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneEnergyBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;

public class EnergyViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_forum_recommend_energy)
    LinearLayout energyLayout;

    @BindView(R.id.iv_forum_recommend_energy)
    ImageView energyIv;

    @BindView(R.id.tv_forum_recommend_energy_title)
    TextView energyTitleTv;

    @BindView(R.id.iv_forum_recommend_energy_head)
    ImageView energyHeadIv;

    @BindView(R.id.tv_forum_recommend_energy_author)
    TextView energyAuthorTv;

    @BindView(R.id.tv_forum_recommend_energy_like_count)
    TextView energyLikeCountTv;

    @BindView(R.id.tv_forum_recommend_energy_comment_count)
    TextView energyCommentCountTv;

    private EnergyViewHolder(@NonNull View itemView) {
        super(itemView);
        // The @BindView fields stay null until this call assigns them, so it must run before
        // bindData touches any view.
        ButterKnife.bind(this, itemView);
    }

    public static EnergyViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot applies the parent's layout params without adding the
        // view to parent, because the RecyclerView attaches rows itself.
        return new EnergyViewHolder(inflater.inflate(R.layout.layout_forum_recommend_energy, parent, false));
    }

    @Override
    public void bindData(final Context context, final Object item, int position, Object... payloads) {
        // The cast throws ClassCastException if the adapter hands this holder an item that is not
        // a TribuneEnergyBean.
        final TribuneEnergyBean energyBean = (TribuneEnergyBean) item;
        ImageLoader.displayRoundedImage(context, energyBean.getImage(), energyIv, 2, R.mipmap.global_default_large);
        energyTitleTv.setText(energyBean.getSubject());
        ImageLoader.displayBlurImage(energyBean.getAvatar(), energyHeadIv, R.mipmap.global_default_head);
        energyAuthorTv.setText(energyBean.getAuthor());
        energyLikeCountTv.setText(energyBean.getLikeNum());
        energyCommentCountTv.setText(energyBean.getReplies());
        // The listener is replaced on every bind, so a recycled row opens the bean it currently
        // shows and not one it showed earlier.
        energyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the context given to bindData is an Activity. The tid is marked
                // visited only after the thread is opened.
                ForumLauncher.openThread((Activity) context, energyBean.getTid(), "");
                TribuneIdCache.addVisitedId(energyBean.getTid());
            }
        });
        // This runs on every bind, so the same tid is queued again each time the row is rebound,
        // for example after scrolling back to it.
        StatisticsReporter.queuePageView("CHE_00000066", "", energyBean.getTid());
    }
}
