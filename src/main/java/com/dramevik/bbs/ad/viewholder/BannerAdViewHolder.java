/*
 * Displays a single banner ad image in a list row and reports its impressions and clicks. The
 * create factory inflates the row, and the constructor sizes the banner once from the screen
 * width. bindData loads the image, reports an impression, and sets a click listener. That listener
 * reports the click and routes it through AdRouter with the "tenHotPost" source. Which reporting
 * label is used depends on whether the row is at adapter position 10.
 */
package com.dramevik.bbs.ad.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;

public class BannerAdViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_ad_ten_hot)
    RelativeLayout adTenHotLayout;
    @BindView(R.id.iv_ad_ten_hot)
    ImageView adTenHotIv;
    private View rootView;

    private BannerAdViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adTenHotLayout.getLayoutParams();
        // Height keeps a 600:131 ratio to the screen width minus 32dp of margin, with integer
        // division truncating. For example, a 1080px screen at 3x density gives (1080 - 96) * 131
        // / 600 = 214px.
        layoutParams.height = (UserHelper.getScreenWidth() - UserHelper.dipToPx(itemView.getContext(), 32.0F)) * 131 / 600;
        adTenHotLayout.setLayoutParams(layoutParams);
    }

    public static BannerAdViewHolder create(Context context, ViewGroup parent) {
        return new BannerAdViewHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_ad_ten_hot, parent, false));
    }


    @Override
    public void bindData(final Context context, Object data, final int position, Object... objects) {
        final ADEntity entity = (ADEntity) data;
        ImageLoader.displayImageSmart(entity.getAdImageUrl(), adTenHotIv, R.mipmap.global_default_ad_one);
        // Position 10 gets one placement label and every other position gets the other, so
        // impressions and clicks are attributed by row index.
        if(10 == position){
            AdManager.getInstance().reportAdShow(entity, "论坛-十大热帖横幅");
        }else {
            AdManager.getInstance().reportAdShow(entity, "论坛-昨日十大横幅");
        }

        // The listener is replaced on every bind, so a recycled holder reports clicks for the
        // entity it was bound to most recently.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(10 == position){
                    AdManager.getInstance().reportAdClick(entity, "论坛-十大热帖横幅");
                }else {
                    AdManager.getInstance().reportAdClick(entity, "论坛-昨日十大横幅");
                }
                AdRouter.handleAdClick(context, entity, "tenHotPost");
            }
        });

    }
}
