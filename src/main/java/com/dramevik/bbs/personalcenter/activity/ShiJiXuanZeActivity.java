/*
 * Loads the cities of one province from the forum API and lists them so the user can pick one.
 * onCreate binds the views and calls initView, which reads the province extras and wires the
 * adapter and refresh listener. It then triggers a refresh, and onRefresh clears the old rows and
 * calls loadCities. loadCities posts the request, and the Handler parses the reply into cityList.
 * After the first successful load the adapter holds that same list by reference. Tapping a row
 * opens XianJiXuanZeActivity with the province, the chosen city and the passed-through "diqurukou"
 * extra.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CityEntity;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshListener so the pull-down control's onRefresh is the single entry point for
 * every load, including the first one started by autoRefresh.
 */
public class ShiJiXuanZeActivity extends Activity implements RefreshLayout.RefreshListener{

	@BindView(R.id.address_back_tv) protected ImageView cityTv;
	@BindView(R.id.address_title_tv) protected TextView cityTitleTv;
	@BindView(R.id.address_no_result_layout) protected LinearLayout cityNoResultLayout;
	@BindView(R.id.address_no_result_tv) protected TextView cityNoResultTv;
	@BindView(R.id.address_layout) protected LinearLayout cityLayout;
	@BindView(R.id.address_refresh_layout) protected RefreshLayout cityRefreshLayout;
	@BindView(R.id.address_lv) protected ListView cityLv;
	private CityAdapter cityAdapter;
	private List<CityEntity> cityList;

	private String provinceName;
	private String provinceId;
	/**
	 * Set in initView to whichever instance was created last. The back button finishes through
	 * this field, not through the activity it belongs to.
	 */
	static ShiJiXuanZeActivity instance;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_address);
		ButterKnife.bind(this);
		PushAgent.getInstance(this).onAppStart();

		initView();

		/** 刷新控件自动加载数据 */
		cityRefreshLayout.autoRefresh();
		// Back arrow closes the screen through the static instance assigned in initView.
		cityTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});
	}
	
	
	public void initView(){
		
		instance = this;
		
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would throw. provinceId becomes the request id, and both values are
		// forwarded on a row tap.
		provinceName = getIntent().getExtras().getString("province");
		provinceId = getIntent().getExtras().getString("provinceid");
		
		cityTitleTv.setText("选择地区");
		
		// This list is later handed to the adapter by reference in setCities, so the activity and
		// adapter then share one list and clearing it here empties the adapter.
		cityList = new ArrayList<CityEntity>();
		cityAdapter = new CityAdapter(this);
		cityLv.setAdapter(cityAdapter);
		
		cityRefreshLayout.setRefreshListener(this);

	}
	
	/**
	 * With no network, stops the spinner and shows the no-result panel with a network-error text,
	 * sending nothing. Otherwise posts action=province, scope=city and id=provinceId, and the
	 * reply is delivered to handler.
	 */
	public void loadCities(){
		
		if (!UserHelper.isNetworkAvailable(this)) {
			cityRefreshLayout.finishRefresh();
			
			cityLayout.setVisibility(View.GONE);
			cityNoResultLayout.setVisibility(View.VISIBLE);
			cityNoResultTv.setText("网络异常");
			return;
		}
		
		
		RequestParams requestParams = new RequestParams();
		
		requestParams.put("action", "province");
		requestParams.put("scope", "city");
		requestParams.put("id", provinceId);
		
		// The reply comes back through handler, which reads what 0 as a failed request and what 1
		// as carrying the response body String in obj.
		HttpUtils.postWithContextHandler(this, "https://bbs-api.forum-service.example/interface/app/index.php?", requestParams, this.handler);
		
	}

	/**
	 * Built while the activity is constructed, so it uses that thread's looper and handleMessage
	 * may update views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//下拉刷新加载完成
			cityRefreshLayout.finishRefresh();

			switch (msg.what) {
			case 0:
				cityLayout.setVisibility(View.GONE);
				cityNoResultLayout.setVisibility(View.VISIBLE);
				cityNoResultTv.setText("获取数据失败");
				break;
			case 1:
				String responseBody = (String) msg.obj;

				// An empty or null body changes nothing beyond stopping the spinner; the panels
				// keep their previous visibility.
				if (!TextUtils.isEmpty(responseBody)) {
					try {
						JSONObject jsonObject = new JSONObject(responseBody);
						// getString throws JSONException when "status" is absent, so a reply
						// without it lands in the catch below.
						String status = jsonObject.getString("status");
						
						// Only status "0" counts as success. Any other value, and an empty data
						// array, both show the same "获取数据失败" panel.
						if (status.equals("0")) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0) {
								
								cityLayout.setVisibility(View.VISIBLE);
								cityNoResultLayout.setVisibility(View.GONE);
								cityNoResultTv.setText("");
												
								// Rows are appended to cityList, which onRefresh emptied first, so
								// repeated refreshes do not duplicate cities. Example: two items
								// with cityid "1" and "2" add two CityEntity objects in that
								// order.
								for (int i = 0; i < jsonArray.length(); i++) {
									CityEntity city = new CityEntity();
									JSONObject jsonItem = jsonArray.getJSONObject(i);
									city.setCityId(jsonItem.getString("cityid"));
									city.setCityName(jsonItem.getString("city"));
									cityList.add(city);
								}
												
								// Passes the shared list itself; later clear() calls in onRefresh
								// act on the adapter's data too.
								cityAdapter.setCities(cityList);
								cityAdapter.notifyDataSetChanged();
								
							} else {
								cityLayout.setVisibility(View.GONE);
								cityNoResultLayout.setVisibility(View.VISIBLE);
								cityNoResultTv.setText("获取数据失败");
							}

						} else {
							cityLayout.setVisibility(View.GONE);
							cityNoResultLayout.setVisibility(View.VISIBLE);
							cityNoResultTv.setText("获取数据失败");
						}
					} catch (JSONException e) {
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}
				}

			// Case 1 has no break and falls through to here, which only breaks, so the
			// fall-through has no effect.
			default:
				break;
			}
		}
	};
	
	@Override
	public void onRefresh() {
		if (cityList != null && cityList.size() > 0) {
			cityList.clear();
			cityAdapter.notifyDataSetChanged();
		}

		loadCities();
	}
	
	/**
	 * Starts with its own empty list, so getCount returns 0 until setCities supplies the
	 * activity's list.
	 */
	class CityAdapter extends BaseAdapter {

		private List<CityEntity> cities = null;

		public CityAdapter(Context context) {
			cities = new ArrayList<CityEntity>();
		}
		
		/**
		 * A null argument is ignored and the current list is kept; a non-null one is stored by
		 * reference, not copied.
		 */
		public void setCities(List<CityEntity> cities) {
			if (cities != null) {
				this.cities = cities;
			}
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int arg0) {
			return cities.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Uses the position as the id, so ids are not stable across reloads.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			CityViewHolder holder = null;
			// Reuses the holder tagged on a recycled row; only freshly inflated rows look up the
			// TextView.
			if (convertView != null) {
				holder = (CityViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(ShiJiXuanZeActivity.this)
						.inflate(R.layout.activity_xuanzediquitem, arg2, false);
				holder = new CityViewHolder();
				holder.cityName = (TextView) convertView.findViewById(R.id.xuanzediqutv);
				convertView.setTag(holder);
			}
			
			holder.cityName.setText(cities.get(position).getCityName());
			
			// A new listener is attached on every bind because a recycled row may now stand for a
			// different position, and the final position is captured for the tap.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(ShiJiXuanZeActivity.this, XianJiXuanZeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("province", provinceName);
					bundle.putString("provinceid", provinceId);
					bundle.putString("city", cities.get(position).getCityName());
					bundle.putString("cityid", cities.get(position).getCityId());
					// Forwards this screen's own "diqurukou" extra unchanged to the next screen.
					bundle.putString("diqurukou", getIntent().getExtras().getString("diqurukou"));
					intent.putExtras(bundle);
					ShiJiXuanZeActivity.this.startActivity(intent);
					
				}
			});
			
			return convertView;
		}
	}
	
	static class CityViewHolder {
		TextView cityName;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here and onPause below are called as a pair on each resume and
		// pause.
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

}
