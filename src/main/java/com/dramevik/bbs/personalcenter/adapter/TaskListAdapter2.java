/*
 * Binds task rows in a recycler list and routes taps on them. bindItem draws each row from its
 * TaskModel: it shortens the name, shows each reward badge only when its value is positive, and
 * picks at most one right-side status view from the button text, status and dataType. It also
 * stores the model in the row view's tag. The one click listener shared by every row reads that
 * tag back. On status 1 it posts an event with the item; on status 0 it opens a screen chosen from
 * product, link url, tid and action type. bindItem must run before a tap, because the listener
 * relies on the tag it writes.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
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

public class TaskListAdapter2 extends BaseRecyclerAdapter<TaskModel> {
    /**
     * Corner radius in dp, turned into pixels when the row's shadow background is built.
     */
    private int cornerRadius = 4;

    /**
     * The row layout id given to the base adapter is also used as the tag key in bindItem and in
     * the click listener.
     */
    public TaskListAdapter2(Activity context, List<TaskModel> dataList) {
        super(context, R.layout.task_item_list_recycle, dataList);
    }

    @Override
    public void bindItem(final CommonViewHolder holder, TaskModel data, int layoutId) {

        holder.getPosition();

        final View itemView = holder.getItemView();
        // The model is re-tagged on every bind, so a recycled view always carries the item it now
        // shows; the shared listener has no other way to find the row's model.
        itemView.setTag(R.layout.task_item_list_recycle, data);
        // Every row gets this same listener instance, and it tells rows apart only through the tag
        // set above.
        itemView.setOnClickListener(itemClickListener);
        final View content = holder.getView(R.id.content);
        // Paints a rounded, shadowed background onto the content view: a 4dp corner from
        // cornerRadius and a 5dp shadow radius, both converted to pixels.
        new com.shadow.ShadowBuilder.Builder()
                .with(activity)
                .setShadowSide(4096)
                .setShapeRadius(CommonUtils.dp2pxAppContext(cornerRadius))
                .setShadowColor(Color.parseColor(""))
                .setShadowRadius(CommonUtils.dp2pxAppContext(5))
                .setBackgroundColor(Color.parseColor(""))
                .setTag("drawer")
                .into(content);
        String name = data.getName();
        // A name longer than nine characters keeps its first nine and gains "...", so a
        // 12-character name shows as 9 characters plus the ellipsis; a name of exactly 9 is shown
        // whole.
        if (name.length() > 9) {
            name = name.substring(0, 9) + "...";

        }
        holder.setText(R.id.name, name);
        // A badge is shown only for a positive value; with zero or less the view is hidden, so a
        // task that gives 0 activity shows no "+0".
        if (data.getActiveDegree() > 0) {
            holder.setText(R.id.task_tv_exp, "+" + data.getActiveDegree() + "").setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.task_tv_exp, "+" + data.getActiveDegree()).setVisibility(View.GONE);
        }
        if (data.getExtcredits8() > 0) {
            holder.setText(R.id.task_tv_kaluli, "+" + data.getExtcredits8() + "").setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.task_tv_kaluli, "+" + data.getExtcredits8()).setVisibility(View.GONE);
        }
        if (data.getExtcredits7() > 0) {
            holder.setText(R.id.task_tv_star, "+" + data.getExtcredits7() + "").setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.task_tv_star).setVisibility(View.GONE);
        }
        // A value of exactly 1 shows the tomorrow label together with its spacer view; any other
        // value hides both.
        if (data.getIsTomorrowAchieve() == 1) {
            holder.getView(R.id.tomorrow_tv).setVisibility(View.VISIBLE);
            holder.getView(R.id.padding).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tomorrow_tv).setVisibility(View.GONE);
            holder.getView(R.id.padding).setVisibility(View.GONE);
        }

        // All five right-side views are hidden first so that a recycled row never keeps a view
        // from its previous item; the branches below then show at most one of them.
        holder.getView(R.id.task_item_tv_quwancheng).setVisibility(View.GONE);
        holder.getView(R.id.task_item_tv_pro).setVisibility(View.GONE);
        holder.getView(R.id.task_item_tv_tomorrow).setVisibility(View.GONE);
        holder.getView(R.id.task_item_area_lingjiang).setVisibility(View.GONE);
        holder.getView(R.id.task_item_tv_finished).setVisibility(View.GONE);
        // Empty button text always shows the go-complete view, whatever the status. Otherwise
        // status 0 shows the button text, status 1 shows the claim area, and status 2 shows
        // finished for dataType 2 or tomorrow for dataType 1. Any other mix, such as status 2 with
        // dataType 3, leaves all five hidden.
        if (TextUtils.equals(data.getRightBtnText(), "")) {
            holder.getView(R.id.task_item_tv_quwancheng).setVisibility(View.VISIBLE);
        } else {
            if (data.getStatus() == 0 ) {
                holder.setText(R.id.task_item_tv_pro, data.getRightBtnText()).setVisibility(View.VISIBLE);
            } else if (data.getStatus() == 1) {
                holder.getView(R.id.task_item_area_lingjiang).setVisibility(View.VISIBLE);
            } else if (data.getStatus() == 2) {
                if (data.getDataType() == 2) {
                    holder.getView(R.id.task_item_tv_finished).setVisibility(View.VISIBLE);
                } else if (data.getDataType() == 1) {
                    holder.getView(R.id.task_item_tv_tomorrow).setVisibility(View.VISIBLE);
                }
            }
        }



    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The model is read from the tag written in bindItem, under the same layout-id key.
            TaskModel item = (TaskModel) v.getTag(R.layout.task_item_list_recycle);
            // Status 1 posts the item on the event dispatcher and logs an analytics event. Status
            // 0 logs and then navigates. Any other status does nothing.
            if (item.getStatus() == 1) {//领取奖励
                EventDispatcher.post(4165, item);
                AnalyticsTracker.onEvent(activity, "我的界面-领取奖励", item.getName());
            } else if (item.getStatus() == 0) {//去做任务
                AnalyticsTracker.onEvent(activity, "任务中心-去做任务", item.getName());

                // Routing goes in this order: product secondCar, then shop, then any non-empty
                // link url. The product, tid and action-type branches below run only when the link
                // url is empty, so a news task that has a link still opens the link page with "0".
                if (TextUtils.equals(item.getProduct(), "secondCar")) {
                    ZhangHaoMiMaActivity.start(activity, item.getName(), item.getLinkurl(), "secondCar");
                } else if (TextUtils.equals(item.getProduct(), "shop")) {
                    YouznWebviewActivity.start(activity, item.getName(), item.getLinkurl());
                } else if (!TextUtils.isEmpty(item.getLinkurl())) {
                    ZhangHaoMiMaActivity.start(activity, item.getName(), item.getLinkurl(), "0");
                } else {
                    if (TextUtils.equals(item.getProduct(), "news")) {
                        // A tid that is empty or "0" has no article to open, so the main screen is
                        // started and an event is posted; any other tid opens that article.
                        if (TextUtils.isEmpty(item.getTid()) || TextUtils.equals(item.getTid(), "0")) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            EventDispatcher.post(4148);

                        } else {
                            WenZhangZuiZhongYeXinActivity.launch(activity, item.getTid(), null);
                        }
                    } else if (TextUtils.equals(item.getProduct(), "")) {
                        if (TextUtils.isEmpty(item.getTid()) || TextUtils.equals(item.getTid(), "0")) {

                            // With no target tid, a publish action opens the post composer; any
                            // other action goes to the main screen and posts an event.
                            if (TextUtils.equals(item.getActionType(), "publish")) {
                                ForumLauncher.openPost(activity, null);
                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                EventDispatcher.post(4149);
                            }

                        } else {
                            // A real tid opens that forum thread directly.
                            ForumLauncher.openThread(activity, item.getTid(), null);
                        }
                    } else if (TextUtils.equals(item.getProduct(), "")) {
                        if (TextUtils.isEmpty(item.getTid()) || TextUtils.equals(item.getTid(), "0")) {

                            if (TextUtils.equals(item.getActionType(), "publish")) {
                                if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                                    Intent intent = new Intent(activity, CirclePostActivity.class);
                                    intent.putExtras(new Bundle());
                                    activity.startActivity(intent);
                                }else {
                                    WeixinBindChecker.checkBindWeixin(activity, new WeixinBindChecker.BindResultCallback() {
                                        @Override
                                        public void onResult(boolean isBinded) {
                                            if (isBinded) {
                                                Intent intent = new Intent(activity, CirclePostActivity.class);
                                                intent.putExtras(new Bundle());
                                                activity.startActivity(intent);
                                            } else {
                                                activity.startActivity(new Intent(activity, BindWeixinActivity.class));
                                            }
                                        }
                                    });
                                }

                            } else {
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                EventDispatcher.post(4150);
                            }

                        } else {
                            Intent intent = new Intent(activity, CircleDynamicDetailsActivity.class);
                            intent.putExtra("", item.getTid());
                            activity.startActivity(intent);
                        }
                    }else if(TextUtils.equals(item.getProduct(), "help")) {
                        if (TextUtils.isEmpty(item.getTid()) || TextUtils.equals(item.getTid(), "0")) {

                            if (TextUtils.equals(item.getActionType(), "publish")) {
                                // Publishing needs a bound Weixin account. When the flag cached
                                // for the default uid is false, WeixinBindChecker checks
                                // asynchronously, and its callback opens either the post screen or
                                // the bind screen.
                                if(PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())){
                                    SosPostSelectLinkActivity.start(activity);
                                }else {
                                    WeixinBindChecker.checkBindWeixin(activity, new WeixinBindChecker.BindResultCallback() {
                                        @Override
                                        public void onResult(boolean isBinded) {
                                            if (isBinded) {
                                                SosPostSelectLinkActivity.start(activity);
                                            } else {
                                                activity.startActivity(new Intent(activity, BindWeixinActivity.class));
                                            }
                                        }
                                    });
                                }

                            } else {
                                activity.startActivity(new Intent(activity, SosActivity.class));
                            }

                        } else {
                            SosDetailsActivity.start(activity, item.getTid());
                        }
                    }else if (TextUtils.equals(item.getProduct(), "")){
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag_jump", 2);
                        SosActivity.start(activity, bundle);

                    }else if (TextUtils.equals(item.getProduct(), "help_tohelp")){
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag_jump", 3);
                        SosActivity.start(activity, bundle);
                    }
                }
            }
        }
    };

}
