/*
 * Used-car menu. After the layout is set and the back button and three rows are registered as
 * clicks, onClick records an analytics screen for each row and opens a web page in
 * ZhangHaoMiMaActivity. The "sale" and price rows need a stored uid and open the login screen
 * otherwise. The price row also checks the network and passes uid and oauth in the URL.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.common.endpoints.TaoUrls;
import com.common.endpoints.ToolUrls;
import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;

import java.net.URLEncoder;

//我的二手车
public class MineSecondAty extends BaseFragmentActivity{
	@Override
	public void initViews() {
		setContentView(R.layout.mine_aty_second_car);
	}

	@Override
	public void initEvents() {
		findClickView(R.id.top_back);
		findClickView(R.id.mine_second_usedcar_buy);
		findClickView(R.id.mine_second_usedcar_price);
		findClickView(R.id.mine_second_usedcar_sale);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_back:
				finish();
				break;
			case R.id.mine_second_usedcar_buy:
				AnalyticsTracker.trackScreen(this, "我的-二手车-我要买车");
				ZhangHaoMiMaActivity.startWithFlag(this, "", TaoUrls.taoBaseUrl, "0");
				break;
			case R.id.mine_second_usedcar_sale:
				AnalyticsTracker.trackScreen(this, "我的-二手车-我卖的车");
				// A blank stored uid means no logged-in user, so the login screen opens instead of
				// the personal page.
				if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
					LoginNavigator.openLoginMain(this, "");
				} else {
					ZhangHaoMiMaActivity.startWithFlag(this, "", TaoUrls.personalIndexUrl, "0");
				}
				break;
			case R.id.mine_second_usedcar_price:
			{
				//	二手车产品统计：车价评估
				StatTracker.sendAppStatTwoParams(this, "我的-二抽手车－车价评估", "click", "4",
						"10");
				AnalyticsTracker.trackScreen(this,"我的-二手车-车价评估");
				//百度统计   二手车-车价评估 被点击
				com.baidu.mobstat.StatService.onEvent(this, "home_ershouche", "pass", 1);
				String uid = PreferenceUtils.getUidDefault();
				String oauth = PreferenceUtils.getOauth(this);
				// Only this row checks connectivity; when offline it shows a toast and opens
				// nothing.
				if (!DeviceUtils.isNetworkAvailable(this)) {
					ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
				} else {
					if (UserHelper.isBlank(uid)) {
						LoginNavigator.openLoginMain(this, "");
					} else {
						// The intent is built by hand rather than with startWithFlag, so only the
						// path and biaoti extras are set.
						Intent intent = new Intent(this, ZhangHaoMiMaActivity.class);
						Bundle bundle = new Bundle();
						// Both values are URL-encoded so that characters such as & or = in them
						// cannot split the query string; client=3 is sent unencoded.
						bundle.putString("path",
								ToolUrls.secondHandCarUrl + "?client=3&uid=" + URLEncoder.encode(uid) + "&oauth="
										+ URLEncoder.encode(oauth));
						bundle.putString("biaoti", "");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				break;
			}
			default:
				break;

		}
	}
}
