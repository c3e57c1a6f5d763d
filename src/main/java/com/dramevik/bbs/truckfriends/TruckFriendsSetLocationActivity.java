/*
 * Finds the device's position once, looks up nearby places for it, and returns the user's choice
 * to the calling screen. The flow is onCreate, then initGeoCoder, which starts the location
 * client, then LocationReceiver.onReceiveLocation, which stores province, city and coordinates,
 * fires a reverse geocode and stops the client. onGetReverseGeoCodeResult then shows the region
 * and fills the place list. Every exit that sets a result returns RESULT_OK with the same five
 * string keys: province, city, address, latitude and longitude. A static helper asks for location
 * permissions and starts this screen for a result once they are granted.
 */
package com.dramevik.bbs.truckfriends;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class TruckFriendsSetLocationActivity extends Activity implements OnGetGeoCoderResultListener {

	private TextView			backView;
	private TextView			notLocationView;
	private TextView			locationView;
	private TextView			locationFailView;
	private LinearLayout		getLocationLayout;
	private LinearLayout		showLocationLayout;
	private ListView			poiListView;
	private PoiListAdapter		poiAdapter;

	/**
	 * These start empty, so a result sent before any successful fix carries empty strings for
	 * them.
	 */
	private String				province	= "";
	private String				city		= "";
	private String				address		= "";
	private String				latitude	= "";
	private String				longitude	= "";
	/**
	 * Written only by LocationReceiver to choose between the success and failure branches of one
	 * callback.
	 */
	private boolean				locateSuccess	= false;

	/**
	 * Created in initGeoCoder and released in onDestroy.
	 */
	GeoCoder					geoCoder	= null;
	public LocationClient		locationClient;
	public LocationReceiver		locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truck_friends_set_location);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// initViews must run first, because initGeoCoder and setClickListeners both use the views
		// it looks up.
		initViews();
		initGeoCoder();
		setClickListeners();

	}

	@SuppressLint("NewApi")
	public void initGeoCoder() {

		// Shows the waiting layout until a location or geocode callback swaps in the result
		// layout.
		getLocationLayout.setVisibility(View.VISIBLE);
		showLocationLayout.setVisibility(View.GONE);
		poiListView.setVisibility(View.GONE);

		// 初始化搜索模块，注册搜索事件监听
		geoCoder = GeoCoder.newInstance();
		// The listener is set before startLocation, because the location callback issues the
		// reverse geocode whose answer arrives in onGetReverseGeoCodeResult.
		geoCoder.setOnGetGeoCodeResultListener(this);
		startLocation();
	}

	public void initViews() {

		backView = (TextView) findViewById(R.id.tv_back);
		notLocationView = (TextView) findViewById(R.id.tv_not_location);
		getLocationLayout = (LinearLayout) findViewById(R.id.lay_get_location);
		showLocationLayout = (LinearLayout) findViewById(R.id.lay_show_location);
		locationView = (TextView) findViewById(R.id.tv_show_location);
		locationFailView = (TextView) findViewById(R.id.tv_show_location_not);
		poiListView = (ListView) findViewById(R.id.lv_list);

		poiAdapter = new PoiListAdapter(this);
		poiListView.setAdapter(poiAdapter);
	}

	public void setClickListeners() {
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TruckFriendsSetLocationActivity.this.finish();
			}
		});

		notLocationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing no location still returns RESULT_OK with all five keys empty, so the
				// caller sees a cleared location rather than a cancellation.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("province", "");
				bundle.putString("city", "");
				bundle.putString("address", "");
				bundle.putString("latitude", "");
				bundle.putString("longitude", "");
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		locationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("province", province);
				bundle.putString("city", city);
				// A region-level choice sends an empty address; only a tapped place row fills the
				// address.
				bundle.putString("address", "");
				bundle.putString("latitude", latitude);
				bundle.putString("longitude", longitude);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void startLocation() {
		// 初始化地图定位服务
		initLocationClient();
		// 启动定位
		locationClient.start();
	}

	public void initLocationClient() {
		locationClient = new LocationClient(getApplicationContext());

		// 监听定位服务
		locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		// Asking for an address makes the fix carry the province and city that the receiver reads.
		// The bd09ll coordinates are passed straight to the geocoder.
		option.setLocationMode(LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		locationClient.setLocOption(option);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result only a toast is shown, and the waiting layout stays visible.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showShortToast(this, "抱歉，未能找到结果");
			return;
		}

		List<PoiInfo> poiList = new ArrayList<PoiInfo>();
		// The new empty list is replaced at once by the result's list, which may itself be null.
		poiList = result.getPoiList();
		if (poiList != null && poiList.size() > 0) {
			showLocationLayout.setVisibility(View.VISIBLE);
			getLocationLayout.setVisibility(View.GONE);
			locationFailView.setVisibility(View.GONE);
			locationView.setVisibility(View.VISIBLE);
			// A repeated name is shown once: province "A" with city "A" shows "A", and province
			// "A" with city "B" shows "A B".
			if (province.equals(city)) {
				locationView.setText(city);
			} else {
				locationView.setText(province + " " + city);
			}
			poiListView.setVisibility(View.VISIBLE);
			poiAdapter.setPoiList(poiList);
			poiAdapter.notifyDataSetChanged();
		} else {
			showLocationLayout.setVisibility(View.VISIBLE);
			getLocationLayout.setVisibility(View.GONE);
			locationFailView.setVisibility(View.GONE);
			locationView.setVisibility(View.VISIBLE);
			if (province.equals(city)) {
				locationView.setText(city);
			} else {
				locationView.setText(province + " " + city);
			}
			poiListView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client has already been stopped after its first callback, so only the listener needs
		// unregistering here.
		geoCoder.destroy();
		if (locationClient != null && locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 定位成功
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				locateSuccess = true;
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				locateSuccess = true;
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				locateSuccess = true;
			} else {
				// 定位失败
				locateSuccess = false;
			}

			if (locateSuccess) {
				// Going through Float cuts the point sent to the geocoder to float precision,
				// about seven significant digits. The latitude and longitude strings stored below
				// keep the full double.
				Float lat = Float.valueOf(location.getLatitude() + "");
				Float lon = Float.valueOf(location.getLongitude() + "");
				LatLng ptCenter = new LatLng(lat, lon);
				// 根据经纬度发起搜索
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				// The null guard keeps province non-null, so the equals calls in the result
				// handler are safe to make on it.
				province = location.getProvince() == null ? "" : location.getProvince();
				city = location.getCity();
				address = location.getAddrStr();
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
			} else {
				province = "";
				city = "";
				// On failure the message replaces the region label and no retry is made.
				showLocationLayout.setVisibility(View.VISIBLE);
				getLocationLayout.setVisibility(View.GONE);
				locationView.setVisibility(View.GONE);
				locationFailView.setVisibility(View.VISIBLE);
				locationFailView.setText("定位失败，请检查网络和权限是否正常打开");
			}
			// Stopping after the first callback means each screen instance makes only one location
			// attempt.
			if (locationClient != null) {
				locationClient.stop();
			}
		}
	}

	class PoiListAdapter extends BaseAdapter {
		private Context			context;
		private List<PoiInfo>	poiList;

		public PoiListAdapter(Context context) {
			this.context = context;
			poiList = new ArrayList<PoiInfo>();
		}

		/**
		 * A null list is ignored and the previous list is kept. Otherwise the list is held by
		 * reference.
		 */
		public void setPoiList(List<PoiInfo> poiList) {
			if (poiList != null) {
				this.poiList = poiList;
			}
		}

		/**
		 * New items are added to whichever list is currently held, which after setPoiList is the
		 * geocode result's list.
		 */
		public void appendPoiList(List<PoiInfo> poiList) {
			if (poiList == null || poiList.size() == 0) {
				return;
			}

			this.poiList.addAll(poiList);
		}

		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PoiViewHolder holder;

			// A recycled row reuses the holder stored in its tag, so the lookups run only when a
			// row is first inflated.
			if (convertView != null) {
				holder = (PoiViewHolder) convertView.getTag();
			} else {
				holder = new PoiViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_circle_set_loction_list_item,
						parent, false);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_content1);
				convertView.setTag(holder);
			}

			holder.nameView.setText(this.poiList.get(position).name);
			holder.addressView.setText(this.poiList.get(position).address);

			// The listener is rebuilt on every bind, so a recycled row always captures its current
			// position.
			holder.itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("province", province);
					bundle.putString("city", city);
					// The address is the place's name, and the coordinates come from the place
					// rather than from the device fix.
					bundle.putString("address", poiList.get(position).name);
					bundle.putString("latitude", poiList.get(position).location.latitude + "");
					bundle.putString("longitude", poiList.get(position).location.longitude + "");
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			return convertView;
		}

		class PoiViewHolder {
			RelativeLayout itemLayout;
			TextView nameView;
			TextView addressView;
		}
	}
	
    /***************************************************** 手机权限 *****************************************************/

 	/**
 	 * 动态权限申请
 	 * 
 	 * @param activity
 	 * @param requestCode
 	 *            请求码
 	 * @param permissions
 	 *            请求权限
 	 */
 	private static void checkAndRequestPermission(final Activity activity, final int requestCode, final String... permissions) {
 		// Each callback acts only for request code 103; other codes are ignored.
 		PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
 			@Override
 			public void onGranted(int requestCode, List<String> permissions) {
 				if (requestCode == 103) {
 					Intent intent = new Intent();
 					intent.setClass(activity, TruckFriendsSetLocationActivity.class);
 					// Request code 1 delivers this screen's result bundle to the launching
 					// activity's onActivityResult.
 					activity.startActivityForResult(intent, 1);
 				}
 			}

 			@Override
 			public void onDenied(int requestCode, List<String> permissions) {
 				if (requestCode == 103) {
 					ToastUtils.showShortToast(activity, "拒绝定位权限，定位功能无法正常使用");
 				}
 			}

 			@Override
 			public void onNeverAskAgain(int requestCode, List<String> permissions) {
 				if (requestCode == 103) {
 					ToastUtils.showShortToast(activity, "请在设置中开启定位权限");
 					// Once the user has blocked the prompt, the app settings page is opened so the
 					// permission can be granted by hand.
 					SettingsUtils.openAppSettings(activity);
 				}
 			}
 		}, requestCode, permissions);
 	}
 	
 	/**
 	 * 申请定位权限
 	 * 
 	 * @param activity
 	 */
 	public static void requestLocationPermission(Activity activity) {
 			// Fine and coarse location are requested together under code 103, which the callbacks
 			// above match.
 			checkAndRequestPermission(activity, 103, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
 	}

	@Override
	protected void onResume() {
		super.onResume();
		// 集成统计SDK
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 集成统计SDK
		StatService.onPause(this);
	}

}
