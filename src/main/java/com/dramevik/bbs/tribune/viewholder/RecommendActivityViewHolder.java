/*
 * Binds a list of hot-activity entries into a ViewFlipper row that cycles through their titles,
 * and wires the icon and the more link to open the activity list screen. bindData rebuilds the
 * flipper's children from the list on every bind and then starts flipping. setFlipping is the
 * single place that starts or stops the cycle. The holder registers with EventDispatcher when it
 * is built, so onEvent can pause or resume flipping from elsewhere through event 12389, which
 * carries a boolean.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseViewHolder;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.forum.activity.SpecialActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.tribune.bean.TribuneHotActivityBean;

import java.util.List;

public class RecommendActivityViewHolder extends BaseViewHolder implements EventDispatcher.LifecycleListener {
    @BindView(R.id.forum_activity_iv)
    ImageView forumActivityIv;
    @BindView(R.id.forum_activity_vf)
    ViewFlipper forumActivityVf;
    @BindView(R.id.tv_forum_recommend_activity_more)
    TextView forumActivityMoreTv;

    private RecommendActivityViewHolder(@NonNull View itemView) {
        super(itemView);
        // Views are bound before registering because a dispatched event calls setFlipping, which
        // dereferences forumActivityVf, so the fields must be set before any event can arrive.
        ButterKnife.bind(this, itemView);
        EventDispatcher.register(this);
    }

    public static RecommendActivityViewHolder create(LayoutInflater inflater, ViewGroup container) {
        return new RecommendActivityViewHolder(inflater.inflate(R.layout.layout_forum_recommend_activity, container, false));
    }

    @Override
    public void bindData(final Context context, Object data, int position, Object... object) {
        // The unchecked cast expects a List of TribuneHotActivityBean. A null list throws on
        // size() below, and an empty one leaves the flipper with no children while flipping is
        // still started.
        List<TribuneHotActivityBean> activityBeanList = (List<TribuneHotActivityBean>) data;
        // Clearing first keeps a rebind from stacking the new titles after the old ones.
        forumActivityVf.removeAllViews();
        for (int i = 0; i < activityBeanList.size(); i++) {
            final TribuneHotActivityBean activityBean = activityBeanList.get(i);
            View activityView = LayoutInflater.from(context).inflate(R.layout.item_forum_recommend_activity, null);
            TextView activityTitleTv = (TextView) activityView.findViewById(R.id.forum_recommend_activity_title_tv);
            activityTitleTv.setText(activityBean.getTitle());
            activityTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsReporter.queueEvent("CHE_00000040", "论坛-论坛活动", "");
                    AnalyticsTracker.trackAction(context, "论坛-首页点击", "点击活动", activityBean.getTitle());
                    // Routing is by the typeId string. "1" opens an article page, and "2" opens a
                    // thread by relationId. Any other value, including null, falls to the last
                    // branch, which opens the link with the title.
                    if ("1".equals(activityBean.getTypeId())) {
                        WenZhangZuiZhongYeXinActivity.launch(context, activityBean.getRelationId(), activityBean.getLink());
                    } else if ("2".equals(activityBean.getTypeId())) {//帖子活动
                        // The cast requires context to be an Activity; any other Context throws
                        // ClassCastException when the title is tapped.
                        ForumLauncher.openThread((Activity) context, activityBean.getRelationId(), "");
                    } else {
                        ZhangHaoMiMaActivity.start3(context, activityBean.getTitle(), activityBean.getLink(), "0");
                    }
                }
            });
            forumActivityVf.addView(activityView);
        }

        setFlipping(true);
        // The icon and the more link both open SpecialActivity and differ only in what they
        // report.
        forumActivityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackAction(context, "热门活动", "点击图标");
                SpecialActivity.start(context);
            }
        });
        forumActivityMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.queueEvent("CHE_00000041", "论坛-查看全部活动", "");
                AnalyticsTracker.trackAction(context, "热门活动", "点击更多");
                SpecialActivity.start(context);
            }
        });
    }

    public void setFlipping(boolean scroll) {
        Logger2.error("Morwen", "热门活动scroll=" + scroll);
        // autoStart is set after startFlipping, so the flipper resumes on its own when it is
        // reattached to a window.
        if (scroll) {
            forumActivityVf.startFlipping();
            forumActivityVf.setAutoStart(true);
        } else {
            // Stopping happens only while flipping is active; otherwise autoStart is left as it
            // was.
            if (forumActivityVf.isFlipping()) {
                forumActivityVf.stopFlipping();
                forumActivityVf.setAutoStart(false);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, Object... eventInfo) {
        switch (eventCode) {
            case 12389:
                // eventInfo must hold a Boolean at index 0; an empty array or a null there throws.
                // Other event codes are ignored.
                boolean scroll = (boolean) eventInfo[0];
                setFlipping(scroll);
                break;
            default:
                break;
        }
    }
}
