/*
 * Lists the circles the logged-in user has joined, with a join button on each row. initEvents
 * hands off to initViews8, which sets up the title, the empty-state area and the ListView with the
 * inner CircleAdapter, then calls loadJoinedCircles. loadJoinedCircles checks the network and the
 * uid, posts the request, parses the data array into InterestCircleBean objects and passes them to
 * the adapter. Tapping the empty-state area or receiving event 4131 reloads the list. A successful
 * join from a row's button updates that row and posts event 4131. After a load, the activity's
 * circles field and the adapter refer to the same list.
 */
package com.dramevik.bbs.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseAppCompatActivity;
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
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumMineCircleActivity extends BaseAppCompatActivity {
    private TextView titleTv;
    private LinearLayout noDataLayout;
    private ImageView noConnectIv;
    private TextView noConnectTv;
    ListView listView;
    private CircleAdapter adapter;

    /**
     * Each successful load replaces this field with the list built by the parser, and that same
     * list object is then handed to the adapter.
     */
    private List<InterestCircleBean> circles = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_forum_mine_circle);
    }

    @Override
    public void initEvents() {
        // All view setup and the first load are done in initViews8.
        initViews8();
    }

    private void initViews8() {
        // Records the screen view and the entry statistic before the views are wired.
        AnalyticsTracker.trackScreen(this, "论坛-我的圈子");
        StatTracker.sendAppStatTwoParams(this,"常用圈子列表页","enter","2","");
        // The back button is only registered for clicks. No field is kept for it, because onClick
        // matches it by id.
        findClickView(R.id.tv_back);
        titleTv = findView(R.id.tv_top_title);
        titleTv.setText("");
        titleTv.setTextColor(Color.parseColor(""));
        // The whole no-data area is clickable, and tapping it reloads the list through onClick.
        noDataLayout = (LinearLayout) findClickView(R.id.area_nodata);
        noConnectIv = (ImageView) findView(R.id.iv_no_connect);
        noConnectTv = (TextView) findView(R.id.tv_no_connect);
        // Stays hidden until a load finds no rows or a precondition fails.
        noDataLayout.setVisibility(View.GONE);
        listView = (ListView) findView(R.id.listView);
        adapter = new CircleAdapter(this);
        listView.setAdapter(adapter);
        loadJoinedCircles();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.area_nodata:
                loadJoinedCircles();
                break;
        }
    }

    private void loadJoinedCircles(){
        // The network is checked first, then the uid. Either failure shows the no-data area and
        // returns without a request, and rows from an earlier load stay in the adapter.
        if (!UserHelper.isNetworkAvailable(this)) {
            noDataLayout.setVisibility(View.VISIBLE);
            noConnectTv.setText("");
            return;
        }else if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())){

            noDataLayout.setVisibility(View.VISIBLE);
            noConnectTv.setText("请您登录后查看");
            return;
        }else {
            RequestParams params = new RequestParams();
            params.put("uid", PreferenceUtils.getUidDefault());
            // The same stored uid is sent as both uid and current_uid.
            params.put("current_uid", PreferenceUtils.getUidDefault());
            params.put("scanlog", "1");
            String url = "https://circle-api.app.example/?c=subForum&m=listJoined";
            HttpUtils.postStringCallbackNoContext(this, url, params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String result) {
                    // An empty result or "-1" skips parsing. The empty-state check below then runs
                    // on whatever the adapter already holds.
                    if(!TextUtils.isEmpty(result) && !TextUtils.equals("-1" , result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // status is read with optBoolean, so a missing or non-boolean status
                            // counts as false. data must also be non-empty as a string.
                            if(jsonObject.optBoolean("status") && !TextUtils.isEmpty(jsonObject.optString("data"))){
                                // clear empties the old list object, which the adapter still holds
                                // until setData replaces its reference on the next lines.
                                circles.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // fastjson maps each array element to an InterestCircleBean by
                                // matching field names.
                                circles = JSON.parseArray(jsonArray.toString(), InterestCircleBean.class);
                                adapter.setData(circles);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                           ThrowableExtension.printStackTrace(e);
                        }
                    }

                    // The empty state depends on the adapter's count, so a failed reload after an
                    // earlier success keeps showing the old rows.
                    if(adapter== null || adapter.getCount()<=0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        noConnectTv.setText("");
                    }else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onEvent(int taskId, Object... params) {
        switch (taskId) {
            case 4131:
                loadJoinedCircles();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter keeps its own reference to the row list. It uses context for resources and
     * navigation, and the item click casts it to Activity, so it must be built with an Activity,
     * as initViews8 does.
     */
    class CircleAdapter extends BaseAdapter {
        private Context context;
        private List<InterestCircleBean> circles;

        public CircleAdapter(Context context) {
            this.context = context;
            circles = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // The constructor starts with an empty list and setData ignores null, so the null
            // check here only guards against a later change.
            return circles == null ? 0 : circles.size();
        }

        @Override
        public Object getItem(int i) {
            return circles.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row gets back the holder stored in its tag when it was first inflated, so
            // findViewById runs only once per row view.
            if (convertView != null) holder = (ViewHolder) convertView.getTag();
            else
            {
                // Inflated against the parent for layout params, but not attached, because the
                // ListView attaches it itself.
                convertView = LayoutInflater.from(ForumMineCircleActivity.this)
                        .inflate(R.layout.list_forum_mine_circle, viewGroup, false);

                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.forum_interest_circle_info_name_tv);
                holder.postCountTv = (TextView) convertView.findViewById(R.id.forum_interest_circle_info_post_count_tv);
                holder.memberCountTv = (TextView) convertView.findViewById(R.id.forum_interest_circle_info_member_count_tv);
                holder.joinTv = (TextView) convertView.findViewById(R.id.forum_interest_circle_join_tv);
                holder.joinLayout =(LinearLayout) convertView.findViewById(R.id.forum_interest_circle_join_layout);
                holder.itemLayout =(LinearLayout) convertView.findViewById(R.id.lay_item);

                holder.logoIv = (ImageView) convertView.findViewById(R.id.forum_interest_circle_info_iv);
                convertView.setTag(holder);
            }

            holder.nameTv.setText(circles.get(position).getName());
            // Post and member counts are shown through CommonUtils.formatCount.
            holder.postCountTv.setText(CommonUtils.formatCount(circles.get(position).getThreads()));
            holder.memberCountTv.setText(CommonUtils.formatCount(circles.get(position).getMembers()));
            ImageLoader.displayBlurImage(circles.get(position).getLogo(), holder.logoIv, R.mipmap.default_avatar);
            // Both branches set the background, the text and the colour, so a recycled row never
            // keeps the look of the row it showed before.
            if (circles.get(position).isJoin()) {
                holder.joinLayout.setBackgroundResource(R.drawable.shape_forum_circle_join);
                holder.joinTv.setText("");
                holder.joinTv.setTextColor(context.getResources().getColor(R.color.list_itease_secondary_color));
            } else {
                holder.joinLayout.setBackgroundResource(R.drawable.bg_forum_mine_circle);
                holder.joinTv.setText("");
                holder.joinTv.setTextColor(context.getResources().getColor(R.color.white));
            }
            // Listeners are set again on each bind and capture the current position, so a recycled
            // row acts for the circle it now shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumLauncher.openDetails((Activity)context,circles.get(position).getId(),circles.get(position).getName(),circles.get(position).getType(),"0");
                }
            });
            holder.joinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check reads the uid with getUid(context), while the list load uses
                    // getUidDefault.
                    if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
                        LoginNavigator.openLoginAccountPwd(context);
                    } else {
                        joinCircle(position);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout joinLayout;
            LinearLayout itemLayout;
            ImageView logoIv;
            TextView nameTv;
            TextView postCountTv;
            TextView memberCountTv;
            TextView joinTv;
        }


        /**
         * Checks the network first. The bean is captured before the request, so the response
         * updates that exact object even if the list is replaced in the meantime.
         */
        private void joinCircle(final int position) {
            if (!UserHelper.isNetworkAvailable(context)) {
                ToastUtils.showLongToast(context, "请检查您的网络！");
            } else {
                final InterestCircleBean c = circles.get(position);
                RequestParams params = new RequestParams();
                params.put("uid", PreferenceUtils.getUid(context));
                params.put("", circles.get(position).getId());

                HttpUtils.postWithContextHandler(context, "https://circle-api.app.example/?c=subForum&m=join", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                String result = (String) msg.obj;
                                Logger2.info("Tag", "" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject data = new JSONObject(result);
                                        // A join counts as done only when status is true and data
                                        // equals the one value tested below. Any other data value
                                        // shows a toast.
                                        if (data.getBoolean("status")) {
                                            String errCode = data.getString("data");
                                            if ("".equals(errCode)) {
                                                c.setJoin(true);
                                                // On success the bean is marked joined, its member
                                                // count goes up by one and the rows are redrawn. The
                                                // circle id and join flag are posted with event
                                                // 4131, which makes the activity's onEvent reload.
                                                c.setMembers(c.getMembers() + 1);
                                                notifyDataSetChanged();
                                                EventDispatcher.post(4131 , 0 ,c.getId(),c.isJoin());
                                                CommonUtils.showToast(ForumMineCircleActivity.this, "");
                                            } else {
                                                ToastUtils.showLongToast(context, "");
                                            }
                                        } else {
                                            // With status false, the server's msg text is shown as
                                            // the toast.
                                            String msgError = data.getString("msg");
                                            ToastUtils.showLongToast(context, msgError);
                                        }
                                    } catch (JSONException e) {

                                      ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                break;
                            // what 0 is treated as a failed request.
                            case 0:
                                ToastUtils.showLongToast(context, "");
                                break;
                        }
                    }
                });
            }
        }
        public void setData(List<InterestCircleBean> data) {
            // A null list is ignored and the previous rows stay. A non-null list is stored by
            // reference, so later changes to it show up after notifyDataSetChanged.
            if (data != null)
            {
                circles = data;
            }
        }

    }
}
