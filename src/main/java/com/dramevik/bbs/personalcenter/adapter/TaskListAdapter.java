/*
 * Renders a task list as shadowed cards split into daily and achievement sections, and routes a
 * tap either to reward claiming or to the screen where the task can be done. convert draws each
 * row from a TaskModel: the card shadow, a section header where the data type changes, reward
 * labels, and at most one state view chosen from the button text, status and data type. It stores
 * the model as a keyed tag on the row. The shared itemClickListener reads it back and claims the
 * reward through an event when status is 1. When status is 0, it picks a destination from product,
 * link, tid and action type.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.shadow.ShadowBuilder;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.personalcenter.bean.TaskModel;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.activity.SosPostSelectLinkActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.utils.WeixinBindChecker;

import java.util.List;

public class TaskListAdapter extends BaseListAdapter<TaskModel> {
    /**
     * Card corner radius in dp, converted to px for the shadow shape on every bind.
     */
    private int cornerRadius = 4;
    private ShadowBuilder drawerHelper;

    public TaskListAdapter(Activity activity, List<TaskModel> data) {
        super(activity, data, R.layout.task_item_list);
    }


    @Override
    public void convert(ListViewHolder holder, TaskModel item) {
        // The row index from the holder; it is decremented further down to look at the previous
        // row.
        int position = holder.getPosition();
        View v = holder.getConvertView();
        v.setTag(R.layout.task_item_list, item);
        v.setOnClickListener(itemClickListener);

        //阴影
        View v_content = holder.getView(R.id.content);
        // The shadow is rebuilt on every bind, including for recycled rows, with a white fill, a
        // light grey shadow colour and a 5dp shadow radius.
        new ShadowBuilder.Builder()
                .with(this.activity)
                .setShadowSide(4096)
                .setShapeRadius((float) CommonUtils.dp2pxAppContext((float) cornerRadius))
                .setShadowColor((Color.parseColor("#e5e5e6")))
                .setShadowRadius((float) CommonUtils.dp2pxAppContext(5.0F))
                .setBgColor(Color.parseColor("#FFFFFF"))//背景
                .setTag("drawer").into(v_content);

        // The first row always gets a header naming its own section; other rows hide it unless the
        // check below turns it back on.
        if (position == 0 && item.getDataType() == 1) {
            holder.setText(R.id.top_title, "每日任务").setVisibility(View.VISIBLE);
        } else if (position == 0 && item.getDataType() == 2) {
            holder.setText(R.id.top_title, "成就任务").setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.top_title).setVisibility(View.GONE);
        }

        //判断是否是中间位置（每日任务 与成就任务 间）
        if ((--position) >= 0 && item.getDataType() == 1 && getItem(position).getDataType() == 2) {
            // Reached when the previous row (position was pre-decremented above) is an achievement
            // task and this one is daily. For data types [2,2,1,1], row 0 shows 成就任务 and row 2
            // shows 每日任务. On row 0 the index becomes -1, so the check stops before getItem. Only
            // this order adds a second header; a change from daily to achievement does not.
            holder.setText(R.id.top_title, "每日任务").setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.name, item.getName());

        // Each reward label is shown with its unit only when the amount is positive. The text is
        // still set when the label is hidden, so a zero or negative amount never appears.
        if (item.getActiveDegree() > 0) {
            holder.setText(R.id.task_tv_exp, "+" + item.getActiveDegree() + "活跃度").setVisibility(View.VISIBLE);//活跃度
        } else {
            holder.setText(R.id.task_tv_exp, "+" + item.getActiveDegree()).setVisibility(View.GONE);
        }

        if (item.getExtcredits8() > 0) {
            holder.setText(R.id.task_tv_kaluli, "+" + item.getExtcredits8() + "卡路里").setVisibility(View.VISIBLE);//卡路里
        } else {
            holder.setText(R.id.task_tv_kaluli, "+" + item.getExtcredits8()).setVisibility(View.GONE);
        }

        if (item.getExtcredits7() > 0) {
            holder.setText(R.id.task_tv_star, "+" + item.getExtcredits7() + "经验值").setVisibility(View.VISIBLE);//经验值
        } else {
            holder.getView(R.id.task_tv_star).setVisibility(View.GONE);
        }
        //明天可完成
        if (item.getIsTomorrowAchieve() == 1) {
            holder.getView(R.id.tomorrow_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tomorrow_tv).setVisibility(View.GONE);
        }

        // All five state views are hidden first so a recycled row drops its old state; the chain
        // below then shows at most one of them.
        holder.getView(R.id.task_item_tv_quwancheng).setVisibility(View.GONE);//去完成
        holder.getView(R.id.task_item_tv_pro).setVisibility(View.GONE);//正在去完成
        holder.getView(R.id.task_item_tv_tomorrow).setVisibility(View.GONE);//明天可完成
        holder.getView(R.id.task_item_area_lingjiang).setVisibility(View.GONE);//领取奖励
        holder.getView(R.id.task_item_tv_finished).setVisibility(View.GONE);//已完成
                /** 状态 状态0--未完成(正在去完成)   1--已完成(等待领取奖励)    2--已领取奖励(不可完成)*/
        if (TextUtils.equals(item.getRightBtnText(), "去完成")) {//去完成
            // The button text is checked before the status, so a row whose text is 去完成 shows this
            // view whatever its status. Otherwise status 0 shows the server's text in the progress
            // view, 1 the reward area, and 2 a done view chosen by data type. Any other status
            // leaves all five hidden.
            holder.getView(R.id.task_item_tv_quwancheng).setVisibility(View.VISIBLE);//去完成
        } else if (item.getStatus() == 0) {
            holder.setText(R.id.task_item_tv_pro, item.getRightBtnText()).setVisibility(View.VISIBLE);//正在去完成
        } else if (item.getStatus() == 1) {
            holder.getView(R.id.task_item_area_lingjiang).setVisibility(View.VISIBLE);//领取奖励
        } else if (item.getStatus() == 2) {//已领取   dataType  1 每日   2  成就
            if (item.getDataType() == 2) {
                holder.getView(R.id.task_item_tv_finished).setVisibility(View.VISIBLE);//已完成
            } else if (item.getDataType() == 1) {
                holder.getView(R.id.task_item_tv_tomorrow).setVisibility(View.VISIBLE);//明天完成
            }
        }

        if (item.getStatus() == 2 && item.getDataType() == 1) {//每日已领取状态   增加底部 padding
            holder.getView(R.id.padding).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.padding).setVisibility(View.GONE);

        }
    }


    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The model comes from the tag keyed by the layout id in convert. Status 1 claims,
            // status 0 navigates, and status 2 or any other value does nothing.
            TaskModel entity = (TaskModel) view.getTag(R.layout.task_item_list);
            if (entity.getStatus() == 1) {//领取奖励
                // The claim is sent as an event carrying the whole model, then tracked by task
                // name.
                EventDispatcher.sendEvent(4147, entity);
                AnalyticsTracker.trackEvent(activity, "任务中心-领取奖励", entity.getName());
            } else if (entity.getStatus() == 0) {//去完成
                // Status 0 also covers a product matching none of the names below; such a tap is
                // tracked but opens nothing.
                AnalyticsTracker.trackEvent(activity, "任务中心-去做任务", entity.getName());

                // Products are checked in order: secondCar and shop first, then any non-empty
                // linkurl wins over every product name after it. So a news task with a link opens
                // the web page, not the article.
                if (TextUtils.equals(entity.getProduct(), "secondCar")) {//二手车
                    ZhangHaoMiMaActivity.start3(activity, entity.getName(), entity.getLinkurl(), "secondCar");
                } else if (TextUtils.equals(entity.getProduct(), "shop")) {//商城
                    YouznWebviewActivity.start(activity, entity.getName(), entity.getLinkurl());
                } else if (!TextUtils.isEmpty(entity.getLinkurl())) {
                    //有 linkurl 时直接跳转到连接地址
                    ZhangHaoMiMaActivity.start3(activity, entity.getName(), entity.getLinkurl(), "0");
                } else if (TextUtils.equals(entity.getProduct(), "news")) {//资讯
                    // A tid counts only when it is non-empty and not "0". With one, the task opens
                    // that item; otherwise it falls back to a list or publish screen. bbs, kyq and
                    // help use the same test.
                    if (!TextUtils.isEmpty(entity.getTid()) && !TextUtils.equals(entity.getTid(), "0")) {
                        WenZhangZuiZhongYeXinActivity.launch(activity, entity.getTid(), null);
                    } else {
                        // Without an article, the main screen is started and event 4148 is sent
                        // with an empty payload.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        EventDispatcher.sendEvent(4148, new Object[0]);
                    }

                } else if (TextUtils.equals(entity.getProduct(), "bbs")) {//论坛
                    if (!TextUtils.isEmpty(entity.getTid()) && !TextUtils.equals(entity.getTid(), "0")) {
                        ForumLauncher.openThread(activity, entity.getTid(), null);
                    } else {
                        // Both branches start the main screen and send 4149, so for bbs the
                        // actionType does not change the outcome.
                        if (TextUtils.equals(entity.getActionType(), "publish")) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            EventDispatcher.sendEvent(4149, new Object[0]);
                        } else {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            EventDispatcher.sendEvent(4149, new Object[0]);
                        }
                    }
                } else if (TextUtils.equals(entity.getProduct(), "kyq")) {//卡友圈
                    if (!TextUtils.isEmpty(entity.getTid()) && !TextUtils.equals(entity.getTid(), "0")) {
                        Intent intent = new Intent(activity, CircleDynamicDetailsActivity.class);
                        intent.putExtra("aid", entity.getTid());
                        activity.startActivity(intent);
                    } else {
                        if (TextUtils.equals(entity.getActionType(), "publish")) {
                            // Publishing is gated on Weixin binding. If the stored flag for the
                            // current uid is set, the post screen opens at once. Otherwise
                            // WeixinBindChecker is asked, and its callback opens either the post
                            // screen or BindWeixinActivity.
                            if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                                Intent intent = new Intent(activity, CirclePostActivity.class);
                                // The attached Bundle is empty, so CirclePostActivity receives no
                                // extras from here.
                                Bundle bundle = new Bundle();
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else {
                                WeixinBindChecker.checkBindWeixin(activity, new WeixinBindChecker.BindResultCallback() {
                                        @Override
                                        public void onResult(boolean isBindWeixin) {
                                            if (isBindWeixin) {
                                                Intent intent = new Intent(activity, CirclePostActivity.class);
                                                Bundle bundle = new Bundle();
                                                intent.putExtras(bundle);
                                                activity.startActivity(intent);
                                            } else {//未绑定微信，跳转到绑定微信界面
                                                Intent intent = new Intent(activity, BindWeixinActivity.class);
                                                activity.startActivity(intent);
                                            }
                                        }
                                });

                            }
                        } else {
                            // A kyq task with no tid and no publish action opens the main screen
                            // with event 4150.
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            EventDispatcher.sendEvent(4150, new Object[0]);
                        }
                    }
                } else if (TextUtils.equals(entity.getProduct(), "help")) {//SOS
                    if (!TextUtils.isEmpty(entity.getTid()) && !TextUtils.equals(entity.getTid(), "0")) {
                        SosDetailsActivity.start(activity, entity.getTid());
                    } else {
                        if (TextUtils.equals(entity.getActionType(), "publish")) {

                            // Same binding gate as the kyq publish path, but it leads to
                            // SosPostSelectLinkActivity instead of the post screen.
                            if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                                SosPostSelectLinkActivity.start(activity);
                            } else {
                                WeixinBindChecker.checkBindWeixin(activity, new WeixinBindChecker.BindResultCallback() {
                                    @Override
                                    public void onResult(boolean isBindWeixin) {
                                        if (isBindWeixin) {
                                            SosPostSelectLinkActivity.start(activity);
                                        } else {//未绑定微信，跳转到绑定微信界面
                                            Intent intent = new Intent(activity, BindWeixinActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    }
                                });

                            }
                        } else {
                            activity.startActivity(new Intent(activity, SosActivity.class));
                        }
                    }
                } else if (TextUtils.equals(entity.getProduct(), "help_myhelp")) {
                    Bundle bundle = new Bundle();
                    // The two SosActivity entries differ only in flag_jump: 2 here and 3 below.
                    bundle.putInt("flag_jump", 2);//求助 帖子
                    SosActivity.start(activity, bundle);
                } else if (TextUtils.equals(entity.getProduct(), "help_tohelp")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag_jump", 3);//帮助 帖子
                    SosActivity.start(activity, bundle);
                }
            }
        }
    };
}
