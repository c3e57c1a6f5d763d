/*
 * Shows a user's social circle as three swipeable tabs: people they follow, their fans and the
 * circles they joined, with a count above each tab title. initEvents reads the target uid,
 * compares it with the logged-in uid, builds the views, creates the fragments and then requests
 * the counts. The reply comes back in reportCompletionWithJson under flag 4097, which fills
 * tabCounts and redraws the tab strip. Fragments can hand over an ImageBrowser through onEvent
 * 4117, which then owns the big-image area until back closes it, and events 4131 and 4137 fetch
 * the counts again.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.common.ui.BaseAppCompatActivity;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.fragment.FollowListFragment;
import com.dramevik.bbs.personalcenter.fragment.FollowListFragment2;
import com.dramevik.bbs.personalcenter.fragment.JoinedCircleFragment;
import com.dramevik.bbs.truckfriends.adapter.TabPagerAdapter;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.dramevik.bbs.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SheJiaoQuanActivity extends BaseAppCompatActivity {
	// 标题
	private TextView nickNameTv;
	// ViewPager
	private ViewPager viewPager;
	// 滑动导航
	private PagerSlidingTabStrip tabStrip;
	// 页面Adapter
	private TabPagerAdapter pagerAdapter;
	// 标题文字
	private String[] tabTitles = { "关注", "粉丝", "加入圈子"};
	// 数量
	private String[] tabCounts = { "0", "0", "0"};
	/**
	 * Page order is fixed: concernFragment is page 0, fansFragment page 1 and joinCircleFragment
	 * page 2, matching the indices of tabTitles and tabCounts.
	 */
	FollowListFragment2 concernFragment;
	FollowListFragment fansFragment;
	JoinedCircleFragment joinCircleFragment;

	/**
	 * targetUid comes from the "uid" intent extra and loginUid from preferences; isSelf is true
	 * when they are equal.
	 */
	private String targetUid, loginUid;
	private boolean isSelf;

	// 查看图片
	private View mainLunchView;
	private View bigImageArea;
	private TextView saveTv, galleryIndexTv;
	private TextView backTv;
	// 放大浏览
	private ViewPagerFixed imageViewPager;
	// 通用的图片查看类
	private ImageBrowser imageBrowser;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_circle_user_shejiaoquan);
	}

	@Override
	public void initEvents() {
		targetUid = getIntent().getStringExtra("uid");// 目标用户uid
		AnalyticsTracker.trackCustomDimension(this, "查看个人信息", "查看个人信息",
				targetUid,
				2,
				targetUid);
		loginUid = PreferenceUtils.getUid(getApplicationContext());// 本人登陆uid
		// Only a null uid stops the screen here; an empty string passes. The return keeps the view
		// and fragment setup below from running after finish.
		if (targetUid == null) {
			ToastUtils.showShortToast(this, "数据参数不全");
			finish();
			return;
		}
		if (TextUtils.equals(targetUid, loginUid))
			isSelf = true;
		// This must run before initFragments, which uses the tabStrip and viewPager that
		// initViews15 looks up.
		initViews15();
		tabStrip.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		tabStrip.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		// 实例化3个Fragment
		initFragments();
		// 刷新个人基础信息
		loadUserInfo();
	}

	/**
	 * 接口 刷新个人基础信息
	 */
	private void loadUserInfo() {
		// Viewing your own circle sends only the login uid. Viewing someone else adds their uid as
		// exituid. Both requests come back to reportCompletionWithJson under flag 4097.
		if (TextUtils.equals(targetUid, loginUid)) {
			// isSelf is set again on every refresh, so the page-change listener always uses the
			// latest comparison.
			isSelf = true;
			reportEventWithTexts(4097, "https://circle-api.app.example/index.php?c=index&uid=" + loginUid);
		} else {
			isSelf = false;
			reportEventWithTexts(4097, "https://circle-api.app.example/index.php?c=index&uid=" + loginUid + "&exituid=" + targetUid);
		}
	}

	private void initViews15() {
		nickNameTv = findView(R.id.tv_logo_nick);
		// 顶部按钮
		findClickView(R.id.iv_logo_portrait);
		mainLunchView = findViewById(R.id.main_lunch_view);
		// 大图浏览区域
		bigImageArea = findView(R.id.img_big_area);
		saveTv = findView(R.id.tv_save);
		backTv = findView(R.id.tv_back);
		galleryIndexTv = findView(R.id.tv_gallery_index);
		imageViewPager = findView(R.id.image_viewPager);

		tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip));
		viewPager = ((ViewPager) findViewById(R.id.view_pager));
		// 初始化标题头
		if (TextUtils.equals(targetUid, loginUid)) {
			nickNameTv.setText("社交圈");
		}else{
			nickNameTv.setText("他的社交圈");
		}

		// tab数据实现
		tabStrip.setProvider(new PagerSlidingTabStrip.TabViewProvider() {
			// The provider reads tabCounts when each tab view is built. New counts appear only
			// after reportCompletionWithJson calls notifyDataSetChanged.
			@Override
			public View getTabView(int position) {
				// The view is inflated with a null parent, so the layout params on the root of
				// user_item_nav are not applied.
				View localView = getLayoutInflater().inflate(R.layout.user_item_nav, null);
				TextView titleTv = (TextView) localView.findViewById(R.id.title);
				titleTv.setVisibility(View.VISIBLE);
				// The title view holds the count and the content view holds the tab name. Before
				// the reply arrives, tab 1 shows "0" over "粉丝".
				titleTv.setText(tabCounts[position]);
				TextView contentTv = (TextView) localView.findViewById(R.id.content);
				contentTv.setText(tabTitles[position]);
				return localView;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Screen views are tracked only when you view your own circle; changing pages on
				// another user's circle logs nothing.
				if (isSelf) {
				if (position == 0)
				AnalyticsTracker.trackScreen(SheJiaoQuanActivity.this, "我的-社交圈-关注");
				else if (position == 1)
					AnalyticsTracker.trackScreen(SheJiaoQuanActivity.this, "我的-社交圈-粉丝");
				else if (position == 2)
					AnalyticsTracker.trackScreen(SheJiaoQuanActivity.this, "我的-社交圈-加入论坛");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int arg3) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private void initFragments() {
		List<Fragment> pageData = new ArrayList<Fragment>();

		concernFragment = new FollowListFragment2();
		fansFragment = new FollowListFragment();
		joinCircleFragment = new JoinedCircleFragment();
		// 传递数据

		concernFragment.setUid(targetUid);
		fansFragment.setUserId(targetUid);
		joinCircleFragment. setUserId(targetUid);
		tabStrip.setScrollOffset(3);

		pageData.add(concernFragment);
		pageData.add(fansFragment);
		pageData.add(joinCircleFragment);

		// tab数据改变
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageData, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// There are only three pages, so this limit keeps every fragment alive when it is off
		// screen.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setViewPager(viewPager);
		// Opens on the tab index stored in TruckFriendUtils.jiaoquanSource when this runs; it is
		// meant to be 0, 1 or 2.
		viewPager.setCurrentItem(TruckFriendUtils.jiaoquanSource);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops every video player once the screen is no longer visible.
		JZVideoPlayer.releaseAllVideos();
	}

	/**
	 * 监听事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_logo_portrait:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 接口返回
	 * 
	 */
	@Override
	public void reportCompletionWithJson(int flag, JSONObject response) {
		super.reportCompletionWithJson(flag, response);
		switch (flag) {
		case 4097:// 导航数量
			// Only a status of "ok" updates the counts. A missing key falls back to "0", so info
			// {"userFansCount":"12"} gives counts "0", "12", "0". A missing "info" object throws
			// and leaves the old counts in place.
			if (TextUtils.equals(response.optString("status".toString()), "ok")) {
				try {
					JSONObject object = response.getJSONObject("info");
					tabCounts[0] = object.optString("userConcernCount", "0");
					tabCounts[1] = object.optString("userFansCount", "0");
					tabCounts[2] = object.optString("joincount", "0");
					tabStrip.notifyDataSetChanged();
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open image viewer. Only when no viewer is showing does it release
		// the videos and leave the screen.
		if (bigImageArea.getVisibility() == View.VISIBLE && imageBrowser != null) {
			imageBrowser.closeViewer();
		} else {
			JZVideoPlayer.releaseAllVideos();
			super.onBackPressed();
		}
	}

	/**
	 * 事件通知
	 * 
	 */
	@Override
	public void onEvent(int event, Object... param) {
		switch (event) {
		case 4117:// Fragment传来的图片浏览器
			// The browser is taken only while the resumed flag is set; at other times the event is
			// dropped.
			if (resumed) {
				imageBrowser = (ImageBrowser) param[0];
				// The activity's pager, buttons and areas are lent to the browser, and then
				// showHeaderViews makes them visible.
				imageBrowser.setupViews(this, imageViewPager, backTv, saveTv, galleryIndexTv, mainLunchView, bigImageArea);
				// 显示大图浏览区域
				showHeaderViews();
			}
			break;

		case 4131:
		// Both events re-run loadUserInfo, which fetches the three tab counts again.
		case 4137:// 更新个人基础数据
			loadUserInfo();
			break;
		}
	}

	// 此时需要显示图片顶部
	private void showHeaderViews() {
		saveTv.setVisibility(View.VISIBLE);
		galleryIndexTv.setVisibility(View.VISIBLE);
		backTv.setVisibility(View.VISIBLE);
		bigImageArea.setVisibility(View.VISIBLE);
	}
}
