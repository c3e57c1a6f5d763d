/*
 * Shows one entry of the top-ten hot posts. bindData picks the rank badge from the ranking string,
 * shows the date header only for rank 1, hides the divider under rank 10, and greys the title when
 * TribuneIdCache has the thread id as visited. Clicking, unless DeviceUtils says to skip it, opens
 * the thread, greys the title and records the visit. Each bind also queues a page-view statistic.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.DeviceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.tribune.bean.TribuneTenHotBean;
import com.dramevik.bbs.tribune.support.TribuneIdCache;
import com.dramevik.bbs.utils.RichTextLinkifier;

/**
 * 十大热帖
 */
public class TribuneTenHotViewHolder extends BaseViewHolder {

    @BindView(R.id.ten_hot_post_date_layout)
    LinearLayout dateLayout;

    @BindView(R.id.ten_hot_post_date_tv)
    TextView dateTv;

    /**
     * This is an ImageView. The rank badge is set as its background.
     */
    @BindView(R.id.ten_hot_post_ranking_iv)
    ImageView rankingTv;

    @BindView(R.id.ten_hot_post_title_tv)
    TextView titleTv;

    @BindView(R.id.view_ten_hot_line)
    View lineView;

    /**
     * The whole item view, kept so the click listener covers the entire row.
     */
    private View rootView;

    public static TribuneTenHotViewHolder createTenHotViewHolder(Context context, ViewGroup parent) {
        return new TribuneTenHotViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ten_hot_post, parent, false));
    }

    /**
     * Binds the annotated views first, then keeps the root for the click handler.
     */
    private TribuneTenHotViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.rootView = itemView;
    }

    @Override
    public void bindData(Context context, Object data, int position, Object... params) {
        TribuneTenHotBean tribuneTenHotBead = (TribuneTenHotBean) data;

        // Ranking is compared as a string against "1" to "10". Only rank 1 shows the date layout
        // and sets its text, while ranks 2 to 10 hide it. A value outside that set, such as "11"
        // or null, changes neither the date layout nor the badge, so both keep whatever this
        // holder showed last.
        if ("1".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.VISIBLE);
            dateTv.setText(tribuneTenHotBead.getDateTime());
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_one);
        } else if ("2".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_two);
        } else if ("3".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_three);
        } else if ("4".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_four);
       } else if ("5".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_five);
       } else if ("6".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_six);
        } else if ("7".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_seven);
        } else if ("8".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_eight);
        } else if ("9".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_nine);
        } else if ("10".equals(tribuneTenHotBead.getRanking())) {
            dateLayout.setVisibility(View.GONE);
            rankingTv.setBackgroundResource(R.mipmap.tribune_shida_ten);
        }
        // Separate from the chain above: every ranking except "10" shows the divider, including
        // values outside 1 to 10.
        if("10".equals(tribuneTenHotBead.getRanking())) {
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
        // An empty icon array gives the title no label icons.
        titleTv.setText(RichTextLinkifier.buildEmojiText(tribuneTenHotBead.getTitle(), context, new int[]{}));
        // The colour is set both ways, so a reused holder does not keep the previous item's grey.
        if (TribuneIdCache.isVisitedId(tribuneTenHotBead.getTid())) {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
        } else {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_17181a));
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check says to skip, the click does nothing: no navigation and no visit
                // is recorded.
                if (DeviceUtils.shouldSkipClick(context)) {
                    return;
                } else {
                    // context must be an Activity; the cast fails for any other Context.
                    ForumLauncher.openThread((Activity) context, tribuneTenHotBead.getTid(), null);
                    titleTv.setTextColor(context.getResources().getColor(R.color.color_6617181a));
                    // The title is greyed and the id is recorded as visited after navigation, so
                    // later binds of this thread read it as visited.
                    TribuneIdCache.addVisitedId(tribuneTenHotBead.getTid());
                }
            }
        });
        // Queued on every bind with the same event code as the recommended-post row, so scrolling
        // an item back into view reports it again.
        StatisticsReporter.queuePageView("CHE_00000066", "", tribuneTenHotBead.getTid());
    }
}
