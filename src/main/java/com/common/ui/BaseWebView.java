/*
 * Extends a JsBridge-based WebView so that web pages can call named native handlers: navigation to
 * app screens, login prompts, phone dialling, toasts, analytics, location, platform sharing and a
 * manager dialog. Each constructor applies WebView settings and registers every handler through
 * initWebView, and also registers a broadcast receiver that pushes login state back into the page.
 * Pages send JSON strings; each handler parses them itself, and malformed JSON usually just prints
 * a stack trace and does nothing. Results travel back to the page only through callHandler:
 * onShareCallback, onLoginCallback and onManagerData. Share results come from the listener
 * returned by getShareListener. The owner must call unregisterLoginReceiver and destroy when the
 * page ends.
 */
package com.common.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.UserAgentUtils;
import com.common.util.EventDispatcher;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.EnquiryPriceActivity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.product.WebLocationHelper;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.util.UserPageHelper;
import com.dramevik.bbs.utils.EncryptUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.MiniProgramUtils;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WebLoginHelper;
import com.dramevik.bbs.utils.WeixinBindHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler and helper resolves screens, toasts and the receiver through the context passed to
 * the constructor. Handlers that cast that context to Activity only work when the view is inflated
 * in an Activity.
 */
public class BaseWebView extends BridgeWebView{
	/**
	 * Constructor argument, kept for handlers, permission requests and receiver registration. It
	 * is assigned before initWebView runs, so registerLoginReceiver sees a non-null value.
	 */
	private  Context context;
	/**
	 * Fallback image resource passed to every ShareUtils call made by shareByPlatform.
	 */
	private int image_default = R.mipmap.ic_launcher;

	/**
	 * Field initializers such as loginReceiver and defaultShareListener run after super() and
	 * before this body. That is why initWebView can register the receiver here.
	 */
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView(context, this );
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWebView(context, this );
	}

	public BaseWebView(Context context) {
		super(context);
		this.context = context;
		initWebView(context, this );
	}

	/**
	 * Tears the view down in a fixed order. It blanks the page, detaches from the parent, stops
	 * loading, disables JavaScript and clears history and children, then calls the real destroy.
	 * The view must be out of the hierarchy before super.destroy().
	 */
	@Override
	public void destroy() {
		// Loading an empty document first replaces the current page, so its scripts stop running
		// before teardown continues.
		loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		// The parent is assumed to be a ViewGroup; the cast applies to any non-null parent.
		ViewParent parent = this.getParent();  
        if (parent != null) {  
            ((ViewGroup) parent).removeView(this);  
        }  
  
        stopLoading();
        getSettings().setJavaScriptEnabled(false);  
        clearHistory();  
        clearView();  
        removeAllViews();  
		Logger2.log("", "");
		super.destroy();
	}

	/**
	 * 页面销毁时调用：停止加载、从父布局移除、不再持有分享回调
	 */
	public void release() {
		// Unlike destroy(), this leaves the WebView alive and the login receiver registered.
		// destroy() and unregisterLoginReceiver() remain separate calls for the owner.
		stopLoading();
		ViewParent parent = getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(this);
		}
		// Once cleared, getShareListener falls back to defaultShareListener for any later share.
		umShareListener = null;
	}

	public UMShareListener getUmShareListener() {
		return umShareListener;
	}

	/**
	 * A non-null listener set here replaces defaultShareListener for every share started from the
	 * page. With a custom listener the page no longer receives onShareCallback unless that
	 * listener sends it.
	 */
	public void setUmShareListener(UMShareListener umShareListener) {
		this.umShareListener = umShareListener;
	}

	public int getImage_default() {
		return image_default;
	}

	public void setImage_default(int image_default) {
		this.image_default = image_default;
	}

	/**
	 * Called once from each constructor with this view as webView. Registering a handler name
	 * again replaces the earlier handler for that name.
	 */
	public void initWebView(final Context context , final BaseWebView webView ){
		// Registration happens before any handler exists, so login broadcasts can reach the page
		// as soon as the view is built.
		registerLoginReceiver();
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);//支持JavaScript
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A fixed 100 percent text zoom keeps page text at the size the page sets, independent of
		// the system font scale.
		settings.setTextZoom(100);
		// No HTTP cache is used, so every navigation fetches fresh content from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(true);
		// The geolocation database lives in the app-private "database" directory under the
		// application context, not the Activity.
		settings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

		settings.setGeolocationEnabled(true);   // 开启定位
		settings.setDomStorageEnabled(true);//开启本地DOM存储
		// Pinch zoom stays enabled through setBuiltInZoomControls, while this hides the on-screen
		// zoom buttons.
		if (Build.VERSION.SDK_INT >= 11){
			settings.setDisplayZoomControls(false);
		}
		// Compatibility mode lets an HTTPS page load some HTTP subresources, as older WebView
		// versions did before mixed content was blocked by default.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// The custom agent is built from the WebView's default string, so pages can still detect
		// the underlying engine.
		settings.setUserAgentString(UserAgentUtils.getUserAgent(context , settings.getUserAgentString()));
		// The uid is read from the page payload, but the login check uses the locally stored uid.
		// A logged-out user goes to login whatever uid the page sent.
		webView .registerHandler("onPersonCenter" , new BridgeHandler() {   // 未登录时跳转登录，否则打开用户主页
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("" , "BaseWebView onPersonCenter  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					// JsonUtils.getString is the project helper; how it treats a missing key is
					// its own concern.
					String uid = JsonUtils.getString(jsonObj , "uid");
					if (TextUtils.isEmpty(PreferenceUtils.getUid(context))) {
						LoginNavigator.openLoginMain(context,"");
					} else {
						UserPageHelper.openUserProfile(context,uid);

					}
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("memberinfo" , new BridgeHandler() {   // 查看用户信息
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("" , "BaseWebView memberinfo  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					// getString throws JSONException when "uid" is missing. The catch then skips
					// both the tracking event and the profile navigation.
					String uid = jsonObj.getString("uid");
					AnalyticsTracker.trackEvent(context,"查看用户主页","查看用户主页",uid);
					UserPageHelper.openUserProfile(context,uid);

				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onDial" , new BridgeHandler() {   // 拨打电话
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("" , "BaseWebView onDial  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String phone = JsonUtils.getString(jsonObj , "");
					AnalyticsTracker.trackAction(context,"","");
					CallUtils.callPhone(context,phone);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onToast" , new BridgeHandler() {   // Toast
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("" , "BaseWebView onToast  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String msg = JsonUtils.getString(jsonObj , "message");
					ToastUtils.showShortToast(context,msg);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onSendGAEvent", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", "BaseWebView onSendGAEvent  data  : " + json);
				try {
					JSONObject object = new JSONObject(json);
					if (object != null ){
						  String  category = object.optString("category");
						String action = object.optString("action");
						String label= object.optString("label");
						 // opt* getters never throw. For {"category":"a","action":"b"}, label is
						 // "", value 0, nonInteraction false, and dimension and metric null, all
						 // passed unchanged to trackEventFull.
						 long  value = object.optLong("value");
						boolean nonInteraction = object.optBoolean("setNonInteraction");
						JSONArray dimension = object.optJSONArray("dimension");
						JSONArray metric = object.optJSONArray("metric");

						AnalyticsTracker.trackEventFull(context,category,action,label,value,nonInteraction,dimension,metric);
					}
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onSendGAScreen", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", "BaseWebView onSendGAScreen  data  : " + json);
				try {
					JSONObject object = new JSONObject(json);
					if (object != null ){
						// A missing screenName yields "", which is still forwarded to trackScreen.
						String  screenName = object.optString("screenName");
						AnalyticsTracker.trackScreen(context,screenName);
					}
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onShareToWeChat", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				// The payload is echoed to the page at once, before sharing starts. The real
				// outcome arrives later through onShareCallback from the share listener.
				callBackFunction.onCallBack(json);
				Logger2.info("", "BaseWebView onShareToWeChat  data  : " + json);
				// Sharing needs an Activity. With any other context the echo above is still sent,
				// but nothing is shared.
				if ( context instanceof Activity ) {
					shareByPlatform((Activity) context , json , 1);
				}
			}
		});
		webView.registerHandler("onShareToTimeLine", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				callBackFunction.onCallBack(json);
				Logger2.debug("", "BaseWebView onShareToTimeLine  data  : " + json);
				if ( context instanceof Activity ) {
					shareByPlatform((Activity) context , json , 2);
				}
			}
		});
		webView.registerHandler("onShareToQZone", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				callBackFunction.onCallBack(json);
				Logger2.debug("", "BaseWebView onShareToQZone  data  : " + json);
				if ( context instanceof Activity ) {
					// The number selects the branch in shareByPlatform: 1 and 2 for the WEIXIN
					// targets, 3 QQ, 4 QZONE, 5 SINA, 6 the in-app circle post, 7 the share
					// dialog.
					shareByPlatform((Activity) context, json, 4);
				}
			}
		});
		webView.registerHandler("", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				callBackFunction.onCallBack(json);
				Logger2.debug("", "BaseWebView onShareToQQ  data  : " + json);
				if ( context instanceof Activity ) {
					shareByPlatform((Activity) context, json, 3);
				}
			}
		});
		webView.registerHandler("onShareToWeibo", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				callBackFunction.onCallBack(json);
				Logger2.debug("", "BaseWebView onShareToWeibo  data  : " + json);
				if ( context instanceof Activity ) {
					shareByPlatform((Activity) context, json, 5);
				}
			}
		});
		webView.registerHandler("onShareToFriendsCircle", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				callBackFunction.onCallBack(json);
				Logger2.debug("", "BaseWebView onShareToFriendsCircle  data  : " + json);
				if ( context instanceof Activity ) {
					shareByPlatform((Activity) context, json, 6);
				}
			}
		});
		webView.registerHandler("onCopyURL", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", "BaseWebView onCopyURL  data  : " + json);
				if ( context instanceof Activity ) {
					// The raw payload string itself, not a field parsed from it, is what gets
					// copied.
					ShareUtils.copyLink((Activity) context ,"页面复制链接" ,json) ;
				}
			}
		});
		webView.registerHandler("onShare", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", "BaseWebView onShare  data  : " + json);
				if ( context instanceof Activity ) {
					// Unlike the per-platform handlers, this one sends no immediate echo through
					// callBackFunction.
					shareByPlatform((Activity) context, json, 7);
				}
			}
		});
		webView.registerHandler("onGetLocation", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", "BaseWebView onGetLocation  data  : " + json);
				// Request code 103 and the name "onGetLocation" must match the checks in
				// requestLocationPermission's callbacks, or a grant or denial is ignored.
				requestLocationPermission(webView, 103, "onGetLocation", Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		});
		webView.registerHandler("onOpenNewsWeb", new BridgeHandler() {//打开新闻详情H5界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenNewsWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String articleId = JsonUtils.getString(jsonObj, "articleId");
					String link = JsonUtils.getString(jsonObj, "link");
					// articleId and link go straight to the screen's launch helper; no check is
					// made here for empty values.
					WenZhangZuiZhongYeXinActivity.launch(context, articleId , link);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("", new BridgeHandler() {// 打开BBS的详情H5界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenBbsWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String id = JsonUtils.getString(jsonObj, "");
					// The id is delivered through a Bundle attached with putExtras, so the target
					// reads it from its extras.
					Intent intent = new Intent(context,Showthread.class);
					Bundle bundle = new Bundle();
					bundle.putString("", id);
					bundle.putString("", "common");
					intent.putExtras(bundle);
					context.startActivity(intent);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onOpenCommonWeb", new BridgeHandler() {// 打开普通H5界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenCommonWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String url = JsonUtils.getString(jsonObj, "url");
					String title = JsonUtils.getString(jsonObj, "title");
					// Title comes before url in this call's argument order, the reverse of the
					// JSON field order read above.
					ZhangHaoMiMaActivity.start(context, title, url , "0");
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onYZWebView", new BridgeHandler() {// 打开YZ网页界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onYZWebView  data  : " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject!= null){
						// optString gives "" for a missing link or title, so the screen still
						// opens, just with empty values.
						String link= jsonObject.optString("link");
						String title= jsonObject.optString("title");
						YouznWebviewActivity.start(context,title,link);
					}
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onOpenNewsPictureWeb", new BridgeHandler() {// 打开图集H5界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenNewsPictureWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String pictureId =JsonUtils.getString(jsonObj, "pictureId");
					Intent intent = new Intent(context, AtlasDetailsActivity.class);
					// The page's pictureId is forwarded under the extra key "atlasId", together
					// with a fixed typeId.
					intent.putExtra("atlasId", pictureId);
					intent.putExtra("typeId", "0");
					context.startActivity(intent);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onOpenNewsVideoWeb", new BridgeHandler() {// 打开视频H5界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenNewsVideoWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					// Both fields default to "" when absent, so malformed-but-valid JSON still
					// launches VideoDetailsActivity.
					String videoId = jsonObj.optString("videoId");
					String link = jsonObj.optString("link");
					VideoDetailsActivity.start(context,videoId , "0" ,link);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("", new BridgeHandler() {// 打开圈子动态详情界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenKYQWeb  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String id = JsonUtils.getString(jsonObj, "");
					Intent intent = new Intent(context, CircleDynamicDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("", new BridgeHandler() {// 打开SOS详情界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onSosDetail  data  : " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					String id = jsonObj.optString("");
					SosDetailsActivity.start(context, id);
				} catch (JSONException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
		webView.registerHandler("onEnquiryPrice", new BridgeHandler() {// 打开询底价详情界面
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onEnquiryPrice  data  : " + json);
				Intent intent = new Intent(context, EnquiryPriceActivity.class);
				Bundle bundle = new Bundle();
				// The whole unparsed payload is handed over, so this handler cannot fail on bad
				// JSON. Parsing is left to EnquiryPriceActivity.
				bundle.putString("data_enquiry_price" ,json);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		webView.registerHandler("onShowManagerDialog", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				// There is no instanceof check here, unlike the share handlers. The context must
				// be an Activity or the cast throws ClassCastException.
				showManagerDialog((Activity) BaseWebView.this.context , json , webView);
			}
		});

		webView.registerHandler("onDeleteCommentSuccess", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.log("Common", "onDeleteCommentSuccess：" + json);
				// The raw payload is forwarded unchanged under event code 12388 to whatever
				// EventDispatcher listener handles that code.
				EventDispatcher.dispatch(12388, json);
			}
		});
		webView.registerHandler("onLogin", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onLogin  data  : " + json);
				// Opens login regardless of the payload and the current login state. The page
				// learns of success through loginReceiver's onLoginCallback.
				LoginNavigator.openLoginMain(BaseWebView.this.context,"");
			}
		});
		webView.registerHandler("onCloseWeb", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onCloseWeb  data  : " + json);
				// Finishing the Activity ends the page without going through its back-press
				// handling.
				if ( BaseWebView.this.context instanceof Activity ) {
					((Activity)BaseWebView.this.context).finish();
				}
			}
		});
		webView.registerHandler("onGoBackWeb", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onGoBackWeb  data  : " + json);
				// onBackPressed runs the Activity's own back logic, which may close the screen
				// rather than step back in the WebView history.
				if ( BaseWebView.this.context instanceof Activity ) {
					((Activity)BaseWebView.this.context).onBackPressed();
				}
			}
		});
		// 刷新定位，不回调到网页
		webView.registerHandler("onRefreshLocation", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onRefreshLocation  data  : ");
				WebLocationHelper.getInstance().locateForWebView(BaseWebView.this.context , (BaseWebView) null);
			}
		});

		webView.registerHandler("onOpenWXMiniProgram", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				Logger2.debug("", " onOpenWXMiniProgram  data  : " + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Missing fields become "". The three values are captured by the callback
					// below and used only if the installed check succeeds.
					String appId = jsonObject.optString("appId");
					String userName = jsonObject.optString("userName");
					String path = jsonObject.optString("path");

					// The launch happens inside onInstalled, so nothing is attempted when the app
					// check reports it missing. In that case a toast asks the user to install it.
					MiniProgramUtils.openMiniProgramIfInstalled(BaseWebView.this.context, new MiniProgramUtils.MiniProgramCallback() {
						@Override
						public void onInstalled() {

							MiniProgramUtils.launchMiniProgram(appId, userName, path);
						}

						@Override
						public void onNotInstalled() {
							ToastUtils.showShortToast( BaseWebView.this.context ,"此功能需应用微信，请先下载微信后重试~");
						}
					});
				} catch (JSONException e) {
					// Reached only when the payload is not valid JSON; the user sees a toast
					// instead of a silent failure.
					ToastUtils.showShortToast( BaseWebView.this.context ,"");
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}
		});
	}



	/**
	 * Builds a bottom sheet dialog from dialog_forum_detail_delete and fills its action row from
	 * the payload's "data" array. The chosen entry's "param" goes back to the page through
	 * onManagerData.
	 */
	public void showManagerDialog(Activity context , String json , BaseWebView webView){
		View inflate_view = LayoutInflater.from(context).inflate(R.layout.dialog_forum_detail_delete, null);
		final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle1);
		// Full-width, wrap-height content matches the window attributes set below, so the sheet
		// spans the screen width.
		dialog.setContentView(inflate_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Bottom gravity plus MATCH_PARENT width makes the dialog slide in as a sheet at the
		// screen's bottom edge.
		window.setGravity(Gravity.BOTTOM);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Pushing the edited attributes through onWindowAttributesChanged applies the new width
		// and height to the live window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		// The dialog is shown before the payload is parsed. A parse failure therefore makes it
		// appear and then close at once through the catch below.
		dialog.show();

		//取消
		TextView btn_post_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		// tv_report is the single action row. Every matching entry in the loop writes to this same
		// view.
		TextView tv_post_title = (TextView) window.findViewById(R.id.tv_report);
		btn_post_cancel.setText("");
		// Cancel only closes the dialog and sends nothing to the page.
		btn_post_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		try {
			JSONObject jsonObj = new JSONObject(json);
			// optJSONArray returns null when "data" is absent or not an array. The dialog then
			// offers only the cancel button.
			final JSONArray jsonArray = jsonObj.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0 ) {
				for (int i = 0 ; i < jsonArray.length() ; i ++){
					final JSONObject jsonObject = jsonArray.getJSONObject(i);
					// If several entries pass this check, each overwrites the text and listener,
					// so the last one wins.
					if (TextUtils.equals("",jsonObject.optString("msg"))){
						tv_post_title.setText(jsonObject.optString("msg"));
						tv_post_title.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject object = new JSONObject();
								try {
									// org.json drops a key whose value is null. An entry without a
									// "param" object therefore sends "{}" to the page.
									object.put("param" , jsonObject.optJSONObject("param"));
									// The null callback means the page gets no reply for
									// onManagerData; the dialog closes right after.
									webView.callHandler("onManagerData", object.toString(), null);
								} catch (JSONException e) {
									com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
								}
								dialog.cancel();
							}
						});
					}
				}
			}
		} catch (JSONException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			// The dialog has already been shown, so cancelling here closes it again on malformed
			// JSON.
			dialog.cancel();
		}
	}

	/**
	 * Source id passed to every ShareUtils call made from this view.
	 */
	private String shareSourceId = "1";
	/**
	 * Optional caller-supplied listener. getShareListener uses it when non-null, otherwise
	 * defaultShareListener.
	 */
	private UMShareListener umShareListener;
	/**
	 * Routes a page share request to one target by index. The payload is read for title, desc,
	 * link and imgUrl; each is "" when missing. Indices outside 1 to 7 do nothing.
	 */
	private void shareByPlatform(final Activity activity, final String json,final int index) {
		if (activity != null ){
			try {
				// A JSON parse failure lands in the catch at the end, so nothing is shared and the
				// page is not told.
				JSONObject jsonObj = new JSONObject(json);
				final String title = jsonObj.optString("title");
				final String desc = jsonObj.optString("desc");
				final String link = jsonObj.optString("link");
				final String imgUrl = jsonObj.optString("imgUrl");
				jsonObj.optBoolean("isAddCalorie");
				Logger2.info("", "BaseWebView onShareTo data1  : " + title+"\n"+desc+"\n"+link+"\n"+imgUrl);
				if ( index == 1 ) {   // 微信
					ShareUtils.shareToWeixin(activity, shareSourceId, title, desc, link, imgUrl, getShareListener(),image_default);
				} else if (index == 2 ) {  // 朋友圈
					ShareUtils.shareToWeixinCircle(activity, shareSourceId, title, title,link, imgUrl, getShareListener(),image_default);
				} else if (index == 3 ){   // QQ
					ShareUtils.shareToQq(activity, shareSourceId, title, desc, link, imgUrl, getShareListener(),image_default);
				} else if (index == 4 ){  // 空间
					ShareUtils.shareToQzone(activity, shareSourceId, title, desc, link, imgUrl, getShareListener(),image_default);
				} else if (index == 5 ){  // 新浪
					ShareUtils.shareToSina(activity, shareSourceId, title, desc, link, imgUrl, getShareListener(),image_default);
				} else if (index == 6 ) {  //好友圈
					// Posting to the circle needs a stored uid. Without one the user is sent to
					// login and the share request is not retried afterwards.
					if (UserHelper.isBlank(PreferenceUtils.getUid(activity))) {
						LoginNavigator.openLoginMain(activity, "");
					} else {
						// The bound flag is looked up with getUidDefault(), while the login check
						// above uses getUid(activity).
						if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
							// This intent is built identically in the callback below; both copies
							// must change together.
							Intent intent = new Intent(activity, CirclePostActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("post_id", "");
							bundle.putString("source", "");
							bundle.putString("sourceId", "");
							bundle.putString("sourceImg", imgUrl);
							bundle.putString("sourceTitle", title);
							bundle.putString("sourceUrl", link);
							bundle.putString("sourceShareSlot", "1");
							intent.putExtras(bundle);
							activity.startActivity(intent);
						} else {
							// Asks WeixinBindHelper when the stored flag is false. The outcome
							// arrives asynchronously and decides between the post screen and the
							// bind screen.
							WeixinBindHelper.checkBindWeixin(activity, new WeixinBindHelper.BindResultCallback(){
								@Override
								public void onResult(boolean bindWeixin) {
									if(bindWeixin) {
										Intent intent = new Intent(activity, CirclePostActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("post_id", "");
										bundle.putString("source", "");
										bundle.putString("sourceId", "");
										bundle.putString("sourceImg", imgUrl);
										bundle.putString("sourceTitle", title);
										bundle.putString("sourceUrl", link);
										bundle.putString("sourceShareSlot", "1");
										intent.putExtras(bundle);
										activity.startActivity(intent);
									} else {
										// Not bound: the user goes to bind first, and the share
										// itself is dropped.
										activity.startActivity(new Intent(activity, BindWeixinActivity.class));
									}
								}
							});
						}
					}
				}else if ( index == 7 ){  // 分享
					// Opens the general share dialog instead of a single platform. The same
					// listener and fallback image apply.
					ShareUtils.showShareDialog(activity,"1",shareSourceId,image_default, title, desc, link, imgUrl,getShareListener(),false);
				}
			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}

	}

	/**
	 * Default share result reporter. Each callback toasts through the application context and then
	 * sends {"status","platform","msg"} to the page's onShareCallback. Success sends status true;
	 * error and cancel send false.
	 */
	private UMShareListener defaultShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param share_media 分享平台
		 */
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		//分享成功的回调
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The application context lets the toast show even if the Activity has closed while
			// the share app was open.
			ToastUtils.showShortToast(SampleApplicationLike.appContext , getResources().getString(R.string.share_success));
			JSONObject object = new JSONObject();
			try {
				object.put("status" , true);
				String platformTxt = "";
				// Platforms not listed fall to default and keep the initial platformTxt.
				switch ( platform){
					default:
						break;
					case WEIXIN:
						platformTxt = "";
						break;
					case WEIXIN_CIRCLE:
						platformTxt = "";
						break;
					case QQ:
						platformTxt = "";
						break;
					case QZONE:
						platformTxt = "";
						break;
					case SINA:
						platformTxt = "";
						break;

				}
				// put() only throws for invalid keys or non-finite numbers, so the catch is not
				// expected to run here.
				object.put("platform" , platformTxt);
				object.put("msg" , "");
			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			Logger2.debug("" , "onShareCallback json data :   " + object.toString());
			// The reply callback is a no-op; the page's answer to onShareCallback is ignored.
			callHandler("onShareCallback", object.toString(), new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
				}
			});
		}

		//分享失败的回调
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showShortToast(SampleApplicationLike.appContext , getResources().getString(R.string.share_failed));
			JSONObject object = new JSONObject();
			try {
				// Error and cancel both report false, so the page cannot tell them apart by status
				// alone.
				object.put("status" , false);
				String platformTxt = "";
				switch ( platform){
					default:
						break;
					case WEIXIN:
						platformTxt = "";
						break;
					case WEIXIN_CIRCLE:
						platformTxt = "";
						break;
					case QQ:
						platformTxt = "";
						break;
					case QZONE:
						platformTxt = "";
						break;
					case SINA:
						platformTxt = "";
						break;

				}
				object.put("platform" , platformTxt);
				object.put("msg" , "");

			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			Logger2.debug("" , "onShareCallback json data :   " + object.toString());
			callHandler("onShareCallback", object.toString(), new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
				}
			});
		}

		//分享取消的回调
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShortToast(SampleApplicationLike.appContext , getResources().getString(R.string.share_cancel));
			JSONObject object = new JSONObject();
			try {
				// Same payload shape as onError, including status false.
				object.put("status" , false);
				String platformTxt = "";
				switch ( platform){
					default:
						break;
					case WEIXIN:
						platformTxt = "";
						break;
					case WEIXIN_CIRCLE:
						platformTxt = "";
						break;
					case QQ:
						platformTxt = "";
						break;
					case QZONE:
						platformTxt = "";
						break;
					case SINA:
						platformTxt = "";
						break;

				}
				object.put("platform" , platformTxt);
				object.put("msg" , "");

			} catch (JSONException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			Logger2.debug("" , "onShareCallback json data :   " + object.toString());
			callHandler("onShareCallback", object.toString(), new CallBackFunction() {
				@Override
				public void onCallBack(String data) {
				}
			});
		}
	};

	/**
	 * A listener set through setUmShareListener takes priority. After release() clears it,
	 * defaultShareListener is used again.
	 */
	private UMShareListener getShareListener() {
		return getUmShareListener() != null ? getUmShareListener() : defaultShareListener;
	}

	/**
	 * Requests the given permissions and reacts only when the callback's request code is 103 and
	 * functionName is "onGetLocation". Other codes or names pass through with no effect.
	 */
	private void requestLocationPermission(final BaseWebView webView, int requestCode, final String functionName, String ...permissions){
		PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted(int requestCode, List<String> perms) {
				if (requestCode == 103) {
					if (TextUtils.equals("onGetLocation",functionName)) {
						// Locating with webView lets WebLocationHelper report the position back to
						// the page.
						WebLocationHelper.getInstance().locateForWebView(context, webView);
					}
				}
			}

			@Override
			public void onDenied(int requestCode, List<String> perms) {
				// A denial still notifies the page of failure, so a page waiting on onGetLocation
				// gets an answer.
				if (requestCode == 103) {
					ToastUtils.showShortToast(context,"拒绝定位权限，定位功能无法正常使用");
					if (TextUtils.equals("onGetLocation",functionName)) {
						WebLocationHelper.getInstance().notifyLocationFailed(context, webView);
					}
				}
			}

			@Override
			public void onNeverAskAgain(int requestCode, List<String> perms) {
				// Same outcome as onDenied: a toast plus a failure notice to the page.
				if (requestCode == 103) {
					ToastUtils.showShortToast(context,"拒绝定位权限，定位功能无法正常使用");
					if (TextUtils.equals("onGetLocation",functionName)) {
						WebLocationHelper.getInstance().notifyLocationFailed(context, webView);
					}
				}
			}
		},requestCode,permissions);
	}

	/**
	 * Registers with the constructor context, so the receiver lives as long as that context.
	 * unregisterLoginReceiver must run before the context is destroyed.
	 */
	private void registerLoginReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with exactly this action reach loginReceiver.
		intentFilter.addAction("personal_login");
		if(context!=null && loginReceiver!=null)
			context.registerReceiver(loginReceiver, intentFilter);
	}

	/**
	 * Safe to call more than once. Unregistering a receiver that is not registered throws
	 * IllegalArgumentException, which is swallowed here.
	 */
	public void unregisterLoginReceiver() {
		if(context!=null && loginReceiver!=null){
			try {
				context.unregisterReceiver(loginReceiver);
			} catch (IllegalArgumentException e) {

			}
		}
	}

	/**
	 * On a "personal_login" broadcast with no extras and a non-blank stored uid, the login is
	 * synced into the page. The page then receives {"status":true,"data":{"userid":encrypted
	 * uid,"accountId":default uid}} through onLoginCallback.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				if("personal_login".equals(intent.getAction())){
					// A broadcast carrying any extras is ignored entirely.
					if(intent.getExtras() == null){
						Logger2.debug("" , "  base js activity  login   data  :   ");
						// Reads the uid through the view's context, not the receiver's context
						// parameter.
						if (!UserHelper.isBlank(PreferenceUtils.getUid(BaseWebView.this.context))) {
							JSONObject resultObj = new JSONObject();
							JSONObject mData = new JSONObject();
		 					try {
								// Only the userid field is encrypted; accountId is sent as stored.
								mData.put("userid", EncryptUtils.encrypt(EncryptUtils.salt, PreferenceUtils.getUid(BaseWebView.this.context)));
								mData.put("accountId", PreferenceUtils.getUidDefault());
								resultObj.put("status", true);
								resultObj.put("data", mData);
							} catch (JSONException e) {
								com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
							}
							Logger2.debug("" , "thawLoginCallback json data :   " + resultObj.toString());
							// WebLoginHelper.syncLogin runs before the callback is sent to the
							// page.
							WebLoginHelper.syncLogin(BaseWebView.this.context , BaseWebView.this);
							// The page's reply is ignored. If the JSON puts above failed, whatever
							// was built so far is still sent.
							callHandler("onLoginCallback", resultObj.toString(), new CallBackFunction() {
								@Override
								public void onCallBack(String data) {}
							});
						}
					}
				}
			}
		}
	};
}
