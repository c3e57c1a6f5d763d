/*
 * Binds one live item to a row showing its title, its first image as a 16:9 cover and a flag icon;
 * a tap opens the item's link in ZhangHaoMiMaActivity.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.entity.Live;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class NewsLiveViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_news_live) // 直播布局
    LinearLayout newsLiveLayout;
    @BindView(R.id.iv_new_live_flag)
    ImageView flagIv;
    @BindView(R.id.tv_news_live_title)
    TextView titleTv;
    @BindView(R.id.iv_news_live_image)
    ImageView liveIv;
    @BindView(R.id.tv_line_news_live)
    TextView lineTv;

    private NewsLiveViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The cover is the screen width less 32 dp, with its height 9/16 of that width, so 984 px
        // gives 553 px.
        int width = UserHelper.getScreenWidth() - DensityUtils.dipToPx(itemView.getContext(), 32.0F);
        liveIv.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16));
    }

    public static NewsLiveViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_news_live, parent, false);
        return new NewsLiveViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... payloads) {
        // Unchecked cast: data that is not a Live throws ClassCastException, and null throws on
        // the next line.
        final Live live = (Live) data;
        titleTv.setText(live.getTitle());
        List<String> imageList = live.getImageList();
        // With no images the cover is reset to the placeholder.
        if(null!=imageList&&imageList.size()>0){
            ImageLoader.displayImageWithPlaceholder(imageList.get(0), liveIv,R.mipmap.global_default_large);
        } else {
            liveIv.setImageResource(R.mipmap.global_default_large);
        }
        // The flag is loaded from getIcon on every bind, whatever the image list holds.
        ImageLoader.loadImage(flagIv, live.getIcon());
        //直播点击事件
        newsLiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播页跳转
                ZhangHaoMiMaActivity.start(context, live.getTitle(), live.getLink(), "0");
            }
        });
    }
}
