/*
 * An adapter for the user's joined circles, where each bean's mark chooses how its row looks and
 * acts. An empty mark shows a local icon and opens SosActivity. "find" shows another icon and
 * opens circle discovery, or the login screen when no uid is stored. "circle" shows the circle's
 * blurred logo, its name and an unread-count badge, and opens that circle's detail screen. The
 * list is shared with the caller and changed in place: a click on a circle marks it clicked, saves
 * a first-read record through LitePal, and moves it to index 1, with a full redraw posted 500 ms
 * later.
 */
package com.dramevik.bbs.tribune.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.config.ThirdPartyKeys;
import com.dramevik.bbs.forum.activity.ForumFindCircleActivity;
import com.dramevik.bbs.forum.model.ForumCircleReadModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.utils.EventTracker;

import java.util.List;

import org.litepal.LitePal;

/**
 * 我加入的圈子适配器
 *
 */
public class MyJoinCircleAdapter extends RecyclerView.Adapter<MyJoinCircleAdapter.JoinCircleViewHolder> {
    /**
     * Must be an Activity, because the circle click handler casts it when it opens the detail
     * screen.
     */
    private Context context;

    //加入的圈子
    private List<MyJoinTribuneCircleBean> joinedCircles;

    public MyJoinCircleAdapter(Context context, List<MyJoinTribuneCircleBean> joinedCircles) {
        this.context = context;
        this.joinedCircles = joinedCircles;
        // Each adapter created dispatches this event with an empty argument array.
        EventDispatcher.dispatch(12372, new Object[0]);
    }

    @Override
    public JoinCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView =
                LayoutInflater.from(context).inflate(R.layout.item_forum_circle_browse, parent, false);
        return new JoinCircleViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(JoinCircleViewHolder holder, int position) {
        // Only the first row shows the top spacer.
        if (position==0){
            holder.topSpace.setVisibility(View.VISIBLE);
        }else {
            holder.topSpace.setVisibility(View.GONE);
        }
        final MyJoinTribuneCircleBean circle = joinedCircles.get(position);
        Logger2.error("Alisa","我加入的圈子："+circle.getMark()+"***"+position);
        // The mark decides the layout; a mark outside these three values changes none of the row's
        // views.
        if ("".equals(circle.getMark())){
            holder.backgroundLayout.setVisibility(View.GONE);
            holder.localIcon.setVisibility(View.VISIBLE);
            holder.localIcon.setImageResource(R.mipmap.tribune_sos);
            holder.nameText.setText("");
        }else if ("find".equals(circle.getMark())){
            holder.backgroundLayout.setVisibility(View.GONE);
            holder.localIcon.setVisibility(View.VISIBLE);
            holder.localIcon.setImageResource(R.mipmap.tribune_find);
            holder.nameText.setText("");
        }else if ("circle".equals(circle.getMark())){
            holder.backgroundLayout.setVisibility(View.VISIBLE);
            holder.localIcon.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(circle.getLogo(), holder. circleLogo, R.mipmap.global_default_head);
            // The badge rule: a count of 0 or less, or a circle already clicked, hides the badge;
            // counts from 1 to 99 show the digits in normal weight, and a count of 150, for
            // example, shows "···" in bold.
            if (circle.getNum()>0){
                if (circle.isClick()){
                    holder.backgroundLayout.setBackgroundResource(R.mipmap.tribune_find_default);
                    holder.countText.setVisibility(View.GONE);
                }else {
                    holder.backgroundLayout.setBackgroundResource(R.mipmap.tribune_find_default_nor);
                    holder.countText.setVisibility(View.VISIBLE);
                    if (circle.getNum()<100){
                        holder.countText.setText(String.valueOf(circle.getNum()));
                        holder.countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }else {
                        holder.countText.setText("···");
                        holder.countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }else {
                holder.backgroundLayout.setBackgroundResource(R.mipmap.tribune_find_default);
                holder.countText.setVisibility(View.GONE);
            }
            holder.nameText.setText(circle.getName());
        }
        // Each branch reads the bean at the position captured when the row was bound; the delayed
        // redraw after a move rebinds rows with their new positions.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ("find".equals(joinedCircles.get(position).getMark())){
                    StatisticsReporter.queueEvent("", "论坛-圆形-添加圈子", "");
                    AnalyticsTracker.trackAction(context, "",
                            "点击发现圈子");
                    // No stored uid means the user is logged out, so the login screen opens
                    // instead of discovery.
                    if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
                        LoginNavigator.openLoginMain(context, "");
                    } else {
                        ForumFindCircleActivity.start(context);
                    }
                }else if ("".equals(joinedCircles.get(position).getMark())){
                    StatisticsReporter.queueEvent("", "", "");
                    AnalyticsTracker.trackAction(context, "","");
                    AnalyticsTracker.trackScreen(context,"");
                    EventTracker.track(context, ThirdPartyKeys.ANALYTICS_ENABLED, ThirdPartyKeys.ANALYTICS_ID_TWO,
                            DeviceUtils.getDeviceInfo(context), ThirdPartyKeys.ANALYTICS_HIT_TYPE, ThirdPartyKeys.ANDROID_HOST,
                            "", "");
                    Bundle bundle=new Bundle();
                    bundle.putInt("tj_type",1);
                    SosActivity.start(context,bundle);
                }else if ("circle".equals(joinedCircles.get(position).getMark())) {
                    StatisticsReporter.queueEvent("", "论坛-圆形-已加入圈子", "");
                    AnalyticsTracker.trackEvent(context, "",
                            "点击进入加入的圈子", joinedCircles.get(position).getName());
                    // The last argument is "1" when the circle has unread items and "0" otherwise.
                    if (joinedCircles.get(position).getNum()>0){
                        ForumLauncher.openDetails((Activity) context, joinedCircles.get(position).getCircleId(),
                                joinedCircles.get(position).getName(), joinedCircles.get(position).getType(),"1");
                    }else {
                        ForumLauncher.openDetails((Activity) context, joinedCircles.get(position).getCircleId(),
                                joinedCircles.get(position).getName(), joinedCircles.get(position).getType(),"0");
                    }
                    // Marking the bean clicked hides its badge the next time the row is bound.
                    joinedCircles.get(position).setClick(true);
                    //查询该用户是否有浏览过此圈子
                    ForumCircleReadModel forumCircleReadModel = LitePal.where("circleId = ? and uid = ?", joinedCircles.get(position).getCircleId(),
                            PreferenceUtils.getUidDefault()).findFirst(ForumCircleReadModel.class);
                    if (forumCircleReadModel == null) {
                        Logger2.info("Alisa","设置圈子的名字："+joinedCircles.get(position).getName());
                        forumCircleReadModel = new ForumCircleReadModel();
                        forumCircleReadModel.setCircleId(joinedCircles.get(position).getCircleId());
                        forumCircleReadModel.setCircleName(joinedCircles.get(position).getName());
                        forumCircleReadModel.setReadTime(DateUtils2.getCurrentDate());
                        forumCircleReadModel.setUid(PreferenceUtils.getUidDefault());
                        forumCircleReadModel.save();
                    }
                    //把点击过的圈子放在第二位
                    joinedCircles.remove(position);
                    joinedCircles.add(1,circle);
                    // The handler is created inside onClick on the UI thread, so the redraw runs
                    // there. Until it runs, the rows still show the old order although the list
                    // has already changed.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return joinedCircles == null ? 0 : joinedCircles.size();
    }

    /**
     * Caches the row's views once; the casts require the inflated layout to use these view types
     * under these ids.
     */
    class JoinCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView localIcon;
        private RelativeLayout backgroundLayout;
        //图片
        private ImageView circleLogo;
        // 数量
        private TextView countText;
        //名字
        private TextView nameText;
        private View topSpace;
        private View bottomSpace;

        public JoinCircleViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_circle_browse);
            localIcon = (ImageView) itemView.findViewById(R.id.iv_forum_circle_browse_local);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.layout_circle_browse_bg);
            circleLogo = (ImageView) itemView.findViewById(R.id.iv_circle_browse);
            countText = (TextView) itemView.findViewById(R.id.tv_circle_browse_count);
            nameText = (TextView) itemView.findViewById(R.id.tv_circle_browse_name);
            topSpace=itemView.findViewById(R.id.view_join_circle_space1);
            bottomSpace=itemView.findViewById(R.id.view_join_circle_space2);
        }
    }
}
