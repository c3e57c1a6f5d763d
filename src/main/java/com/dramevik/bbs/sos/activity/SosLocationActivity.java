/*
 * Lets the user pick a city for the SOS feature from four sources: the located current city, saved
 * history, hot cities and a full letter-grouped list, all shown in one ListView whose header holds
 * the first three. initEvents wires the views, reads the cached history and city lists, starts
 * both network requests and asks for location permission. The network replies and the Baidu
 * location result come back through Handlers that fill adapters or the header text. Every
 * selection path posts the chosen SosLocationModel through EventDispatcher with code 12310, saves
 * it with SosActions.saveLocationHistory and finishes the activity. The header sits at list
 * position 0, so list positions run one ahead of cityList indexes.
 */
package com.dramevik.bbs.sos.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.common.util.FileCache;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.sos.adapter.SosLocationCityAdapter;
import com.dramevik.bbs.sos.adapter.SosLocationLetterAdapter;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.sos.model.SosLocationModel;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoSlidingGridView;
import com.dramevik.bbs.view.pinyinView.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换城市
 */

public class SosLocationActivity extends BaseFragmentActivity {

    /**
     * Closes the screen through onClick; bound from the activity layout, unlike most views here,
     * which live in the list header.
     */
    protected ImageView backIv;//返回键
    //定位区域控件
    private View locationView;
    /**
     * Shown instead of locationView when permission is refused or a fix fails; tapping it opens
     * the system location settings through onClick.
     */
    private View noLocationView;
    /**
     * Filled only by currentCityHandler; tapping it selects the matching city, but only when the
     * text is non-empty.
     */
    protected TextView currentCityTv;
    /**
     * Restarts locating on tap, rate-limited by ClickThrottle.
     */
    protected TextView relocationTv;
    protected LinearLayout historyLayout;
    protected NoSlidingGridView historyGv;
    protected LinearLayout hotCityLayout;
    protected NoSlidingGridView hotCityGv;
    /**
     * Carries the whole screen: the inflated header is position 0 and the cities from cityList
     * follow from position 1.
     */
    protected ListView cityListView;
    //右侧快速导航栏
    protected SideBar sideBar;
    //百度定位
    public LocationClient locationClient = null;
    /**
     * Kept as one instance so onStop can unregister, and onRestart re-register, the same listener
     * object that initLocationClient attached.
     */
    private LocationReceiver locationReceiver=new LocationReceiver();

    //地点适配器
    private SosLocationCityAdapter historyAdapter;
    private SosLocationCityAdapter hotCityAdapter;
    private SosLocationLetterAdapter cityListAdapter;

    //历史选择地点列表
    private List<SosLocationModel> historyCities;
    //热门地点列表
    private List<SosLocationModel> hotCities;
    //地点列表
    private List<SosLocationModel> cityList;



    /**
     * Only sets the layout; bindViews later looks up the back button, list and side bar inside it.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_sos_location);
    }

    @Override
    public void initEvents() {
        // Order matters: bindViews supplies cityListView and sideBar, which initHeaderView and
        // initData use; the header must exist before the load methods touch historyGv and
        // hotCityLayout; initData must run before loadCityList so the cached list is ready when
        // offline; and initLocationClient comes before the permission request because a grant
        // calls startLocating.
        bindViews();
        initHeaderView();
        initData();
        initLocationClient();
        loadHistoryCities();
        loadHotCities();
        loadCityList();
        setClickListeners();
        initItemClickListeners();

        //定位权限
        requestLocationPermission(103, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {

                // Finds the first city whose stored group letter equals the touched letter; if
                // none matches, the list does not move.
                for (int i = 0; i < cityList.size(); i++) {

                    if (TextUtils.equals(cityList.get(i).getLocationCityLetter(), s)) {
                        // Adds 1 for the header row: cityList index 0 is list position 1, so a
                        // match at index 4 selects position 5.
                        cityListView.setSelection(i + 1);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Only these three views are in the activity layout; the rest are found inside the header in
     * initHeaderView.
     */
    private void bindViews() {
        backIv=(ImageView)findView(R.id.sos_location_back_iv);
        cityListView=(ListView)findView(R.id.sos_location_lv);
        sideBar=(SideBar)findView(R.id.sos_location_side_bar);
    }

    //初始化头部
    private void initHeaderView() {
        // Inflated with no parent and added as a list header, so it scrolls together with the city
        // list instead of staying fixed.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_sos_location_header, null);

        locationView = headerView.findViewById(R.id.area_location);
        noLocationView = headerView.findViewById(R.id.area_no_location);
        // The activity's onClick handles this id by opening location settings.
        noLocationView.setOnClickListener(this);

        currentCityTv = (TextView) headerView.findViewById(R.id.sos_location_current_tv);
        relocationTv = (TextView) headerView.findViewById(R.id.sos_relocation_tv);
        historyLayout = (LinearLayout) headerView.findViewById(R.id.sos_location_history_layout);
        historyGv = (NoSlidingGridView) headerView.findViewById(R.id.sos_location_history_gv);
        hotCityLayout = (LinearLayout) headerView.findViewById(R.id.sos_location_hot_city_layout);
        hotCityGv = (NoSlidingGridView) headerView.findViewById(R.id.sos_location_hot_city_gv);
        cityListView.addHeaderView(headerView);
    }

    //item点击事件
    private void initItemClickListeners() {
        //历史记录
        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts as an empty model, so when the saved name is absent from cityList that
                // empty model is still posted and saved.
                SosLocationModel currentModel = new SosLocationModel();
                String locationCity = historyCities.get(position).getLocationCity();
                if (cityList.size() > 0) {
                    // No break, so if several entries share the name the last one wins; the
                    // history entry is swapped for the cityList entry so the posted model is the
                    // one held in the current list.
                    for (int i = 0; i < cityList.size(); i++) {
                        if (locationCity.equals(cityList.get(i).getLocationCity())) {
                            currentModel = cityList.get(i);
                        }
                    }
                }
                //统计
                if(currentModel != null && !TextUtils.isEmpty(currentModel.getLocationId())) {
                    StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext,"切换城市","enter","6","0","1",currentModel.getLocationId());
                }

                // Code 12310 is shared by all four selection paths in this activity, so a receiver
                // gets the same event whatever the source of the choice.
                EventDispatcher.post(12310, currentModel);
                SosActions.saveLocationHistory(SosLocationActivity.this, currentModel);
                finish();
            }
        });
        //热门城市
        hotCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot cities are used as stored in hotCities, without the name lookup in cityList
                // that the history path does.
                SosLocationModel model = hotCities.get(position);
                //统计
                if(model != null && !TextUtils.isEmpty(model.getLocationId())) {
                    StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext,"切换城市","enter","6","0","1",model.getLocationId());
                }

                EventDispatcher.post(12310, model);
                SosActions.saveLocationHistory(SosLocationActivity.this, model);
                finish();
            }
        });
        //城市列表
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.info("Maren", "求助位置：" + position);
                // Position 0 is the header, whose own views handle taps, so it is skipped; other
                // positions map to cityList[position - 1], e.g. position 1 is index 0.
                if (position > 0) {

                    SosLocationModel model = cityList.get(position - 1);

                    //统计
                    if(model != null && !TextUtils.isEmpty(model.getLocationId())) {
                        StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext,"切换城市","enter","6","0","1",model.getLocationId());
                    }

                    EventDispatcher.post(12310, model);

                    SosActions.saveLocationHistory(SosLocationActivity.this,model);
                    finish();
                }
            }
        });
    }

    //加载城市列表
    private void loadCityList() {
        // Offline, shows the cached list read in initData, or leaves the list empty if there was
        // none; online, posts to CITY_LIST_URL and cityListHandler builds the list from the reply.
        boolean isNetOk = UserHelper.isNetworkAvailable(this);
        if (!isNetOk) {
            if (cityList != null && cityList.size() > 0) {
                cityListAdapter = new SosLocationLetterAdapter(this, cityList);
                cityListView.setAdapter(cityListAdapter);
            }
        } else {

            HttpUtils.postWithParamsHandler(SosLocationActivity.this, HelpUrls.CITY_LIST_URL,
                    null, cityListHandler);
        }
    }

    //加载热门城市
    private void loadHotCities() {
        // Hot cities are never cached, so offline the section is hidden outright.
        boolean isNetOk = UserHelper.isNetworkAvailable(this);
        if (!isNetOk) {
            hotCityLayout.setVisibility(View.GONE);
        } else {
            HttpUtils.postWithParamsHandler(SosLocationActivity.this, HelpUrls.HOT_CITY_URL,
                    null, hotCityHandler);
        }

    }

    //初始化数据
    private void initData() {
        sideBar.setColors("#999999", "#999999");
        hotCities = new ArrayList<>();
        // Reads the list that cityListHandler saves under this same key, giving an offline copy
        // from an earlier successful load.
        cityList = (List<SosLocationModel>) FileCache.readObject("sosLocationCityList");
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
    }

    //初始化定位相关
    private void initLocationClient() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        // A 2000 ms scan span would repeat fixes, but the receiver stops the client after each
        // callback, so each start gives one result.
        option.setScanSpan(2000);
        // Address data is needed because the receiver reads the city name from bdLocation.getCity.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);

    }

    private void startLocating() {
        if (locationClient != null) {
            // Stopping first resets any running request so each call gets a fresh fix; the null
            // check covers a call before initLocationClient has run.
            locationClient.stop();
            LogUtils.info("Tag", "开始定位");
            locationClient.start();
        }
    }

    //加载历史城市
    private void loadHistoryCities() {
        // History is only read here; writing it is left to SosActions.saveLocationHistory on each
        // selection.
        historyCities = (List<SosLocationModel>) FileCache.readObject("sosLocationHistoryCity");
        if (historyCities == null) {
            historyCities = new ArrayList<>();
        }

        // With no saved history the whole history section is hidden, not shown empty.
        if (historyCities.size() > 0) {
            historyAdapter = new SosLocationCityAdapter(this, historyCities);
            historyGv.setAdapter(historyAdapter);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * All three go to this activity's onClick; noLocationView was registered in initHeaderView.
     */
    private void setClickListeners() {
        backIv.setOnClickListener(this);
        currentCityTv.setOnClickListener(this);
        relocationTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sos_location_back_iv:
                finish();
                break;
            case R.id.sos_location_current_tv:
                // Empty until a fix has arrived, so a tap before then does nothing.
                String currentCity = currentCityTv.getText().toString().trim();
                LogUtils.info("Maren",
                        "定位当前位置:" + currentCity);

                if (!TextUtils.isEmpty(currentCity)) {
                    SosLocationModel currentModel = new SosLocationModel();
                    // Same name lookup as the history path, with the last match winning; unlike
                    // the other selection paths this one sends no statistics.
                    if (cityList.size() > 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (currentCity.equals(cityList.get(i).getLocationCity())) {
                                currentModel = cityList.get(i);
                            }
                        }
                    }

                    EventDispatcher.post(12310, currentModel);
                    SosActions.saveLocationHistory(this,currentModel);

                    finish();
                }
                break;
            case R.id.sos_relocation_tv:
                LogUtils.info("Maren",
                        "重新定位");
                // Restarts the client only when ClickThrottle allows, so rapid repeated taps do
                // not stop and start it over and over.
                if (ClickThrottle.checkClickInterval()) {
                    startLocating();
                }
                break;
            case R.id.area_no_location:
                //去开启位置服务
                SettingsUtils.openLocationSettings(this);
                break;
            default:
                break;

        }
    }

    //百度定位回调
    private class LocationReceiver extends BDAbstractLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network and offline fixes count as success; every other type, including
            // any not listed, which fall to the final else, shows the no-location area.
            boolean isLocSuccess = true;

            int locType = bdLocation.getLocType();
            if (locType == BDLocation.TypeNone) {
                LogUtils.info("Tag", "无效定位");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeGpsLocation) {
                LogUtils.info("Tag", "Gps定位成功");
            } else if (locType == BDLocation.TypeNetWorkException) {
                LogUtils.info("Tag", "网络连接失败");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeCriteriaException) {
                LogUtils.info("Tag", "无法定位");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeOffLineLocation) {
                LogUtils.info("Tag", "离线定位成功");
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                LogUtils.info("Tag", "离线定位失败");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeNetWorkLocation) {
                LogUtils.info("Tag", "网络定位成功");
            } else if (locType == BDLocation.TypeServerError) {
                LogUtils.info("Tag", "server定位失败");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeServerDecryptError) {
                LogUtils.info("Tag", "server解密定位请求失败，请检查SO文件是否加载正常");
                isLocSuccess = false;
            } else if (locType == BDLocation.TypeServerCheckKeyError) {
                isLocSuccess = false;
                LogUtils.info("Tag", "server校验KEY失败，请确认KEY合法");
            } else {
                isLocSuccess = false;
            }


            if (isLocSuccess) {
                String currentCity = bdLocation.getCity();
                LogUtils.info("Tag", "currentCity:" + currentCity);
                //更新头部数据
                Message m = Message.obtain();
                m.obj = currentCity;
                currentCityHandler.sendMessage(m);
            } else {
                ToastUtils.showShortToast(SosLocationActivity.this, "定位失败，请重新定位！");
                // Swaps the header to the no-location area, whose tap opens location settings.
                locationView.setVisibility(View.GONE);
                noLocationView.setVisibility(View.VISIBLE);
            }
            // Stopping after every callback makes each start yield one result; relocationTv is how
            // the user starts it again.
            locationClient.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onStop no callbacks reach the receiver until onRestart registers it again.
        locationClient.unRegisterLocationListener(locationReceiver);
        locationClient.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only re-registers the listener; locating does not resume until the relocation text is
        // tapped.
        locationClient.registerLocationListener(locationReceiver);
    }

    //更新头部当前城市
    private Handler currentCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String currentCity = (String) msg.obj;
            LogUtils.info("Tag","当前城市："+currentCity);
            // A null or empty city clears the text, which keeps the current-city tap inert.
            if (TextUtils.isEmpty(currentCity)) {
                currentCityTv.setText("");
            } else {
                currentCityTv.setText(currentCity);
            }
        }
    };

    private Handler hotCityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 hides the section; what 1 carries the reply body as a String in msg.obj; any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    hotCityLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    String hotCityResult = (String) msg.obj;
                    LogUtils.info("Tag", "热门城市：" + hotCityResult);
                    if (!TextUtils.isEmpty(hotCityResult)) {
                        try {
                            JSONObject jsonObject = new JSONObject(hotCityResult);
                            String status = jsonObject.getString("status");
                            // Status "0" marks success; any other status, an empty data array or
                            // an empty body hides the section.
                            if ("0".equals(status)) {
                                JSONArray hotArray = jsonObject.getJSONArray("data");
                                if (hotArray != null && hotArray.length() > 0) {
                                    int length = hotArray.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject slideshowItem = hotArray.getJSONObject(i);
                                        SosLocationModel model = new SosLocationModel();
                                        model.setLocationId(slideshowItem.getString("id"));
                                        model.setLocationCity(slideshowItem.getString("city"));

                                        // Appends without clearing, so each reply handled adds its
                                        // cities to what hotCities already holds.
                                        hotCities.add(model);
                                    }
                                    hotCityAdapter = new SosLocationCityAdapter(SosLocationActivity.this, hotCities);
                                    hotCityGv.setAdapter(hotCityAdapter);
                                    hotCityLayout.setVisibility(View.VISIBLE);
                                } else {
                                    hotCityLayout.setVisibility(View.GONE);
                                }
                            } else {
                                hotCityLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hotCityLayout.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };
    private Handler cityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every path except a successful parse falls back to showing the existing cityList
            // when it is non-empty, so a failed refresh keeps the cached list on screen.
            switch (msg.what) {
                case 0:
                    if (cityList != null && cityList.size() > 0) {
                        cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                        cityListView.setAdapter(cityListAdapter);
                    }
                    break;
                case 1:
                    String cityListResult = (String) msg.obj;
                    LogUtils.info("Tag", "城市列表：" + cityListResult);
                    if (!TextUtils.isEmpty(cityListResult)) {
                        try {
                            JSONObject jsonObject = new JSONObject(cityListResult);
                            String status = jsonObject.getString("status");
                            if ("0".equals(status)) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                if (dataArray != null && dataArray.length() > 0) {
                                    // Cleared only once the reply has a non-empty data array, so
                                    // an empty reply keeps the old list.
                                    cityList.clear();
                                    int dataLength = dataArray.length();
                                    //当前字母
                                    String currentLetter = "";
                                    // Each data entry is a group holding a citydata array; its
                                    // zimu value becomes the letter of every city in it.
                                    for (int i = 0; i < dataLength; i++) {
                                        JSONObject slideshowItem = dataArray.getJSONObject(i);
                                        JSONArray cityArray = slideshowItem.getJSONArray("citydata");
                                        if (cityArray != null && cityArray.length() > 0) {

                                            int cityLength = cityArray.length();
                                            for (int j = 0; j < cityLength; j++) {
                                                JSONObject cityItem = cityArray.getJSONObject(j);

                                                SosLocationModel model = new SosLocationModel();
                                                String currentCityLetter = slideshowItem.optString("zimu");
                                                // The group value "all" is stored and shown as 全部.
                                                if (TextUtils.equals("all", currentCityLetter)) {
                                                    currentCityLetter = "全部";
                                                }

                                                //判断如果是同一个字母则设置不显示
                                                if (TextUtils.equals(currentCityLetter, currentLetter)) {
                                                    model.setShowFlag(1);
                                                } else {
                                                    //一个新的字母开始,显示并保存字母
                                                    model.setShowFlag(0);
                                                    currentLetter = currentCityLetter;
                                                }
                                                // Set after currentLetter is updated, so every city
                                                // carries its group letter, which the side bar
                                                // lookup matches against.
                                                model.setLocationCityLetter(currentLetter);

                                                model.setLocationId(cityItem.getString("id"));
                                                model.setLocationCity(cityItem.getString("city"));

                                                cityList.add(model);
                                            }
                                        }

                                    }
                                    // A new adapter is built over the refilled list rather than
                                    // notifying the old one.
                                    cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                                    cityListView.setAdapter(cityListAdapter);

                                    //保存数据到本地
                                    FileCache.saveObject(cityList,"sosLocationCityList");

                                } else {
                                    if (cityList != null && cityList.size() > 0) {
                                        cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                                        cityListView.setAdapter(cityListAdapter);
                                    }
                                }
                            } else {
                                if (cityList != null && cityList.size() > 0) {
                                    cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                                    cityListView.setAdapter(cityListAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (cityList != null && cityList.size() > 0) {
                                cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                                cityListView.setAdapter(cityListAdapter);
                            }
                        }
                    } else {
                        if (cityList != null && cityList.size() > 0) {
                            cityListAdapter = new SosLocationLetterAdapter(SosLocationActivity.this, cityList);
                            cityListView.setAdapter(cityListAdapter);
                        }
                    }
                    break;

            }
        }

    };
    //request location permission, call after binding view
    private void requestLocationPermission(final int requestCode, String... permission) {


        // The callback's requestCode parameter hides the method's own; each branch acts only for
        // 103, the code initEvents passes.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {

                if (requestCode == 103) {
                    // Shows the location area before any fix, so currentCityTv stays empty until
                    // currentCityHandler fills it.
                    noLocationView.setVisibility(View.GONE);
                    locationView.setVisibility(View.VISIBLE);
                    startLocating();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {

                // Denied and permanently denied differ only in the toast; both show the
                // no-location area, whose tap opens the location settings.
                if (requestCode == 103) {
                    ToastUtils.showShortToast(SosLocationActivity.this, "拒绝定位权限，定位功能无法正常使用");
                    noLocationView.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPermissionsPermanentlyDenied(int requestCode, List<String> blockedPermissions) {

                if (requestCode == 103) {
                    ToastUtils.showShortToast(SosLocationActivity.this, "请在设置中开启定位权限");
                    noLocationView.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.GONE);
                }
            }
        }, requestCode, permission);
    }

}
