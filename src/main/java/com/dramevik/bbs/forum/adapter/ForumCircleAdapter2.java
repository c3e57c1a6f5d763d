/*
 * Feeds a RecyclerView from one mixed list in which each entry is either an InterestCircleBean,
 * drawn as a single circle row, or a List of ForumCircleSquareModel, drawn as a horizontally
 * scrolling strip of circles. getItemViewType picks the row kind from the runtime class of each
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The
 * containsList flag is shared by these steps: setItems clears it, the view-type lookup sets it
 * when it meets a list entry, and binding reads it to decide which position carries the section
 * title. Tapping the join button of a circle not yet joined posts a join request, and a successful
 * reply flips the bean's join state, dispatches an event and redraws the list.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumCircleSquareModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子适配器
 */

public class ForumCircleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, image loading, toasts and requests; the click handlers cast it to
     * Activity, so the adapter must be built with an Activity.
     */
    private Context context;
    /**
     * Holds mixed entries; only InterestCircleBean and List entries get a view type of their own
     * in getItemViewType.
     */
    private List<Object> items;
    /**
     * Written as a side effect of getItemViewType, so it only turns true once RecyclerView has
     * asked for the type of a list entry; setItems resets it and appendItems leaves it alone.
     */
    private boolean containsList = false;  // 是否是二维数组（全部圈子）

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder, so they
     * must stay distinct.
     */
    private static int VIEW_TYPE_CIRCLE_LIST = 0;  // 圈子列表
    private static int VIEW_TYPE_CIRCLE = 1;  // 圈子

    /**
     * 构造方法
     */
    public ForumCircleAdapter2(Context context) {
        this.context = context;
        // Starts empty so getItemCount and appendItems work before any setItems call.
        this.items = new ArrayList<>();
    }

    /**
     * 加载数据
     */
    public void setItems(List<Object> items) {
        // A null or empty argument keeps the current list and flag as they are, but the refresh
        // below still runs.
        if (items != null && items.size() > 0) {
            containsList = false;
            // The caller's list is stored by reference, so later appendItems calls add into that
            // same list object.
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            // Appends without resetting containsList, so a flag set by an earlier list entry stays
            // in effect for the new rows.
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // Example: for [List, beanA, beanB] the lookups return 0, 1, 1, and the lookup of position
        // 0 sets containsList.
        if (items.get(position) instanceof InterestCircleBean) {  // 圈子
            viewType = VIEW_TYPE_CIRCLE;
        } else if (items.get(position) instanceof List) {  // 圈子列表
            // Because the flag is set here and not when data arrives, its value depends on the
            // order in which RecyclerView queries positions.
            containsList = true;
            viewType = VIEW_TYPE_CIRCLE_LIST;
        } else {
            viewType = super.getItemViewType(position);
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CIRCLE) {  // 圈子
            return new CircleSelectedViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_circle_selected, parent, false));
        } else if (viewType == VIEW_TYPE_CIRCLE_LIST) {  // 圈子列表
            return new FindCircleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_forum_find_circle, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FindCircleViewHolder) {  // 圈子列表
            // Unchecked cast; list entries are assumed to hold ForumCircleSquareModel elements.
            List<ForumCircleSquareModel> lists = (List<ForumCircleSquareModel>) items.get(position);
            ((FindCircleViewHolder) holder).titleText.setText("");
            ((FindCircleViewHolder) holder).circleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ((FindCircleViewHolder) holder).circleList.setAdapter(new CircleSquareAdapter(context, lists));
            ((FindCircleViewHolder) holder).allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumLauncher.openCircleClass((Activity) context, "");
                    AnalyticsTracker.trackEvent(context, "",  "点击全部圈子", "");
                }
            });
        } else if (holder instanceof CircleSelectedViewHolder) {  // 圈子
            final InterestCircleBean bean = (InterestCircleBean) items.get(position);
            // Example: with [List, beanA, beanB], beanA at position 1 shows the title and beanB at
            // position 2 shows the spacer; without a list entry the title goes to position 0. Both
            // views are set in every branch because a recycled holder may carry either state.
            if (containsList) {  // 带圈子列表
                if (position == 1) {
                    ((CircleSelectedViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
                    ((CircleSelectedViewHolder) holder).spaceView.setVisibility(View.GONE);
                } else {
                    ((CircleSelectedViewHolder) holder).titleLayout.setVisibility(View.GONE);
                    ((CircleSelectedViewHolder) holder).spaceView.setVisibility(View.VISIBLE);
                }
            } else {  // 不带圈子列表
                if (position == 0) {
                    ((CircleSelectedViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
                    ((CircleSelectedViewHolder) holder).spaceView.setVisibility(View.GONE);
                } else {
                    ((CircleSelectedViewHolder) holder).titleLayout.setVisibility(View.GONE);
                    ((CircleSelectedViewHolder) holder).spaceView.setVisibility(View.VISIBLE);
                }
            }
            // Loads the circle logo, with the default head image as placeholder.
            ImageLoader.displayBlurImage(bean.getLogo(), ((CircleSelectedViewHolder) holder).circleImage, R.mipmap.global_default_head);
            ((CircleSelectedViewHolder) holder).nameText.setText(bean.getName());
            String thread = "";
            String member = "";
            // Integer division decides the format: 25000 threads gives 2, which is greater than 1,
            // so "2" is shown; 15000 gives 1, so the full "15000" is shown. Only counts of 20000
            // or more are scaled down.
            if (bean.getThreads() / 10000 > 1) {  // 主题数不少于两万
                thread = bean.getThreads() / 10000 + "";
            } else {  // 主题数少于两万
                thread = bean.getThreads() + "";
            }
            // Same rule for members: 34567 becomes "3" while 19999 stays "19999".
            if (bean.getMembers() / 10000 > 1) {  // 参与数不少于两万
                member = bean.getMembers() / 10000 + "";
            } else {  // 参与数少于两万
                member = bean.getMembers() + "";
            }
            ((CircleSelectedViewHolder) holder).countText.setText(thread + "" + member);
            // The join icon mirrors the bean's current state and is set on every bind so recycled
            // rows stay correct.
            if (bean.isJoin()) {  // 已加入
                ((CircleSelectedViewHolder) holder).joinImage.setImageResource(R.mipmap.global_jia_pre);
            } else {  // 未加入
                ((CircleSelectedViewHolder) holder).joinImage.setImageResource(R.mipmap.global_jia_recommend);
            }
            ((CircleSelectedViewHolder) holder).allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumLauncher.openCircleClass((Activity) context, "");
                    AnalyticsTracker.trackEvent(context, "",  "点击全部圈子", "");
                }
            });
            ((CircleSelectedViewHolder) holder).circleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the circle body opens its detail page with the circle's id, name and
                    // type.
                    ForumLauncher.openDetails((Activity) context, bean.getId(), bean.getName(), bean.getType(), "0");
                }
            });
            ((CircleSelectedViewHolder) holder).joinImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The join state is read at tap time, so after a successful join the same
                    // button opens the detail page instead of posting again.
                    if (bean.isJoin()) {  // 已加入
                        ForumLauncher.openDetails((Activity) context, bean.getId(), bean.getName(), bean.getType(), "0");
                    } else {  // 未加入
                        // Passes the bound position; joinCircle looks the bean up again by that
                        // index in items.
                        joinCircle(position);
                    }
                }
            });
        }
    }

    /**
     * 圈子列表相关viewholder
     */
    class FindCircleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;  // 标题
        private LinearLayout allLayout;  // 全部圈子布局
        private RecyclerView circleList;  // 圈子列表

        public FindCircleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_find_circle_name);
            allLayout = (LinearLayout) itemView.findViewById(R.id.layout_find_circle_all);
            circleList = (RecyclerView) itemView.findViewById(R.id.rv_find_circle);
        }
    }

    /**
     * 精选圈子相关viewholder
     */
    class CircleSelectedViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout titleLayout;  // 标题布局
        private LinearLayout allLayout;  // 全部圈子布局
        private LinearLayout circleLayout;  // 圈子布局
        private ImageView circleImage;  // 头像
        private TextView nameText;  // 圈子名称
        private TextView countText;  // 主题和参与数
        private ImageView joinImage;  // 加入按钮
        private View spaceView;  // 占位布局

        public CircleSelectedViewHolder(View itemView) {
            super(itemView);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.layout_circle_selected_title);
            allLayout = (LinearLayout) itemView.findViewById(R.id.layout_circle_selected_all);
            circleLayout = (LinearLayout) itemView.findViewById(R.id.layout_circle_selected);
            circleImage = (ImageView) itemView.findViewById(R.id.iv_circle_selected);
            nameText = (TextView) itemView.findViewById(R.id.tv_circle_selected_name);
            countText = (TextView) itemView.findViewById(R.id.tv_circle_selected_count);
            joinImage = (ImageView) itemView.findViewById(R.id.iv_circle_selected_join);
            spaceView = itemView.findViewById(R.id.view_circle_selected_space);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 退出圈子
     */
    private void leaveCircle(final int position) {
        // Without a network connection only a toast is shown and no request is sent.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, "");
            return;
        }
        RequestParams params = new RequestParams();
        // The request carries the stored user id and the circle id of the entry at this position.
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("", ((InterestCircleBean) items.get(position)).getId());
        // The no-argument Handler runs on the calling thread's Looper; per the case comments, what
        // 0 reports failure and what 1 delivers the response body as a String in msg.obj.
        HttpUtils.postWithContextHandler(context, "https://circle-api.example/?c=subForum&m=leave", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:  // 失败
                        ToastUtils.showLongToast(context, "");
                        break;
                    case 1: //成功
                        String strInfo = (String) msg.obj;
                        Logger2.info("Mira", "" + strInfo);
                        // An empty body is ignored with no toast and no state change.
                        if (!TextUtils.isEmpty(strInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(strInfo);
                                // getBoolean throws JSONException when status is missing or not a
                                // boolean, which lands in the catch below.
                                boolean status = jsonObject.getBoolean("status");
                                if (status) {
                                    String data = jsonObject.getString("data");
                                    // On a true status the data field decides whether the local
                                    // state changes or only a toast is shown.
                                    if ("".equals(data)) {
                                        CommonUtils.showToast(context, "");
                                        ((InterestCircleBean) items.get(position)).setJoin(false);
                                        // The bean is updated and redrawn before the event is
                                        // dispatched, so listeners receive the circle id together
                                        // with its new join state.
                                        notifyDataSetChanged();
                                        EventDispatcher.dispatchEvent(4131, 1, ((InterestCircleBean) items.get(position)).getId(), ((InterestCircleBean) items.get(position)).isJoin());
                                    } else {
                                        ToastUtils.showLongToast(context, "");
                                    }
                                } else {
                                    // On a false status the server's msg text is shown as the
                                    // toast.
                                    String msg1 = jsonObject.getString("msg");
                                    ToastUtils.showLongToast(context, msg1);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged; the list is left unchanged.
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加入圈子
     */
    private void joinCircle(final int position) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, "");
            return;
        }
        // The bean is captured once, so the reply updates this object even if setItems has
        // replaced the list in the meantime.
        final InterestCircleBean circle = (InterestCircleBean) items.get(position);
        RequestParams params = new RequestParams();
        params.put("uid", PreferenceUtils.getUidDefault());
        params.put("", ((InterestCircleBean) items.get(position)).getId());
        HttpUtils.postWithContextHandler(context, "https://circle-api.example/?c=subForum&m=join", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:  // 失败
                        ToastUtils.showLongToast(context, "");
                        break;
                    case 1: //成功
                        String strInfo = (String) msg.obj;
                        Logger2.info("Mira", "" + strInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(strInfo);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                ToastUtils.showLongToast(context, "");
                                // Updates the bean first so the dispatched event carries true and
                                // the redraw shows the joined icon.
                                circle.setJoin(true);
                                EventDispatcher.dispatchEvent(4131, 1, circle.getId(), circle.isJoin());
                                notifyDataSetChanged();
                                AnalyticsTracker.trackEvent(context, "",  "", "");
                            } else {
                                String msg1 = jsonObject.getString("msg");
                                ToastUtils.showLongToast(context, msg1);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                }
            }
        });
    }
}
