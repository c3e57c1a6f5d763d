/*
 * Shows an ad as a title beside a single small image and forwards impressions and clicks to
 * AdManager and AdRouter. The views keep their layout sizes unchanged. bindData sets the text and
 * loads the image with a small placeholder. It expects objects[0] to be the routing source and
 * objects[1] to be the reporting label, both Strings.
 */
package com.dramevik.bbs.ad.viewholder;

import android.content.Context;
import android.os.Build;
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
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdRouter;

public class OneAdViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_ad_one)
    LinearLayout adOneLayout;
    @BindView(R.id.tv_ad_one_title)
    TextView adOneTitleTv;
    @BindView(R.id.iv_ad_one)
    ImageView adOneIv;
    @BindView(R.id.view_line_ad_one)
    View lineView;

    private OneAdViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static OneAdViewHolder create(Context context, ViewGroup parent) {
        return new OneAdViewHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_ad_one, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, final int position, Object... objects) {
        final ADEntity entity = (ADEntity) data;
        // The baseline and line-height setters exist only from Android P onward, so older devices
        // keep the TextView's default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 去掉首尾行基线留白，固定行高
            adOneTitleTv.setFirstBaselineToTopHeight(0);
            adOneTitleTv.setLastBaselineToBottomHeight(0);
            // A line height of 17dp is converted to pixels for the current display density before
            // it is applied.
            adOneTitleTv.setLineHeight(DensityUtils.dipToPx(context, 17.0F));
        }
        adOneTitleTv.setText(entity.getAdTitle());
        ImageLoader.displayImageSmart(entity.getAdImageUrl(), adOneIv, R.mipmap.global_default_small);
        AdManager.getInstance().reportAdShow(entity, (String) objects[1]);
        adOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().reportAdClick(entity, (String) objects[1]);
                AdRouter.handleAdClick(context, entity, (String) objects[0]);
            }
        });
    }
}
