/*
 * Shows an ad as a title over one wide image. The image is sized once in the constructor, and the
 * content is set on each bind. bindData expects objects[0] to be the routing source passed to
 * AdRouter and objects[1] to be the label used for impression and click reporting. Both are cast
 * to String, so a shorter array or other types fail at bind time or click time.
 */
package com.dramevik.bbs.ad.viewholder;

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
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 单张大图广告，横向
 */
public class BigSingleAdViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_ad_over)
    LinearLayout overAdLayout;
    @BindView(R.id.tv_ad_over_title)
    TextView titleTv;
    @BindView(R.id.iv_ad_over)
    ImageView overAdIv;
    @BindView(R.id.view_line_ad_over)
    View lineView;

    private BigSingleAdViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Width is the screen width minus 32dp of margin, and height follows a 343:110 ratio. For
        // example, a width of 984px gives 984 * 110 / 343 = 315px.
        int screenWidth = UserHelper.getScreenWidth() - DensityUtils.dipToPx(itemView.getContext(), 32.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 110 / 343);
        overAdIv.setLayoutParams(layoutParams);
    }

    public static BigSingleAdViewHolder create(Context context, ViewGroup parent) {
        return new BigSingleAdViewHolder(LayoutInflater.from(context).inflate(
                R.layout.layout_ad_over, parent, false));
    }

    @Override
    public void bindData(final Context context, Object data, final int position, Object... objects) {
        final ADEntity entity = (ADEntity) data;
        titleTv.setText(entity.getAdTitle());
        ImageLoader.displayImageSmart(entity.getBigpic(), overAdIv, R.mipmap.global_default_ad_one);
        // Each call to bindData reports one impression using the label in objects[1].
        AdManager.getInstance().reportAdShow(entity, (String) objects[1]);
        overAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().reportAdClick(entity, (String) objects[1]);
                AdRouter.handleAdClick(context, entity, (String)objects[0]);
            }
        });
    }
}
