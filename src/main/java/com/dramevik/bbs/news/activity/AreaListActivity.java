/*
 * Lets the user pick a province and then a city from two lists in a panel docked to the right edge
 * of the screen, then sends the choice through EventDispatcher and closes. initViews sizes the
 * window and fills the province list from AreaDataManager, with one extra entry built here placed
 * first. initEvents looks up the views, and bindAdapters attaches both adapters and fills the city
 * list for the preselected province. The selectedProvinceId and selectedCityId fields are shared
 * by both adapters: they decide which rows are highlighted, and clicks rewrite them before the
 * city list is rebuilt or the result is sent.
 */
package com.dramevik.bbs.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.BaseListAdapter;
import com.dramevik.bbs.entity.CityEntity2;
import com.dramevik.bbs.entity.ProvinceEntity;
import com.dramevik.bbs.utils.AreaDataManager;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaListActivity extends BaseFragmentActivity {

    private View contentView;
    private TextView titleView;
    private View closeLayout;
    private ListView provinceListView;
    private ListView cityListView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private List<ProvinceEntity> provinces;
    private List<CityEntity2> allCities;
    private List<CityEntity2> cityList;
    private String selectedCityId = "";
    private String selectedProvinceId = "";
    /**
     * Chooses which event a city click dispatches: "0" and "1" each map to one event code, and any
     * other value, null included, sends nothing.
     */
    private String sourceType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindAdapters();
    }

    @Override
    public void initViews() {
        setupWindow();
        loadData();
    }

    private void loadData() {
        allCities = AreaDataManager.getInstance().getCityList();
        provinces = new ArrayList<>();
        cityList = new ArrayList<>();
        // An extra first row with b() set to "0"; when this province is chosen, the city click
        // sends an empty name.
        ProvinceEntity em = new ProvinceEntity();
        em.c("");
        em.b("0");
        provinces.add(0, em);
        // Only the row built above remains when AreaDataManager has no index list or an empty one.
        if (AreaDataManager.getInstance().getAreaIndexList() != null && AreaDataManager.getInstance().getAreaIndexList().size() > 0) {
            provinces.addAll(AreaDataManager.getInstance().getAreaIndexList());
        }

        selectedCityId = getIntent().getStringExtra("");
        selectedProvinceId = getIntent().getStringExtra("");
        // May be null when the extra is absent; the city click compares it with TextUtils.equals,
        // so a null value dispatches nothing rather than failing.
        sourceType = getIntent().getStringExtra("type_source");
    }

    private void setupWindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_used_car_area, null);
        // Panel docked to the right, 75dp narrower than the screen
        setContentView(contentView, new LinearLayout.LayoutParams(
                UserHelper.getScreenWidth() - UserHelper.dipToPx(this, 75.0F),
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The window gets the same width as the content view, and RIGHT gravity pins it to the
        // right edge. onWindowAttributesChanged pushes the edited attributes to the window. For
        // example, if 75dp comes to 225px on a 1080px-wide screen, the panel is 855px wide.
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = UserHelper.getScreenWidth() - UserHelper.dipToPx(this, 75.0F);
        wl.height = LinearLayout.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(wl);
    }

    @Override
    public void initEvents() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        closeLayout = contentView.findViewById(R.id.used_car_area_close_layout);
        provinceListView = (ListView) contentView.findViewById(R.id.used_car_province_lv);
        cityListView = (ListView) contentView.findViewById(R.id.used_car_city_lv);
    }

    /**
     * Reads titleView, closeLayout, provinces and cityList, so initEvents and loadData must
     * already have run. The loop calls loadCities for each province whose b() equals the
     * preselected id.
     */
    private void bindAdapters() {
        titleView.setText("");
        closeLayout.setOnClickListener(this);
        provinceAdapter = new ProvinceAdapter(provinces);
        provinceListView.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(cityList);
        cityListView.setAdapter(cityAdapter);
        for (final ProvinceEntity entity : provinces) {
            if (selectedProvinceId.equals(entity.b())) {
                loadCities(entity.c());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.used_car_area_close_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds cityList in place. It first adds an entry with c() set to "0" that carries the
     * current selectedProvinceId and proName, then every city from allCities whose b() equals
     * selectedProvinceId. With selectedProvinceId "12" and three cities whose b() is "12", the
     * list ends with four rows. Because it filters on the field and not on proName, callers must
     * set selectedProvinceId first.
     */
    private void loadCities(String proName) {
        cityList.clear();
        CityEntity2 allEntity = new CityEntity2();
        allEntity.d("");
        allEntity.c("0");
        allEntity.b(selectedProvinceId);
        allEntity.a(proName);
        cityList.add(allEntity);
        for (CityEntity2 cityEntity : allCities) {
            if (selectedProvinceId.equals(cityEntity.b())) {
                cityList.add(cityEntity);
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    private class ProvinceAdapter extends BaseListAdapter<ProvinceEntity> {

        ProvinceAdapter(List<ProvinceEntity> provinceList) {
            super(provinceList);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ProvinceViewHolder holder = null;
            if (view == null) {
                holder = new ProvinceViewHolder();
                view = LayoutInflater.from(AreaListActivity.this).inflate(R.layout.item_used_car_area_province, null);
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.used_car_province_layout);
                holder.provinceNameView = (TextView) view.findViewById(R.id.used_car_province_name_tv);
                holder.dividerView = view.findViewById(R.id.used_car_province_line_view);
                view.setTag(holder);
            } else {
                holder = (ProvinceViewHolder) view.getTag();
            }
            holder.provinceNameView.setText(getItem(position).c());

            if (selectedProvinceId.equals(getItem(position).b())) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.light));
                holder.provinceNameView.setTextColor(getResources().getColor(R.color.used_car_color));
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.dh_layout_bg));
                holder.provinceNameView.setTextColor(getResources().getColor(R.color.dh_text2_nor));
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            // The listener is set again on each bind so it captures this bind's position. The
            // province id is stored before loadCities, which filters on it. Clearing
            // selectedCityId drops the check mark from the rebuilt city list, and
            // notifyDataSetChanged moves the province highlight.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedProvinceId = getItem(position).b();
                    provinceAdapter.notifyDataSetChanged();
                    selectedCityId = "";
                    loadCities(getItem(position).c());
                }
            });

            return view;
        }

        private class ProvinceViewHolder {
            RelativeLayout itemLayout;
            TextView provinceNameView;
            View dividerView;
        }
    }

    private class CityAdapter extends BaseListAdapter<CityEntity2> {

        CityAdapter(List<CityEntity2> allCities) {
            super(allCities);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            CityViewHolder holder = null;
            if (view == null) {
                holder = new CityViewHolder();
                view = LayoutInflater.from(AreaListActivity.this).inflate(R.layout.item_used_car_area_city, null);
                holder.cityNameView = (TextView) view.findViewById(R.id.used_car_city_name_tv);
                holder.checkIcon = (ImageView) view.findViewById(R.id.used_car_area_select_iv);
                view.setTag(holder);
            } else {
                holder = (CityViewHolder) view.getTag();
            }
            holder.cityNameView.setText(getItem(position).d());
            if (selectedCityId.equals(getItem(position).c())) {
                holder.cityNameView.setTextColor(getResources().getColor(R.color.used_car_color));
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cityNameView.setTextColor(getResources().getColor(R.color.dh_text2_nor));
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCityId = getItem(position).c();
                    // Builds the name sent with the event: empty when province "0" is chosen, a()
                    // for the first row of a real province (proName, as stored by loadCities), and
                    // d() otherwise. For province "12", tapping that first row sends "12", "0" and
                    // the province name.
                    String selectCity = "";
                    if ("0".equals(selectedProvinceId))
                        selectCity = "";
                    else if ("0".equals(selectedCityId))
                        selectCity = getItem(position).a();
                    else
                        selectCity = getItem(position).d();
                    // sourceType "0" and "1" choose between two event codes. Any other value sends
                    // nothing, but the activity still finishes.
                    if (TextUtils.equals("0", sourceType))
                        EventDispatcher.dispatch(4113, selectedProvinceId, selectedCityId, selectCity);
                    else if (TextUtils.equals("1", sourceType)) {
                        EventDispatcher.dispatch(12376, selectedProvinceId, selectedCityId, selectCity);
                    }
                    finish();
                }
            });

            return view;
        }

        class CityViewHolder {
            TextView cityNameView;
            ImageView checkIcon;
        }
    }
}
