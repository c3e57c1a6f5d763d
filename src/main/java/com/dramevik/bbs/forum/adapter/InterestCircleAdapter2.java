/*
 * Shows a mixed list of section headers and interest-circle rows in a RecyclerView and lets the
 * user join a circle from its row. Beans with a non-empty title render as headers; all others show
 * logo, name, counts, introduction, an owner marker and a join button. setCircles and addCircles
 * fill the circles list that onBindViewHolder and joinCircle both read by position. Joining needs
 * a stored uid and a network, posts a request, and on a successful reply marks the bean joined,
 * redraws the rows and posts an event through EventDispatcher.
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
 * Both row kinds use one layout; binding hides either itemLayout or titleText to choose which kind
 * a row is.
 */
public class InterestCircleAdapter2 extends RecyclerView.Adapter<InterestCircleAdapter2.InterestCircleViewHolder> {
    private Context context;
    /**
     * Starts empty, but after setCircles it is the caller's own list object, so a later addCircles
     * appends into that same list.
     */
    private List<InterestCircleBean> circles;

    public InterestCircleAdapter2(Context context) {
        this.context = context;
        circles = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so this cannot empty the adapter and the previous rows stay
     * shown.
     */
    public void setCircles(List<InterestCircleBean> circles) {
        if (circles != null && circles.size() > 0) {
            this.circles = circles;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current rows and redraws the whole list, not just the inserted range.
     */
    public void addCircles(List<InterestCircleBean> circles) {
        if (circles != null && circles.size() > 0) {
            this.circles.addAll(circles);
            notifyDataSetChanged();
        }
    }

    /**
     * No notify call is made here, so the RecyclerView keeps showing old rows until something else
     * triggers a redraw.
     */
    public void clearCircles() {
        if (circles != null) {
            circles.clear();
        }
    }

    @Override
    public InterestCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterestCircleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forum_interest_user, parent, false));
    }

    @Override
    public void onBindViewHolder(InterestCircleViewHolder holder, final int position) {
        String title = circles.get(position).getTitle();
        // An empty title marks a circle row; a non-empty title turns the row into a header that
        // shows only that text.
        if (TextUtils.isEmpty(title)) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            ImageLoader.displayBlurImage(circles.get(position).getLogo(), holder.circleIcon, R.mipmap.global_default_head);
            holder.circleNameText.setText(circles.get(position).getName());//兴趣小组名字
            holder.postCountText.setText(CommonUtils.formatCount(circles.get(position).getThreads()));
            holder.peopleCountText.setText(CommonUtils.formatCount(circles.get(position).getMembers()));
            // The creator marker appears only when the circle's uid matches the uid
            // PreferenceUtils holds by default.
            if (TextUtils.equals(circles.get(position).getUid(), PreferenceUtils.getUidDefault())) {
                holder.createImage.setVisibility(View.VISIBLE);
            } else {
                holder.createImage.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(circles.get(position).getIntroduction())) {
                holder.introduceText.setText("");

            } else {
                holder.introduceText.setText(circles.get(position).getIntroduction());//兴趣小组介绍;
            }
            // The join button's background reflects the joined state, while joinIcon stays hidden
            // in both cases.
            if (circles.get(position).isJoin()) {
                holder.joinLayout.setBackgroundResource(R.mipmap.global_jia_pre);
                holder.joinIcon.setVisibility(View.GONE);
            } else {
                holder.joinLayout.setBackgroundResource(R.mipmap.global_jia_recommend);
                holder.joinIcon.setVisibility(View.GONE);
            }
            holder.circleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handlers cast context to Activity, so the adapter must be built
                    // with an Activity for these clicks to work.
                    ForumLauncher.openDetails((Activity) context, circles.get(position).getId(), circles.get(position).getName(), circles.get(position).getType(), "0");
                    // 跳转到对应圈子类型详情页
                }
            });
            holder.joinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A joined circle just opens its details page; otherwise a missing uid sends
                    // the user to login and no join request is made.
                    if (circles.get(position).getIsJoin()) {
                        // 跳转到对应圈子的详情
                        ForumLauncher.openDetails((Activity) context, circles.get(position).getId(), circles.get(position).getName(), circles.get(position).getType(), "0");
                    } else {
                        if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
                            LoginNavigator.openLoginMain(context, "");
                            return;
                        }
                        joinCircle(position);
                    }
                }
            });

            // The divider is hidden after the last row and before any header. With rows [circle,
            // header, circle], position 0 hides it because position 1 has a title, and position 2
            // hides it as the last row.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (position + 1 < getItemCount()) {
                if (!TextUtils.isEmpty(circles.get(position + 1).getTitle())) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        } else {
            // Header rows never show a divider.
            holder.itemLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
            holder.divider.setVisibility(View.GONE);
        }

    }

    /**
     * 加入小组
     */
    private void joinCircle(final int position) {
        // Without a network a toast is shown and no request is sent.
        if (!UserHelper.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, "请检查您的网络！");
            return;
        }
        // The bean is captured here, so the reply updates this same object even if the list is
        // replaced before the response arrives.
        final InterestCircleBean circle = circles.get(position);
        RequestParams params = new RequestParams();//添加参数（第一个参数是键名，第二个是键值）
        params.put("uid", PreferenceUtils.getUid(context));
        params.put("", circles.get(position).getId());
        // Replies come back through this Handler: what 0 only shows a toast, and what 1 carries
        // the response body as a String in obj.
        HttpUtils.postWithContextHandler(context, "https://circle-api.example/?c=subForum&m=join", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtils.showLongToast(context, "");
                        break;
                    case 1:
                        String string = (String) msg.obj;
                        Logger2.info("Tag", string + "");
                        if (!TextUtils.isEmpty(string)) {
                            try {
                                JSONObject object = new JSONObject(string);
                                // A true status with the matching data field marks the bean
                                // joined, redraws all rows so the button changes, and posts the
                                // circle id and joined flag; a false status shows the server's msg
                                // text instead.
                                if (object.getBoolean("status")) {
                                    String data = object.getString("data");
                                    if ("".equals(data)) {
                                        AnalyticsTracker.trackAction(context, "加入论坛兴趣小组", circle.getName());
                                        circle.setJoin(true);
                                        notifyDataSetChanged();
                                        EventDispatcher.post(4131, 0, circle.getId(), circle.isJoin());
                                    } else {
                                        ToastUtils.showLongToast(context, "");
                                    }
                                } else {
                                    String msgStr = object.getString("msg");
                                    ToastUtils.showLongToast(context, msgStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    class InterestCircleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout circleLayout;
        private ImageView circleIcon;
        private TextView circleNameText;
        private TextView postCountText;
        private TextView peopleCountText;
        private TextView introduceText;
        private LinearLayout joinLayout;
        private ImageView joinIcon;
        private TextView titleText;
        private View createImage;

        private View divider;

        /**
         * Looks up each child view once per inflated row, so binding only sets values.
         */
        public InterestCircleViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);
            circleLayout = (LinearLayout) view.findViewById(R.id.interest_circle_layout);
            circleIcon = (ImageView) view.findViewById(R.id.interest_circle_iv);
            circleNameText = (TextView) view.findViewById(R.id.interest_circle_name_tv);
            postCountText = (TextView) view.findViewById(R.id.interest_circle_post_count_tv);
            peopleCountText = (TextView) view.findViewById(R.id.interest_circle_people_count_tv);
            introduceText = (TextView) view.findViewById(R.id.interest_circle_introduce_tv);
            joinLayout = (LinearLayout) view.findViewById(R.id.forum_interest_circle_join_layout);
            joinIcon = (ImageView) view.findViewById(R.id.forum_interest_circle_join_iv);
            titleText = (TextView) view.findViewById(R.id.tv_item);
            createImage = view.findViewById(R.id.forum_item_circle_imgCreate);
            divider = view.findViewById(R.id.line);
        }
    }
}
