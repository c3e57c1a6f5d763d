/*
 * Binds recommended circles into rows that show logo, name, member count and a join icon, and
 * keeps each row's joined flag in step with join changes reported through EventDispatcher. Tapping
 * a row opens the circle's details. Tapping the icon opens details when already joined, sends a
 * logged-out user to login, and otherwise posts a join request. A successful join raises the
 * member count, sets joined, redraws and dispatches event 4131 tagged with source 3. The
 * constructor registers the adapter as a listener, and onEvent applies 4131 events from any other
 * source by matching circle ids in the shared list.
 */
package com.dramevik.bbs.tribune.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.tribune.bean.TribuneRecommendHotCircleBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐栏热门圈子适配器
 */
public class RecommendHotCircleAdapter extends RecyclerView.Adapter implements EventDispatcher.LifecycleListener {
    /**
     * Kept by reference; join results and incoming events change these beans in place.
     */
    private List<TribuneRecommendHotCircleBean> hotCircles;
    /**
     * Must be an Activity, because both click handlers cast it before opening circle details.
     */
    private Context context;

    public RecommendHotCircleAdapter(Context context, List<TribuneRecommendHotCircleBean> hotCircles) {
        this.context = context;
        this.hotCircles = hotCircles;
        // Registering here means events can reach onEvent as soon as the adapter exists, even
        // before a RecyclerView uses it.
        EventDispatcher.register(this);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bind and onEvent are never reached through RecyclerView
        // with it.
        return hotCircles == null ? 0 : hotCircles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotCircleViewHolder(parent, viewType);
    }

    public HotCircleViewHolder createHotCircleViewHolder(ViewGroup parent, int viewType) {
        // One layout and one holder type serve every row, so viewType is not used.
        return new HotCircleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_recommend_hot_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds HotCircleViewHolder instances.
        bindHotCircleViewHolder((HotCircleViewHolder) holder, position);
    }

    public void bindHotCircleViewHolder(HotCircleViewHolder holder, final int position) {
        // Only the first row shows its spacer; setting both states is needed because recycled
        // holders keep old visibility.
        if (position > 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayBlurImage(hotCircles.get(position).getLogo(), holder.avatar, R.mipmap.global_default_head);
        holder.name.setText(hotCircles.get(position).getName());
        // Appending "" turns the member count into a String for setText.
        holder.joinCount.setText(hotCircles.get(position).getMembers() + "");
        // The joined flag picks the icon, and the click handler reads it again at click time to
        // choose between opening and joining.
        if (hotCircles.get(position).isJoin()) {
            holder.joinIcon.setImageResource(R.mipmap.recommend_circle_added);
        } else {
            holder.joinIcon.setImageResource(R.mipmap.recommend_circle_add);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a non-Activity
                // context.
                ForumLauncher.openDetails((Activity) context, hotCircles.get(position).getCircleId(), hotCircles.get(position).getName(), hotCircles.get(position).getType(), "0");
                AnalyticsTracker.trackAction(context,"进入圈子-推荐栏",hotCircles.get(position).getName());
            }
        });

        holder.joinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored uid counts as logged out, and no request is sent.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    // A joined circle only opens its details here; this icon never sends a leave
                    // request.
                    if (hotCircles.get(position).isJoin()) {
                        //进入
                        ForumLauncher.openDetails((Activity) context, hotCircles.get(position).getCircleId(), hotCircles.get(position).getName(), hotCircles.get(position).getType(), "0");
                    } else {
                        //加入
                        joinCircle(position, holder);
                    }
                }
            }
        });
    }

    /**
     * 离开圈子
     */
    private void leaveCircle(final int position, final HotCircleViewHolder holder) {
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastUtils.showLongToast(context, "");
        } else {
            RequestParams params = new RequestParams();
            params.put("uid", PreferenceUtils.getUidDefault());
            params.put("", hotCircles.get(position).getCircleId());

            HttpUtils.postWithContextHandler(context, "https://circle-api.example/?c=subForum&m=leave", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tamsin", "" + result);

                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    final JSONObject jsonobject = new JSONObject(result);
                                    if (jsonobject.getBoolean("status")) {
                                        String data = jsonobject.getString("data");
                                        if ("".equals(data)) {
                                            CommonUtils.showToast(context, "");
                                            hotCircles.get(position).setMembers(hotCircles.get(position).getMembers() - 1);
                                            hotCircles.get(position).setJoin(false);
                                            notifyDataSetChanged();
                                            //加入状态更新处理
                                            EventDispatcher.dispatch(4131, 3, hotCircles.get(position).getCircleId(),hotCircles.get(position).isJoin());
                                        } else {
                                            ToastUtils.showLongToast(context, "");
                                        }
                                    } else {
                                        String msgError = jsonobject.getString("msg");
                                        ToastUtils.showLongToast(context, msgError);
                                    }
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                        case 0:
                            ToastUtils.showLongToast(context, "");
                            break;
                    }
                }
            });
        }

    }

    /**
     * 加入圈子
     */
    private void joinCircle(final int position, final HotCircleViewHolder holder) {
        // When offline, only a toast is shown and the row stays unjoined.
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastUtils.showLongToast(context, "");
        } else {
            // Posts the logged-in uid and the row's circle id to the join endpoint.
            RequestParams params = new RequestParams();
            params.put("uid", PreferenceUtils.getUidDefault());
            params.put("", hotCircles.get(position).getCircleId());

            // The no-argument Handler runs handleMessage on the creating thread's Looper; message
            // 1 carries the body in obj, and 0 only shows a toast.
            HttpUtils.postWithContextHandler(context, "https://circle-api.example/?c=subForum&m=join", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tamsin", "" + result);

                            try {
                                final JSONObject jsonobject = new JSONObject(result);
                                // Here status is read as a JSON boolean, unlike the string "0"
                                // used by the follow requests in the user adapter.
                                if (jsonobject.getBoolean("status")) {
                                    ToastUtils.showLongToast(context, "");
                                    // The count is raised locally instead of fetched again, e.g.
                                    // 120 members become 121 before the redraw.
                                    hotCircles.get(position).setMembers(hotCircles.get(position).getMembers() + 1);
                                    hotCircles.get(position).setJoin(true);
                                    notifyDataSetChanged();
                                    //加入状态更新处理
                                    EventDispatcher.dispatch(4131, 3, hotCircles.get(position).getCircleId(),hotCircles.get(position).isJoin());
                                    AnalyticsTracker.trackAction(context,"加入圈子-推荐栏",hotCircles.get(position).getName());
                                } else {
                                    ToastUtils.showLongToast(context, jsonobject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A body that fails to parse is only printed, so members and the
                                // joined flag stay unchanged.
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                            break;
                        case 0:
                            ToastUtils.showLongToast(context, "");
                            break;
                    }
                }
            });
        }

    }

    /**
     * Holds the row's views, found once per inflated item and reused whenever the row is bound
     * again.
     */
    class HotCircleViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView avatar, joinIcon;
        private TextView name, joinCount;
        private View spaceView;

        public HotCircleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.iv_forum_recommend_hot_circle_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_forum_recommend_hot_circle_name);
            joinCount = (TextView) itemView.findViewById(R.id.tv_forum_recommend_hot_circle_join_count);
            joinIcon = (ImageView) itemView.findViewById(R.id.iv_forum_recommend_hot_circle_join);
            spaceView = itemView.findViewById(R.id.view_forum_hot_circle_space1);
        }
    }

    @Override
    public void onEvent(int eventId, Object... params) {
        switch (eventId) {
            case 4131:
                if (params == null) {
                    break;
                }

                //跳过来源为3的变化，即本适配器自己发出的事件
                if ((Integer) (params[0]) == 3) {
                    break;
                }
                // Every entry with a matching id is updated, so duplicates of one circle all
                // change together.
                String changeId = (String) params[1];
                for (int i = 0; i < hotCircles.size(); i++) {
                    if (TextUtils.equals(hotCircles.get(i).getCircleId(), changeId)) {
                        // Only the joined flag changes here; the member count shown in the row
                        // stays as it was.
                        hotCircles.get(i).setJoin((Boolean) params[2]);
                    }
                }
                // Redraws once after the loop, even when no entry matched.
                notifyDataSetChanged();
                break;
        }
    }
}
