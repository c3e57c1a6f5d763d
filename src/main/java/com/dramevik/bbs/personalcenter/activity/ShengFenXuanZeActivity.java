/*
 * Lets the user pick a province as the first step of choosing a region. onRefresh clears the
 * current list and calls requestProvinces, which posts a form to the server. The HTTP helper
 * reports back to dataHandler with what 0 for failure or 1 with the response text. On success each
 * entry of the "data" array becomes a Province in a list that the adapter shares. Tapping a row
 * opens ShiJiXuanZeActivity with the province name and id, and passes on the "diqurukou" extra
 * that this screen received.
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
import com.dramevik.bbs.entity.Province;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShengFenXuanZeActivity extends Activity implements
		RefreshLayout.RefreshListener {
	/**
	 * Points to the most recently created instance; initViews sets it and nothing here clears it.
	 */
	static ShengFenXuanZeActivity instance;

	// 地区数据
	private ProvinceAdapter provinceAdapter;

	/**
	 * After the first successful load, this same list object is the adapter's data, so clearing it
	 * also empties the ListView.
	 */
	private List<Province> provinces;

	// UI
	@BindView(R.id.address_back_tv)
	protected ImageView provinceTv;

	@BindView(R.id.address_title_tv)
	protected TextView provinceTitleTv;

	@BindView(R.id.address_no_result_layout)
	protected LinearLayout provinceNoResultLayout;

	@BindView(R.id.address_no_result_tv)
	protected TextView provinceNoResultTv;

	@BindView(R.id.address_layout)
	protected LinearLayout provinceLayout;

	@BindView(R.id.address_refresh_layout)
	protected RefreshLayout provinceRefreshLayout;

	@BindView(R.id.address_lv)
	protected ListView provinceLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		ButterKnife.bind(this);
		PushAgent.getInstance(this).onAppStart();// 统计应用启动数据
		initViews();
		// Called only after initViews has registered this activity as the refresh listener.
		provinceRefreshLayout.startRefresh();
		provinceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initViews() {
		instance = this;
		provinceTitleTv.setText("选择地区");
		provinces = new ArrayList<Province>();
		provinceAdapter = new ProvinceAdapter(this);
		provinceLv.setAdapter(provinceAdapter);
		provinceRefreshLayout.setRefreshListener(this);
	}

	public void requestProvinces() {
		// Without a network no request is sent; the spinner stops and the "网络异常" message replaces
		// the list.
		if (!UserHelper.isNetworkAvailable(this)) {
			provinceRefreshLayout.stopRefresh();
			provinceLayout.setVisibility(View.GONE);
			provinceNoResultLayout.setVisibility(View.VISIBLE);
			provinceNoResultTv.setText("网络异常");
		} else {
			RequestParams params = new RequestParams();
			params.put("action", "province");
			params.put("scope", "province");
			HttpUtils.postWithContextHandler(ShengFenXuanZeActivity.this,
					"https://bbs-api.app.example/interface/app/index.php?",
					params, dataHandler);
		}

	}

	/**
	 * Each message, success or failure, first stops the refresh spinner.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			provinceRefreshLayout.stopRefresh();// 关闭刷新
			switch (msg.what) {
			case 0:// 请求失败
				provinceLayout.setVisibility(View.GONE);
				provinceNoResultLayout.setVisibility(View.VISIBLE);
				provinceNoResultTv.setText("获取数据失败");
				break;

			case 1:// 成功
				String responseString = (String) msg.obj;
				if (!TextUtils.isEmpty(responseString)) {
					JSONObject rootObject;
					try {
						rootObject = new JSONObject(responseString);
						// A status of "0" means success; any other value shows the failure
						// message. A missing status throws and is only printed, so the layout
						// stays as it was.
						if (rootObject.getString("status").equals("0")) {
							JSONArray array = rootObject.getJSONArray("data");
							if (array != null && array.length() > 0) {
								provinceLayout.setVisibility(View.VISIBLE);
								provinceNoResultLayout.setVisibility(View.GONE);
								provinceNoResultTv.setText("");
								// Rows are appended, not replaced, because onRefresh empties the
								// list first. Each entry needs both "provinceid" and "province"; a
								// missing key throws, keeping the rows added so far without
								// notifying the adapter.
								for (int i = 0; i < array.length(); i++) {
									Province province = new Province();
									JSONObject item = array.getJSONObject(i);
									province.setId(item.getString("provinceid"));
									province.setName(item.getString("province"));
									provinces.add(province);
								}
								// The activity's own list is handed over, so from now on both
								// sides hold the same object.
								provinceAdapter.setProvinces(provinces);
								provinceAdapter.notifyDataSetChanged();
							} else {
								provinceLayout.setVisibility(View.GONE);
								provinceNoResultLayout.setVisibility(View.VISIBLE);
								provinceNoResultTv.setText("获取数据失败");
							}
						} else {
							provinceLayout.setVisibility(View.GONE);
							provinceNoResultLayout.setVisibility(View.VISIBLE);
							provinceNoResultTv.setText("获取数据失败");
						}
					} catch (JSONException e) {
						com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
					}

				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// The old rows are removed and the adapter notified before the new request, so stale
		// provinces are not shown while loading.
		if (provinces != null && provinces.size() > 0) {
			provinces.clear();
			provinceAdapter.notifyDataSetChanged();
		}
		requestProvinces();
	}

	/*****************************************省********************************************/

	class ProvinceAdapter extends BaseAdapter {

		/**
		 * Starts empty so getCount returns 0 before any load; setProvinces ignores null.
		 */
		private List<Province> provinces = null;

		public ProvinceAdapter(Context cont) {
			provinces = new ArrayList<Province>();
		}

		public void setProvinces(List<Province> provinces) {
			if (provinces != null) {
				this.provinces = provinces;
			}
		}

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled row's tag, and builds and tags one only for a
			// new row.
			ProvinceViewHolder provinceViewHolder = null;
			if (convertView != null) {
				provinceViewHolder = (ProvinceViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(ShengFenXuanZeActivity.this)
						.inflate(R.layout.activity_xuanzediquitem, parent, false);
				provinceViewHolder = new ProvinceViewHolder();
				provinceViewHolder.titleTv = (TextView) convertView.findViewById(R.id.xuanzediqutv);
				convertView.setTag(provinceViewHolder);
			}
			provinceViewHolder.titleTv.setText(provinces.get(position).getName());
			// The listener is set again on every bind, so a recycled row opens the province now at
			// its position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent shiji = new Intent(ShengFenXuanZeActivity.this,
							ShiJiXuanZeActivity.class);
					Bundle data = new Bundle();
					data.putString("province", provinces.get(position).getName());
					data.putString("provinceid", provinces.get(position).getId());
					// The launching intent must carry extras; diqurukou is passed on to the city
					// screen unchanged.
					data.putString("diqurukou", getIntent().getExtras().getString("diqurukou"));
					shiji.putExtras(data);
					startActivity(shiji);
				}
			});

			return convertView;
		}

	}

	static class ProvinceViewHolder {
		TextView titleTv;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause keep the StatService session calls paired.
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
