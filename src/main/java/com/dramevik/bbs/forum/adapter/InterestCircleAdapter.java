/*
 * Renders a RecyclerView list of interest circles, each row showing a blurred logo, name, post and
 * member counts, introduction, creator badge and join button. The layout for every row is chosen
 * once per holder from classMode. Tapping a row opens the circle's details. Tapping join sends a
 * logged-out user to login, opens details if already joined, or else posts a join request whose
 * callback updates the bean, redraws the list, dispatches an event and logs an analytics action
 * labelled by type. The last row hides its divider.
 */
package com.dramevik.bbs.forum.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论列表adapter
 */
public class InterestCircleAdapter extends RecyclerView.Adapter<InterestCircleAdapter.InterestCircleHolder> {


    /**
     * Used for inflating, preferences and toasts, and cast to Activity when opening details, so it
     * must be an Activity or row taps throw ClassCastException.
     */
    private Context context;
    private List<InterestCircleBean> circles;
    /**
     * Read only in joinCircle, where a value equal to "areaForum" selects the area-forum analytics
     * label instead of the interest-group one.
     */
    private String type;//区分版块(如地区论坛 "areaForum")
    /**
     * Read only when holders are created, so it must be enabled before the RecyclerView inflates
     * rows; holders that already exist keep their layout.
     */
    private boolean classMode;
    private String source;
    private String tag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public InterestCircleAdapter(Context context) {
        this.context = context;
        this.circles = new ArrayList<>();
    }

    public void enableClassMode() {
        this.classMode = true;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Null or empty input is ignored, so the old rows remain; call clearCircles to empty the list.
     * A non-empty list is stored by reference, not copied.
     */
    public void setCircles(List<InterestCircleBean> circles) {
        if (null != circles && circles.size() > 0) {
            this.circles = circles;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and then redraws every row, which also refreshes the divider on the row that used to
     * be last.
     */
    public void addCircles(List<InterestCircleBean> circles) {
        if (null != circles && circles.size() > 0) {
            this.circles.addAll(circles);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setCircles, this empties the list in place and redraws, leaving zero rows.
     */
    public void clearCircles() {
        if (null != circles) {
            this.circles.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public InterestCircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InterestCircleHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }


    /**
     * Both layouts must provide the same view ids, because InterestCircleHolder looks them all up
     * whichever one is inflated.
     */
    public InterestCircleHolder createHolder(ViewGroup parent, int viewType) {
        return classMode ? new InterestCircleHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_interest_circle_class, parent, false)) :
                new InterestCircleHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_interest_circle, parent, false));
    }

    /**
     * Every visual state is reset on each bind, because recycled holders keep what the previous
     * row set.
     */
    public void bindHolder(InterestCircleHolder holder, final int position) {
        //加载图片
        ImageLoader.displayBlurImage(circles.get(position).getLogo(), holder.logoIv,
                R.mipmap.bbs_tribune_none);
        holder.nameTv.setText(circles.get(position).getName());//名称
        holder.postCountTv.setText(CommonUtils.formatCount(circles.get(position).getThreads()));//帖子数量
        holder.peopleCountTv.setText(CommonUtils.formatCount(circles.get(position).getMembers()));//人数
        // The creator badge is shown only when the circle's uid equals the uid from
        // PreferenceUtils.getUidDefault().
        if (TextUtils.equals(circles.get(position).getUid(), PreferenceUtils.getUidDefault())) {
            holder.createIcon.setVisibility(View.VISIBLE);
        } else {
            holder.createIcon.setVisibility(View.GONE);
        }
        // Setting the text even when there is no introduction clears text left over from a
        // recycled row.
        if (TextUtils.isEmpty(circles.get(position).getIntroduction())) {
            holder.introduceTv.setText("");
        } else {
            holder.introduceTv.setText(circles.get(position).getIntroduction());//介绍
        }

        //图标
        holder.joinIv.setVisibility(View.VISIBLE);
        if (circles.get(position).isJoin()) {
            holder.joinIv.setImageResource(R.mipmap.global_jia_pre);
        } else {
            holder.joinIv.setImageResource(R.mipmap.global_jia_recommend);
        }
        // The position is captured at bind time, and circles is read when the row is tapped.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumLauncher.openDetails((Activity) context,
                        circles.get(position).getId(), circles.get(position).getName(),
                        circles.get(position).getType(), "0");
            }
        });
        // An empty stored uid leads to login. A circle already joined (per getIsJoin) opens
        // details, and any other circle starts the join request.
        holder.joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {//未登录
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    if (circles.get(position).getIsJoin()) {//已关注
                        ForumLauncher.openDetails((Activity) context,
                                circles.get(position).getId(), circles.get(position).getName(),
                                circles.get(position).getType(), "0");
                    } else {
                        joinCircle(position);
                    }
                }
            }
        });

        // The divider is hidden only on the last row. For example, with 3 rows, position 2 hides
        // it; after 2 more are added and the list redrawn, position 2 shows it and position 4
        // hides it.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加入小组
     */
    private void joinCircle(final int position) {
        // Without a network only a toast is shown and no request is sent.
        if (UserHelper.isNetworkAvailable(context)) {
            // The bean is captured before the request, so the callback updates this object even if
            // the list is replaced meanwhile.
            final InterestCircleBean circle = circles.get(position);
            RequestParams param = new RequestParams();
            param.put("uid", PreferenceUtils.getUid(context));
            param.put("", circles.get(position).getId());
            // HttpUtils reports through this Handler. what 0 shows a failure toast, what 1 carries
            // the response string in obj, and other codes are ignored.
            HttpUtils.postWithContextHandler(context, "https://circle-api.forum.example/?c=subForum&m=join", param, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            ToastUtils.showLongToast(context, "");
                            break;
                        case 1:
                            String json = (String) msg.obj;
                            Logger2.info("Tag", "" + json);
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    JSONObject object = new JSONObject(json);
                                    // The analytics action is recorded before the bean changes.
                                    // The bean is then marked joined, its member count goes up by
                                    // one, the list is redrawn and the join event is dispatched.
                                    if (object.getBoolean("status")) {
                                        String s = object.getString("data");
                                        if ("".equals(s)) {
                                            // Only a type equal to "areaForum" gets the area-forum
                                            // label; null or any other type records the
                                            // interest-group label.
                                            if (TextUtils.equals("areaForum", getType())) {
                                                AnalyticsTracker.trackAction(context, "加入地区论坛", circle.getName());
                                            } else {
                                                AnalyticsTracker.trackAction(context, "加入论坛兴趣小组", circle.getName());
                                            }
                                            circle.setJoin(true);
                                            circle.setMembers(circle.getMembers() + 1);
                                            notifyDataSetChanged();
                                            //关注或取消关注小组事件
                                            EventDispatcher.dispatch(4131, 0, circle.getId(), circle.isJoin());
                                            CommonUtils.showToast(context, "");
                                        } else {
                                            ToastUtils.showLongToast(context, "");
                                        }
                                    } else {
                                        // On status false, the server's msg text is shown to the
                                        // user.
                                        String msgInfo = object.getString("msg");
                                        ToastUtils.showLongToast(context, msgInfo);
                                    }

                                } catch (JSONException e) {
                                    // A malformed response only prints a stack trace, and the bean
                                    // and list stay unchanged.
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                            break;
                    }
                }
            });
        }else {
            ToastUtils.showLongToast(context, "请检查您的网络！");
        }
    }

    /**
     * Caches the views of one row from either layout; line is the divider that bindHolder hides on
     * the last row.
     */
    class InterestCircleHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView logoIv;
        private TextView nameTv;
        private TextView postCountTv;
        private TextView peopleCountTv;
        private TextView introduceTv;
        private LinearLayout joinLayout;
        private ImageView joinIv;
        private View createIcon;
        private View line;

        public InterestCircleHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.interest_circle_layout);//item布局
            logoIv = (ImageView) itemView.findViewById(R.id.interest_circle_iv);//图标
            nameTv = (TextView) itemView.findViewById(R.id.interest_circle_name_tv);//名称
            postCountTv = (TextView) itemView.findViewById(R.id.interest_circle_post_count_tv);//帖子数
            peopleCountTv = (TextView) itemView.findViewById(R.id.interest_circle_people_count_tv);//人数
            introduceTv = (TextView) itemView.findViewById(R.id.interest_circle_introduce_tv);//简介
            joinLayout = (LinearLayout) itemView.findViewById(R.id.forum_interest_circle_join_layout);//加入按钮
            joinIv = (ImageView) itemView.findViewById(R.id.forum_interest_circle_join_iv);//加入图标
            createIcon = itemView.findViewById(R.id.forum_item_circle_imgCreate);//创建icon
            line = itemView.findViewById(R.id.line);
        }
    }

}
