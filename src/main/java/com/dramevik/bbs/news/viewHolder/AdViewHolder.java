/*
 * Binds one advertisement row in a news list. bind takes the ADEntity at the given position in a
 * list model, fills the title and thumbnail, toggles the divider by checking the next entry, and
 * reports an impression to AdManager. A click reports again with the same label and passes the ad
 * to AdRouter. The channel in both labels comes from the static field that create sets, so create
 * has to run before bind.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.base.BaseViewHolder;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdRouter;

import java.util.List;

public class AdViewHolder extends BaseViewHolder {

    LinearLayout layout;
    TextView titleTv;
    ImageView imageIv;
    private View lineView;
    /**
     * Static, so each call to create replaces the channel name seen by every instance, including
     * holders built earlier.
     */
    private static String channelName;

    AdViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.layout_ad_one);
        titleTv = (TextView) itemView.findViewById(R.id.tv_ad_one_title);
        imageIv = (ImageView) itemView.findViewById(R.id.iv_ad_one);
        lineView = itemView.findViewById(R.id.view_line_ad_one);
    }

    @Override
    public void bind(final Context context, Object dataModel, final int relativePosition) {
        // Anything other than a list holding an ADEntity at relativePosition leaves the views
        // untouched; relativePosition must be a valid index or get throws.
        if (dataModel instanceof List && ((List) dataModel).get(relativePosition) instanceof ADEntity) {
            final ADEntity ad = (ADEntity) ((List) dataModel).get(relativePosition);
            // The baseline setters exist only from API 28, so the fixed 17dp line height is
            // applied only on those versions.
            if (Build.VERSION.SDK_INT >= 28) {
                titleTv.setFirstBaselineToTopHeight(0);
                titleTv.setLastBaselineToBottomHeight(0);
                titleTv.setLineHeight(DensityUtils.dip2px(context, 17.0F));
            }
            titleTv.setText(ad.getAdTitle());
            ImageLoader.displayImageSmart(ad.getAdImageUrl(), imageIv, R.mipmap.global_default_small);
            // The divider is hidden when the next entry is itself a list; for the last entry the
            // check is skipped and the divider keeps whatever visibility it had before.
            if (relativePosition + 1 < ((List) dataModel).size()) {
                if (((List) dataModel).get(relativePosition + 1) instanceof List) {
                    lineView.setVisibility(View.GONE);
                }else {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
            // The label ends with the 1-based position, e.g. relativePosition 2 in channel "car"
            // ends in "-car-" then the fixed text then "-3".
            AdManager.getInstance().reportAdShow(ad, "资讯-" + channelName + "-广告-" + (relativePosition + 1));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.getInstance().reportAdClick(ad, "资讯-" + channelName + "-广告-" + (relativePosition + 1));
                    AdRouter.handleAdClick(context, ad, "article");
                }
            });
        }
    }

    public static BaseViewHolder create(ViewGroup parent, String channel) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_one, parent, false);
        channelName = channel;
        return new AdViewHolder(layout);
    }
}
