/*
 * Lays out an ad with a title and three equal images side by side. Each bind is reported as an
 * impression and each tap as a click. The constructor computes one set of layout params for all
 * three images. bindData loads image URLs one to three with a shared placeholder, and reads
 * objects[0] as the routing source and objects[1] as the reporting label. Its bound fields are
 * public, unlike those of the other ad holders.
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

public class ThreeAdViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_ad_three)
    public LinearLayout adThreeLayout;
    @BindView(R.id.tv_ad_three_title)
    public TextView adThreeTitleTv;
    @BindView(R.id.iv_ad_three_1)
    public ImageView adThreeIv1;
    @BindView(R.id.iv_ad_three_2)
    public ImageView adThreeIv2;
    @BindView(R.id.iv_ad_three_3)
    public ImageView adThreeIv3;
    @BindView(R.id.view_line_ad_three)
    View lineView;

    private ThreeAdViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Each image gets a third of the screen width left after 40dp of margins. For example,
        // 1080px at 3x density gives (1080 - 120) / 3 = 320px wide and 320 * 74 / 112 = 211px
        // tall.
        int adWidth = (ScreenUtils.getScreenWidth(itemView.getContext()) - UserHelper.dipToPx(itemView.getContext(), 40.0F)) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adThreeIv1.getLayoutParams();
        layoutParams.width = adWidth;
        layoutParams.height = adWidth * 74 / 112;
        adThreeIv1.setLayoutParams(layoutParams);
        // The same LayoutParams object is assigned to all three images, so changing it through one
        // image changes the values the other two see.
        adThreeIv2.setLayoutParams(layoutParams);
        adThreeIv3.setLayoutParams(layoutParams);
    }

    public static ThreeAdViewHolder create(Context context, ViewGroup parent) {
        return new ThreeAdViewHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_ad_three, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, final int position, Object... objects) {
        final ADEntity entity = (ADEntity) data;
        adThreeTitleTv.setText(entity.getAdTitle());
        ImageLoader.displayImageSmart(entity.getAdImageUrl(), adThreeIv1, R.mipmap.global_default_ad_three);
        ImageLoader.displayImageSmart(entity.getAdImageUrl2(), adThreeIv2, R.mipmap.global_default_ad_three);
        ImageLoader.displayImageSmart(entity.getAdImageUrl3(), adThreeIv3, R.mipmap.global_default_ad_three);
        AdManager.getInstance().reportAdShow(entity, (String) objects[1]);
        adThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().reportAdClick(entity, (String) objects[1]);
                AdRouter.handleAdClick(context, entity, (String) objects[0]);
            }
        });
    }
}
