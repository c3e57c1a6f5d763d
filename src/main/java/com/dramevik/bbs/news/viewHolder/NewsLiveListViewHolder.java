/*
 * Binds one live-stream entry to a list row. The row shows a header with nickname and avatar or a
 * spacer in its place, a title, a 16:9 cover, and badges chosen by status. A click handler passes
 * device and throttle checks first, then routes by the entry's type and status to a trailer,
 * live-pull or playback screen, or, for type 2, to a web page.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.live.LivePlayBackActivity;
import com.dramevik.bbs.live.LivePullActivity;
import com.dramevik.bbs.live.LiveTrailerActivity;
import com.dramevik.bbs.news.entity.NewsLive;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.UserHelper;

public class NewsLiveListViewHolder extends BaseViewHolder {

    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_top_space)
    TextView tvTopSpace;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_living)
    ImageView ivLiving;
    @BindView(R.id.iv_live_back)
    ImageView ivLiveBack;
    @BindView(R.id.iv_live_begin)
    ImageView ivLiveBegin;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_line_live)
    TextView tvLineLive;

    private NewsLiveListViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding runs before flImage is resized below; until then the field is unassigned.
        ButterKnife.bind(this, itemView);

        // The cover frame is the screen width less 32 dp at 16:9 in integer math; a width of 984
        // px gives 984 * 9 / 16 = 553 px high.
        int width = UserHelper.getScreenWidth()- DensityUtils.dipToPx(itemView.getContext(), 32.0F);
        flImage.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16));    }
    public static NewsLiveListViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_news_live_list, parent, false);
        return new NewsLiveListViewHolder(view);
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... payloads) {
        // Data of any other type binds nothing, and the row keeps whatever it showed before.
        if (data instanceof NewsLive) {
            final NewsLive live = (NewsLive) data;
            if (live != null) {
                // The header shows only when both nickname and avatar are non-empty; otherwise the
                // spacer shows instead.
                if(TextUtils.isEmpty(live.getNickname())|| TextUtils.isEmpty(live.getAvatar())){
                    llUserInfo.setVisibility(View.GONE);
                    tvTopSpace.setVisibility(View.VISIBLE);
                }else{
                    llUserInfo.setVisibility(View.VISIBLE);
                    tvTopSpace.setVisibility(View.GONE);
                    tvNickname.setText(live.getNickname());
                    ImageLoader.displayBlurImage(live.getAvatar(), ivHeader, R.mipmap.quanju_morentouxiang);
                }

                tvTitle.setText(live.getTitle());
                ImageLoader.displayImageSmart(live.getImg(), ivImage, R.mipmap.global_default_large);

                // Status 2 shows the begin badge and the start time, 3 the living badge, and 5 the
                // playback badge. Any other status changes none of these views, so they keep their
                // visibility from an earlier bind.
                if(TextUtils.equals("2",live.getStatus())){
                    ivLiving.setVisibility(View.GONE);
                    ivLiveBegin.setVisibility(View.VISIBLE);
                    ivLiveBack.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(live.getStart_time_simple());
                }else if(TextUtils.equals("3",live.getStatus())){
                    ivLiving.setVisibility(View.VISIBLE);
                    ivLiveBegin.setVisibility(View.GONE);
                    ivLiveBack.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);

                    ImageLoader.displayResourceImageSource(ivLiving, R.mipmap.ic_zhibozhong_zb);
                }else if(TextUtils.equals("5",live.getStatus())){
                    ivLiving.setVisibility(View.GONE);
                    ivLiveBegin.setVisibility(View.GONE);
                    ivLiveBack.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                }
                // A new listener is set on every bind and captures this entry and context, so a
                // recycled row opens the item it shows now.
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A restricted device or a throttled click ends here before any screen
                        // opens.
                        if (DeviceUtils.isDeviceRestricted(context)) {
                            return;
                        }
                        if (!ClickThrottle.isClickAllowed()) {
                            return;
                        }
                        // Type 1 picks the screen by the same status codes as the badges, and a
                        // status that matches none opens nothing. Type 2 opens the getWeihou_url
                        // value whatever the status, and any other type does nothing.
                        if (TextUtils.equals("1",live.getType())){

                            if(TextUtils.equals("2",live.getStatus())){
                                LiveTrailerActivity.startWithRoomId(context,live.getLiveId());
                            }else if(TextUtils.equals("3",live.getStatus())){
                                LivePullActivity.startWithRoomId(context,live.getLiveId());
                            }else if(TextUtils.equals("5",live.getStatus())){
                                LivePlayBackActivity.launch(context, live.getTitle(), live.getNotice(), live.getImg(), live.getShare_url(), live.getH5_url());
                            }

                        }else if(TextUtils.equals("2",live.getType())){
                            ZhangHaoMiMaActivity.start(context, live.getTitle(), live.getWeihou_url(), "0");
                        }
                    }
                });

            }
        }
    }
}
