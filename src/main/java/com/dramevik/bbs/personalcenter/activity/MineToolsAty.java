/*
 * Routes a set of tool entries to other screens. The earnings, driving-tools, notice-lookup and
 * recruitment entries open web pages in ZhangHaoMiMaActivity, and the shake entry opens
 * ShakeNewActivity. Every entry except back needs a network connection and shows a network-error
 * toast without one. Each entry also logs analytics events. initEvents only registers the
 * clickable views; onClick does all the routing.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MiscUrls;
import com.common.endpoints.ProductMobileUrls;
import com.common.endpoints.ToolUrls;
import com.common.endpoints.ToolsUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.StatTracker;

import java.net.URLEncoder;

public class MineToolsAty extends BaseFragmentActivity {
	@Override
	public void initViews() {
		setContentView(R.layout.mine_aty_tools);
	}

	@Override
	public void initEvents() {
		// Each id registered here has a case in onClick, and top_back simply closes the screen.
		findClickView(R.id.top_back);
		findClickView(R.id.mine_aty_tool_driveCar);
		findClickView(R.id.mine_aty_tool_gzh);
		findClickView(R.id.mine_aty_tool_money);
		findClickView(R.id.mine_aty_tool_recruit);
		findClickView(R.id.mine_aty_tool_safe);
		findClickView(R.id.mine_aty_tool_yaoYiyao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:// 返回
			finish();
			break;
		// The money, notice and recruit entries log their events before the network check, so they
		// are recorded even offline; the driving and shake entries log only when online.
		case R.id.mine_aty_tool_money:
			StatTracker.sendAppStatTwoParams(this, "我的-常用工具-赚钱指数", "click",
					"4", "11");
			AnalyticsTracker.trackScreen(this, "我的-工具-赚钱指数");
			StatService.onEvent(MineToolsAty.this, "home_money", "pass", 1);
			if (DeviceUtils.isNetworkAvailable(MineToolsAty.this)) {
				String uid = PreferenceUtils.getUidDefault();
				String oauth = PreferenceUtils.getOauth(MineToolsAty.this);
				// Without a uid the login screen opens instead. With one, uid and oauth are
				// URL-encoded into the query after client=3, e.g. uid 42 gives
				// ...?client=3&uid=42&oauth=... .
				if (TextUtils.isEmpty(uid)) {
					LoginNavigator.openLoginMain(MineToolsAty.this,"");
				} else {
					Intent aIntent = new Intent(MineToolsAty.this,
							ZhangHaoMiMaActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("path",
							ToolUrls.profitabilityUrl + "?client=3&uid="
									+ URLEncoder.encode(uid) + "&oauth="
									+ URLEncoder.encode(oauth));
					mBundle.putString("biaoti", "");
					aIntent.putExtras(mBundle);
					startActivity(aIntent);
				}

			} else {
				ToastUtils.showShortToast(this, getResources().getString(
						R.string.network_err));
			}
			break;
		case R.id.mine_aty_tool_driveCar:// 行车工具
			if (DeviceUtils.isNetworkAvailable(MineToolsAty.this)) {
				AnalyticsTracker.trackScreen(this, "我的-常用工具-行车工具");
				StatTracker.sendAppStatTwoParams(this, "我的-工具-行车工具",
						"enter", "4", "12");
				Intent toolIntent = new Intent(MineToolsAty.this,
						ZhangHaoMiMaActivity.class);
				Bundle toolBundle = new Bundle();
				toolBundle.putString("path", ToolsUrls.mobileClientIndexUrl);
				toolBundle.putString("biaoti", "");
				toolIntent.putExtras(toolBundle);
				startActivity(toolIntent);
			} else {
				ToastUtils.showShortToast(this, getResources().getString(
						R.string.network_err));
			}
			break;
		case R.id.mine_aty_tool_gzh:// 公告号
			AnalyticsTracker.trackScreen(this, "我的-常用工具-公告号查询");
			StatTracker.sendAppStatTwoParams(this, "", "enter", "4", "17");
			if (DeviceUtils.isNetworkAvailable(MineToolsAty.this)) {
				Intent political_intent = new Intent(this,
						ZhangHaoMiMaActivity.class);
				Bundle political_bundle = new Bundle();
				political_bundle.putString("path", ProductMobileUrls.noticeUrl);
				political_bundle.putString("biaoti", "");
				// The notice page also gets type "0" in its bundle.
				political_bundle.putString("type", "0");
				political_intent.putExtras(political_bundle);
				startActivity(political_intent);
			} else {
				CommonUtils.showToast((Context) MineToolsAty.this, getResources()
						.getString(R.string.network_err));
			}
			break;
		case R.id.mine_aty_tool_recruit:// 司机招聘
			AnalyticsTracker.trackScreen(this, "我的-常用工具-司机招聘");
			StatTracker.sendAppStatTwoParams(this, "", "enter", "4", "19");
			if (DeviceUtils.isNetworkAvailable(MineToolsAty.this)) {
				// The recruit entry goes through the start3 helper with an empty title, the URL
				// and "0", rather than building the intent here.
				ZhangHaoMiMaActivity.start3(this, "", MiscUrls.zpUrl, "0");
			} else {
				CommonUtils.showToast((Context) MineToolsAty.this, getResources()
						.getString(R.string.network_err));
			}
			break;
		case R.id.mine_aty_tool_yaoYiyao:// 摇一摇
			if (DeviceUtils.isNetworkAvailable(MineToolsAty.this)) {
				AnalyticsTracker.trackScreen(this, "我的-常用工具-摇一摇");
				StatTracker.sendAppStatTwoParams(this, "我的-我的工具-摇一摇",
						"enter", "4", "13");
				startActivity(new Intent(MineToolsAty.this,
						ShakeNewActivity.class));
			} else {
				ToastUtils.showShortToast(this, getResources().getString(
						R.string.network_err));
			}
			break;
		}
	}
}
