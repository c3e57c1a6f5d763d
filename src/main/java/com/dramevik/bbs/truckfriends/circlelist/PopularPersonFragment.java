/*
 * Shows a paged ranking of users, chosen by a category and a period type taken from the fragment
 * arguments, with arrows to step between periods and a follow button on each row. initViews reads
 * the arguments, wires the refresh layout, list and adapter, and sets how many periods can be
 * stepped through. It then installs the arrow handlers and registers a login broadcast receiver,
 * which onDestroy unregisters. loadData(int, String) is the request path for refresh, load-more
 * and period changes alike; its callback parses the JSON rows into ThreadInfoBean objects that the
 * inner PersonAdapter renders. The fields page, currentPeriod, type and typeDay are shared state,
 * read both when a request is built and when rows are drawn.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.endpoints.MainApiUrls;
import com.common.ui.LazyFragment;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.ThreadInfoBean;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pull-to-refresh listener and the list's load-more listener, so those widgets
 * drive onRefresh and onLoadMore below.
 */
public class PopularPersonFragment extends LazyFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    /**
     * Number of periods the arrows can step through. initViews sets it from typeDay ("1" gives 7,
     * "2" gives 4, "3" gives 3, "4" gives 1), and it is the upper bound for currentPeriod.
     */
    private int maxDays;//最大周期数
    /**
     * Period index sent with every ranking request, kept between 1 and maxDays by the arrow
     * handlers. It is not reset on refresh, so a pull-to-refresh reloads the period already
     * selected.
     */
    private int currentPeriod = 1;//当前周期，默认第1
    private LinearLayout typeDayLayout;
    private LinearLayout preLayout;
    private LinearLayout nextLayout;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private TextView dayText;

    private RelativeLayout noConnectLayout;
    private TextView noConnectText;

    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * Page number sent with the request. loadData resets it to 1 for action 1 and increments it
     * before sending for action 2.
     */
    private int page = 1;
    /**
     * Ranking category. "1", "2" or "3" chooses both the request's class parameter and which count
     * field the rows parse and display.
     */
    private String type = "1";//分类
    /**
     * Period type from the arguments. It decides maxDays, the request's species parameter, the
     * labels in updateDayText and whether rows can show the reward badge.
     */
    private String typeDay = "1";//日期分类
    private PersonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_pop_person;
    }

    @Override
    protected void initViews() {
        // Both arguments default to "1" when absent.
        if (getArguments() != null) {
            type = getArguments().getString("type", "1");
            typeDay = getArguments().getString("type_day", "1");
        }

        typeDayLayout = (LinearLayout) findView(R.id.layout_type_day);
        preLayout = (LinearLayout) findView(R.id.layout_pre);
        nextLayout = (LinearLayout) findView(R.id.layout_next);
        prevArrow = (ImageView) findView(R.id.iv_pre);
        nextArrow = (ImageView) findView(R.id.iv_next);
        dayText = (TextView) findView(R.id.tv_day);

        noConnectLayout = (RelativeLayout) findView(R.id.rl_no_connect);
        noConnectText = (TextView) findView(R.id.tv_no_connect);

        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);

        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);

        // The adapter is created before any request is sent, because loadData and its callback
        // read it and replace its rows.
        adapter = new PersonAdapter(getHostActivity());
        listView.setAdapter(adapter);

        // Type "4" has a single period, so the stepping row is hidden. The other types keep the
        // row visible and reset the period label.
        if(typeDay.equals("1")) {
            maxDays = 7;
            typeDayLayout.setVisibility(View.VISIBLE);
            dayText.setText("");
        }else if(typeDay.equals("2")) {
            maxDays = 4;
            typeDayLayout.setVisibility(View.VISIBLE);
            dayText.setText("");
        }else if(typeDay.equals("3")) {
            maxDays = 3;
            typeDayLayout.setVisibility(View.VISIBLE);
            dayText.setText("");
        }else if(typeDay.equals("4")){
            maxDays = 1;
            typeDayLayout.setVisibility(View.GONE);
        }

        // tryLazyLoad only installs the arrow click handlers. The first fetch starts from the
        // no-argument loadData() override.
        tryLazyLoad();
        // The receiver is registered on the host activity, and onDestroy unregisters it from that
        // same activity.
        registerLoginReceiver();
    }

    /**
     * Lazy-load entry point. Offline, it stops any refresh spinner and shows the no-connection
     * layout. Online, it posts startRefresh to the refresh layout's message queue, so it runs
     * after the current UI pass instead of during view setup.
     */
    @Override
    protected void loadData() {
        if (!UserHelper.isNetworkAvailable(getHostActivity())) {
            refreshLayout.stopRefresh();
            noConnectLayout.setVisibility(View.VISIBLE);
            noConnectText.setText("");
        } else {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.startRefresh();
                }
            });
        }
    }
    //判断上下周的键是否可点击
    private void tryLazyLoad(){
        // The previous arrow raises currentPeriod and the next arrow lowers it. Each click that
        // actually moves the period reloads page 1 with tag "1", which first empties the list so
        // the old period's ranks are not shown while the new ones load.
        preLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the upper bound the click leaves the data alone but still updates the icons
                // and label. For example, with maxDays 4, a click from period 3 moves to 4 and
                // reloads; since 4 is not below 4, the arrow switches to its _nor image.
                if(currentPeriod < maxDays) {
                    currentPeriod++;
                    loadData(1, "1");
                }
                if(currentPeriod < maxDays) {
                    prevArrow.setImageResource(R.mipmap.unmoment_home_search_left_pre);
                }else{
                    prevArrow.setImageResource(R.mipmap.unmoment_home_search_left_nor);
                }
                // After stepping to a higher index, a lower one always exists, so the next arrow
                // is shown with its _pre image.
                nextArrow.setImageResource(R.mipmap.unmoment_home_search_right_pre);
                updateDayText(currentPeriod);
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the previous arrow, with period 1 as the lower bound. From period 2
                // one click reaches 1 and reloads, after which the next arrow takes its _nor
                // image.
                if(currentPeriod > 1) {
                    currentPeriod--;
                    loadData(1, "1");
                }
                if(currentPeriod > 1) {
                    nextArrow.setImageResource(R.mipmap.unmoment_home_search_right_pre);
                }else{
                    nextArrow.setImageResource(R.mipmap.unmoment_home_search_right_nor);
                }
                // Having moved toward period 1, a higher period exists again, so the previous
                // arrow is set to its _pre image.
                prevArrow.setImageResource(R.mipmap.unmoment_home_search_left_pre);
                updateDayText(currentPeriod);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param action 1为从第一页加载，2为加载下一页
     * @param tag    为"1"时先清空列表
     */
    public void loadData(int action, final String tag) {
        // Any action other than 1 or 2 leaves page unchanged, and its result neither replaces nor
        // appends rows in the callback.
        RequestParams params = new RequestParams();
        if (action == 1) {
            // 从第一页加载
            page = 1;
        } else if (action == 2) {
            // 加载下一页
            page++;
        }

        // Only the period arrows pass tag "1". Refresh and load-more pass "0", so the current rows
        // stay visible until the response arrives.
        if (TextUtils.equals("1", tag)) {

            // 加载时隐藏内容
            if (adapter != null) {
                // A fresh empty list is installed instead of clearing the old one, so the adapter
                // simply drops its previous list object.
                List<ThreadInfoBean> threadInfoBeanArrayList = new ArrayList<ThreadInfoBean>();
                adapter.setData(threadInfoBeanArrayList);
                adapter.notifyDataSetChanged();
            }

        }

        // The class and species parameters follow type and typeDay. A value outside the handled
        // ones sends no such parameter.
        params.put("page", page);
        if(type.equals("1")) {
            params.put("class", "");
        }else if(type.equals("2")){
            params.put("class", "fans");
        }else if(type.equals("3")){
            params.put("class", "log");
        }

        if(typeDay.equals("1")) {
            params.put("species", "day");
        }else if(typeDay.equals("2")){
            params.put("species", "");
        }else if(typeDay.equals("3")){
            params.put("species", "month");
        }else if(typeDay.equals("4")){
            params.put("species", "all");
        }

        // The selected period goes out with every request, so arrow clicks, refresh and load-more
        // all fetch data for currentPeriod.
        params.put("", currentPeriod);

        // The callback always stops the refresh spinner first. It then chooses between showing
        // rows and showing the no-connection layout, depending on whether the adapter already
        // holds items.
        HttpUtils.getWithParamsCallback(getHostActivity(), MainApiUrls.rankingUrl, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String json) {
                refreshLayout.stopRefresh();
                // "-1" and a blank body are handled alike. The load-more footer is hidden, and the
                // no-connection layout appears only when the list is empty, so a failed load-more
                // keeps the rows already shown.
                if (json.equals("-1")) {
                    listView.hideFooter();// 隐藏加载更多
                    if (adapter.getCount() > 0) {
                        noConnectLayout.setVisibility(View.GONE);
                    } else {
                        noConnectLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                } else if (UserHelper.isBlank(json)) {
                    listView.hideFooter();// 隐藏加载更多
                    if (adapter.getCount() > 0) {
                        noConnectLayout.setVisibility(View.GONE);
                    } else {
                        noConnectLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String status = "";

                    // optBoolean yields false when status is missing or not a boolean, so only a
                    // true status leads to parsing. The value is then compared as the string
                    // "true".
                    status = jsonObj.optBoolean("status") + "";


                    if (!status.equals("") && status.equals("true")) {

                        // 获取数据JSONArray
                        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObj, "data");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<ThreadInfoBean> threadInfoBeanArrayList = new ArrayList<ThreadInfoBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // ThreadInfoBean serves as a generic row holder whose setters
                                // receive ranking fields. For example, avatar goes into forumName,
                                // nickname into postTime and uid into title, and getView reads
                                // them back through the matching getters.
                                ThreadInfoBean threadInfoBean = new ThreadInfoBean();
                                JSONObject threadListUnitJSONObject = jsonArray.getJSONObject(i);

                                threadInfoBean.setSeriesName(JsonUtils.getString(threadListUnitJSONObject, ""));
                                threadInfoBean.setForumName(JsonUtils.getString(threadListUnitJSONObject, "avatar"));
                                threadInfoBean.setAvatar(JsonUtils.getString(threadListUnitJSONObject, ""));

                                // concern and concernReverse land in highlight and tag. getView
                                // trims them and compares them with "yes" to pick the follow icon,
                                // and the click handlers rewrite highlight locally.
                                threadInfoBean.setContent(JsonUtils.getString(threadListUnitJSONObject, "certification"));
                                threadInfoBean.setHighlight(JsonUtils.getString(threadListUnitJSONObject, "concern"));
                                threadInfoBean.setTag(JsonUtils.getString(threadListUnitJSONObject, "concernReverse"));

                                threadInfoBean.setPostTime(JsonUtils.getString(threadListUnitJSONObject, "nickname"));
                                threadInfoBean.setImageUrl(JsonUtils.getString(threadListUnitJSONObject, "type"));
                                threadInfoBean.setTitle(JsonUtils.getString(threadListUnitJSONObject, "uid"));
                                threadInfoBean.setModelName(JsonUtils.getString(threadListUnitJSONObject, "username"));

                                threadInfoBean.setAuthor(JsonUtils.getString(threadListUnitJSONObject, "verifyIconUrl"));
                                threadInfoBean.setImageListJson(JsonUtils.getString(threadListUnitJSONObject, "medalid"));
                                // userlevel is parsed only when present, and it must then be a
                                // decimal integer string for Integer.parseInt.
                                if (!TextUtils.isEmpty(JsonUtils.getString(threadListUnitJSONObject, "userlevel"))) {
                                    threadInfoBean.setStatus(Integer.parseInt(JsonUtils.getString(threadListUnitJSONObject, "userlevel")));
                                }

                                // Each category reads its own count field into its own bean field:
                                // count_zan into viewCount, count_fans into createTime and
                                // count_log into lastReply. This matches the getter getView uses
                                // for that type.
                                if(type.equals("1")) {
                                    String count_zan = JsonUtils.getString(threadListUnitJSONObject, "count_zan");
                                    if (TextUtils.isEmpty(count_zan)) {
                                        count_zan = "0";
                                        threadInfoBean.setViewCount(count_zan);
                                    } else {
                                        int count_zan_int = Integer.parseInt(count_zan);
                                        // Counts of 1000 or more are shown in thousands with one
                                        // decimal, rounded half-up: 2500 becomes 2.5 and then
                                        // "2.5", and exactly 1000 becomes "1.0". Below 1000 the
                                        // integer is shown as is, and a missing count shows "0".
                                        if (count_zan_int >= 1000) {
                                            count_zan = new BigDecimal(count_zan_int / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                                            threadInfoBean.setViewCount(count_zan);
                                        } else {
                                            threadInfoBean.setViewCount(count_zan_int + "");
                                        }
                                    }
                                }else if(type.equals("2")){
                                    String count_zan = JsonUtils.getString(threadListUnitJSONObject, "count_fans");
                                    if (TextUtils.isEmpty(count_zan)) {
                                        count_zan = "0";
                                        threadInfoBean.setCreateTime(count_zan);
                                    } else {
                                        int count_zan_int = Integer.parseInt(count_zan);
                                        if (count_zan_int >= 1000) {
                                            count_zan = new BigDecimal(count_zan_int / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                                            threadInfoBean.setCreateTime(count_zan);
                                        } else {
                                            threadInfoBean.setCreateTime(count_zan_int + "");
                                        }
                                    }
                                }else if(type.equals("3")){
                                    String count_zan = JsonUtils.getString(threadListUnitJSONObject, "count_log");
                                    if (TextUtils.isEmpty(count_zan)) {
                                        count_zan = "0";
                                        threadInfoBean.setLastReply(count_zan);
                                    } else {
                                        int count_zan_int = Integer.parseInt(count_zan);
                                        if (count_zan_int >= 1000) {
                                            count_zan = new BigDecimal(count_zan_int / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                                            threadInfoBean.setLastReply(count_zan);
                                        } else {
                                            threadInfoBean.setLastReply(count_zan_int + "");
                                        }
                                    }
                                }

                                // reward fills replyCount, which appears with a leading "+" in the
                                // count badge on the top rows.
                                threadInfoBean.setReplyCount(JsonUtils.getString(threadListUnitJSONObject, "reward"));

                                threadInfoBeanArrayList.add(threadInfoBean);
                            }

                            // A first-page result replaces the list and scrolls back to the top. A
                            // next-page result is appended after the existing rows.
                            if (action == 1) {
                                adapter.setData(threadInfoBeanArrayList);
                                listView.smoothScrollToPosition(0);
                            }

                            if (action == 2) {
                                adapter.appendData(threadInfoBeanArrayList);
                            }

                            adapter.notifyDataSetChanged();

                            // Each response that reaches parsing ends with hideLoadingView,
                            // whether it added rows, was empty, had a false status or failed to
                            // parse.
                            listView.hideLoadingView();
                            if (adapter.getCount() > 0) {
                                noConnectLayout.setVisibility(View.GONE);
                            }

                        } else {
                            if (adapter.getCount() > 0) {
                                noConnectLayout.setVisibility(View.GONE);
                            } else {
                                noConnectLayout.setVisibility(View.VISIBLE);
                            }
                            listView.hideLoadingView();
                        }

                    } else {
                        if (adapter.getCount() > 0) {
                            noConnectLayout.setVisibility(View.GONE);
                        } else {
                            noConnectLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    listView.hideLoadingView();
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    if (adapter.getCount() > 0) {
                        noConnectLayout.setVisibility(View.GONE);
                    } else {
                        noConnectLayout.setVisibility(View.VISIBLE);
                    }
                    listView.hideLoadingView();
                }
            }
        });
    }

    /**
     * Called by the list when the user scrolls to its end. Offline, it shows the network error
     * toast and hides the footer without changing page. Online, it requests the next page, which
     * loadData increments before sending.
     */
    @Override
    public void onLoadMore() {
        if (!DeviceUtils.isNetworkConnected(getHostActivity())) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
            listView.hideFooter();
        } else {
            loadData(2, "0");// 2是加载更多
        }
    }

    /**
     * Pull-to-refresh handler. After 600 ms on the refresh layout's queue it jumps to the top and
     * reloads page 1 with tag "0", so the old rows stay until the new ones replace them. The
     * selected period is kept.
     */
    @Override
    public void onRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
                loadData(1, "0");
            }
        }, 600);
    }

    /**
     * 注册登录广播
     */
    private void registerLoginReceiver() {
        // Listens only for the personal_login action, and registers on the host activity rather
        // than on the fragment's views.
        IntentFilter filter = new IntentFilter();
        filter.addAction("personal_login");
        getHostActivity().registerReceiver(loginReceiver, filter);

    }

    /**
     * After a login broadcast, and only when online, the list is refreshed so the follow icons are
     * redrawn for the logged-in user. The work is posted in the same way as in loadData().
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("personal_login".equals(intent.getAction())) {
                // 是否有网络
                if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                    refreshLayout.stopRefresh();
                } else {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.startRefresh();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same host activity used in registerLoginReceiver; the loginReceiver
        // field is shared by both calls.
        BroadcastHelper.unregister(getHostActivity(), loginReceiver);
    }

    /**
     * 自定义适配器
     *
     */
    class PersonAdapter extends BaseAdapter {

        /**
         * Used to inflate rows, open profiles and the login screen, build dialogs and send follow
         * requests.
         */
        private Context context;
        /**
         * Backing rows. setData swaps in the given list object, and appendData adds into whichever
         * list is current, so an appended page lands in the list set by the last setData.
         */
        private List<ThreadInfoBean> items;

        public PersonAdapter(Context context) {
            this.context = context;
            items = new ArrayList<ThreadInfoBean>();
        }

        /**
         * Null is ignored and the old rows are kept. An empty list clears the display once
         * notifyDataSetChanged runs.
         */
        public void setData(List<ThreadInfoBean> items) {
            if (items != null) {
                this.items = items;
            }
        }

        /**
         * Null or empty pages are ignored.
         */
        public void appendData(List<ThreadInfoBean> items) {
            if (items != null && items.size() != 0) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are list positions, so they change when the list is replaced.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. A new row is inflated and its views are cached in a ViewHolder stored
         * as the view's tag, while a reused row gets its holder back from that tag. Each per-item
         * visual property is set on every call, because a recycled row still carries the previous
         * item's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_pop_person_item, parent, false);
                viewHolder.topicItem = (RelativeLayout) convertView.findViewById(R.id.rl_topic_item);
                viewHolder.countLayout = (LinearLayout) convertView.findViewById(R.id.layout_count);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.headerIcon = (ImageView) convertView.findViewById(R.id.iv_header);
                viewHolder.relationIcon = (ImageView) convertView.findViewById(R.id.iv_relation);
                viewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            }
            // forumName holds the avatar parsed in loadData, with the default head image as
            // placeholder. The name comes from postTime, where the nickname was stored.
            ImageLoader.displayBlurImage(items.get(position).getForumName(), viewHolder.headerIcon, R.mipmap.global_default_head);
            TruckFriendUtils.setTruncatedGbk(viewHolder.nameText, items.get(position).getPostTime());

            // Positions 0 to 9 show the reward badge for types "1" and "2" unless typeDay is "4".
            // Position 10 onward, and every row of type "3", hide it. The count text comes from
            // the field loadData filled for this type.
            if(type.equals("1")) {
                if(TextUtils.equals("4",typeDay) || position > 9) {
                    viewHolder.countLayout.setVisibility(View.GONE);
                    viewHolder.contentText.setText("" + items.get(position).getViewCount());
                }else{
                    viewHolder.countLayout.setVisibility(View.VISIBLE);
                    viewHolder.countText.setText("+" + items.get(position).getReplyCount());
                    viewHolder.contentText.setText("" + items.get(position).getViewCount() + "");
                }
            }else if(type.equals("2")){
                if(TextUtils.equals("4",typeDay) || position > 9) {
                    viewHolder.countLayout.setVisibility(View.GONE);
                    viewHolder.contentText.setText("" + items.get(position).getCreateTime());
                }else{
                    viewHolder.countLayout.setVisibility(View.VISIBLE);
                    viewHolder.countText.setText("+" + items.get(position).getReplyCount());
                    viewHolder.contentText.setText("" + items.get(position).getCreateTime() + "");
                }
            }else if(type.equals("3")){
                if(TextUtils.equals("4",typeDay) || position > 9) {
                    viewHolder.countLayout.setVisibility(View.GONE);
                    viewHolder.contentText.setText("" + items.get(position).getLastReply());
                }else{
                    viewHolder.countLayout.setVisibility(View.GONE);
                    viewHolder.contentText.setText("" + items.get(position).getLastReply() + "");
                }
            }

            // A new listener is set on each bind so the captured position matches the item now in
            // this row. Tapping sets TruckFriendUtils.jiaoquanSource to 1, then opens the profile
            // of the uid held in title.
            viewHolder.topicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TruckFriendUtils.jiaoquanSource = 1;
                    TruckFriendUtils.openUserProfile(context, items.get(position).getTitle());
                }
            });
            // The first three positions use medal images as background, and the rest show a
            // 1-based number: position 3 shows "4". The transparent background is set explicitly
            // because a recycled row may still carry a medal image.
            if(position == 0){
                viewHolder.rankText.setText("");
                viewHolder.rankText.setBackgroundResource(R.mipmap.moment_recommend_1);
            }else if(position == 1){
                viewHolder.rankText.setText("");
                viewHolder.rankText.setBackgroundResource(R.mipmap.moment_second);
            }else if(position == 2){
                viewHolder.rankText.setText("");
                viewHolder.rankText.setBackgroundResource(R.mipmap.moment_third);
            }else{
                viewHolder.rankText.setBackgroundColor(getHostActivity().getResources().getColor(R.color.transparent));
                viewHolder.rankText.setText("" + (position + 1));
            }
            // The follow icon is hidden on the row whose uid equals the stored own uid, so that
            // row shows no follow control.
            if (PreferenceUtils.getUidDefault().equals(items.get(position).getTitle())) {
                //自己
                viewHolder.relationIcon.setVisibility(View.GONE);
            }else{
                //他人
                viewHolder.relationIcon.setVisibility(View.VISIBLE);
            }
            //关注状态
            String person_highlight = items.get(position).getHighlight().trim();
            String person_tag = items.get(position).getTag().trim();
            // With no logged-in uid every row shows the add icon, and a blank highlight or tag
            // also gives the add icon. With both set, a tag of "yes" leads to the mutual icon.
            if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                viewHolder.relationIcon.setImageResource(R.mipmap.global_add_recommend);
            } else {
                if (UserHelper.isBlank(person_highlight) || UserHelper.isBlank(person_tag)) {
                    viewHolder.relationIcon.setImageResource(R.mipmap.global_add_recommend);
                } else {
                    if (person_highlight.equals("")) {
                        viewHolder.relationIcon.setImageResource(R.mipmap.global_add_recommend);
                    } else if (person_tag.equals("yes")) {
                        viewHolder.relationIcon.setImageResource(R.mipmap.global_add_each);
                    } else {
                        viewHolder.relationIcon.setImageResource(R.mipmap.global_add_pre);
                    }
                }
            }
            // Copied to a final local so the click listener and the cancel dialog can update this
            // row's icon.
            final ImageView finalVIewHolder = viewHolder.relationIcon;
            viewHolder.relationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When logged out, the tap opens login instead of following. When logged in, a
                    // highlight of "yes" asks for confirmation before unfollowing. Otherwise the
                    // bean's highlight becomes "yes" and the icon changes at once, before any
                    // reply: the mutual icon when the tag is "yes", the followed icon otherwise.
                    if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                        LoginNavigator.openLoginMain(context, "");
                    } else {
                        if ("yes".equals(items.get(position).getTag().trim())) {
                            // 互相关注
                            if ("yes".equals(items.get(position).getHighlight().trim())) {
                                // 取消
                                showCancelDialog(position, finalVIewHolder);
                            } else {
                                // 加关注
                                items.get(position).setHighlight("yes");
                                finalVIewHolder.setImageResource(R.mipmap.global_add_each);
                                // The follow request appends this item's seriesName to the
                                // add-concern URL.
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + items.get(position).getSeriesName(), new HttpUtils.StringCallback() {

                                    @Override
                                    public void onResult(String json) {

                                        if (json.equals("-1") || !UserHelper.isBlank(json)) {
                                            return;
                                        }
                                    }
                                });
                            }
                        } else {

                            if ("yes".equals(items.get(position).getHighlight().trim())) {
                                // 取消
                                showCancelDialog(position, finalVIewHolder);
                            } else {
                                // 加关注
                                items.get(position).setHighlight("yes");
                                finalVIewHolder.setImageResource(R.mipmap.global_add_pre);
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + items.get(position).getSeriesName(), new HttpUtils.StringCallback() {

                                    @Override
                                    public void onResult(String json) {

                                        if (json.equals("-1") || !UserHelper.isBlank(json)) {
                                            return;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * 取消关注
         *
         * @param position
         * @param finalVIewHolder
         */
        private void showCancelDialog(final int position, final ImageView finalVIewHolder) {
            // A custom layout replaces the dialog content after show(). Cancel just dismisses.
            // Confirm clears the bean's highlight, resets the icon to add, sends the
            // delete-concern request for the item's seriesName and then dismisses.
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_logout);

            TextView cancle = (TextView) window.findViewById(R.id.tv_cancle);
            TextView message = (TextView) window.findViewById(R.id.tv_message);
            message.setText("");
            TextView commit = (TextView) window.findViewById(R.id.tv_commit);

            // 取消弹窗
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });

            // 去除关注
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing highlight on the bean, not only on the icon, keeps the row correct
                    // when it is rebound after scrolling.
                    items.get(position).setHighlight("");
                    finalVIewHolder.setImageResource(R.mipmap.global_add_recommend);
                    HttpUtils.getWithStringCallback(context, MainApiUrls.logDeleteConcernUrl + items.get(position).getSeriesName(), new HttpUtils.StringCallback() {

                        @Override
                        public void onResult(String json) {

                            if (json.equals("-1") || !UserHelper.isBlank(json)) {
                                return;
                            }
                        }
                    });
                    dialog.cancel();
                }
            });

        }

        /**
         * Holds the row's child views, found once at inflation so rebinding skips findViewById.
         */
        class ViewHolder {
            RelativeLayout topicItem;
            LinearLayout countLayout;
            TextView countText;
            ImageView headerIcon;
            ImageView relationIcon;
            TextView rankText;
            TextView nameText;
            TextView contentText;
        }

    }

    /**
     * Sets the period label for the given index. The cases for each typeDay match maxDays: type
     * "1" has labels for 1 to 7, type "2" for 1 to 4 and type "3" for 1 to 3. Type "4" has no
     * case, and its stepping row is hidden; any other index leaves the label unchanged.
     */
    private void updateDayText(int day) {
        switch (day) {
            case 1:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }else if(typeDay.equals("2")){
                    dayText.setText("");
                }else if(typeDay.equals("3")){
                    dayText.setText("");
                }
                break;
            case 2:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }else if(typeDay.equals("2")){
                    dayText.setText("");
                }else if(typeDay.equals("3")){
                    dayText.setText("");
                }
                break;
            case 3:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }else if(typeDay.equals("2")){
                    dayText.setText("");
                }else if(typeDay.equals("3")){
                    dayText.setText("");
                }
                break;
            case 4:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }else if(typeDay.equals("2")){
                    dayText.setText("");
                }
                break;
            case 5:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }
                break;
            case 6:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }
                break;
            case 7:
                if(typeDay.equals("1")) {
                    dayText.setText("");
                }
                break;
            default:
                break;
        }
    }
}
