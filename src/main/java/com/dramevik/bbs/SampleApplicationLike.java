/*
 * Application entry that stores itself and its context in static fields, then sets up the
 * database, the HTTP layer, push registration and foreground tracking in onCreate. Other code
 * reaches it through the static getters. The video proxy is built lazily on first request and
 * reused afterwards.
 */
package com.dramevik.bbs;

import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.HttpProxyCacheServer;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.http.HttpConfig;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.analytics.ActivityLifecycleWatcher;
import com.dramevik.bbs.service.UmengPushCustomService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.litepal.LitePal;

/**
 * 应用入口（清单中的Application）。隐私政策同意后才初始化的SDK见 LaunchHelper。
 */
public class SampleApplicationLike extends BaseApplication {
	private static final String TAG = "SampleApplicationLike";

	public static Context appContext;
	/** 当前网络类型，由 NetBroadcastReceiver 在网络变化时写入 */
	public static int deviceFlag;

	private static SampleApplicationLike instance;
	private HttpProxyCacheServer videoCache;
	private ActivityLifecycleWatcher lifecycleWatcher = new ActivityLifecycleWatcher();

	public static SampleApplicationLike getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 视频边下边播的本地代理，首次使用时创建
	 */
	public static HttpProxyCacheServer getVideoCache(Context context) {
		// Reads the instance assigned in onCreate, so this works only after the application has
		// been created.
		SampleApplicationLike app = instance;
		if (app.videoCache == null) {
			app.videoCache = new HttpProxyCacheServer(context.getApplicationContext());
		}
		return app.videoCache;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the setup steps so anything they trigger can already call getInstance or
		// getAppContext.
		instance = this;
		appContext = getApplicationContext();

		// 数据库（assets/litepal.xml）
		LitePal.initialize(this);
		// 网络请求
		HttpConfig.init(this);
		initPush();
		// 前后台切换监听
		lifecycleWatcher.register(this, null);
	}

	/**
	 * 友盟推送：自定义消息由 UmengPushCustomService 处理，注册成功后保存 device token
	 */
	private void initPush() {
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setPushIntentServiceClass(UmengPushCustomService.class);
		pushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				Logger2.info(TAG, "友盟推送注册成功：" + deviceToken);
				// The token is stored in private preferences in the file named by
				// AppConstants.HOST; commit writes synchronously before the callback returns.
				SharedPreferences.Editor editor = getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE).edit();
				editor.putString("umeng_device_token", deviceToken);
				editor.commit();
			}

			@Override
			public void onFailure(String code, String msg) {
				// Failure is only logged: no token is stored and nothing here retries.
				Logger2.info(TAG, "友盟推送注册失败：" + code + " " + msg);
			}
		});
	}
}
