package com.dramevik.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.MainApiUrls;
import com.common.endpoints.ResponseKeys;
import com.common.ui.BaseFragmentActivity;
import com.common.util.BitmapUtils;
import com.common.util.CommonUtils;
import com.common.util.DebugLogger;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.beta.Beta;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.helper.LaunchHelper;
import com.velvavo.lib.helper.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.UpdateUtils;
import com.velvavo.lib.view.dialog.DoubleOperationDialog;
import com.velvavo.lib.view.dialog.PrivacyPolicyDialog;
import com.velvavo.lib.view.dialog.listener.DoubleOperationListener;
import com.velvavo.lib.view.dialog.listener.PrivacyPolicyListener;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.callback.ActionCallback;
import com.dramevik.bbs.config.AppDirectories;
import com.dramevik.bbs.config.ThirdPartyKeys;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.forum.model.ForumCircleReadModel;
import com.dramevik.bbs.launch.DeepLinkRouter;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.news.entity.NewsBean;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.service.AudioService;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendBean;
import com.dramevik.bbs.truckfriends.OpenPermissionActivity;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.AreaDataManager;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.EventTracker;
import com.dramevik.bbs.utils.FileUtils;
import com.dramevik.bbs.utils.NotificationUtils;
import com.dramevik.bbs.utils.ScreenUtils;
import com.dramevik.bbs.utils.SimpleLocationHelper;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.EmojiRainLayout;
import com.dramevik.bbs.view.MainTab;
import com.dramevik.bbs.view.TabFragmentHost;
import com.dramevik.bbs.view.ViewPagerFixed;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity implements
		OnTouchListener, OnTabChangeListener {
	private static final String TAG = MainActivity.class.getName();
	public TabFragmentHost tabHost;
	public boolean exploreSelected;
	private TextView friendsNoticeCountView;
	private TextView galleryIndexView, saveView, backView;
	private View launchView;
	private View bigImageArea;
	private ViewPagerFixed imageViewPager;
	private ImageBrowser galleryController;
	private FrameLayout barLayout;//底导航
	private FrameLayout circleLayout;
	private FrameLayout tabContentLayout;
	private ImageView friendsCircleIcon;
	private ImageView friendsCircleGif;//底导航上面的动画图片
	private ImageView meMessageLetter, forumMessageLetter, bbsMessageLetter;//消息图标
	private View circleFirstClick;//卡友圈tab第一次点击的时置灰样式
	private String homeTask = "home_task";
	SharedPreferences preferences;
	// 消息我的样式
	private boolean hasBbsMessage = false;
	private ImageView homeAdImage;
	private ImageView homeAdCancel;
	private RelativeLayout homeAdLayout;
	private String adPosition;
	private ADEntity adEntity;
	//生日祝福
	private RelativeLayout birthdayWishLayout;
	private TextView birthdayWishText;
	private ImageView birthdayWishClose;
	private EmojiRainLayout emojiRainLayout;
	//论坛推荐
	private GifImageView tribuneRecommendPush;

	private GifImageView circleRecommendPush;

	private View privacyPolicyView;


	private boolean forumBeFirstInto = false;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void initViews() {
		// This time is the reference for the startup guard in onBackPressed.
		ResponseKeys.lastRequestTime = System.currentTimeMillis();
		setContentView(R.layout.activity_main);
	}

	// 卡友圈通知数量返回结果
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (!UserHelper.isBlank((String) msg.obj)) {
						try {
							JSONObject json = new JSONObject((String) msg.obj);
							// The badge shows only for status "1" with a count other than blank or
							// "0". For example, "7" shows 7 and "150" shows 99+. A non-numeric
							// count throws and is caught below.
							if (TextUtils.equals("1", json.optString("status"))) {
								String count = json.optString("count");
								if (!UserHelper.isBlank(count)
										&& !count.equals("0")) {
									friendsNoticeCountView
											.setVisibility(View.VISIBLE);
									if (Integer.parseInt(count) > 99)
										friendsNoticeCountView.setText("99+");
									else
										friendsNoticeCountView.setText(count);
								} else {
									friendsNoticeCountView
											.setVisibility(View.GONE);
									friendsNoticeCountView.setText(null);
								}
							} else {
								friendsNoticeCountView.setVisibility(View.GONE);
								friendsNoticeCountView.setText(null);
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
					break;
			}
		}
	};

	@Override
	public void initEvents() {
		initViews3();
		// 朋友圈通知信息 更新通知
		updateNoticeCount(PreferenceUtils.getUid(MainActivity.this));
		// This receiver is registered on the application context. onDestroy removes it through
		// BroadcastHelper.
		registerRefreshReceiver();

		// These actions feed SystemEventReceiver. It is registered on this activity and
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);  //屏幕黑屏
		filter.addAction(Intent.ACTION_SCREEN_ON);  //屏幕高亮
		filter.addAction(Intent.ACTION_USER_PRESENT);    //解锁
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  //home键
		registerReceiver(screenReceiver, filter);

		//注册事件监听
		EventDispatcher.register(this);
		bindListeners();

		// This runs only for a logged-in uid. The reply comes back in reportCompletionWithJson
		// under the same action id 4097.
		if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
			reportErrorEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?", "action", "switchStatus", "uid", PreferenceUtils.getUidDefault());
		}
		AreaDataManager.getInstance().init(this);

		// These steps are deferred by 3000 ms after startup. The push prompt here only appears if
		// the policy was already accepted; on first agreement, onAgree calls showPushDialog
		// instead.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LaunchHelper.initBasic(MainActivity.this);
				LaunchHelper.initExtra(MainActivity.this);

				requestStoragePermission(3,
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE"
				);

				UserHelper.saveScreenWidth();
				if (PreferenceUtils.isUserPrivacyPolicyState(MainActivity.this)) showPushDialog();//通知推送弹框提示框
				Beta.checkUpgrade(false,false);
				SimpleLocationHelper.getInstance().start(MainActivity.this);
			}
		},3000);

		Logger2.info(TAG, "  DeepLink  top   ");
		// The cold-start intent is routed only after the policy was accepted. Before that, the
		// launch intent is not routed at all.
		if (PreferenceUtils.isUserPrivacyPolicyState(this)) {
			DeepLinkRouter.handleIntent(this, getIntent()); // 冷启动处理外链参数
		}
		if (!PreferenceUtils.isUserPrivacyPolicyState(this)) showPrivacyDialog();
		// This runs whether or not the policy was accepted.
		checkDatabaseVersion();

	}

	/**
	 * This reads the "version" attribute of litepal.xml from assets on a background thread. The
	 * comparison and the deletes run on the UI thread. If it differs from the stored version, all
	 * rows of the six cached tables are deleted and the new version is stored, so the next launch
	 * skips the wipe. An IO or parse error is printed and leaves the tables untouched.
	 */
	private void checkDatabaseVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				try {
					inputStream = getAssets().open("litepal.xml");
					// 获得pull解析器对象
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					// 指定解析的xml文件
					parser.setInput(inputStream, "UTF-8");
					// 获得当前事件类型
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								if ("version".equals(parser.getName())) {
									// getAttributeValue(0) takes the first attribute, so the
									// version number must be the first attribute of the tag. A
									// non-numeric value throws and is caught below, and nothing is
									// deleted.
									final int newVersion = Integer.parseInt(parser.getAttributeValue(0));
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											int oldVersion = PreferenceUtils.getDbVersion(MainActivity.this);
											Logger2.info("DevTag", "数据库*****oldDBVersion=" + oldVersion + "****newDBVersion=" + newVersion);
											if (newVersion != oldVersion) {
												int newsCount = LitePal.deleteAll(NewsBean.class);
												int tribuneCount = LitePal.deleteAll(TribuneBean.class);
												int circleReadCount = LitePal.deleteAll(ForumCircleReadModel.class);
												int recommendCount = LitePal.deleteAll(TribuneRecommendBean.class);
												int followCount = LitePal.deleteAll(TribuneFollowBean.class);
												int followRecommendCount = LitePal.deleteAll(TribuneFollowRecommendBean.class);
												Logger2.info("DevTag", "数据库版本号升级d1：" + newsCount);
												Logger2.info("DevTag", "数据库版本号升级d2：" + tribuneCount);
												Logger2.info("DevTag", "数据库版本号升级d3：" + recommendCount);
												Logger2.info("DevTag", "数据库版本号升级d4：" + followCount);
												Logger2.info("DevTag", "数据库版本号升级d5：" + followRecommendCount);
												Logger2.info("DevTag", "数据库版本号升级d6：" + circleReadCount);
												PreferenceUtils.setDbVersion(MainActivity.this, newVersion);
											}
										}
									});
								}
								break;
							default:
						}
						eventType = parser.next();
					}
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				} catch (XmlPullParserException e) {
					ThrowableExtension.printStackTrace(e);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}).start();
	}

	/**
	 * The full-screen privacyPolicyView stays visible under the dialog until agreement, and its
	 * empty click listener swallows taps. Agreeing stores the state and continues to the push
	 * prompt. Disagreeing opens a confirmation, and back exits the app.
	 */
	private void showPrivacyDialog() {
		privacyPolicyView.setVisibility(View.VISIBLE);

		PrivacyPolicyDialog.Builder builder = new PrivacyPolicyDialog.Builder(this, R.style.GlobalDialogStyle)
				.setTitle("用户协议与隐私政策")
				.setContent(getResources().getString(R.string.user_privacy_policy_str))
				.setDisagreeText("不同意")
				.setAgreeText("同意并使用")
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.setListener(new PrivacyPolicyListener() {
					@Override
					public void onAgree(Dialog dialog) {
						Logger2.info("DevTag", "同意并使用");
						privacyPolicyView.setVisibility(View.GONE);
						dialog.dismiss();
						dialog.cancel();

						PreferenceUtils.setUserPrivacyPolicyState(MainActivity.this,true);
						showPushDialog();

					}

					@Override
					public void onCancel(Dialog dialog) {
						Logger2.info("DevTag", "不同意");
						dialog.dismiss();
						dialog.cancel();
						showDisagreeDialog();
					}

					@Override
					public void onBack(Dialog dialog) {
						Logger2.info("DevTag", "用户隐私返回键");
						dialog.dismiss();
						dialog.cancel();
						exitApp();
					}

					@Override
					public void onPrivacyPolicyClick(Dialog dialog) {
						Logger2.info("DevTag", "隐私政策");
						ZhangHaoMiMaActivity.start3(MainActivity.this, "隐私政策", "https://api.forum.example/help/private/index.aspx", "0");
					}

					@Override
					public void onUserAgreementClick(Dialog dialog) {
						Logger2.info("DevTag", "用户协议");
						ZhangHaoMiMaActivity.start3(MainActivity.this, "用户协议", "https://api.forum.example/help/service/index.aspx", "0");
					}
				});

		PrivacyPolicyDialog privacyPolicyDialog = builder.create();
		privacyPolicyDialog.show();
	}

	/**
	 * "我再想想" reopens the privacy dialog. Both other exits end the process.
	 */
	private void showDisagreeDialog() {
		DoubleOperationDialog.Builder builder = new DoubleOperationDialog.Builder(this, R.style.GlobalDialogStyle)
				.setTitle("不同意条款并退出？")
				.setContent("您确定不同意吗？不同意更新后的隐私政策将无法使用行路通应用。")
				.setAgreeText("我再想想")
				.setDisagreeText("不同意并退出")
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.setListener(new DoubleOperationListener() {
					@Override
					public void onAgree(Dialog dialog) {
						Logger2.info("DevTag", "我再想想");
						dialog.dismiss();
						dialog.cancel();
						showPrivacyDialog();
					}

					@Override
					public void onCancel(Dialog dialog) {
						Logger2.info("DevTag", "不同意并退出");
						dialog.dismiss();
						dialog.cancel();
						exitApp();
					}

					@Override
					public void onBack(Dialog dialog) {
						Logger2.info("DevTag", "返回键");
						dialog.dismiss();
						dialog.cancel();
						exitApp();
					}
				});

		DoubleOperationDialog operationDialog = builder.create();
		operationDialog.show();
	}

	/**
	 * This stops audio, resets the bind flag for the current uid and deletes the temp and cached
	 * files. It then ends the process with System.exit(0), so no further lifecycle callbacks are
	 * relied on.
	 */
	private void exitApp() {
		stopService(new Intent(this, AudioService.class));
		PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
		FileUtils.deleteFile(new File(AppDirectories.TEMP_DIR));
		BitmapUtils.deleteCachedBatFiles();
		MainActivity.this.finish();
		System.exit(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DeepLinkRouter.handleIntent(this, intent);  // 应用在前台时，再次打开 app 走这里处理
	}

	/**
	 * 推送提醒
	 */
	private void showPushDialog() {
		// 通知权限关闭时提示开启推送，每个标记只弹一次
		if (DateUtils.getDayOfWeek() == 4
				&& !NotificationUtils.isNotificationEnabled(this)
				&& preferences != null) {

			// The flag is keyed by DateUtils.formatNow(3). It is written synchronously with commit
			// before the dialog shows, so the prompt appears at most once per key value, even if
			// the dialog is dismissed.
			String flagKey = "flag_push" + DateUtils.formatNow(3);
			if (!preferences.getBoolean(flagKey, false)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(flagKey, true);
				editor.commit();
				//打开推送通知
				final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_dialog).create();
				dialog.show();
				final Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_open_push_notification);
				LinearLayout layout_close = (LinearLayout) window.findViewById(R.id.layout_close);
				TextView tv_open = (TextView) window.findViewById(R.id.tv_open);
				layout_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.trackAction(MainActivity.this, "开启推送提醒", "点击关闭推送");
						dialog.cancel();
					}
				});
				tv_open.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.trackAction(MainActivity.this, "开启推送提醒", "点击开启推送");
						// This opens the system app-details screen, where notifications can be
						// enabled.
						Uri packageURI = Uri.parse("package:com.dramevik.bbs");
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
						startActivity(intent);
						dialog.cancel();
					}
				});
			}
		}
	}

	// 绑定点击事件监听
	private void bindListeners() {
		homeAdCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeAdLayout.setVisibility(View.GONE);
			}
		});
		homeAdLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 空点击防止穿透到底层具体控件
			}
		});
		homeAdImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unknown position reports no click, but a non-null ad is still routed and the
				// layer closed.
				if ("news".equals(adPosition)) {
					AdManager.getInstance().reportAdClick(adEntity, "资讯-推荐-弹层");
				} else if ("bbs".equals(adPosition)) {
					AdManager.getInstance().reportAdClick(adEntity, "论坛-弹层");
				} else if ("circle".equals(adPosition)) {
					AdManager.getInstance().reportAdClick(adEntity, "卡友圈-弹层");
				} else if ("chooseCar".equals(adPosition)) {
					AdManager.getInstance().reportAdClick(adEntity, "选车-弹层");
				}
				if (adEntity != null)
					AdRouter.handleAdClick(MainActivity.this, adEntity, "main");
				homeAdLayout.setVisibility(View.GONE);
			}
		});
		//生日祝福弹幕点击事件
		birthdayWishLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBirthdayWish();
			}
		});
		birthdayWishClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBirthdayWish();
			}
		});
		privacyPolicyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 空点击防止穿透到底层具体控件
			}
		});
	}

	//关闭生日弹幕祝福
	private void closeBirthdayWish() {
		// This marks the birthday wish as shown. If the news ad has not been shown today and the
		// last ad was for news, it re-posts 12294. Because isShowBirthday is now true, handleEvent
		// can then display that ad.
		emojiRainLayout.stopDropping();
		birthdayWishLayout.setVisibility(View.GONE);
		PreferenceUtils.setShowBirthday(this, true);
		//如果资讯广告位过了今天没显示，那么在关闭或显示的时候显示出来
		if (!PreferenceUtils.isHomeAdIsShow(MainActivity.this, "news", DateUtils2.getCurrentDate()))
			if ("news".equals(adPosition)) {
				if (adEntity != null) {
					EventDispatcher.post(12294, adEntity, "news");
				}
			}
	}

	/**
	 * 初始化控件及底部tab
	 */
	@SuppressLint("ResourceAsColor")
	public void initViews3() {
		// showPushDialog depends on this being set and skips the prompt while it is null.
		preferences = getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
		friendsCircleIcon = (ImageView) findViewById(R.id.iv_friends_circle);
		friendsCircleGif = (ImageView) findViewById(R.id.gf_friends_circle);
		ImageLoader.displayResourceImage(friendsCircleGif, R.drawable.dh_circle_moment_pre);
		friendsNoticeCountView = (TextView) findViewById(R.id.tv_friends_notice_count);
		barLayout = (FrameLayout) findViewById(R.id.fl_bar);
		circleLayout = (FrameLayout) findViewById(R.id.fl_circle);
		tabContentLayout = (FrameLayout) findViewById(R.id.realtabcontent);
		tabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		circleFirstClick = findView(R.id.circle_first_click);
		tabHost.getTabWidget().setShowDividers(0);
		// The tabs must exist before setCurrentTab(0). The listener is attached afterwards, so
		// this first selection does not reach onTabChanged.
		initTabs();
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
		// 相册部分
		launchView = findViewById(R.id.main_lunch_view);
		bigImageArea = findViewById(R.id.img_big_area);
		saveView = (TextView) findViewById(R.id.tv_save);
		backView = (TextView) findViewById(R.id.tv_back);
		galleryIndexView = (TextView) findViewById(R.id.tv_gallery_index);
		imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
		// 广告弹出窗口
		homeAdLayout = (RelativeLayout) findViewById(R.id.home_ad_layout);
		homeAdImage = (ImageView) findViewById(R.id.home_ad_iv);
		homeAdCancel = (ImageView) findViewById(R.id.home_ad_cancel_iv);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeAdImage.getLayoutParams();
		// The ad image is square and 70dp narrower than the screen. For example, 1080 px at
		// density 3 gives 1080 - 210 = 870, so 870 x 870.
		layoutParams.width = ScreenUtils.getScreenWidth(this) - UserHelper.dipToPx(this, 70);
		layoutParams.height = layoutParams.width;
		homeAdImage.setLayoutParams(layoutParams);
		//生日祝福
		birthdayWishLayout = (RelativeLayout) findViewById(R.id.birthday_wish_layout);
		birthdayWishText = (TextView) findViewById(R.id.birthday_wish_tv);
		birthdayWishClose = (ImageView) findViewById(R.id.birthday_wish_close_iv);
		emojiRainLayout = (EmojiRainLayout) findViewById(R.id.birthday_wish_animation_layout);
		emojiRainLayout.addEmoji(R.mipmap.birthday_cake);
		emojiRainLayout.setPer(6);
		emojiRainLayout.setDuration(7200);
		emojiRainLayout.setDropDuration(2400);
		emojiRainLayout.setDropFrequency(500);

		tribuneRecommendPush = (GifImageView) findViewById(R.id.giv_tribune_recommend_push);
		RelativeLayout.LayoutParams tribuneRecommendPushParms = (RelativeLayout.LayoutParams)tribuneRecommendPush.getLayoutParams();


		// This centres the forum bubble over the second of five equal tab slots. The left margin
		// is slot + (slot - bubble) / 2, and all three branches reduce to that. For example, with
		// width 1080 the slot is 216; a 100dp bubble at density 3 is 300 px, so the margin is 216
		// - 84/2 = 174. With a 150 px bubble the margin would be 33 + 216 = 249.
		int screenWidth_v2 = screenWidth/5;
		int recommendPushWitdht = CommonUtils.dp2pxAppContext(100);
		if (screenWidth_v2> recommendPushWitdht){
			// The bottom margin of 40dp is the same in all three branches.
			tribuneRecommendPushParms.setMargins(((screenWidth_v2-recommendPushWitdht)/2)+screenWidth_v2, 0,0, CommonUtils.dp2pxAppContext(40));
		}else if (recommendPushWitdht>screenWidth_v2){
			tribuneRecommendPushParms.setMargins(screenWidth_v2-(recommendPushWitdht-screenWidth_v2)/2, 0,0, CommonUtils.dp2pxAppContext(40));
		}else {
			tribuneRecommendPushParms.setMargins(screenWidth_v2,0,0,CommonUtils.dp2pxAppContext(40));
		}


		tribuneRecommendPush.setLayoutParams(tribuneRecommendPushParms);
		circleRecommendPush = (GifImageView) findViewById(R.id.giv_friends_circle_recommend_push);

		tribuneRecommendPush.setVisibility(View.GONE);
		circleRecommendPush.setVisibility(View.GONE);

		privacyPolicyView = findViewById(R.id.view_user_privacy_policy);
	}

	/**
	 * One tab is created per MainTab value, in declaration order. The tab tag is the name string
	 * that onTabChanged compares against. The factory only supplies a placeholder View; the real
	 * content is the fragment from getClz.
	 */
	private void initTabs() {
		MainTab[] tabs = MainTab.values();
		final int size = tabs.length;
		for (int i = 0; i < size; i++) {
			MainTab mainTab = tabs[i];
			TabSpec tab = tabHost.newTabSpec(getString(mainTab.getResName()));
			View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
			TextView tabTitle = (TextView) indicator.findViewById(R.id.tab_title);
			ImageView tabIcon = (ImageView) indicator.findViewById(R.id.tab_img);
			ImageView imMessageLetter = (ImageView) indicator.findViewById(R.id.iv_bbs_message_letter);
			// The badge references are taken by fixed index: index 4 and index 1, which is visible
			// from the start. Reordering MainTab moves these badges.
			if (i == 4) {
				meMessageLetter = imMessageLetter;
				forumMessageLetter = (ImageView) indicator.findViewById(R.id.iv_bbs_message_letter);
			}
			if (i == 1) {
				bbsMessageLetter = imMessageLetter;
				bbsMessageLetter.setVisibility(View.VISIBLE);
			}
			tabIcon.setImageDrawable(getResources().getDrawable(
					mainTab.getResIcon()));
			tabTitle.setText(getString(mainTab.getResName()));
			tab.setIndicator(indicator);
			tab.setContent(new TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return new View(MainActivity.this);
				}
			});
			tabHost.addTab(tab, mainTab.getClz(), null);
			// Each indicator gets the touch listener used to detect re-taps.
			tabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
		}
	}

	/**
	 * Tabs are matched by their name strings. exploreSelected is true only on EXPLORE, and the
	 * notice count is refreshed on every switch.
	 */
	@Override
	public void onTabChanged(String tabId) {
		friendsCircleGif.setVisibility(View.GONE);
		Logger2.info("DevTag","底部导航****tabId="+tabId);
		if (tabId.equals(getString(MainTab.NEWS.getResName()))) {
			friendsCircleIcon.setSelected(false);
			StatisticsReporter.queueEvent("CHE_00000004","底导-首页","");
		}
		if (tabId.equals(getString(MainTab.FORUM.getResName()))) {
			// The SOS feedback request runs once per activity instance, 1000 ms after the first
			// visit to the forum tab.
			if (!forumBeFirstInto) {
				forumBeFirstInto = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						//获取用户反馈弹框接口
						fetchSosFeedback();
					}
				}, 1000);
			}
			friendsCircleIcon.setSelected(false);// 大icon
			EventTracker.trackPage(this, ThirdPartyKeys.TRACK_APP_ID, ThirdPartyKeys.TRACK_APP_KEY, DeviceUtils.getDeviceId(this), ThirdPartyKeys.TRACK_CHANNEL, ThirdPartyKeys.TRACK_VERSION, "/app/luntan", "论坛");
			bbsMessageLetter.setVisibility(View.GONE);
			StatisticsReporter.queueEvent("CHE_00000003","底导-论坛","");
		}
		if (tabId.equals(getString(MainTab.CIRCLE.getResName()))) {
			friendsCircleIcon.setSelected(true);
			EventTracker.trackPage(this, ThirdPartyKeys.TRACK_APP_ID, ThirdPartyKeys.TRACK_APP_KEY, DeviceUtils.getDeviceId(this), ThirdPartyKeys.TRACK_CHANNEL, ThirdPartyKeys.TRACK_VERSION, "/app/kayouquan", "卡友圈");
			circleFirstClick.setVisibility(View.GONE);
			StatisticsReporter.queueEvent("CHE_00000002","底导-卡友圈","");
		}
		if (tabId.equals(getString(MainTab.ME.getResName()))) {
			friendsCircleIcon.setSelected(false);
			AnalyticsTracker.trackScreen(this, "我的");
			StatTracker.sendAppStatTwoParams(this, "我的", "enter", "4", "0");
			// Opening the ME tab without a uid starts the login screen.
			if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
				startActivity(new Intent(this, LoginMainActivity.class));
			}
			StatisticsReporter.queueEvent("CHE_00000001", "底导-我的", "");

		}
		if (tabId.equals(getString(MainTab.EXPLORE.getResName()))) {
			exploreSelected = true;
			friendsCircleIcon.setSelected(false);// 大icon
			AnalyticsTracker.trackScreen(this, "选车");
			StatTracker.sendAppStatTwoParams(this, "选车", "enter", "3", "0");
			StatisticsReporter.queueEvent("CHE_00000007","底导-选车","");
			Logger2.info("DevTag","选车首页展示");
		} else {
			exploreSelected = false;
		}
		updateNoticeCount(PreferenceUtils.getUid(MainActivity.this));
		supportInvalidateOptionsMenu();
	}

	/**
	 * 刷新卡友圈通知数量，未登录时隐藏
	 */
	public void updateNoticeCount(String uid) {
		if (UserHelper.isBlank(uid)) {
			friendsNoticeCountView.setVisibility(View.GONE);
		} else {
			HttpUtils.getWithParamsHandler(this, MainApiUrls.FRIENDS_NOTICE_COUNT_URL, null, messageHandler);
		}
	}

	/**
	 * Fragments are stored under their tab tag, so this returns the visible tab's fragment or
	 * null.
	 */
	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				CommonUtils.hideKeyboard(MainActivity.this);
			}
		}, 1000);// 延迟1s隐藏键盘
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * This is true between onResume and onStop. The gallery event is ignored while it is false.
	 */
	private boolean resumed2;
	@Override
	protected void onResume() {
		super.onResume();
		Logger2.info("Tag", "MainActivity===onResume");
		resumed2 = true;
		StatService.onResume(this);

		if (!TextUtils.isEmpty(PreferenceUtils.getUid(this))) {
			fetchBbsMessage();// 展示通知红点
		} else {
			// The null check covers the case where initTabs never reached index 4.
			if (meMessageLetter != null) {
				meMessageLetter.setVisibility(View.GONE);
			}
		}
		TruckFriendUtils.isTipShown = false;
		Logger2.info("Tag", "mTabHost.getCurrentTabTag():" + tabHost.getCurrentTabTag() +
				"mTabHost.getCurrentTab():" + tabHost.getCurrentTab());
	}

	/**
	 * Fetch message count.
	 * 获取未读消息总数
	 */
	private void fetchBbsMessage() {
		Logger2.info("Tag", "NewsFragment====getBbsMessage()");
		if (UserHelper.isNetworkAvailable(MainActivity.this)) {
			RequestParams params = new RequestParams();
			params.put("action","Member");
			params.put("method","noteUnread");
			params.put("uid",PreferenceUtils.getUidDefault());
			HttpUtils.postStringCallbackNoContext(MainActivity.this, "https://bbs-api.forum.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
				@Override
				public void onResult(String result) {
					if (!TextUtils.isEmpty(result) && !TextUtils.equals("-1", result)) {
						try {
							JSONObject responseObject = new JSONObject(result);
							if (responseObject != null) {
								if (responseObject.optInt("status") == 0) {
									JSONObject dataObject = responseObject.optJSONObject("data");
									if (dataObject != null) {
										String total = dataObject.optString("total");//消息总数
										// A non-numeric total throws and is caught, leaving the
										// badge and the stored state as they were.
										if (!TextUtils.isEmpty(total) && Integer.parseInt(total) > 0) {
											hasBbsMessage = true;
										} else {
											hasBbsMessage = false;
										}
										Logger2.info("Tag", "isHaveBbsMessage" + hasBbsMessage);
										//统一消息通知显示
										if (hasBbsMessage) {
											//消息提示出来 我的页面
											EventDispatcher.post(12291, 0);
											PreferenceUtils.setNotifyState(MainActivity.this, true);
											meMessageLetter.setVisibility(View.VISIBLE);
										} else {
											//消息隐藏 我的页面
											EventDispatcher.post(12291, 8);
											PreferenceUtils.setNotifyState(MainActivity.this, false);
											meMessageLetter.setVisibility(View.GONE);
										}
									}
								}
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed2 = false;
		cn.jzvd.JZVideoPlayer.releaseAllVideos();
	}

	@Override
	public void handleEvent(int action, Object... params) {
		switch (action) {
			case 4117:
				if (PreferenceUtils.isUserPrivacyPolicyState(this)) { // 隐私协议关闭时 不处理图片点击事件
					if (resumed2) {
						galleryController = (ImageBrowser) params[0];
						galleryController.setupViews(MainActivity.this, imageViewPager, backView, saveView, galleryIndexView, launchView, bigImageArea);
						showGalleryViews();
					}
				}
				break;
			case 4148:
				tabHost.setCurrentTab(0);
				break;
			case 4149: // 跳转到论坛
				tabHost.setCurrentTab(1);
				break;
			case 4150:
				tabHost.setCurrentTab(2);
				break;
			case 4151:
				forumMessageLetter.setVisibility(View.VISIBLE);
				break;
			case 4152:
				forumMessageLetter.setVisibility(View.GONE);
				break;
			case 12290:
				tabHost.setCurrentTab(0);
				Logger2.info("Tag", "tab==0");
				break;
			//资讯、论坛、卡友圈、选车弹层
			case 12294:
				// params[0] must be an ADEntity or null, and params[1] must be a String. Both are
				// stored before the policy check, so closeBirthdayWish can re-post the same ad
				// later.
				adEntity = (ADEntity) params[0];
				adPosition = (String) params[1];
				if (PreferenceUtils.isUserPrivacyPolicyState(this)) { // 隐私协议关闭时 资讯，论坛，卡友圈，选车都不弹广告
					if (adEntity != null) {
						ImageLoader.displayPlaceholderImage(adEntity.getAdImageUrl(), homeAdImage, R.mipmap.advert_none);
						//4个入口各自得到广告弹层控制
						if ("news".equals(adPosition)) {
							//生日当天，生日祝福展示过后才展示广告
							if (PreferenceUtils.isBirthday(this)) {
								if (PreferenceUtils.isShowBirthday(this)) {
									homeAdLayout.setVisibility(View.VISIBLE);
								}
							} else {
								homeAdLayout.setVisibility(View.VISIBLE);
							}
							if (homeAdLayout.getVisibility() == View.VISIBLE) {
								PreferenceUtils.setHomeAdIsShow(MainActivity.this, "news", DateUtils2.getCurrentDate(), true);
								AdManager.getInstance().reportAdShow(adEntity, "资讯-推荐-弹层");
							}
						} else if ("bbs".equals(adPosition)) {
							homeAdLayout.setVisibility(View.VISIBLE);
							AdManager.getInstance().reportAdShow(adEntity, "论坛-弹层");
							PreferenceUtils.setHomeAdIsShow(MainActivity.this, "bbs", DateUtils2.getCurrentDate(), true);
						} else if ("circle".equals(adPosition)) {
							if (!PreferenceUtils.isHomeAdIsShow(MainActivity.this, "circle", DateUtils2.getCurrentDate())) {
								homeAdLayout.setVisibility(View.VISIBLE);
								AdManager.getInstance().reportAdShow(adEntity, "卡友圈-弹层");
								PreferenceUtils.setHomeAdIsShow(MainActivity.this, "circle", DateUtils2.getCurrentDate(), true);
							}
						} else if ("chooseCar".equals(adPosition)) {
							homeAdLayout.setVisibility(View.VISIBLE);
							AdManager.getInstance().reportAdShow(adEntity, "选车-弹层");
							PreferenceUtils.setHomeAdIsShow(MainActivity.this, "chooseCar", DateUtils2.getCurrentDate(), true);
						}
					}
				}
				break;
			case 12295:
				Logger2.info("Tag", "ACTION_BIRTHDAY_WISH");
				if (PreferenceUtils.isUserPrivacyPolicyState(this)) { // 隐私协议关闭时 不弹生日祝福
					if (!PreferenceUtils.isShowBirthday(MainActivity.this)) {
						Logger2.info("Tag", "展示");
						String birthdayWish1 = PreferenceUtils.getBirthdayWish1(this);
						String birthdayWish2 = PreferenceUtils.getBirthdayWish2(this);
						String birthdayWish3 = PreferenceUtils.getBirthdayWish3(this);
						String birthdayWish4 = PreferenceUtils.getBirthdayWish4(this);
						// The four wish parts are joined, and colour spans are laid over
						// cumulative lengths. For example, part lengths 2, 5, 3 and 4 give the
						// ranges [0,2), [2,7), [7,10) and [10,14), alternating red and dark.
						SpannableString spannableString = new SpannableString(birthdayWish1 + birthdayWish2 + birthdayWish3 + birthdayWish4);
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E52342")), 0, birthdayWish1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#272727")), birthdayWish1.length(), (birthdayWish1 + birthdayWish2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E52342")), (birthdayWish1 + birthdayWish2).length(), (birthdayWish1 + birthdayWish2 + birthdayWish3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#272727")), (birthdayWish1 + birthdayWish2 + birthdayWish3).length(), (birthdayWish1 + birthdayWish2 + birthdayWish3 + birthdayWish4).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						birthdayWishText.setText(spannableString);
						birthdayWishLayout.setVisibility(View.VISIBLE);
						//生日祝福弹幕动画
						emojiRainLayout.startDropping();
					}
				}
				break;
			//论坛tab页资讯推荐气泡
			case 12374:
				if (params != null && params.length > 0) {
					boolean value = (boolean) params[0];
					Logger2.info("DevTag", "论坛接收value：" + value);
					if (value) {
						// Once the top-refresh flag is set, the bubble stays hidden even when
						// value is true. A missing or false param also hides it.
						if (PreferenceUtils.isTribuneRecommendTopRefresh(this)){
							tribuneRecommendPush.setVisibility(View.GONE);
						}else {
							//展示弹窗，3秒后隐藏
							if (tribuneRecommendPush.getVisibility() != View.VISIBLE) {
								tribuneRecommendPush.setVisibility(View.VISIBLE);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										tribuneRecommendPush.setVisibility(View.GONE);
									}
								}, 3000);
							}
						}
					} else {
						tribuneRecommendPush.setVisibility(View.GONE);
					}
				} else {
					tribuneRecommendPush.setVisibility(View.GONE);
				}
				break;
			//卡友圈tab页气泡展示\隐藏
			case 12375:
				if (params != null && params.length > 0) {
					boolean value = (boolean) params[0];
					Logger2.info("DevTag", "卡友圈接收value：" + value);
					if (value) {
						// This follows the same rules as the forum bubble for the friends-circle
						// bubble.
						if (PreferenceUtils.isFriendsCircleRecommendTopRefresh(this)){
							circleRecommendPush.setVisibility(View.GONE);
						}else {
							//展示弹窗，3秒后隐藏
							if (circleRecommendPush.getVisibility() != View.VISIBLE) {
								circleRecommendPush.setVisibility(View.VISIBLE);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										circleRecommendPush.setVisibility(View.GONE);
									}
								}, 3000);
							}
						}
					} else {
						circleRecommendPush.setVisibility(View.GONE);
					}
				} else {
					circleRecommendPush.setVisibility(View.GONE);
				}
				break;
		}
	}

	public void showFriendsCircleMark() {
		if (friendsCircleGif != null) {
			friendsCircleGif.setVisibility(View.VISIBLE);
		}
	}

	public void refreshFriendsCircleMark() {
		updateNoticeCount(PreferenceUtils.getUid(MainActivity.this));
		if (friendsCircleGif != null) {
			friendsCircleGif.setVisibility(View.GONE);
		}
	}

	private void showGalleryViews() {
		saveView.setVisibility(View.VISIBLE);
		galleryIndexView.setVisibility(View.VISIBLE);
		backView.setVisibility(View.VISIBLE);
		bigImageArea.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("truck_home_circle_msg_refresh");
		getApplicationContext().registerReceiver(refreshReceiver, filter);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("truck_home_circle_msg_refresh")) {
				updateNoticeCount(PreferenceUtils.getUid(MainActivity.this));
			}
		}
	};

	/**
	 * This reserves 49dp at the bottom for the bar. hideHomeTabLayout sets the margin to 0, so the
	 * content fills the screen.
	 */
	public void showHomeTabLayout() {
		circleLayout.setVisibility(View.VISIBLE);
		barLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, UserHelper.dipToPx(this, 49));
		tabContentLayout.setLayoutParams(layoutParams);
	}

	public void hideHomeTabLayout() {
		circleLayout.setVisibility(View.GONE);
		barLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		tabContentLayout.setLayoutParams(layoutParams);
	}

	/**
	 * The receivers and event registration are removed here, before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		cn.jzvd.JZVideoPlayer.releaseAllVideos();
		unregisterReceiver(screenReceiver);
		BroadcastHelper.unregister(this, refreshReceiver);
		BitmapUtils.deleteCachedBatFiles();
		//解除事件监听
		EventDispatcher.unregister(this);
		super.onDestroy();
	}

	private long lastBackPressTime = 0;
	/**
	 * Back handling runs in a fixed order of precedence. First, presses within 3000 ms of
	 * initViews are ignored. Next, the app exits outright if the privacy policy is not accepted.
	 * Then an open medal dialog, the birthday wish, the ad layer and the gallery each take the
	 * press in turn. Only after all of those does a double press quit the app.
	 */
	@Override
	public void onBackPressed() {
		// ResponseKeys.lastRequestTime is set in initViews. A difference of 3000 ms or less, for
		// example a press 2 s after the layout was set, does nothing.
		long stamp = System.currentTimeMillis() - ResponseKeys.lastRequestTime;
		if (stamp <= 3000) {
			DebugLogger.logDebugMessage("时间太短");
			return;
		}
		DebugLogger.logDebugMessage("时间" + stamp);
		if (!PreferenceUtils.isUserPrivacyPolicyState(this)) {
			exitApp();
			return;
		}
		if(MedalDialogHelper.dismissLoading(this)){
            return;
        }
		if (birthdayWishLayout.getVisibility() == View.VISIBLE) {
			closeBirthdayWish();
		} else if (homeAdLayout.getVisibility() == View.VISIBLE) {
			homeAdLayout.setVisibility(View.GONE);
		} else {
			if (bigImageArea.getVisibility() == View.VISIBLE && galleryController != null) {
				galleryController.closeViewer();
			} else {
				if (cn.jzvd.JZVideoPlayer.backPress()) {
					return;
				}
				// A second press within 2000 ms of the first exits. For example, if the first
				// press is at t, a press at t+1500 exits, while a press at t+2500 only restarts
				// the window and shows the toast again.
				int DOUBLE_CLICK_TIME = 2000; // 多久内双击EXIT
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastBackPressTime) <= DOUBLE_CLICK_TIME) {
					AnalyticsTracker.trackAction(this, "退出应用", "点击确定");
					stopService(new Intent(this, AudioService.class));
					PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
					FileUtils.deleteFile(new File(AppDirectories.TEMP_DIR));
					BitmapUtils.deleteCachedBatFiles();
					this.finish();
					onDestroy();
					System.exit(0);
				} else {
					lastBackPressTime = currentTime;
					ToastUtils.showExitToast(this);
					return;
				}
			}
		}
	}

	/**
	 * This only acts on ACTION_DOWN on the tab that is already selected, i.e. a re-tap. It returns
	 * true, consuming the touch, only when the current fragment implements ActionCallback.
	 * Otherwise it returns false, so normal tab switching still happens.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = false;    //默认为false 不成功触发
		if (event.getAction() == MotionEvent.ACTION_DOWN && v.equals(tabHost.getCurrentTabView())) {
			Fragment currentFrag = getCurrentFragment();
			if (currentFrag != null && currentFrag instanceof ActionCallback) {
				((ActionCallback) currentFrag).onAction();
				res = true;    //处理了onTouch 为true,表示成功触发
			}
			// Each re-tap event is sent only when its ClickThrottle check passes, so rapid taps
			// post at most one event per interval.
			if (tabHost.getCurrentTab() == 2) {
				if (ClickThrottle.checkIntervalC()) {
					EventDispatcher.post(12358, new Object[0]);
				}
			} else if (tabHost.getCurrentTab() == 0) {
				friendsCircleGif.setVisibility(View.GONE);
				if (ClickThrottle.checkIntervalD()) {
					EventDispatcher.post(12370, new Object[0]);
				}
			} else if (tabHost.getCurrentTab() == 1) {
				Logger2.info("DevTag", "论坛tab******点击tab");
				friendsCircleGif.setVisibility(View.GONE);
				if (ClickThrottle.checkIntervalE()) {
					Logger2.info("DevTag", "论坛tab******发送通知");
					EventDispatcher.post(4135, new Object[0]);
				}
			} else if (tabHost.getCurrentTab() == 3) {
				friendsCircleGif.setVisibility(View.GONE);
				if (ClickThrottle.checkIntervalF()) {
					EventDispatcher.post(4136, new Object[0]);
				}
			} else {
				// 默认点击底导时，隐藏gif
				friendsCircleGif.setVisibility(View.GONE);
			}
		}
		return res;
	}

	SystemEventReceiver screenReceiver = new SystemEventReceiver();

	/**
	 * For 4097 with status 0, the flag is stored false only when data.mustBindWeixin is true.
	 * Missing data stores true, and any other status leaves the flag unchanged.
	 */
	@Override
	public void reportCompletionWithJson(int actionId, JSONObject data) {
		switch (actionId) {
			case 4097:
				switch (data.optInt("status")) {
					case 0:
						if (data.optJSONObject("data") != null
								&& data.optJSONObject("data").optBoolean("mustBindWeixin")) {
							DebugLogger.logDebugMessage("main_绑定微信失败");
							PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
						}else {
							DebugLogger.logDebugMessage("main_绑定微信成功");
							PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
						}
						break;
					default:
						break;
				}
				break;
		}
	}

	/**
	 * Every received broadcast also checks the screen state, not just screen-off.
	 */
	class SystemEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 监听HOME键
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				Logger2.debug("Common", "home键");
				cn.jzvd.JZVideoPlayer.releaseAllVideos();
			}
			// 监听锁屏
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean screenOn = pm.isScreenOn();
			if (!screenOn) {
				Logger2.debug("Common", "锁屏");
				cn.jzvd.JZVideoPlayer.releaseAllVideos();
			}
		}
	}

	/**
	 * This runs only for a logged-in user. The dialog is shown only for the string status "0" and
	 * isdialog == 1; missing numbers read as 0.
	 */
	private void fetchSosFeedback() {
		if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
			RequestParams params = new RequestParams();
			params.put("userid", PreferenceUtils.getUidDefault());
			HttpUtils.postStringCallbackNoContext(MainActivity.this, "https://help-api.forum.example/v2/ForHelpList.ashx?action=getmess", params, new HttpUtils.StringCallback() {
				@Override
				public void onResult(String result) {
					Logger2.info("testSOS", "求助用户反馈弹框接口：" + result);
					if (!TextUtils.isEmpty(result) && !TextUtils.equals("-1", result)) {
						try {
							JSONObject responseObject = new JSONObject(result);
							if (responseObject != null
									&& "0".equals(responseObject.optString("status"))) {
								if (responseObject.optInt("isdialog") == 1) {
									int type = responseObject.optInt("type");
									int count = responseObject.optInt("count");
									int calories = responseObject.optInt("calories");
									int thankCount = responseObject.optInt("thankCount");
									String fid = responseObject.optString("fid");
									String monthUrl = responseObject.optString("monthurl");
									String weekUrl = responseObject.optString("weekurl");
									showSosFeedbackDialog(type, count, fid, calories, thankCount, weekUrl,monthUrl);
								}
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			});
		}
	}

	/**
	 * Types 1 to 4 set the message text, and any other type keeps the layout's text. The content
	 * view is set after show(), as in showPushDialog.
	 */
	private void showSosFeedbackDialog(final int type, final int count, final String fid, final int calories, final int thankCount, final String weekUrl,final String monthUrl) {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_dialog).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_sos_home_feed);
		TextView tvContent = (TextView) window.findViewById(R.id.tv_sos_content);
		ImageView iv_feedback_cancel = (ImageView) window.findViewById(R.id.iv_feedback_cancel);
		ImageView iv_go_look_feedback = (ImageView) window.findViewById(R.id.iv_go_look_feedback);
		if (type == 1) {
			tvContent.setText("您的问题已经得到了卡友们的热心帮助，快来感谢他们的帮助，去采纳最满意的答案吧！");
			AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-有人回答", "接收到弹层提示");
		} else if (type == 2) {
			AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-进入榜单", "接收到弹层提示");
			tvContent.setText("您进入上个月的月榜前十名，我们发文表扬了，赶快到公告栏看吧。");
		} else if (type == 3) {
			AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-进入榜单", "接收到弹层提示");
			tvContent.setText("您进入上周的周榜，我们发文表扬了，赶快去公告栏查看吧。");

		} else if (type == 4) {
			if (calories > 0)
				tvContent.setText("有" + thankCount + "个回答被采纳，并获得了" + calories + "个卡路里，积分又提升了哦，助人为乐是一种美德，快去帮助更多的卡友吧！");
			else
				tvContent.setText("有" + thankCount + "个回答被采纳，积分又提升了哦，助人为乐是一种美德，快去帮助更多的卡友吧！");
			AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-被采纳", "接收到弹层提示");
		}
		iv_feedback_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "发送", "enter", "6", "7", "0");
				dialog.cancel();
			}
		});
		iv_go_look_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatTracker.sendAppStatThreeParams(SampleApplicationLike.appContext, "发送", "enter", "6", "7", "1");//点击
				dialog.cancel();
				if (type == 1) {//有人回答
					AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-有人回答", "点击现在去看看");
					// More than one answer opens the list with flag_jump 5. A single answer opens
					// its detail by fid.
					if (count > 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("flag_jump", 5);
						SosActivity.start(MainActivity.this, bundle);
					} else {
						SosDetailsActivity.start(MainActivity.this, fid);
					}
				} else if (type == 2) {//公告栏进入前十名
					AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-进入榜单", "点击现在去看看");
					ZhangHaoMiMaActivity.start3(MainActivity.this, "月榜", monthUrl, "0");
				} else if (type == 3) {//公告栏进入周榜
					AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-进入榜单", "点击现在去看看");
					ZhangHaoMiMaActivity.start3(MainActivity.this, "周榜", weekUrl, "0");
				} else if (type == 4) {//问题被采纳
					AnalyticsTracker.trackEvent(MainActivity.this, "求助问答", "弹层提示-被采纳", "点击现在去看看");
					Bundle bundle = new Bundle();
					bundle.putInt("flag_jump", 4);
					SosActivity.start(MainActivity.this, bundle);
				}
			}
		});
	}

	/**
	 * Only request code 3 is requested here. It runs the update check when granted and shows a
	 * toast when refused.
	 */
	private void requestStoragePermission(int requestCode, String... permission) {
		PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted(int requestCode, List<String> perms) {
				if (requestCode == 3) {
					// 读写权限被同意 启动更新
					new UpdateUtils(MainActivity.this).checkVersion("https://bbs-api.forum.example/interface/app/index.php?", 1);
				}
			}

			@Override
			public void onDenied(int requestCode, List<String> perms) {
				if (requestCode == 3) {
					// 权限被拒绝
					ToastUtils.showShortToast(MainActivity.this, "拒绝存储权限，应用升级功能无法正常使用");
				}
			}

			@Override
			public void onNeverAsk(int requestCode, List<String> perms) {
				if (requestCode == 3) {
					// 权限被拒绝
					ToastUtils.showShortToast(MainActivity.this, "拒绝存储权限，应用升级功能无法正常使用");
				}
				// 开启存储权限，摄像头权限
				if (requestCode == 101) {
					ToastUtils.showShortToast(MainActivity.this, "请在设置中开启授权存储和相机权限");
					OpenPermissionActivity.start(MainActivity.this, "image");
				}
				// 开启存储权限，摄像头，录音权限
				if (requestCode == 102) {
					ToastUtils.showShortToast(MainActivity.this, "请在设置中开启授权存储，相机和录音权限");
					OpenPermissionActivity.start(MainActivity.this, "video");
				}
			}
		}, requestCode, permission);
	}

}
