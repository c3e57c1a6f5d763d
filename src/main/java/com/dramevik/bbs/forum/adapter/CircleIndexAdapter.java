/*
 * Renders a RecyclerView list of InterestCircleBean rows. A row whose bean has a non-empty title
 * is drawn as a section header, and every other row shows a circle's logo, name, post and member
 * counts, introduction and a join button. Two mode flags, set by enableTitleMode and
 * enableCarMode, decide how headers and logos look; with neither called, titled rows are drawn as
 * ordinary circle rows. Each bind reads the shared circles list by position. A join tap goes
 * through joinCircle, whose Handler callback updates the bean, redraws the whole list and
 * dispatches a join event.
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
 * 兴趣小组列表adapter
 */
public class CircleIndexAdapter extends RecyclerView.Adapter<CircleIndexAdapter.IndexHolder> {


    /**
     * Used for inflating, preferences, toasts and network checks, and cast to Activity when
     * opening details, so an adapter built with a non-Activity context throws ClassCastException
     * on a row tap.
     */
    private Context context;
    /**
     * Backing list read by every bind and click. setCircles stores the caller's list itself, so
     * addCircles and clearCircles then change that same list.
     */
    private List<InterestCircleBean> circles;
    /**
     * The two enable methods keep at most one of these flags true; both false means plain circle
     * rows with no header rendering.
     */
    private boolean titleMode;// 是否显示标题模式
    private boolean carMode;// 是否车队模式

    public CircleIndexAdapter(Context context) {
        this.context = context;
        this.circles = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so this cannot be used to empty the list; the old rows stay
     * on screen.
     */
    public void setCircles(List<InterestCircleBean> circles) {
        if (null != circles && circles.size() > 0) {
            this.circles = circles;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows and redraws everything; for example, 10 rows plus 5 gives
     * 15. Null or empty input is ignored.
     */
    public void addCircles(List<InterestCircleBean> circles) {
        if (null != circles && circles.size() > 0) {
            this.circles.addAll(circles);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place but does not notify the RecyclerView, so the caller must trigger a
     * redraw itself.
     */
    public void clearCircles() {
        if (null != circles) {
            this.circles.clear();
        }
    }

    @Override
    public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(IndexHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }


    /**
     * One layout serves every row and viewType is ignored; each holder carries both header and
     * content views, and bindHolder toggles between them.
     */
    public IndexHolder createHolder(ViewGroup parent, int viewType) {
        return new IndexHolder(LayoutInflater.from(context).inflate(R.layout.forum_item_circle_indicate, parent, false));
    }

    public void enableTitleMode() {
        this.titleMode = true;
        this.carMode = false;
    }
    // 车队部分的处理
    public void enableCarMode() {
        this.titleMode = false;
        this.carMode = true;
    }

    /**
     * Picks one of three renderings per row: title-mode header, car-mode header or circle content.
     * Holders are recycled, so each branch sets the visibility of every view it depends on.
     */
    public void bindHolder(IndexHolder holder, final int position) {

        InterestCircleBean bean = circles.get(position);
        if (titleMode && !TextUtils.isEmpty(bean.getTitle())) {
            //标题模式
            holder.content.setVisibility(View.GONE);
            holder.indexLeftTv.setVisibility(View.GONE);
            holder.indexTv.setText(bean.getTitle());
            holder.indexTv.setVisibility(View.VISIBLE);
        } else {
            if (carMode && !TextUtils.isEmpty(bean.getTitle())) {
                // 车队模式的标题展现
                holder.content.setVisibility(View.GONE);

                // In car mode, a header at position 0 with more than one character uses the wide
                // indexTv. A one-character title, or any header after position 0, uses
                // indexLeftTv. For example, "Hot" at 0 goes to indexTv, "A" at 0 to indexLeftTv,
                // and "B" at 5 to indexLeftTv.
                if(position == 0){
                    if (bean.getTitle().length() > 1) {//标题
                        holder.indexLeftTv.setVisibility(View.GONE);
                        holder.indexTv.setText(bean.getTitle());
                        holder.indexTv.setVisibility(View.VISIBLE);
                    }else {
                        holder.indexLeftTv.setVisibility(View.VISIBLE);
                        holder.indexLeftTv.setText(bean.getTitle());
                        holder.indexTv.setVisibility(View.GONE);
                    }
                }else {
                    holder.indexLeftTv.setVisibility(View.VISIBLE);
                    holder.indexLeftTv.setText(bean.getTitle());
                    holder.indexTv.setVisibility(View.GONE);
                }


            }else {
                //正常小组UI
                holder.content.setVisibility(View.VISIBLE);
                holder.indexTv.setVisibility(View.GONE);
                holder.indexLeftTv.setVisibility(View.GONE);
                // The divider is hidden directly under a header row. Position 0 has no previous
                // row, so this check is skipped there.
                int beforeIndex = position - 1;
                if (beforeIndex >= 0) {
                    // 上一项是标题时隐藏分割线
                    if (!TextUtils.isEmpty(circles.get(beforeIndex).getTitle())) {
                        holder.interestLine.setVisibility(View.GONE);
                    } else {
                        holder.interestLine.setVisibility(View.VISIBLE);

                    }
                }

                // Car mode shows the car area with the logo loaded unblurred. Otherwise the normal
                // area shows a blurred logo with a placeholder image.
                if (carMode){// 车队模式显示车队图标

                    holder.normalArea.setVisibility(View.GONE);
                    holder.carArea.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(circles.get(position).getLogo(), holder.carLogoIv);
                }else {
                    holder.normalArea.setVisibility(View.VISIBLE);
                    holder.carArea.setVisibility(View.GONE);
                    //加载图片
                    ImageLoader.displayBlurImage(circles.get(position).getLogo(), holder.logoIv,
                            R.mipmap.bbs_tribune_none);
                }

                holder.nameTv.setText(circles.get(position).getName());//名称
                holder.postCountTv.setText(CommonUtils.formatCount(circles.get(position).getThreads()));//帖子数量
                holder.peopleCountTv.setText(CommonUtils.formatCount(circles.get(position).getMembers()));//人数
                // The creator badge appears in both the normal and car areas when the bean's uid
                // equals the uid from PreferenceUtils.getUidDefault().
                if (TextUtils.equals(circles.get(position).getUid(), PreferenceUtils.getUidDefault())) {
                    holder.createIcon.setVisibility(View.VISIBLE);
                    holder.carCreateIv.setVisibility(View.VISIBLE);

                } else {
                    holder.createIcon.setVisibility(View.GONE);
                    holder.carCreateIv.setVisibility(View.GONE);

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
                // The join icon image is chosen from isJoin(), and the visibility is reset because
                // rows are recycled.
                if (circles.get(position).isJoin()) {
                    holder.joinIv.setImageResource(R.mipmap.global_jia_pre);
                } else {
                    holder.joinIv.setImageResource(R.mipmap.global_jia_recommend);
                }

                // The listener captures the position at bind time and reads circles only when
                // tapped, opening details with the circle's id, name and type plus "0".
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForumLauncher.openDetails((Activity) context,
                                circles.get(position).getId(), circles.get(position).getName(),
                                circles.get(position).getType(), "0");
                    }
                });
                // An empty stored uid sends the user to login. A circle already joined (per
                // getIsJoin) opens details, and any other circle starts joinCircle for this
                // position.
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
                                //加入
                                joinCircle(position);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 加入小组
     */
    private void joinCircle(final int position) {
        // A network check runs before any request; without a network only a toast is shown.
        if (UserHelper.isNetworkAvailable(context)){
            // The bean is captured now, so the callback updates this object even if the list
            // changes while the request is pending.
            final InterestCircleBean circle = circles.get(position);
            RequestParams param = new RequestParams();
            // The request carries the stored user id and the circle id.
            param.put("uid", PreferenceUtils.getUid(context));
            param.put("", circles.get(position).getId());
            // HttpUtils reports back through this Handler. Here what 0 is treated as failure, and
            // what 1 carries the response string in obj; other codes are ignored. The Handler
            // binds to the calling thread's Looper.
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
                                    // On status true with the expected data value, the bean is
                                    // marked joined, its member count goes up by one (for example
                                    // 120 becomes 121), and the whole list is redrawn.
                                    if (object.getBoolean("status")) {
                                        String s = object.getString("data");
                                        if ("".equals(s)) {
                                            circle.setJoin(true);
                                            circle.setMembers(circle.getMembers() + 1);
                                            notifyDataSetChanged();
                                            //关注或取消关注小组事件
                                            EventDispatcher.dispatch(4131, 0, circle.getId(), circle.isJoin());
                                            CommonUtils.showToast(context, "");
                                            // The analytics label depends on the mode, and normal
                                            // mode records no action.
                                            if(carMode) {
                                                AnalyticsTracker.trackAction(context, "",circle.getName());
                                            }else if (titleMode) {
                                                AnalyticsTracker.trackAction(context, "加入主题论坛",circle.getName());
                                            }

                                        } else {
                                            ToastUtils.showLongToast(context, "");
                                        }
                                    } else {
                                        // On status false, the server's msg text is shown as the
                                        // toast.
                                        String msgInfo = object.getString("msg");
                                        ToastUtils.showLongToast(context, msgInfo);
                                    }

                                } catch (JSONException e) {
                                    // A malformed response only prints a stack trace; the user
                                    // sees no message and the bean is unchanged.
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
     * Caches both the header views and the content views of one inflated row, so bindHolder can
     * switch rendering without re-inflating.
     */
    class IndexHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView logoIv;
        private TextView nameTv;
        private TextView postCountTv;
        private TextView peopleCountTv;
        private TextView introduceTv;
        private LinearLayout joinLayout;
        private ImageView joinIv;
        private View createIcon;
        private TextView indexTv;
        private TextView indexLeftTv;
        private View content;
        private View interestLine;
        private View carArea;
        private View normalArea;
        private ImageView carLogoIv;
        private ImageView carCreateIv;

        public IndexHolder(View itemView) {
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
            // indexTv is the full-width header, indexLeftTv the alternate header, and content
            // wraps the whole circle body hidden on header rows.
            indexTv = (TextView) itemView.findViewById(R.id.interest_tv_index);
            indexLeftTv = (TextView) itemView.findViewById(R.id.interest_tv_index_left);
            content = itemView.findViewById(R.id.content);
            interestLine = itemView.findViewById(R.id.interest_line);

            // carArea and normalArea are alternative logo blocks, and only one is visible at a
            // time, chosen by carMode.
            carArea = itemView.findViewById(R.id.car_area);
            normalArea = itemView.findViewById(R.id.nor_area);
            carLogoIv = (ImageView)itemView.findViewById(R.id.interest_circle_iv_car);
            carCreateIv = (ImageView)itemView.findViewById(R.id.forum_item_circle_imgCreate_car);
        }

    }

}
