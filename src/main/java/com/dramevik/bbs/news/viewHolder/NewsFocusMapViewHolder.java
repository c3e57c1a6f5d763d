/*
 * Shows a banner scroller of news, card, video, atlas, H5 and ad items inside a recycler row, and
 * turns short taps on a page into navigation and analytics. create stores the refresh container
 * passed as the first payload. The constructor sizes the row and watches drags on the scroller.
 * bindData builds one page per list item and hands the pages to the scroller. Touch handlers flag
 * the refresh container during gestures and pause or resume scrolling, and a quick press and
 * release on a page goes through onFocusMapClick, which routes by the item's type.
 */
package com.dramevik.bbs.news.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.common.view.RefreshLayout;
import com.common.view.State;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.news.entity.NewsFocusMap;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.DigitUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

public class NewsFocusMapViewHolder extends BaseViewHolder implements EventDispatcher.LifecycleListener {

    /**
     * Static, so one refresh layout is shared by every instance; each call to create replaces it,
     * and the touch listeners read it when a gesture happens.
     */
    private static RefreshLayout refreshLayout;
    @BindView(R.id.fl_focus_graph)
    RelativeLayout focusMapLayout;
    @BindView(R.id.vp_focus_graph)
    MyImgScroll focusMapVp;
    @BindView(R.id.tv_index)
    TextView indexTv;
    @BindView(R.id.tv_all)
    TextView countTv;

    /**
     * Both fields keep the values from the latest bindData, so onFocusMapClick can later start
     * activities and look up the tapped item by its position.
     */
    private Context context; // 上下文
    private List<NewsFocusMap> newsList; // 推荐新闻集合
    //广告栏的数据实体类
    private ADEntity adEntity;

    private NewsFocusMapViewHolder(@NonNull View itemView) {
        super(itemView);
        EventDispatcher.register(this);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) focusMapLayout.getLayoutParams();
        // The row height keeps a 360:200 ratio to the screen width in integer math; a 1080 px
        // screen gives 1080 * 200 / 360 = 600 px.
        params.height = UserHelper.getScreenWidth() * 200 / 360;
        focusMapLayout.setLayoutParams(params);
        // Returning false leaves the gesture to the scroller's own handling; this listener only
        // flags the refresh layout during a move and clears the flag on release or cancel.
        focusMapVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        refreshLayout.setDispathFocus(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setDispathFocus(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static NewsFocusMapViewHolder create(Context context, ViewGroup parent, Object... payloads) {
        // The first payload must be the RefreshLayout; a missing payload or one of another type
        // throws here.
        refreshLayout = (RefreshLayout) payloads[0];
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_news_recommend_focus_graph, parent, false);
        return new NewsFocusMapViewHolder(view);
    }

    public void setScrollEnabled(boolean touchFinish) {
        Logger2.info("Brenna", "焦点图：" + touchFinish);
        if (focusMapVp != null) {
            focusMapVp.setScroll(touchFinish);
        }
    }


    @Override
    public void bindData(Context context, Object data, int position, Object... payloads) {
        this.context = context;
        // Unchecked cast: data must be a List of NewsFocusMap. A null or empty list returns before
        // the scroller is touched, so pages from an earlier bind stay in place.
        newsList = (List<NewsFocusMap>) data;
        if (newsList == null || newsList.size() <= 0) {
            return;
        }
        List<RelativeLayout> childViewList = new ArrayList<>(); // 焦点图子布局对象集合
        // adEntity is updated before the page at the same index is built. An ad page's image
        // therefore comes from the latest item with an ad at or before it; clicks read the tapped
        // page's own ad.
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getAd() != null) {
                Logger2.info("Brenna", "i = " + i);
                adEntity = newsList.get(i).getAd();
            }
            RelativeLayout relativeLayout = createFocusMapChildView(context, newsList.get(i), i);
            childViewList.add(relativeLayout);
        }

        // Every bind rebuilds all pages and calls setup again with the last ad found in the loop,
        // then turns scrolling on.
        focusMapVp.setup((Activity) context, childViewList, 4000, indexTv, countTv,adEntity);
        focusMapVp.setScroll(true);
    }




    /**
     * 生成轮播栏子View
     *
     * @return RelativeLayout
     */
    private RelativeLayout createFocusMapChildView(Context context, NewsFocusMap newsFocusMap, int position) {
        Logger2.info("Brenna", "getFocusMapChildView");

        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_focus_map_ad, null);
        ImageView bannerImage = (ImageView) relativeLayout.findViewById(R.id.focus_map_ad_iv);
        ImageView flagImage = (ImageView) relativeLayout.findViewById(R.id.foucs_map_ad_flag_iv);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        // The banner is the screen width less 32 dp, with a 328:193 ratio; at 1080 px and density
        // 3 that is 984 px wide and 193 * 984 / 328 = 579 px high.
        int width = UserHelper.getScreenWidth() - DensityUtils.dipToPx(itemView.getContext(), 32.0F);
        params.width = width;
        params.height = 193 * width / 328;
        bannerImage.setLayoutParams(params);

        // 上报
        if ("news".equals(newsFocusMap.getType())) {
            // A page view is queued each time a page is built, so binding the same list again
            // reports it again; ad, card and h5page items queue none.
            StatisticsReporter.queuePageView("CHE_00000063", "",newsFocusMap.getFocusMapId());
        } else if ("video".equals(newsFocusMap.getType())) {
            StatisticsReporter.queuePageView("CHE_00000064", "",newsFocusMap.getFocusMapId());
        } else if ("atlas".equals(newsFocusMap.getType())) {
            StatisticsReporter.queuePageView("CHE_00000065", "", newsFocusMap.getFocusMapId());
        }

        // Ad pages take their image from the adEntity field, not from the item itself; every other
        // type hides the flag and uses the item's own image URL.
        if ("ad".equals(newsFocusMap.getType())) {
            flagImage.setVisibility(View.VISIBLE);
            ImageLoader.displayImageSmart(adEntity.getAdImageUrl(), bannerImage, R.mipmap.global_default_large);
        } else {
            flagImage.setVisibility(View.GONE);
            ImageLoader.displayImageSmart(newsFocusMap.getImageUrl(), bannerImage, R.mipmap.global_default_large);
        }
        // 焦点图点击事件
        bannerImage.setTag(R.layout.adapter_news_recommend_focus_graph, position);
        // One shared listener serves every page, and it reads the tapped page's position back from
        // this tag on release.
        bannerImage.setOnTouchListener(focusMapTouchListener);
        return relativeLayout;
    }

    long touchDownTime = 0;

    /**
     * Returns true for every event it reaches, so taps are detected here and not by a click
     * listener; while the refresh layout is in any state other than RESET, it returns false and
     * ignores the touch.
     */
    private View.OnTouchListener focusMapTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (refreshLayout.getState() != State.RESET) {
                return false;
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    refreshLayout.setDispathFocus(true);
                    focusMapVp.setScroll(false);
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    refreshLayout.setDispathFocus(false);
                    focusMapVp.setScroll(true);
                    // Only a press shorter than 1000 ms counts as a tap: a press at 0 ms released
                    // at 400 ms opens the item, while a release at 1200 ms only resumes scrolling.
                    if ((System.currentTimeMillis() - touchDownTime) < 1000) {

                        int position = (Integer) view.getTag(R.layout.adapter_news_recommend_focus_graph);

                        onFocusMapClick(position, view);
                    }


                    break;
                case MotionEvent.ACTION_CANCEL:
                    refreshLayout.setDispathFocus(false);
                    focusMapVp.setScroll(true);
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /**
     * 焦点图点击事件处理
     *
     * @param position 点击的页数
     * @param v        当前
     */
    private void onFocusMapClick(int position, View v) {
        if (context == null || newsList == null || newsList.size() <= position) {
            return;
        }
        String type = newsList.get(position).getType();
        // A news or card item with a blank id returns before any tracking, including the final
        // StatTracker call; other types, and types that match no branch, still reach that call.
        if ("news".equals(type)) {
            // 文章新闻
            if (UserHelper.isBlank(newsList.get(position).getFocusMapId())) {
                return;
            }
            // The id goes to AnalyticsTracker only when it matches the digit pattern; otherwise
            // the literal 无 is sent in its place.
            if (DigitUtils.matchesDigitPattern(newsList.get(position).getFocusMapId())) {
                AnalyticsTracker.trackAction(context,"阅读资讯-焦点图", "无|无|" + newsList.get(position).getTitle() + "|" + newsList.get(position).getFocusMapId());
            } else {
                AnalyticsTracker.trackAction(context,"阅读资讯-焦点图", "无|无|" + newsList.get(position).getTitle() + "|" + "无");
            }
            StatisticsReporter.queueEvent("CHE_00000036", "新闻-轮播图", "article-" + newsList.get(position).getFocusMapId());
            WenZhangZuiZhongYeXinActivity.launch(context, newsList.get(position).getFocusMapId(), newsList.get(position).getLink());
        } else if ("card".equals(type)) {
            // 图文新闻
            if (UserHelper.isBlank(newsList.get(position).getFocusMapId())) {
                return;
            }
            if (DigitUtils.matchesDigitPattern(newsList.get(position).getFocusMapId())) {
                AnalyticsTracker.trackAction(context,"阅读资讯-焦点图", "无|无|" + newsList.get(position).getTitle() + "|" + newsList.get(position).getFocusMapId());
            } else {
                AnalyticsTracker.trackAction(context,"阅读资讯-焦点图", "无|无|" + newsList.get(position).getTitle() + "|" + "无");
            }
            Intent intent = new Intent(context, Showthread.class);
            Bundle bundle = new Bundle();
            bundle.putString("bbs_tid", newsList.get(position).getFocusMapId());
            bundle.putString("bbs_hui", "common");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if ("ad".equals(type)) {
            //广告
            AdManager.getInstance().reportAdClick(newsList.get(position).getAd(), "首页焦点图第" + (position + 1) + "张");
            AdRouter.handleAdClick(context,newsList.get(position).getAd(),"focus");
        } else if ("h5page".equals(type)) {
            // 跳转到H5页面

            AnalyticsTracker.trackEvent(context, "点击其他", "阅读资讯-焦点图", newsList.get(position).getTitle() + "|" + newsList.get(position).getFocusMapId());
            ZhangHaoMiMaActivity.startWithShareImage(context, newsList.get(position).getTitle(), newsList.get(position).getLink(), newsList.get(position).getImageUrl(), "1");

        }  else if ("video".equals(type)) {
            // 跳转到视频页面
            StatisticsReporter.queueEvent("CHE_00000036", "新闻-轮播图", "video-" + newsList.get(position).getFocusMapId());
            VideoDetailsActivity.start(context, newsList.get(position).getFocusMapId(), "2", newsList.get(position).getLink());

        } else if ("atlas".equals(type)) {
            // 跳转到图集页面
            AnalyticsTracker.trackEvent(context, "阅读资讯-图集", "无|无|" + newsList.get(position).getTitle() + "|" + newsList.get(position).getFocusMapId(), "焦点图");
            StatisticsReporter.queueEvent("CHE_00000036", "新闻-轮播图", "tu-" + newsList.get(position).getFocusMapId());
            AtlasDetailsActivity.start(context, newsList.get(position).getFocusMapId(),"0");

        }

        //焦点图的点击事件添加埋点
        StatTracker.sendAppStatTwoParams(context,"推荐页面大图点击记录","click", "1",position + "");
    }



    @Override
    public void onEvent(int id, Object... args) {
        // Only event id 12385 is handled, and its first argument must be a Boolean or the cast
        // throws.
        switch (id) {
            case 12385:
                setScrollEnabled((Boolean) args[0]);
                break;
            default:
                break;
        }

    }


}
