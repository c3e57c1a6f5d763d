/*
 * Shows nearby forum users in a pull-to-refresh list that loads more pages as the user scrolls. A
 * refresh first asks WebLocationHelper for a location, tagged with a broadcast action string.
 * locationReceiver listens for that same action, stores the coordinates, then calls loadNearby and
 * saveLocation. Each loadNearby response goes to handler, which updates the shared page counter,
 * swaps the visible state layouts, and fills NearbyFriendAdapter. Each row's chat button then
 * checks the chat ban state and chat status, and may fall back to a profile request and an
 * identity-verification dialog. A static helper lets other screens ask for location permission
 * before opening this screen.
 */
package com.dramevik.bbs.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.endpoints.BbsUrls;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.chat.util.NotifyState;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.product.WebLocationHelper;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ResponseParser;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近卡友
 */
public class FuJinKaYouActivity extends Activity implements RefreshLayout.RefreshListener {

    //刷新控件
    private RefreshLayout refreshLayout;
    //自定义控件
    private LoadMoreListView listView;
    //适配器
    private NearbyFriendAdapter adapter;
    //数据加载指示控件
    private RelativeLayout progressLayout;
    //页面标题控件
    private TextView titleText;
    //回退按钮
    private ImageView backButton;
    //暂无数据显示控件
    private TextView noResultText;
    //暂无数据布局
    private View noResultLayout;
    //无验证数据布局
    private LinearLayout noDataLayout;
    //快速提示布局
    private LinearLayout noFindDataLayout;
    //查找中布局
    private LinearLayout findingDataLayout;
    //继续找找
    private TextView continueSearchText;
    //查找中图片
    private ImageView findingImage;
    /**
     * Read from preferences in initViews and sent with every request; getView also compares it
     * with each row's bbsid to hide the chat button on the user's own entry.
     */
    String uid;
    /**
     * Set only by locationReceiver from the broadcast extras, then sent unchanged as the lat and
     * lng request parameters.
     */
    String latitude, longitude;//经纬度
    /**
     * Opened in initViews; in this class only saveLocation writes to it.
     */
    SharedPreferences prefs;
    // 附近卡友list
    private ArrayList<KaYouJuLiEntity> nearbyList = new ArrayList<KaYouJuLiEntity>();
    //分页
    private int page = 1;

    /**
     * initViews must run before onRefresh and before the listeners below, because they all use
     * view fields that initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymessage);
        //消息推送初始化
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        initViews();
        onRefresh();
        // A load-more asks for the next page with action 2. Without a network it calls
        // stopLoadMore at once, so the footer does not keep spinning with no request in flight.
        listView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                if (DeviceUtils.isNetworkAvailable(FuJinKaYouActivity.this.getApplication())) {
                    loadNearby(2);
                } else {
                    ToastUtils.show(FuJinKaYouActivity.this, getResources().getString(R.string.network_err));
                    listView.stopLoadMore();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FuJinKaYouActivity.this.finish();
            }
        });


        // Tapping the empty or no-network layout runs the whole locate-then-load cycle again, not
        // just the page request.
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });


        // Shows only the animated "finding" layout while the retry runs; handler or
        // locationReceiver later replaces it with the list or the not-found layout.
        continueSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noResultLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                noFindDataLayout.setVisibility(View.GONE);
                findingDataLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });

        registerLocationReceiver();
    }


    /**
     * 加载附近卡友
     */
    public void loadNearby(int action) {
        // Action 1 is a fresh load: it scrolls to the top, re-arms the load-more footer and
        // restarts at page 1. Action 2 moves page forward before the request is sent, and handler
        // rolls that back if the page comes back empty or fails. Any other value sends the current
        // page, and handler neither replaces nor appends for it.
        if (action == 1) {
            listView.setSelection(0);
            listView.resetLoadMore();
            page = 1;
        } else if (action == 2) {
            page++;
        }
        RequestParams params = new RequestParams();
        params.put("action", "baidu");
        params.put("method", "nearby");
        params.put("uid", uid);
        params.put("page", page);
        params.put("lng", longitude);
        params.put("lat", latitude);
        Logger2.error("guoTag", "set page  :" + params.toString());
        // The action code goes along with the request so the response can be told apart; handler
        // compares msg.arg1 with these same values 1 and 2.
        HttpUtils.postWithHandlerArg(FuJinKaYouActivity.this, "https://bbs-api.forum.example/interface/app/index.php?", params, handler, action);
    }


    public void initViews() {
        // prefs is opened with the same constant and MODE_PRIVATE used for the app's other
        // settings; here only saveLocation uses it.
        prefs = getSharedPreferences(AppConstants.HOST,
                Context.MODE_PRIVATE);
        uid = PreferenceUtils.getUid(this);

        //数据加载菊花控件
        progressLayout = (RelativeLayout) findViewById(R.id.chakanjindu);
        progressLayout.setVisibility(View.GONE);// 默认不显示加载菊花
        //回退按钮
        backButton = (ImageView) findViewById(R.id.iv_go_back);
        backButton.setVisibility(View.VISIBLE);// 默认显示回退
        //标题
        titleText = (TextView) findViewById(R.id.tv_main_title);
        //标题文本设置为附近卡友
        titleText.setText("附近卡友");

        //暂无数据布局
        noResultLayout = (View) findViewById(R.id.layout_no_result);
        //暂无数据文本
        noResultText = (TextView) findViewById(R.id.tv_no_result);

        // The adapter is built before the list view is looked up, so setAdapter below always gets
        // a non-null adapter that starts with an empty list.
        adapter = new NearbyFriendAdapter(this);

        //刷新控件
        refreshLayout = (RefreshLayout) findViewById(R.id.ten_hot_forum_refresh_layout);
        // A pull on refreshLayout calls this activity's onRefresh, which follows the same path as
        // the first load in onCreate.
        refreshLayout.setRefreshListener(this);
        //自定义控件
        listView = (LoadMoreListView) findViewById(R.id.xListView);
        listView.setAdapter(adapter);

        //暂无验证数据布局 、快速提示布局、查找中布局
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        noFindDataLayout = (LinearLayout) findViewById(R.id.layout_no_find_data);
        findingDataLayout = (LinearLayout) findViewById(R.id.layout_finding_data);


        //继续找找
        continueSearchText = (TextView) findViewById(R.id.tv_continue_search);

        //查找中图片
        findingImage = (ImageView) findViewById(R.id.iv_finding_data);

        // The application context ties this Glide request to the app rather than to the activity.
        // DiskCacheStrategy.SOURCE stores the original GIF data, so the animation can be decoded
        // again without reloading the resource.
        Glide.with(SampleApplicationLike.appContext).load(R.drawable.moment_near_loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findingImage);
    }

    @Override
    public void onRefresh() {
        // With a network, no list data is requested here; loading starts only when
        // locationReceiver gets the location broadcast tagged with this action string. Without a
        // network, the error text is shown only when the list is empty, so rows already on screen
        // are kept.
        if (DeviceUtils.isNetworkAvailable(FuJinKaYouActivity.this)) {
            WebLocationHelper.getInstance().requestLocation(this, "truck_home_bbs_nearby_friend_get_location");
        } else {
            if (adapter == null || adapter.getCount() <= 0) {
                noResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                noResultText.setText(getResources().getString(R.string.network_err));
            }
        }
    }

    /**
     * 上传用户所在位置，并保存上传时间与经纬度
     * location_api_time 上一次上传位置的时间
     * location_api_latitude 上次上传的纬度
     * location_api_longitude 上次上传的经度
     */
    public void saveLocation(final String latitude, final String longitude) {
        // The preference write below runs right after the post is issued, without waiting for the
        // response. The stored time and coordinates therefore record the attempt, whether or not
        // the server accepted it. Any exception thrown while building the request or writing
        // preferences is caught and only printed.
        try {
            RequestParams params = new RequestParams();
            params.put("action", "baidu");
            params.put("method", "saveLocation");
            params.put("uid", uid);
            params.put("version", "1");
            params.put("lng", longitude);
            params.put("lat", latitude);
            HttpUtils.postWithContextHandler(FuJinKaYouActivity.this, "https://bbs-api.forum.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            break;
                        case 0:
                            break;
                        default:
                            break;
                    }
                }
            });
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as milliseconds since the epoch; commit writes synchronously, so the values
            // are on disk once saveLocation returns.
            editor.putLong("location_api_time", System.currentTimeMillis());
            editor.putString("location_api_longitude", longitude);
            editor.putString("location_api_latitude", latitude);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    /**
     * 将获取到的卡有距离数据填充到ListView
     */
    private Handler handler = new Handler() {
        // Every loadNearby response passes through here. It first ends the refresh animation,
        // hides the spinner and shows the list; the branches below may hide the list again to show
        // the not-found layout.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshLayout.finishRefresh();
            progressLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            String result = "";

            switch (msg.what) {
                //成功
                case 1:
                    result = (String) msg.obj;
                    // A blank body adds no rows. Rows already shown stay, and with none the
                    // not-found hint replaces the list. page is not changed in this branch.
                    if (UserHelper.isBlank(result)) {
                        if (adapter.getCount() > 0) {
                            noResultLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            noResultLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noFindDataLayout.setVisibility(View.VISIBLE);
                            findingDataLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // nearbyList now holds only this response's page; the adapter keeps the
                        // rows it already has until replaceItems or appendItems runs.
                        nearbyList = ResponseParser.parseNearbyUsers(FuJinKaYouActivity.this, result);
                        // An empty page tells the list view that no more data follows. On the
                        // first page this shows the not-found hint; on later pages the rows
                        // already loaded stay visible.
                        if (nearbyList == null || nearbyList.size() == 0) {
                            listView.onDataLoaded(false);
                            if (page == 1) {
                                noResultLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noFindDataLayout.setVisibility(View.VISIBLE);
                                findingDataLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                noResultLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            }
                            // Example: a load-more moved page from 3 to 4 and page 4 was empty, so
                            // page goes back to 3 and the next load-more asks for 4 again. A first
                            // page stays at 1.
                            if (page > 1) {
                                page = page - 1;
                            } else {
                                page = 1;
                            }
                        } else {
                            noResultLayout.setVisibility(View.GONE);
                            /**
                             * 判断list中是否有重复的数据，若有则去重
                             */
                            for (int i = 0; i < nearbyList.size(); i++) {
                                int str = nearbyList.get(i).getBbsid();
                                for (int j = i + 1; j < nearbyList.size(); j++) {
                                    if (str == nearbyList.get(j).getBbsid()) {
                                        nearbyList.remove(j);
                                        j = j - 1;
                                    }
                                }
                            }
                            // arg1 holds the action code: 1 replaces the whole list with this
                            // page, 2 appends it. Any other value leaves the adapter unchanged.
                            if (msg.arg1 == 1) {
                                adapter.replaceItems(nearbyList);
                            } else if (msg.arg1 == 2) {
                                adapter.appendItems(nearbyList);
                            }
                            // This check can only fail after a replace with a list that dedup left
                            // empty, which cannot happen for a non-empty page, so normally the
                            // list is shown.
                            if (adapter.getCount() > 0) {
                                noResultLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                noResultLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                noFindDataLayout.setVisibility(View.VISIBLE);
                                findingDataLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                            // Must follow replaceItems or appendItems: both only change the
                            // backing list, and the list view draws the new rows only after this
                            // notification.
                            adapter.notifyDataSetChanged();
                            listView.hideLoadingView();
                        }
                    }
                    break;
                //失败
                case 0:
                    // A failed page ends the loading footer and undoes the increment made by
                    // loadNearby(2), as an empty page does, so the next load-more asks for it again.
                    listView.stopLoadMore();
                    if (page > 1) {
                        page = page - 1;
                    }
                    if (adapter.getCount() > 0) {
                        noResultLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noFindDataLayout.setVisibility(View.VISIBLE);
                        findingDataLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * list显示数据的适配器
     */
    class NearbyFriendAdapter extends BaseAdapter {

        /**
         * After replaceItems the adapter holds the very list object passed in, not a copy. Later
         * appendItems calls add into that same list.
         */
        private List<KaYouJuLiEntity> entities = null;
        private Context context;

        public NearbyFriendAdapter(Context context) {
            this.context = context;
            entities = new ArrayList<KaYouJuLiEntity>();
        }

        public void appendItems(List<KaYouJuLiEntity> entitiesArray) {

            // A null argument leaves the current rows untouched rather than clearing them.
            if (entitiesArray != null) {
                this.entities.addAll(entitiesArray);
            }
        }

        public void replaceItems(List<KaYouJuLiEntity> entitiesArray) {

            if (entitiesArray != null) {
                this.entities = entitiesArray;
            }
        }

        public int getCount() {

            return entities.size();
        }

        public Object getItem(int position) {

            return entities.get(position);
        }

        /**
         * Row position doubles as the id, so ids are not stable across replace or append.
         */
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Row views are recycled. A reused view carries its ViewHolder in its tag, so
            // findViewById runs only when a row is first inflated.
            ViewHolder viewHolder = null;

            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(FuJinKaYouActivity.this).inflate(
                        R.layout.activity_fujindekayou, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.nameText = (TextView) view
                        .findViewById(R.id.tv_name);
                viewHolder.distanceText = (TextView) view.findViewById(R.id.juli);
                viewHolder.chatLayout = (LinearLayout) view.findViewById(R.id.shoutai);
                viewHolder.profileLayout = (LinearLayout) view.findViewById(R.id.layout_look_info);
                viewHolder.avatarImage = (ImageView) view.findViewById(R.id.touxiang);
                viewHolder.levelImage = (ImageView) view.findViewById(R.id.img_level);//等级
                viewHolder.fuhaoImage = (ImageView) view.findViewById(R.id.img_level_fuhao);//富豪
                viewHolder.shoufuImage = (ImageView) view.findViewById(R.id.img_level_shoufu);//首富
                viewHolder.laosijiImage = (ImageView) view.findViewById(R.id.img_level_laosiji);//老司机
                viewHolder.divider = view.findViewById(R.id.img_level_user_line_laosiji);
                viewHolder.laosijiIconImage = (ImageView) view.findViewById(R.id.img_level_user_icon_laosiji);
                viewHolder.verifyImage = (ImageView) view.findViewById(R.id.iv_renzheng);
                view.setTag(viewHolder);
            }

            // Each optional badge below sets both its visible and its gone state. A recycled view
            // still shows the previous row's badges, and setting only one side would leak them
            // into this row.
            KaYouJuLiEntity entity = entities.get(position);

            viewHolder.levelImage.setImageResource(entity.getUserLevelImg());
            if (!TextUtils.isEmpty(entity.getVerifyIconUrl())) {
                viewHolder.verifyImage.setVisibility(View.VISIBLE);
                com.common.util.ImageLoader.displayImage(entity.getVerifyIconUrl(), viewHolder.verifyImage);
            } else {
                viewHolder.verifyImage.setVisibility(View.GONE);
            }
            // A resource id greater than zero means the user holds this badge; zero or a negative
            // value hides it.
            if (entity.getFuhaoResoureceImg() > 0) {
                viewHolder.fuhaoImage.setVisibility(View.VISIBLE);
                viewHolder.fuhaoImage.setImageResource(entity.getFuhaoResoureceImg());
            } else {
                viewHolder.fuhaoImage.setVisibility(View.GONE);
            }
            if (entity.getShoufuResoureceImg() > 0) {
                viewHolder.shoufuImage.setVisibility(View.VISIBLE);
                viewHolder.shoufuImage.setImageResource(entity.getShoufuResoureceImg());
            } else {
                viewHolder.shoufuImage.setVisibility(View.GONE);
            }

            // The veteran-driver badge shows three views together: the badge, a divider, and a
            // blurred copy of the user's face loaded into the small icon.
            if (entity.getLaosijiResoureceImg() > 0) {
                viewHolder.laosijiImage.setVisibility(View.VISIBLE);
                viewHolder.laosijiIconImage.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                com.common.util.ImageLoader.displayBlurImage(entity.getFace(), viewHolder.laosijiIconImage, R.mipmap.default_avatar);
            } else {
                viewHolder.laosijiImage.setVisibility(View.GONE);
                viewHolder.laosijiIconImage.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);

            }

            viewHolder.nameText.setText(entities.get(position).getName());
            // Distance is shown in meters, rounded up to the next hundred, or in kilometers with
            // two decimals above 1000. Examples: 0 gives "100米以内", 250 gives distance1 2 and
            // distance2 50, so "300米以内". 300 gives "300米以内". 1000 stays in meters as "1000米以内".
            // 1530 gives "1.53公里以内".
            int distanc2e = entities.get(position).getDistance();
            int distance1 = entities.get(position).getDistance() / 100;
            int distance2 = entities.get(position).getDistance() % 100;
            if (distanc2e > 1000) {
                java.text.DecimalFormat showDouble = new java.text.DecimalFormat(
                        "0.00");
                String showString = showDouble
                        .format(Double.valueOf(distanc2e) / 1000);
                viewHolder.distanceText.setText(showString + "公里以内");
            } else {
                if (distance1 == 0 && distance2 == 0) {
                    viewHolder.distanceText.setText("100米以内");
                } else {
                    // A remainder above zero rounds up to the next hundred; an exact multiple of
                    // 100 is shown as it is.
                    if (distance2 > 0) {
                        viewHolder.distanceText.setText((distance1 + 1)
                                + "00米以内");
                    } else {
                        viewHolder.distanceText.setText(distance1 * 100
                                + "米以内");
                    }
                }
            }
            // The avatar falls back to the default_avatar resource, using the same loader call as
            // the badge icon above.
            com.common.util.ImageLoader.displayBlurImage(entities.get(position).getFace(), viewHolder.avatarImage, R.mipmap.default_avatar);

            // bbsid is turned into a string so it can be compared with the stored uid string. The
            // chat button is hidden only on the user's own row.
            if (uid.equals(("" + entities.get(position).getBbsid()).trim())) {//若附近用户uid与自己uid相同，则不显示聊天按钮
                viewHolder.chatLayout.setVisibility(View.GONE);
            } else {
                viewHolder.chatLayout.setVisibility(View.VISIBLE);
            }
            // A tap first records analytics events, then asks UserHelper.syncChatBanStatus. A true
            // result shows NotifyState.notifyText as a toast and opens no chat; a false result
            // goes on to startChat for this row.
            viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackAction(FuJinKaYouActivity.this, "附近卡友内功能使用", "点击手台图标");
                    StatService.onEvent(context, "huanxin_all", "pass", 1);
                    UserHelper.syncChatBanStatus(FuJinKaYouActivity.this, new HttpUtils.BooleanCallback() {
                        @Override
                        public void onResult(boolean agreed) {
                            if (agreed) {
                                ToastUtils.show(context, NotifyState.notifyText);
                            } else {
                                startChat(position);
                            }
                        }
                    });
                }
            });
            // Opens the profile of this row's user by bbsid and records the same id as a custom
            // analytics dimension.
            viewHolder.profileLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackCustomDimension(FuJinKaYouActivity.this, "查看用户主页", "查看用户主页", String.valueOf(entities.get(position).getBbsid()), 2, String.valueOf(entities.get(position).getBbsid()));
                    TruckFriendUtils.openUserProfile(FuJinKaYouActivity.this, "" + entities.get(position).getBbsid());
                }
            });
            return view;
        }

        /**
         * A stored chat status of 1 opens the chat screen with this row's bbsid as touid and its
         * name as his_name. Any other status fetches the user's own profile instead, to find out
         * what blocks chatting.
         */
        private void startChat(int position) {
            int chatStatus = PreferenceUtils.getChatStatus(context);
            if (chatStatus == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("touid", String.valueOf(entities.get(position).getBbsid()));
                bundle.putString("his_name", entities.get(position).getName());
                Intent intent = new Intent(FuJinKaYouActivity.this, ChatInterfaceActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                requestUserInfo();
            }
        }

        /**
         * The request is built from the stored user id and the app version name. Only a successful
         * response with status "0" is acted on; a failed request only writes a log line.
         */
        private void requestUserInfo() {
            RequestParams params = new RequestParams();
            params.put("type", "user");
            params.put("action", "UserInfo");
            params.put("exituid", PreferenceUtils.getUserId());
            params.put("version", SettingsUtils.getVersionName(context));
            HttpUtils.postWithContextHandler(context, "https://bbs-api.forum.example/interface/app/index.php?", params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            String result = (String) msg.obj;
                            Logger2.info("Tag", "个人result：" + result);
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject o = new JSONObject(result);
                                    if ("0".equals(o.getString("status"))) {
                                        JSONObject data = o.getJSONObject("data");
                                        // Defaults apply when the indentity object or its fields
                                        // are missing: status 0 and an empty notice. An empty
                                        // notice makes the whole response a no-op.
                                        int status = 0;
                                        String notice = "";
                                        if (data.has("indentity")) {
                                            JSONObject indentity = data.getJSONObject("indentity");
                                            if (indentity.has("verifystatus")) {
                                                status = indentity.getInt("verifystatus");
                                            }
                                            if (indentity.has("alertnotice")) {
                                                notice = indentity.getString("alertnotice");
                                            }
                                        }
                                        // With a notice present, status 0 and 3 open the
                                        // verification dialog, and status 2 shows the notice as a
                                        // toast. Any other status shows nothing.
                                        if (!TextUtils.isEmpty(notice)) {

                                            if (status == 0) {//去认证
                                                showAuthDialog(status, notice);
                                            } else if (status == 2) {//去开通
                                                ToastUtils.show(context, notice);
                                            } else if (status == 3) { //重新认证
                                                showAuthDialog(status, notice);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 0:
                            Logger2.info("Tag", "个人信息数据请求失败");
                            break;
                    }
                }
            });
        }

        /**
         * dlg.show() comes before setContentView. The AlertDialog builds its own layout when first
         * shown, so content set earlier would be replaced. For a status other than 0 or 3, the
         * confirm button keeps the label from the layout.
         */
        private void showAuthDialog(int status, String notice) {
            final AlertDialog dlg = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
            dlg.show();
            Window window = dlg.getWindow();
            // 设置窗口的内容页面
            window.setContentView(R.layout.dialog_logout);
            TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
            TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
            tv_message.setText(notice);
            final TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);
            if (status == 0) {
                tv_commit.setText("立即认证");
            } else if (status == 3) {
                tv_commit.setText("重新认证");
            }
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });

            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    // Both buttons cancel the dialog first. Confirm then opens the identity
                    // verification page from BbsUrls.IDENTITY_AUTH_URL.
                    ZhangHaoMiMaActivity.start(context, "身份认证", BbsUrls.IDENTITY_AUTH_URL, "0");
                }
            });
        }

    }

    /**
     * Holds one row's views so getView can rebind a recycled row without searching the layout
     * again; one instance is stored in each inflated row's tag.
     */
    static class ViewHolder {

        TextView nameText;
        TextView distanceText;
        LinearLayout chatLayout;
        ImageView avatarImage;
        LinearLayout profileLayout;
        ImageView levelImage;//等级
        ImageView laosijiImage;//老司机
        ImageView shoufuImage;//首富
        ImageView fuhaoImage;//富豪
        ImageView laosijiIconImage;
        ImageView verifyImage;
        View divider;

    }

    /**
     * Receives the location result for the action that onRefresh passes to requestLocation. Any
     * other action is ignored.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals("truck_home_bbs_nearby_friend_get_location", intent.getAction())) {
                if (intent == null) {
                    refreshLayout.finishRefresh();
                    noResultLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    noFindDataLayout.setVisibility(View.VISIBLE);
                    findingDataLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    // The coordinates arrive as string extras named latitude and longitude. They
                    // are stored in the activity fields that loadNearby and saveLocation read.
                    Bundle extra = intent.getExtras();
                    latitude = extra.getString("latitude");
                    longitude = extra.getString("longitude");
                    // Without both coordinates no request is sent. The refresh animation stops and
                    // the not-found layout replaces the list.
                    if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                        refreshLayout.finishRefresh();
                        noResultLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        noFindDataLayout.setVisibility(View.VISIBLE);
                        findingDataLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The fresh page-1 load is issued before the location upload; the two requests
                    // are independent.
                    loadNearby(1);
                    saveLocation(latitude, longitude);
                }
            }
        }
    };

    /**
     * The receiver is registered on the application context. From API 33, RECEIVER_NOT_EXPORTED
     * limits delivery of this action to broadcasts from within the app.
     */
    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("truck_home_bbs_nearby_friend_get_location");
        if (Build.VERSION.SDK_INT >= 33) {
            getApplicationContext().registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(locationReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered with the same receiver instance that registerLocationReceiver added.
        BroadcastHelper.unregister(this, locationReceiver);
    }

    /**
     * The callbacks act only for request code 103. A grant opens this screen from the calling
     * activity. A denial shows a toast, and a permanent denial also opens the app's settings page.
     */
    private static void requestPermission(final Activity activity, final int requestCode, String... permissions) {
        PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, List<String> perms) {
                if (requestCode == 103) {
                    Intent intent = new Intent(activity, FuJinKaYouActivity.class);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onPermissionDenied(int requestCode, List<String> perms) {
                if (requestCode == 103) {
                    ToastUtils.show(activity, "拒绝定位权限，定位功能无法正常使用");
                }
            }

            @Override
            public void onPermissionDeniedForever(int requestCode, List<String> perms) {
                if (requestCode == 103) {
                    ToastUtils.show(activity, "请在设置中开启定位权限");
                    SettingsUtils.openAppSettings(activity);
                }
            }
        }, requestCode, permissions);
    }

    /**
     * Entry point for other screens: asks for fine and coarse location with code 103, so this
     * screen opens only after the permission is granted.
     */
    public static void requestLocationPermission(Activity activity) {
        requestPermission(activity, 103, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }



}
