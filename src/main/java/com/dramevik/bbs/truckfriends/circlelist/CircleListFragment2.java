/*
 * Shows the truck-friends circle recommendation feed: a pull-to-refresh, load-more list whose
 * header holds up to four hot topics and a new-message banner. When the page first becomes visible
 * with its view created, initData starts the first-page request and also fills the list from
 * CircleDataStore. The HotIndexRequest presenter answers through onResult3, where the first page
 * is cached, merged with up to four ad slots and prepended, and the hot-user and nearby-user
 * requests are chained after it. Broadcasts received on the application context and
 * EventDispatcher events edit or refresh the list from outside. Flags such as midAdInserted,
 * bottomAdInserted, hasMoreData and needRefreshOnResume carry state between refresh, ad insertion,
 * ad reporting and scroll notifications.
 */
package com.dramevik.bbs.truckfriends.circlelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.ui.BaseFragment;
import com.common.util.CommonUtils;
import com.common.util.DebugLog;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleTopicEntity;
import com.dramevik.bbs.entity.KaYouJuLiEntity;
import com.dramevik.bbs.net.CircleAdRequester;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.CircleAllTopicListActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleNewsMessageActivity;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;
import com.dramevik.bbs.truckfriends.request.HotIndexRequest;
import com.dramevik.bbs.truckfriends.util.CircleDataStore;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives pull-to-refresh callbacks through onRefresh and load-more callbacks through onLoadMore;
 * network answers come back through onResult3 because initViews registers this fragment as the
 * presenter's listener.
 */
public class CircleListFragment2 extends BaseFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    /**
     * 下拉刷新
     */
    private RefreshLayout refreshLayout;
    /**
     * 显示内容的listview
     */

    private LoadMoreListView listView;
    private CircleFeedAdapter adapter;
    private TextView recommendTipCount;//成功为你推荐20条新内容
    private View emptyErrLayout;
    private View noNetLayout;
    private View loadingLayout;
    private View netTipArea;

    /**
     * 推荐网络请求
     */
    private HotIndexRequest presenter;
    /**
     * Stays false until the first onRefresh call, so onRefresh can tell the automatic first load
     * from later user pulls when it sends its analytics event.
     */
    private boolean firstLoadDone;
    /**
     * The last page asked for by load more. It is raised before each request and lowered again
     * when that request fails, but never below 1, so the next load more retries the same page.
     */
    private int pageIndex = 1;
    /**
     * Makes initData run its loading work only once per fragment instance, even if visibility
     * changes many times.
     */
    private boolean dataLoaded;
    private ImageView imgOne;
    private ImageView imgTwo;
    private ImageView imgThree;
    private ImageView imgFour;
    private TextView topicOneView;
    private TextView topicTwoView;
    private TextView topicThreeView;
    private TextView topicFourView;
    private View layUpView;//话题容器（4个）

    TextView topDivisionView;
    private View topicTopArea;
    private View headerView;
    private ImageView newMessageIcon;
    private TextView newMessageText;
    private View newMessageLayout;

    /**
     * Set by event 12358 before it triggers a refresh. onRefresh reads it to call
     * showFriendsCircleMark on the host, and any received broadcast or a failed refresh clears it.
     */
    private boolean needRefreshOnResume = false;

    /**
     * Set once a successful first page finds more than 10 items already in the adapter, or by
     * event 4162. While it is true, the hot-user and nearby-user results store listCount as the
     * adapter's last-view index.
     */
    private boolean hasMoreData;
    /**
     * onRefresh sets this and bottomAdInserted to true, and insertAdEntities clears them when the
     * list is too short for the lower or bottom slot. reportAdShow and reportAdShowIfHidden read
     * them to decide which extra ad reports to send.
     */
    private boolean midAdInserted = false;
    private boolean bottomAdInserted = false;
    /**
     * The four feed ad slots, refilled by loadAdEntities. Any of them may be null, and
     * insertAdEntities skips a null slot.
     */
    private CircleAdEntity hotAdEntity;
    private CircleAdEntity midAdEntity;
    private CircleAdEntity lowerAdEntity;
    private CircleAdEntity bottomAdEntity;
    /**
     * Size of the last refreshed first page after ads were inserted. It is handed to the adapter
     * as the last-view index used by event 4145.
     */
    private int listCount;
    private Set<String> loadedIds = new HashSet<>();
    /**
     * True only until the first setUserVisibleHint call, so the ad reload on hiding is skipped for
     * that first call.
     */
    private boolean firstVisibilityChange = true;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_circle_list_common, null);
    }

    @Override
    public void initViews(View view) {
        topDivisionView = (TextView) findView(R.id.tv_top_division);
        topDivisionView.setVisibility(View.GONE);
        // The listener must be registered before any request is sent, or responses would not reach
        // onResult3.
        presenter = new HotIndexRequest();
        presenter.addListener(this);

        emptyErrLayout = findView(R.id.layout_global_empty_err);
        noNetLayout = findView(R.id.layout_global_no_net);
        findClickableView(R.id.iv_empty_err_again_loading);
        findClickableView(R.id.iv_no_net_again_loading);

        emptyErrLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        netTipArea = findView(R.id.area_net_tip);

        loadingLayout = findView(R.id.layout_loading);
        // The loading view stays up until cached data is shown, the offline state is detected, or
        // any network response arrives in onResult3.
        loadingLayout.setVisibility(View.VISIBLE);

        refreshLayout = (RefreshLayout) findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = (LoadMoreListView) findView(R.id.lv_list);
        listView.setLoadListener(this);
        listView.registerScrollListener();
        listView.enableScrollImageLoading();
        listView.setNotifyFlag("CircleRemenFragment");
        // The adapter gets shareListener, so share results from list items come back to this
        // fragment.
        adapter = new CircleFeedAdapter(getHostActivity(), "1", shareListener);
        listView.setAdapter(adapter);
        adapter.setTabName("hot");
        recommendTipCount = (TextView) findView(R.id.tv_recommend_tip_count);
        addHeaderView();
        adapter.setHotList(true);
        // Only registers the broadcast receivers. The actual loading waits for initData, which
        // needs the page to be visible.
        loadData();
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    private void addHeaderView() {
        headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_circle_whole_list_top, null, false);
        newMessageLayout = headerView.findViewById(R.id.rl_new_message);
        newMessageLayout.setOnClickListener(this);
        newMessageIcon = (ImageView) headerView.findViewById(R.id.iv_new_message);
        newMessageText = (TextView) headerView.findViewById(R.id.tv_new_message);
        topicOneView = (TextView) headerView.findViewById(R.id.tv_topic_one);
        topicTwoView = (TextView) headerView.findViewById(R.id.tv_topic_two);
        topicThreeView = (TextView) headerView.findViewById(R.id.tv_topic_three);
        topicFourView = (TextView) headerView.findViewById(R.id.tv_topic_four);
        topicTwoView.setOnClickListener(this);
        topicOneView.setOnClickListener(this);
        topicThreeView.setOnClickListener(this);
        topicFourView.setOnClickListener(this);
        imgOne = (ImageView) headerView.findViewById(R.id.img_one);
        imgTwo = (ImageView) headerView.findViewById(R.id.img_two);
        imgThree = (ImageView) headerView.findViewById(R.id.img_three);
        imgFour = (ImageView) headerView.findViewById(R.id.img_four);
        layUpView = headerView.findViewById(R.id.lay_list_up);
        topicTopArea = headerView.findViewById(R.id.area_topic_top);
        headerView.findViewById(R.id.more_topic).setOnClickListener(this);
        // From here on, list positions count this header as position 0, which matters when
        // firstVisibleItem is compared with the adapter's last-view index.
        listView.addHeaderView(headerView);
    }

    protected void loadData() {
        registerReceivers();
    }

    /**
     * Shows stored topics, feed entries and the two user groups without waiting for the network.
     * Ads are refetched first so the cached feed can get fresh ad slots. Each part is skipped when
     * its stored list is null or empty.
     */
    private void loadCachedData() {
        List<CircleTopicEntity> circleTopicEntityList = CircleDataStore.loadTopics();
        if (circleTopicEntityList != null && circleTopicEntityList.size() > 0) {
            fillTopics(circleTopicEntityList);//热门话题的数据加载
        }
        //缓存信息流广告
        loadAdEntities();
        List<CircleDynamicLogEntity> circleDynamicLogEntityList = CircleDataStore.loadDynamicLogs("recommond");
        //缓存卡友动态数据
        if (circleDynamicLogEntityList != null && circleDynamicLogEntityList.size() > 0) {
            DebugLog.logDebugMessage("" + circleDynamicLogEntityList.size());
            List<Object> items = new ArrayList<>();
            emptyErrLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            /***推荐的缓存数据加载***/
            items.addAll(circleDynamicLogEntityList);
            adapter.clearItems();
            adapter.appendItems(items);
            insertAdEntities(items);
        } else {
            // With no cached feed and no network, the no-net view replaces the loading view. With
            // a network, the loading view stays until the request answers.
            if (!UserHelper.isNetworkAvailable(getHostActivity())) {
                noNetLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
        //缓存脱颖而出的数据
        List<KaYouJuLiEntity> tagList = CircleDataStore.loadKaYouJuLi();
        if (tagList != null && tagList.size() > 0) {
            // Stored user lists are wrapped in a fresh entity through setTagTruck, because the
            // adapter update methods take the wrapper and not the bare list.
            KaYouJuLiEntity kaYouJuLiEntity = new KaYouJuLiEntity();
            kaYouJuLiEntity.setTagTruck(tagList);
            adapter.updateKaYouUser(kaYouJuLiEntity);
        }
        // 缓存炙手可热的数据
        List<HotUserinfoModel> tagVipList = CircleDataStore.loadHotUsers();
        if (tagVipList != null && tagVipList.size() > 0) {
            HotUserinfoModel hotUserinfoModel = new HotUserinfoModel();
            hotUserinfoModel.setTagTruck(tagVipList);
            adapter.updateHotUser(hotUserinfoModel);
        }
    }

    @Override
    protected void initData() {
        // Runs only when the page is visible to the user, its view exists, and it has not loaded
        // before. Online, the network refresh starts first and pull-to-refresh is briefly blocked.
        // The cache is then drawn at once, so content shows while the request runs.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            refreshLayout.setVisibility(View.VISIBLE);
            if (UserHelper.isNetworkAvailable(getHostActivity())) {
                onRefresh();
                TruckFriendUtils.disableRefreshTemporarily(refreshLayout);
            }
            loadCachedData();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_message:
                Intent newMessageIntent = new Intent(getHostActivity(), CircleNewsMessageActivity.class);
                getHostActivity().startActivity(newMessageIntent);
                newMessageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_empty_err_again_loading:
            case R.id.iv_no_net_again_loading:
                // Both retry buttons hand the current item count to the shared helper, passing 0
                // when there is no adapter yet.
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(),
                        refreshLayout,
                        emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1);
                break;
            case R.id.tv_topic_one:
            case R.id.tv_topic_two:
            case R.id.tv_topic_three:
            case R.id.tv_topic_four:// 卡友圈 点击某个话题
                TextView topicTextView = (TextView) v;
                // An empty topic view is one that fillTopics cleared and left unfilled, so
                // clicking it does nothing.
                if (!TextUtils.isEmpty(topicTextView.getText().toString())) {
                    String topicTitle = topicTextView.getText().toString();
                    if (topicTitle.startsWith("")) {
                        topicTitle = topicTitle.substring(1);
                    }
                    // The trimmed title is only used as the analytics label; the detail screen is
                    // opened by the id tag.
                    topicTitle = topicTitle.trim();
                    AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", topicTitle);
                    Intent intent = new Intent(getHostActivity(), CircleTopicDeatialAty.class);
                    Bundle bundle = new Bundle();
                    // The tag is the topic's aid, stored by fillTopics; the cast requires it to be
                    // a String.
                    bundle.putString("", (String) v.getTag());
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.more_topic: //卡友圈 更多热议
                StatTracker.sendAppStatThreeParams(getHostActivity(), "卡友圈-更多热议", "enter", "5", "6", "0");
                Intent allTopicIntent = new Intent(getHostActivity(), CircleAllTopicListActivity.class);
                getHostActivity().startActivity(allTopicIntent);
                break;
            case R.id.lay_stick_up:
            case R.id.tv_stick_title:
                Intent detailIntent = new Intent(getContext(), CircleDynamicDetailsActivity.class);
                Bundle detailBundle = new Bundle();
                // Reads the tag stored under the clicked view's own id as key; toString needs that
                // tag to have been set on the view.
                detailBundle.putString("", v.getTag(v.getId()).toString());
                detailIntent.putExtras(detailBundle);
                getHostActivity().startActivity(detailIntent);
                break;
        }
    }

    @Override
    public void onResult3(int eventCode, ApiResponse response) {
        // Any response ends the initial loading state, whether it succeeded or failed.
        loadingLayout.setVisibility(View.GONE);
        switch (eventCode) {
            case 4097:
                handleRecommendResult(response);
                refreshLayout.finishRefresh();
                ((MainActivity) getHostActivity()).refreshFriendsCircleMark();
                break;
            case 4098:
                if (response.code == 0) {
                    List<CircleDynamicLogEntity> moreList = (List<CircleDynamicLogEntity>) response.data;
                    // New rows are appended before the size check. An empty page switches the
                    // footer to the no-more state instead of hiding it.
                    adapter.addMoreItems(moreList);
                    if (moreList != null && moreList.size() > 0) {
                        listView.hideLoadingView();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "推荐流加载下一页", "");
                    } else {
                        listView.showNoMore();
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "推荐流加载下一页", "");
                    }
                } else {
                    // Undoes the increment from onLoadMore so the failed page is requested again;
                    // page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    listView.hideLoadingView();
                    TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
                            adapter == null ? 0 : adapter.getCount(), netTipArea,
                            emptyErrLayout, noNetLayout, 2);
                }
                break;
            case 4099:// 卡友圈-炙手可热（大V）
                if (response.code == 0) {
                    HotUserinfoModel model = (HotUserinfoModel) response.data;
                    adapter.updateHotUser(model);
                    // Only when a large enough list was seen does the adapter learn the last-view
                    // index, which event 4145 compares with the first visible position.
                    if (hasMoreData) {
                        adapter.setLastViewItemIndex(listCount);
                    }
                }
                break;
            case 4100: // 卡友圈-阅历丰富（附近卡友）
                if (response.code == 0) {
                    KaYouJuLiEntity kaYouJuLiEntity = (KaYouJuLiEntity) response.data;
                    adapter.updateKaYouUser(kaYouJuLiEntity);
                    if (hasMoreData) {
                        adapter.setLastViewItemIndex(listCount);
                    }
                }
                break;
        }
    }

    /**
     * On success it updates the message banner, caches the raw page, inserts ads, replaces the old
     * hot rows with the new ones at the top, then chains the topic, hot-user and nearby-user
     * loads. On failure only the network or error views change.
     */
    private void handleRecommendResult(ApiResponse response) {
        if (response.code == 0) {
            // This count is taken before the new page is prepended, so on a first load with an
            // empty adapter hasMoreData stays unchanged.
            if (adapter.getCount() > 10) {
                hasMoreData = true;
            }
            if (presenter.getMessageCount() > 0) {
                //有新消息时显示消息数和头像
                Glide.with(SampleApplicationLike.appContext)
                        .load(presenter.getAvatar())
                        .placeholder(R.mipmap.global_default_head)
                        .error(R.mipmap.global_default_head)
                        .transform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getHostActivity())})
                        .fitCenter()
                        .into(newMessageIcon);
                newMessageText.setText(presenter.getMessageCount() + "");
                newMessageLayout.setVisibility(View.VISIBLE);
            } else {
                newMessageLayout.setVisibility(View.GONE);
            }
            //缓存推荐的动态数据
            List<CircleDynamicLogEntity> recommendEntityList = (List<CircleDynamicLogEntity>) response.data;
            // The page is cached before ads are inserted, so loadCachedData later gets plain
            // entries and inserts ads again itself.
            CircleDataStore.saveDynamicLogs(recommendEntityList, "recommond");

            List<Object> items = new ArrayList<>();
            if (recommendEntityList != null)
                items.addAll(recommendEntityList);
            //插入广告数据
            insertAdEntities(items);

            // Counts the ad rows too. For example, 20 entries plus four ads gives 24.
            listCount = items.size();

            if (recommendEntityList != null && recommendEntityList.size() > 0) {//推荐的数据，有数据时候才操作
                if (adapter != null && adapter.getCount() > 0) {
                    // Clears the previous hot rows before prepending, so repeated refreshes do not
                    // stack copies of the first page.
                    adapter.removeHotEntities();
                }
                adapter.prependItems(items);
                noNetLayout.setVisibility(View.GONE);
                emptyErrLayout.setVisibility(View.GONE);
                if (adapter.getCount() > 0) {//根据数据，显示提示成功x条
                    // The tip appears 1000 ms after the refresh and hides 2500 ms after it
                    // appears; its text is fixed and does not use the real count.
                    recommendTipCount.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recommendTipCount.setText("成功为您推荐20条新内容");
                            recommendTipCount.setVisibility(View.VISIBLE);
                            recommendTipCount.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recommendTipCount.setVisibility(View.GONE);
                                }
                            }, 2500);
                        }
                    }, 1000);
                }
            } else {
                // An empty page only shows the empty view when nothing else is on screen; old
                // content is kept otherwise.
                if (adapter == null || adapter.getCount() == 0) {//推荐没有数据时候，显示空界面
                    emptyErrLayout.setVisibility(View.VISIBLE);
                }
            }

            adapter.notifyDataSetChanged();
            //加载热门话题标签
            fillTopics(presenter.getTopicList());
            //炙手可热(大V信息)
            presenter.loadRedUserInfo();
            //加载阅历丰富的数据（脱颖而出）
            presenter.loadNearbyUsers();

            // Runs after insertAdEntities, so the mid and bottom flags already reflect whether the
            // list was long enough.
            reportAdShow();
        } else {
            TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
                    adapter == null ? 0 : adapter.getCount(),
                    netTipArea, emptyErrLayout, noNetLayout, 1);
        }
    }

    /**
     * Adds each non-null slot at a fixed index, and each insertion shifts later indexes. For
     * example, with 20 entries and all four ads: the hot ad goes at 1 to 4 (size 21), the mid ad
     * at 9 (22), the lower ad at 14 (23) and the bottom ad at 19 (24).
     */
    private void insertAdEntities(List<Object> items) {
        if (items.size() > 6 && hotAdEntity != null) {
            //生成[1-4]的随机数
            LogUtils.info("Tag", "Math.random():" + Math.random());
            // Math.random() * 3 lies in [0, 3). Rounding half-up gives 0 to 3, and +1 gives an
            // index from 1 to 4. For example, 1.8 rounds to 2, so position 3. Since size is above
            // 6, each of these indexes is valid.
            BigDecimal bigDecimal = new BigDecimal(Math.random() * 3);
            BigDecimal round = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            int position = round.intValue() + 1;
            LogUtils.info("Tag", "广告热门第一条的位置===position:" + position);
            items.add(position, hotAdEntity);
        }
        if (items.size() > 11 && midAdEntity != null) {
            items.add(9, midAdEntity);
        }

        // At exactly 14 items, index 14 is the end, so the ad is appended. With fewer items, the
        // lower ad is not added and midAdInserted is cleared.
        if (items.size() == 14) {
            if (lowerAdEntity != null) {
                items.add(lowerAdEntity);
            }
        } else if (items.size() > 14) {
            if (lowerAdEntity != null) {
                items.add(14, lowerAdEntity);
            }
        } else {
            midAdInserted = false;
        }

        // The same rule at index 19: append at exactly 19, insert above that, otherwise clear
        // bottomAdInserted.
        if (items.size() == 19) {
            if (bottomAdEntity != null) {
                items.add(bottomAdEntity);
            }
        } else if (items.size() > 19) {
            if (bottomAdEntity != null) {
                items.add(19, bottomAdEntity);
            }
        } else {
            bottomAdInserted = false;
        }
    }

    /**
     * Always sends two reports, and one more for each of the mid and bottom flags that is still
     * true after insertion.
     */
    private void reportAdShow() {
        CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                null, null);
        CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                null, null);
        if (midAdInserted) {
            CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                    null, null);
        }
        if (bottomAdInserted) {
            CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                    null, null);
        }
    }

    /**
     * Sends the reports for the mid and bottom slots whose flags are false, which is the opposite
     * of reportAdShow's two conditional calls.
     */
    private void reportAdShowIfHidden() {
        if (!midAdInserted) {
            CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                    null, null);
        }
        if (!bottomAdInserted) {
            CircleAdRequester.loadAd(getHostActivity(), "", null, null, null, null, null, null, null, null, null, null, null,
                    null, null);
        }
    }

    /**
     * An empty or null list hides the whole topic area. Otherwise all four slots are cleared
     * first, so slots beyond the list size stay blank with hidden images, and entries past the
     * fourth are ignored.
     */
    public void fillTopics(List<CircleTopicEntity> circleTopicEntityList) {
        if (circleTopicEntityList == null || circleTopicEntityList.size() == 0) {
            topicTopArea.setVisibility(View.GONE);
            return;
        } else {
            topicTopArea.setVisibility(View.VISIBLE);
        }
        // Each image is half the screen width minus 20 dp. For example, a 1080 px screen with 20
        // dp equal to 60 px gives (1080 - 60) / 2 = 510 px.
        int w = (UserHelper.getScreenWidth() - CommonUtils.dp2px(20.0F)) / 2;

        topicOneView.setText(null);
        topicTwoView.setText(null);
        topicThreeView.setText(null);
        topicFourView.setText(null);

        // INVISIBLE rather than GONE keeps the grid layout stable when fewer than four topics
        // arrive.
        imgOne.setVisibility(View.INVISIBLE);
        imgTwo.setVisibility(View.INVISIBLE);
        imgThree.setVisibility(View.INVISIBLE);
        imgFour.setVisibility(View.INVISIBLE);
        for (int i = 0; i < circleTopicEntityList.size(); i++) {
            CircleTopicEntity topicEntity = circleTopicEntityList.get(i);
            switch (i) {
                case 0:
                    if (TextUtils.equals(topicEntity.getTag(), "")) {//标签信息
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_new, topicOneView);
                    } else if (TextUtils.equals(topicEntity.getTag(), "")) {
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_head, topicOneView);
                    } else {
                        topicOneView.setText("#" + topicEntity.getTitle() + "#");
                    }
                    // The aid stored here is read back by onClick to open the topic detail.
                    topicOneView.setTag(topicEntity.getAid());
                    // The loader returns the image view, so it can be made visible once its image
                    // load has been started.
                    ImageLoader.displayBlurredImage(topicEntity.getImg(), imgOne, w).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (TextUtils.equals(topicEntity.getTag(), "")) {//标签信息
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_new, topicTwoView);
                    } else if (TextUtils.equals(topicEntity.getTag(), "")) {
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_head, topicTwoView);
                    } else {
                        topicTwoView.setText("#" + topicEntity.getTitle() + "#");
                    }
                    topicTwoView.setTag(circleTopicEntityList.get(1).getAid());
                    ImageLoader.displayBlurredImage(circleTopicEntityList.get(1).getImg(), imgTwo, w).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (TextUtils.equals(topicEntity.getTag(), "")) {//标签信息
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_new, topicThreeView);
                    } else if (TextUtils.equals(topicEntity.getTag(), "")) {
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_head, topicThreeView);
                    } else {
                        topicThreeView.setText("#" + topicEntity.getTitle() + "#");
                    }
                    topicThreeView.setTag(circleTopicEntityList.get(2).getAid());
                    ImageLoader.displayBlurredImage(circleTopicEntityList.get(2).getImg(), imgThree, w).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (TextUtils.equals(topicEntity.getTag(), "")) {//标签信息
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_new, topicFourView);
                    } else if (TextUtils.equals(topicEntity.getTag(), "")) {
                        CommonUtils.setTextWithColorSpan("" + topicEntity.getTitle() + "", R.mipmap.moment_label_head, topicFourView);
                    } else {
                        topicFourView.setText("#" + topicEntity.getTitle() + "#");
                    }
                    topicFourView.setText("#" + circleTopicEntityList.get(3).getTitle() + "#");
                    topicFourView.setTag(circleTopicEntityList.get(3).getAid());
                    ImageLoader.displayBlurredImage(circleTopicEntityList.get(3).getImg(), imgFour, w).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The first call only marks firstLoadDone. Later calls also send the extra analytics event
        // for a user-driven refresh.
        if (firstLoadDone) {
            AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");
        }
        firstLoadDone = true;
        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            ((MainActivity) getHostActivity()).showFriendsCircleMark();
        }
        if (UserHelper.isAppNetworkAvailable()) {
            if (needRefreshOnResume) {
                needRefreshOnResume = false;
                ((MainActivity) getHostActivity()).showFriendsCircleMark();
            }
            listView.setSelection(0);
            // The flags are set before loading ads and the first page; insertAdEntities may clear
            // them once it sees the page size.
            midAdInserted = true;
            bottomAdInserted = true;
            // Slots are refetched before the request so that handleRecommendResult inserts current
            // ads.
            loadAdEntities();
            presenter.loadHotIndexFirstPage();
            checkCircleAd();
        } else {
            // Offline, the refresh animation must be ended here, because no response will come
            // back to finish it.
            refreshLayout.finishRefresh();
            TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
                    adapter == null ? 0 : adapter.getCount(), netTipArea,
                    emptyErrLayout, noNetLayout, 1);
        }
    }

    @Override
    public void onLoadMore() {
        AnalyticsTracker.trackEvent(getHostActivity(), "", "");
        // 可以加载时请求下一页
        if (!TruckFriendsViewUtil.finishLoadMoreIfOffline(listView, netTipArea)) {
            pageIndex++;
            LogUtils.info("Nora", "" + pageIndex);
            presenter.loadHotIndexPage(pageIndex);
        }
    }

    /**
     * One receiver serves every action registered in registerReceivers and dispatches on the
     * action string.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast clears the pending mark request from event 12358.
            needRefreshOnResume = false;

            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action) || TextUtils.equals("truck_home_circle_refresh", action)) {
                    return;
                } else if ("bbs_circle_log_delete".equals(action)) {
                    adapter.removeEntityById(intent.getStringExtra(""));
                    adapter.notifyDataSetChanged();
                } else if ("bbs_circle_log_change".equals(action)) {
                    // Replacements and ad-stat updates are applied only while this page is shown
                    // and not hidden; removals apply at any time.
                    if (isVisible() && !isHidden()) {
                        adapter.replaceEntity((CircleDynamicLogEntity) intent.getSerializableExtra("log_item"));
                        adapter.notifyDataSetChanged();
                    }
                } else if ("truck_home_circle_ad_tongji".equals(action)) {
                    if (isVisible() && !isHidden()) {
                        adapter.notifyDataSetChanged();
                    }
                } else if ("personal_login".equals(action)) {
                    // A logout leaves no uid, so the banner for new messages is hidden before the
                    // list reloads.
                    String uid = PreferenceUtils.getUid(getHostActivity());
                    //用户没登录
                    if (UserHelper.isBlank(uid)) {
                        newMessageLayout.setVisibility(View.GONE);
                    }
                    TruckFriendsViewUtil.applyRefreshResult(adapter == null ?
                            0 : adapter.getCount(), refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1);
                } else if ("admin_manage_no_recommended".equals(action)) {//管理员取消推荐
                    adapter.removeEntityById(intent.getStringExtra(""));
                    adapter.notifyDataSetChanged();
                } else if ("admin_manage_since_hi".equals(action)) {// 管理员处置完成后刷新
                    // autoRefresh is posted so it runs on the refresh view's message queue after
                    // the current receive call ends.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    });
                } else if ("admin_manage_setting_the_devil".equals(action)) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    });
                } else if ("admin_manage_delete".equals(action)) {// 管理员删除帖子
                    adapter.removeEntityById(intent.getStringExtra(""));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Handles share results from the adapter: a success is reported to the adapter and may prompt
     * the daily share, while errors and cancels show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            adapter.reportShare(share_media.name());
            DailyShareHelper.promptDailyShare(getHostActivity());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.error("Nora", throwable.getMessage() + "");
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.share_cancel));
        }
    };

    /**
     * 注册卡友圈相关的广播
     */
    private void registerReceivers() {
        IntentFilter personalLoginFilter = new IntentFilter();
        personalLoginFilter.addAction("personal_login");
        registerRefreshReceiver(personalLoginFilter);
        IntentFilter addLogFilter = new IntentFilter();
        addLogFilter.addAction("bbs_circle_log_change");
        registerRefreshReceiver(addLogFilter);
        IntentFilter delLogFilter = new IntentFilter();
        delLogFilter.addAction("bbs_circle_log_delete");
        registerRefreshReceiver(delLogFilter);
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("truck_home_circle_refresh");
        registerRefreshReceiver(refreshFilter);
        IntentFilter refreshUnTopFilter = new IntentFilter();
        refreshUnTopFilter.addAction("admin_manage_no_recommended");
        registerRefreshReceiver(refreshUnTopFilter);
        IntentFilter refreshSinceHiFilter = new IntentFilter();
        refreshSinceHiFilter.addAction("admin_manage_since_hi");
        registerRefreshReceiver(refreshSinceHiFilter);
        IntentFilter refreshSetTheDevilFilter = new IntentFilter();
        refreshSetTheDevilFilter.addAction("admin_manage_setting_the_devil");
        registerRefreshReceiver(refreshSetTheDevilFilter);
        IntentFilter refreshDelpostFilter = new IntentFilter();
        refreshDelpostFilter.addAction("admin_manage_delete");
        registerRefreshReceiver(refreshDelpostFilter);
        IntentFilter adtongjiFilter = new IntentFilter();
        adtongjiFilter.addAction("truck_home_circle_ad_tongji");
        registerRefreshReceiver(adtongjiFilter);
    }

    /**
     * Registers on the application context, so the receiver does not depend on the activity's own
     * registrations. From Android 13 (TIRAMISU) the not-exported flag is passed, so only
     * broadcasts sent from inside the app reach it.
     */
    private void registerRefreshReceiver(IntentFilter filter) {
        Context appContext = getHostActivity().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the shared receiver once, after the base class's destroy work.
        BroadcastHelper.unregister(getContext(), refreshReceiver);
    }

    @Override
    public void onEvent(int eventCode, Object... data) {
        super.onEvent(eventCode, data);
        switch (eventCode) {
            case 4161:
                presenter.loadRedUserInfo();
                break;
            case 4163:
                presenter.loadNearbyUsers();
                break;
            case 4162:
                listView.setSelection(0);
                hasMoreData = true;
                TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(), refreshLayout, emptyErrLayout,
                        noNetLayout, loadingLayout, netTipArea, 1);
                break;
            case 12377:
                if (topDivisionView != null)
                    topDivisionView.setVisibility(View.VISIBLE);
                break;
            case 12384:
                if (topDivisionView != null)
                    topDivisionView.setVisibility(View.GONE);
                break;
            case 12296:// 重新加载广告位
                loadAdEntities();
                break;
            case 12358:
                // Acts only when TruckFriendUtils.TAG names this class, so other feeds that get
                // the same event do not refresh this one.
                if (TextUtils.equals(TruckFriendUtils.TAG, CircleListFragment2.class.getSimpleName())) {
                    if (adapter != null && adapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    needRefreshOnResume = true;
                    boolean b = TruckFriendsViewUtil.applyRefreshResult(adapter == null ? 0 : adapter.getCount(),
                            refreshLayout, emptyErrLayout, noNetLayout, loadingLayout, netTipArea, 1);
                    // A true result stores the top-refresh preference; a false one drops the
                    // pending mark request and shows the network state.
                    if (b) {
                        PreferenceUtils.setFriendsCircleRecommendTopRefresh(getActivity(), true);
                        AnalyticsTracker.trackEvent(getHostActivity(), "卡友圈交互行为", "", "");
                    } else {
                        needRefreshOnResume = false;
                        TruckFriendsViewUtil.applyNetworkVisibility(getHostActivity(),
                                adapter == null ? 0 : adapter.getCount(),
                                netTipArea, emptyErrLayout, noNetLayout, 1);
                    }
                }
                break;
            case 4145:
                LogUtils.info("Nora", "" + data[0]);
                int firstVisibleItem = listView.getFirstVisiblePosition();//获取当前显示的第一个item的位置
                LogUtils.info("Nora", "卡友圈firstVisibleItem:" + firstVisibleItem);
                // Reaching the stored last-view index while scrolling sends event 12375 with true;
                // hiding the page sends it with false.
                if (firstVisibleItem == adapter.getLastViewItemIndex()) {
                    LogUtils.info("Nora", "卡友圈发送通知");
                    EventDispatcher.send(12375, true);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any inline video playback from the list when the page leaves the foreground.
        cn.jzvd.JZVideoPlayerManager.completeAll();
    }

    /**
     * The preference is looked up by the "circle" key and today's date, so the show report is sent
     * at most once per day unless that preference changes.
     */
    private void checkCircleAd() {
        String date = DateUtils.getCurrentDate();
        boolean isAdShow = PreferenceUtils.isHomeAdIsShow(getHostActivity(), "circle", date);
        if (!isAdShow) {
            AdManager.getInstance().reportBbsShow(getHostActivity());
        }
    }

    /**
     * Each slot is looked up again, so an ad that is no longer valid drops out and its slot
     * becomes null.
     */
    private void loadAdEntities() {
        hotAdEntity = null;
        midAdEntity = null;
        lowerAdEntity = null;
        bottomAdEntity = null;

        hotAdEntity = AdManager.getInstance().findValidCircleAd("");
        midAdEntity = AdManager.getInstance().findValidCircleAd("");
        lowerAdEntity = AdManager.getInstance().findValidCircleAd("");
        bottomAdEntity = AdManager.getInstance().findValidCircleAd("");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            LogUtils.info("Nora", "卡友圈setUserVisibleHint():" + isVisibleToUser);
            EventDispatcher.send(12375, false);
            if (!firstVisibilityChange && ClickThrottle.checkInterval()) {
                loadAdEntities();
                ArrayList<CircleAdEntity> contentItems = new ArrayList<>();
                contentItems.add(hotAdEntity);
                contentItems.add(midAdEntity);
                contentItems.add(lowerAdEntity);
                contentItems.add(bottomAdEntity);
                adapter.updateAds(contentItems);
                reportAdShow();
                // Together with reportAdShow this sends the two fixed reports plus one report for
                // each of the mid and bottom slots, whatever the flags hold.
                reportAdShowIfHidden();
            }
        }
        // Cleared after every call, whether the page is shown or hidden.
        firstVisibilityChange = false;
    }

}
