/*
 * Renders an ad as a title over two images of equal size, and sends impressions and clicks to
 * AdManager and AdRouter. Sizing is done once per holder in the constructor. bindData loads the
 * first and second image URLs. It relies on objects[0] being the routing source and objects[1] the
 * reporting label, both Strings.
 */
package com.dramevik.bbs.ad.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.velvavo.lib.utils.ScreenUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;

public class TwoAdViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_ad_two)
    LinearLayout adTwoLayout;
    @BindView(R.id.tv_ad_two_title)
    TextView adTwoTitleTv;
    @BindView(R.id.iv_ad_two_1)
    ImageView adTwoIv1;
    @BindView(R.id.iv_ad_two_2)
    ImageView adTwoIv2;
    @BindView(R.id.view_line_ad_two)
    View lineView;

    private TwoAdViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Each image takes half of the screen width minus 36dp. With a 1080px screen at 3x
        // density, that is (1080 - 108) / 2 = 486px wide and 486 * 74 / 170 = 211px tall.
        int adWidth = (ScreenUtils.getScreenWidth(itemView.getContext()) - UserHelper.dipToPx(itemView.getContext(), 36.0F)) / 2;
        int adHeight = adWidth * 74 / 170;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adTwoIv1.getLayoutParams();
        layoutParams.width = adWidth;
        layoutParams.height = adHeight;
        adTwoIv1.setLayoutParams(layoutParams);
        // Both images share one LayoutParams instance, which holds the width and height computed
        // above.
        adTwoIv2.setLayoutParams(layoutParams);
    }

    public static TwoAdViewHolder create(Context context, ViewGroup parent) {
        return new TwoAdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ad_two, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, final int position, Object... objects) {
        final ADEntity entity = (ADEntity) data;
        adTwoTitleTv.setText(entity.getAdTitle());
        ImageLoader.displayImageSmart(entity.getAdImageUrl(), adTwoIv1, R.mipmap.global_default_ad_two);
        ImageLoader.displayImageSmart(entity.getAdImageUrl2(), adTwoIv2, R.mipmap.global_default_ad_two);
        AdManager.getInstance().reportAdShow(entity, (String) objects[1]);
        adTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().reportAdClick(entity, (String) objects[1]);
                AdRouter.handleAdClick(context, entity, (String) objects[0]);
            }
        });
    }
}
