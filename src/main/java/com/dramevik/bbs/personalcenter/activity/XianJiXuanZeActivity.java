/*
 * Shows the areas of a city passed in by the launching intent, fetching them from a server and
 * saving the one the user taps. onCreate binds the views and calls initData, which reads the user
 * credentials and the province and city extras and sets up the list and adapter; it then starts
 * the first load through the refresh layout. onRefresh empties the list and calls loadAreas, whose
 * reply goes to areaListHandler, which fills areaList and updates the adapter. A tap uses the
 * "diqurukou" extra to choose which preference keys to write, for one value also posts a profile
 * change handled by modifyResultHandler, then closes this screen and two earlier ones.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.AreaEntity;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人地址信息设置
 */

public class XianJiXuanZeActivity extends Activity implements RefreshLayout.RefreshListener {

    /**
     * Read from PreferenceUtils in initData and sent only with the profile change request.
     */
    private String uid;
    private String oauth;

    /**
     * Province name and id come from the intent extras and are written back unchanged when an area
     * is chosen.
     */
    private String province;
    private String provinceId;

    /**
     * cityId is also the id sent when requesting this city's areas.
     */
    private String city;
    private String cityId;

    @BindView(R.id.address_back_tv)
    protected ImageView areaTv;

    @BindView(R.id.address_title_tv)
    protected TextView areaTitleTv;

    @BindView(R.id.address_no_result_layout)
    protected LinearLayout areaNoResultLayout;

    @BindView(R.id.address_no_result_tv)
    protected TextView areaNoResultTv;

    @BindView(R.id.address_layout)
    protected LinearLayout areaLayout;

    @BindView(R.id.address_refresh_layout)
    protected RefreshLayout areaRefreshLayout;

    @BindView(R.id.address_lv)
    protected ListView areaLv;

    private List<AreaEntity> areaList;

    private AreaAdapter areaAdapter;

    /**
     * Receives the reply to the profile change post. what 0 shows the failure toast. what 1 shows
     * success only when "status" is "0". An empty reply shows nothing, and a JSON error is only
     * printed.
     */
    private Handler modifyResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShortToast(XianJiXuanZeActivity.this, "居住地修改失败");
                    break;

                case 1:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if (status.equals("0")) {
                                ToastUtils.showShortToast(XianJiXuanZeActivity.this, "居住地修改成功");
                            } else {
                                ToastUtils.showShortToast(XianJiXuanZeActivity.this, "居住地修改失败");
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives the area list reply from loadAreas and switches between the list view and the
     * no-result view.
     */
    private Handler areaListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The refresh indicator is stopped first, so it stops for every outcome, including
            // unknown what values.
            areaRefreshLayout.finishRefresh();

            switch (msg.what) {
                case 0: {
                    areaLayout.setVisibility(View.GONE);
                    areaNoResultLayout.setVisibility(View.VISIBLE);
                    areaNoResultTv.setText("获取数据失败");
                    break;
                }

                case 1: {
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            // A status other than "0", or an empty or absent data array, shows the
                            // same failure message as a request failure.
                            if (status.equals("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    areaLayout.setVisibility(View.VISIBLE);
                                    areaNoResultLayout.setVisibility(View.GONE);
                                    areaNoResultTv.setText("");
                                    // Entries are appended to areaList, so the list relies on
                                    // onRefresh having cleared it before each load.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AreaEntity areaEntity = new AreaEntity();
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        areaEntity.setAreaid(obj.getString("areaid"));
                                        areaEntity.setArea(obj.getString("area"));
                                        areaList.add(areaEntity);
                                    }
                                    // The adapter receives the same list object, so later clears
                                    // in onRefresh empty the adapter too.
                                    areaAdapter.setAreas(areaList);
                                    areaAdapter.notifyDataSetChanged();
                                } else {
                                    areaLayout.setVisibility(View.GONE);
                                    areaNoResultLayout.setVisibility(View.VISIBLE);
                                    areaNoResultTv.setText("获取数据失败");
                                }
                            } else {
                                areaLayout.setVisibility(View.GONE);
                                areaNoResultLayout.setVisibility(View.VISIBLE);
                                areaNoResultTv.setText("获取数据失败");
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Preference file named by AppConstants.HOST in private mode, opened in initData and written
     * when an area is tapped.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Binding must follow setContentView because the view ids are looked up in the inflated
        // layout. It also must precede initData, which uses the bound views.
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        initData();

        // Runs after initData, which has already made this activity the refresh listener and
        // created the list and adapter.
        areaRefreshLayout.autoRefresh();

        //左上返回
        areaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    /**
     * 视图数据初始化
     */
    public void initData() {
        //user info
        uid = PreferenceUtils.getUid(this);
        oauth = PreferenceUtils.getOauth(this);

        sharedPreferences = this.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);

        // All four values come from the launching intent's extras under these keys.
        province = this.getIntent().getExtras().getString("province");
        provinceId = this.getIntent().getExtras().getString("provinceid");
        city = this.getIntent().getExtras().getString("city");
        cityId = this.getIntent().getExtras().getString("cityid");
        areaTitleTv.setText("选择地区");

        areaList = new ArrayList<>();
        areaAdapter = new AreaAdapter(this);
        areaLv.setAdapter(areaAdapter);

        // Pull-to-refresh and autoRefresh both lead to onRefresh.
        areaRefreshLayout.setRefreshListener(this);

    }

    /**
     * When the network is unavailable, no request is made: the refresh is ended here and the
     * network error view is shown. Otherwise the city's areas are requested with cityId, and the
     * result is handled in areaListHandler.
     */
    public void loadAreas() {
        if (!UserHelper.isNetworkAvailable(this)) {
            areaRefreshLayout.finishRefresh();
            areaLayout.setVisibility(View.GONE);
            areaNoResultLayout.setVisibility(View.VISIBLE);
            areaNoResultTv.setText("网络异常");
        } else {
            RequestParams p = new RequestParams();
            p.put("action", "province");
            p.put("scope", "area");
            p.put("id", cityId);

            HttpUtils.postWithContextHandler(this, "https://api.forum.example/interface/app/index.php?", p, areaListHandler);
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied and the view redrawn before loading, so old rows vanish and are not
        // duplicated by the next reply.
        if (null != areaList && areaList.size() > 0) {
            areaList.clear();
            areaAdapter.notifyDataSetChanged();
        }
        loadAreas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 区县列表的适配器
     */
    class AreaAdapter extends BaseAdapter {
        private List<AreaEntity> areas = null;

        public AreaAdapter(Context context) {
            areas = new ArrayList<>();
        }

        public void setAreas(List<AreaEntity> areas) {
            // A null argument is ignored and the current list is kept.
            if (null != areas) {
                this.areas = areas;
            }
        }

        public int getCount() {
            return areas.size();
        }

        public Object getItem(int position) {
            return areas.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            AreaViewHolder viewHolder = null;
            // Recycled rows carry their holder in the tag. New rows are inflated, have their
            // forward arrow hidden, and store the holder.
            if (convertView != null) {
                viewHolder = (AreaViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(XianJiXuanZeActivity.this).inflate(R.layout.activity_xuanzediquitem, parent, false);
                viewHolder = new AreaViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.xuanzediqutv);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_forward);
                viewHolder.icon.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            }
            viewHolder.name.setText(areas.get(position).getArea());
            // A new listener is set on every bind so the tap uses this row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The "diqurukou" extra picks the action. "gerenzhongxindiqu" posts the change
                    // and saves under the plain keys. "sijidiqu", "chezhudiqu" and "huozhudiqu"
                    // save under keys with that prefix. Any other value saves nothing but still
                    // closes the screens.
                    if (XianJiXuanZeActivity.this.getIntent().getExtras().getString("diqurukou").equals("gerenzhongxindiqu")) {
                        //修改居住地
                        RequestParams p = new RequestParams();
                        p.put("type", "user");
                        p.put("action", "ChangeUserInfo");
                        p.put("uid", uid);
                        p.put("oauth", oauth);
                        p.put("operation", "location");
                        p.put("province", provinceId);
                        p.put("city", cityId);
                        p.put("area", areas.get(position).getAreaid());

                        // The preferences are written right after posting, without waiting for the
                        // server reply.
                        HttpUtils.postWithContextHandler(XianJiXuanZeActivity.this, "https://api.forum.example/interface/app/index.php?", p, modifyResultHandler);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("province", province);
                        editor.putString("provinceid", provinceId);
                        editor.putString("city", city);
                        editor.putString("cityid", cityId);
                        editor.putString("area", areas.get(position).getArea());
                        editor.putString("areaid", areas.get(position).getAreaid());
                        // commit writes synchronously before the screens are closed.
                        editor.commit();
                    } else if (XianJiXuanZeActivity.this.getIntent().getExtras().getString("diqurukou").equals("sijidiqu")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("sijidiquprovince", province);
                        editor.putString("sijidiquprovinceid", provinceId);
                        editor.putString("sijidiqucity", city);
                        editor.putString("sijidiqucityid", cityId);
                        editor.putString("sijidiquarea", areas.get(position).getArea());
                        editor.putString("sijidiquareaid", areas.get(position).getAreaid());
                        editor.commit();
                    } else if (XianJiXuanZeActivity.this.getIntent().getExtras().getString("diqurukou").equals("chezhudiqu")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("chezhudiquprovince", province);
                        editor.putString("chezhudiquprovinceid", provinceId);
                        editor.putString("chezhudiqucity", city);
                        editor.putString("chezhudiqucityid", cityId);
                        editor.putString("chezhudiquarea", areas.get(position).getArea());
                        editor.putString("chezhudiqueaid", areas.get(position).getAreaid());
                        editor.commit();
                    } else if (XianJiXuanZeActivity.this.getIntent().getExtras().getString("diqurukou").equals("huozhudiqu")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("huozhudiquprovince", province);
                        editor.putString("huozhudiquprovinceid", provinceId);
                        editor.putString("huozhudiqucity", city);
                        editor.putString("huozhudiqucityid", cityId);
                        editor.putString("huozhudiquarea", areas.get(position).getArea());
                        editor.putString("huozhudiquareaid", areas.get(position).getAreaid());
                        editor.commit();
                    }
                    // Closes the two earlier selection screens through their static instance
                    // fields, then this one.
                    ShengFenXuanZeActivity.instance.finish();
                    ShiJiXuanZeActivity.instance.finish();
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's views so a recycled row needs no new lookups.
     */
    static class AreaViewHolder {
        ImageView icon;
        TextView name;
    }
}
