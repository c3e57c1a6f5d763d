/*
 * Shows one news article in a bridged WebView and surrounds it with native like, comment, favorite
 * and share controls. initEvents runs setup in a fixed order: initArticleViews reads the intent
 * extras and resolves articleId, initJsBridge installs the WebView clients and the named handlers
 * the page calls, loadArticleUrl posts the metadata request and picks the page source, and
 * bindClickListeners wires the buttons. The metadata reply reaches messageHandler, which fills
 * newsInfo and the share fields that the share, comment and like paths read later. Favorite and
 * comment replies come back through reportCompletionWithJson under the same request codes the
 * senders use, and EventDispatcher events update the share and comment counters.
 */
package com.dramevik.bbs.bbsche360.wenzhang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseWebView;
import com.common.util.CommonUtils;
import com.common.util.DebugLog;
import com.common.util.EventDispatcher;
import com.common.util.HashUtils;
import com.common.util.StatisticsReporter;
import com.common.endpoints.ApiUrls;
import com.common.endpoints.DealerUrls;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.utils.Crc32;
import com.velvavo.lib.helper.ImmersiveBarHelper;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.CallUtils;
import com.velvavo.lib.utils.CommentPreferences;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.FileUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.database.NewsCollectDaoProvider;
import com.dramevik.bbs.entity.ArticleInfo;
import com.dramevik.bbs.entity.ReadHistory;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.dataModel.ShopGuideBean;
import com.dramevik.bbs.news.feed.RequestHelper;
import com.dramevik.bbs.news.fragment.ShoppingGuideFragment;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.personalcenter.activity.MineTaskActivity;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.TruckFriendsShowGalleryActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.ConfigInitializer;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.utils.FileHelper;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.ResponseParser;
import com.dramevik.bbs.utils.ShareUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.view.CommentInputDialog;
import com.dramevik.bbs.view.CommentSuccessDialog;
import com.dramevik.bbs.view.LoadingDialog;
import com.dramevik.bbs.view.MoreMenuDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go out through the inherited reportErrorEventWithTexts, and their replies are matched
 * by code in the overridden reportCompletionWithJson. EventDispatcher delivers 8193 and 12388 to
 * onEvent after initEvents registers this activity.
 */
public class WenZhangZuiZhongYeXinActivity extends BaseFragmentActivity implements View.OnClickListener, EventDispatcher.LifecycleListener {
	/**
	 * Stays null until the metadata reply parses at least one entry. The share and comment paths
	 * check it before use, and the like, share and comment counters change its counts in place so
	 * the badges can be recomputed.
	 */
	private ArticleInfo newsInfo;
	/**
	 * Empty until metadata arrives, then the parsed title. It appears only in analytics labels.
	 */
	private String articleTitle = "";
	/**
	 * Comes from the "ArticleId" extra, or from "newsId" when "ArticleId" holds a push-channel
	 * name. Every request, stat and ReadHistory row is keyed by it.
	 */
	private String articleId;
	/**
	 * Set to this as the first step of initArticleViews. Everything in the setup chain that passes
	 * it to a helper runs after that point.
	 */
	private WenZhangZuiZhongYeXinActivity activityContext;
	/**
	 * Seeded from the metadata favorite state and changed in reportCompletionWithJson only when
	 * the server reports success. It decides whether the menu item sends an add (4097) or a cancel
	 * (4098).
	 */
	private boolean isFavorite = false;
	/**
	 * True when a ReadHistory row exists for the article or after a like in this session. Once it
	 * is true, a like tap only shows a toast.
	 */
	private boolean isLiked = false;
	/**
	 * Becomes "umeng" for push-channel ids and for the "launcher" tag. With that value, back
	 * navigation opens MainActivity before finishing.
	 */
	private String fromSource = "not";
	/**
	 * The network page URL chosen in loadArticleUrl. It is also sent as the referrer in the
	 * price-inquiry stat.
	 */
	private String detailUrl = "";
	private ImageView backButton;
	private BaseWebView webView;
	private ProgressBar loadingProgressBar;
	private LinearLayout noResultLayout;
	private RelativeLayout likeArea;
	private RelativeLayout commentLayout;
	private RelativeLayout shareLayout;
	private LinearLayout topShareLayout;
	private ImageView moreIcon;
	private TextView lastPageLikeCountTv;
	private TextView commentCountTv;
	private TextView shareCountTv;
	private ImageView likeIcon;
	private TextView likeTv;
	private TextView commentTv;
	private TextView plusOneTv;
	private Animation likeInAnimation;
	private Animation likeOutAnimation;
	/**
	 * Holds the like records. initArticleViews queries it to restore the liked state, and the like
	 * click writes a row for the article.
	 */
	Dao<ReadHistory, Integer> articleDao;
	private MoreMenuDialog moreMenu;
	private LoadingDialog loadingDialog;
	private CommentInputDialog replyDialog;
	private String commentContent;
	/**
	 * The four share fields start with defaults and are overwritten by applyArticleInfo from
	 * metadata and, for shop-guide articles, by loadShopInfo. Whichever reply arrives last wins.
	 */
	private String shareTitle = "资讯天地";
	private String shareDesc = "点击查看详情";
	private String shareUrl;
	private String shareImage;
	private String newsWholeUrl;//新闻的全部链接
	/**
	 * Push channel name taken from the ArticleId extra. It only selects the label of the
	 * push-click analytics call in messageHandler.
	 */
	private String channel = "";
	/**
	 * Read from the "tag" extra. "comment" gives a comment-only page, the ShoppingGuideFragment
	 * simple name gives the dealer layout, and "launcher" marks a launch that returns to
	 * MainActivity.
	 */
	private String tag;
	/**
	 * Set by the SubmitComment bridge handler. After a successful comment it is added to the
	 * response as "parentid" for the page, then cleared.
	 */
	private String replyParentId;//二级评论的是parentId
    private ShopGuideBean shopGuideBean;// 购车指南实体

	/**
	 * Every button in the native share dialog resets it to "1". shareListener sends it as one
	 * argument of the success stat.
	 */
	private String shareSlot = "1";//下发的分享渠道

	/**
	 * One listener serves the native share dialog, the ShareUtils calls and the WebView's own
	 * sharing through setUmShareListener, so every successful share bumps the same badge and
	 * server counter.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			shareCountTv.setVisibility(View.VISIBLE);
			if (newsInfo != null) {
				// Expects getShareCount to hold a decimal integer. The incremented value is
				// written back so later badge updates start from it.
				newsInfo.setShareCount("" + (Integer.parseInt(newsInfo.getShareCount()) + 1));
				// A stored count of 999 becomes 1000 here and shows as "999+"; 998 becomes 999 and
				// shows as the number.
				if (Integer.parseInt(newsInfo.getShareCount()) > 999) {
					shareCountTv.setText("999+");
				} else {
					shareCountTv.setText(newsInfo.getShareCount());
				}
			}
			String shareTypeId = "";
		   String platformSlot="";//分享渠道编号
		   // Maps the platform to a server TypeId and a stat slot. For example, WEIXIN_CIRCLE
		   // gives TypeId 5 and slot 3. Platforms not listed leave both empty, so the request
		   // carries an empty TypeId.
		   switch (platform){
			   case WEIXIN:// 微信好友
				   shareTypeId="3";
					platformSlot="1";
				   break;
			   case WEIXIN_CIRCLE://微信朋友圈
				   shareTypeId="5";
					platformSlot="3";
				   break;
			   case QQ:// qq
				   shareTypeId="2";
					platformSlot="5";
				   break;
			   case QZONE:// qq空间
				   shareTypeId="6";
					platformSlot="4";
				   break;
			   case SINA:// sina
				   shareTypeId="4";
					platformSlot="6";
				   break;
			   default:
				   break;
		   }

			// This local shadows the shareUrl field, which keeps the page link. The request only
			// bumps the server share counter, and its reply is not read.
			String shareUrl = "https://api.autonews.example/Article/ArticleHandler.aspx?ArticleId="
					+ articleId + "&TypeId="+shareTypeId;
			Logger2.debug("newsTag","news share  url  :  "+ shareUrl);
			HttpUtils.fireAndForgetGet(activityContext, shareUrl);
			//完成每日分享任务
			DailyShareHelper.promptDailyShare(activityContext);
			StatTracker.sendEventStat(activityContext,"文章详情页分享成功后","act","3",articleId,"2",shareSlot,"",platformSlot,"1");
			TruckFriendUtils.reportDailyTask("news", "share", WenZhangZuiZhongYeXinActivity.this);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showShortToast(activityContext, getResources().getString(R.string.share_failed));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShortToast(activityContext, getResources().getString(R.string.share_cancel));
		}
	};

	/**
	 * Puts the id and page URL under the keys initArticleViews reads. The articleRelation and
	 * showUrlApp handlers reuse it to open linked articles.
	 */
	public static void launch(Context from,String id,String url){
		DebugLog.logDebugMessage("地址：" + url);
		Intent intent = new Intent(from,WenZhangZuiZhongYeXinActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ArticleId",id);
		bundle.putString("news_whole_url",url);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	/**
	 * Same as launch but adds a tag. OpenReply passes "comment" to get the page without the menu,
	 * top share and bottom bar.
	 */
	public static void launchWithTag(Context from,String id,String url,String tag){
		DebugLog.logDebugMessage("地址：" + url);
		Intent intent = new Intent(from,WenZhangZuiZhongYeXinActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ArticleId",id);
		bundle.putString("news_whole_url",url);
		bundle.putString("tag",tag);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	/**
	 * 跳转到带有购车指南数据的文章详情页
	 * @param from
	 * @param id
	 * @param url
	 * @param bean 购车指南实体数据
	 */
	public static void launchForShopGuide(Context from, String id, String url, ShopGuideBean bean){
		// The bean travels as a Serializable extra under its class's simple name, and
		// initArticleViews reads it back with getSerializableExtra under the same key. The tag is
		// fixed to the fragment's simple name, which selects the dealer layout.
		DebugLog.logDebugMessage("地址：" + url);
		Intent intent = new Intent(from,WenZhangZuiZhongYeXinActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ArticleId",id);
		bundle.putString("news_whole_url",url);
		bundle.putString("tag", ShoppingGuideFragment.class.getSimpleName());
		intent.putExtras(bundle);
		intent.putExtra(ShopGuideBean.class.getSimpleName(), bean);
		from.startActivity(intent);
	}


	@Override
	@SuppressLint("JavascriptInterface")
	public void initViews() {
		// Only inflates the layout and applies the immersive bar. View lookups and state setup
		// happen in initArticleViews, called from initEvents.
		setContentView(R.layout.activity_news_details);
		ImmersiveBarHelper.apply(this);
	}

	@Override
	public void initEvents() {
		// The comment key is fetched once and cached. showReplyDialog appends a timestamp to it to
		// compute the "k" signature of each comment submission.
		if(TextUtils.isEmpty(CommentPreferences.getPreference("key_news_comment"))){
			RequestHelper.fetchCommentKey("https://api.autonews.example/comment/getkey.aspx","3");
		}
		PushAgent.getInstance(this).onAppStart();
		// Registration lets onEvent receive the share-success and comment-count broadcasts.
		EventDispatcher.register(this);
		// initArticleViews must run first because it sets activityContext and articleId and finds
		// webView. initJsBridge and loadArticleUrl use all three.
		initArticleViews();
		initJsBridge();
		loadArticleUrl();
		bindClickListeners();
		TruckFriendUtils.reportDailyTask("news", "view", this);
	}

	/**
	 * Also the retry path: tapping the no-result layout calls it again, which repeats the metadata
	 * request and reloads the page.
	 */
	private void loadArticleUrl() {
		//请求文章基本数据
		requestArticleData();
		//没有传入完整链接时，拼接默认的详情页链接
		if(TextUtils.isEmpty(newsWholeUrl)){
			Logger2.debug("newsTag", "详情页链接  没有 : ");
			detailUrl = "https://app.autonews.example/app/ArticleNew/Article.aspx?version=10002&articleid="+articleId+"&apptype=1";
		}else {//使用传入的完整链接加载文章详情
			Logger2.debug("newsTag", "详情页链接  有  ");
			detailUrl = newsWholeUrl;
		}

		Logger2.debug("newsTag", "news details url  : " + detailUrl);
		// Comment-only and shop-guide pages always load from the network and skip the offline
		// package.
		if (TextUtils.equals("comment", tag)) {
			webView.loadUrl(detailUrl);
		} else if(TextUtils.equals(ShoppingGuideFragment.class.getSimpleName(), tag)){
			webView.loadUrl(detailUrl);
		} else {
			// The local package is used only when the current auth key equals the key stored with
			// the package and the package file exists. With matching keys but no file, the page
			// loads from the network and the offline cache is cleared.
			String currentAuthKey = PreferenceUtils.getAuthKey(this);
			String preAuthKey = PreferenceUtils.getString("key_news_zip_resource");
			//如果和本地的一致，则进行最新闻页面离线
			if (TextUtils.equals(currentAuthKey,preAuthKey)) {
				//如果文件存在则进行离线
				if(FileUtils.fileExists(ConfigInitializer.getZipFilePath())){
					// Carries the same version, articleid and apptype query as the network URL, so
					// the local page receives the article id the same way.
					String offLocalDetailUrl = "file://"+ConfigInitializer.getZipFilePath()+"?version=10002&articleid="+articleId+"&apptype=1";
					webView.loadUrl(offLocalDetailUrl);
					Logger2.info("zipTest", "detail zip path : " + offLocalDetailUrl);
				}else {//否则从网络加载,同时清除本地的缓存
					Logger2.info("zipTest", "detail zip is null 000");
					webView.loadUrl(detailUrl);
					//zip文件不存在，删除本地的缓存目录
					FileHelper.deleteFile(new File(ConfigInitializer.getZipDirPath()));
					PreferenceUtils.removeValue("key_news_zip_resource");
				}
			} else {
				Logger2.info("zipTest","auth key   not ");
				webView.loadUrl(detailUrl);
			}

		}
	}

	/**
	 * Sends the article id, app type and uid. The reply is delivered to messageHandler, which acts
	 * only on what 1.
	 */
	public void requestArticleData() {
		RequestParams params = new RequestParams();
		params.put("id", articleId);
		params.put("apptype", "android");
		params.put("uid", PreferenceUtils.getUidDefault());
		DebugLog.logDebugMessage(ApiUrls.articleBaseInfoUrl + params.toString());
		HttpUtils.postWithContextHandler(activityContext,
				ApiUrls.articleBaseInfoUrl,params,messageHandler);
	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so its view updates run
	 * there.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					// A blank reply leaves the menu, like and share controls disabled as
					// initArticleViews set them.
					if(UserHelper.isBlank((String) msg.obj)){
						DebugLog.logDebugMessage("基本数据：没有数据");
						return;
					}else {
						Logger2.debug("articleData","文章详情页基本数据："+msg.obj);
					}
					//网络请求回来之后开始解析数据
					List<ArticleInfo> articleInfos = ResponseParser
							.parseArticleList((String) msg.obj);

					// An empty list ends processing as well, with newsInfo left null.
					if(articleInfos.size() < 1){
						return;
					}
					newsInfo = articleInfos.get(0);
					articleTitle = newsInfo.getTitle();
					applyArticleInfo(newsInfo);
					// Only states 0 and 1 enable the more menu. Any other value leaves it disabled
					// and isFavorite unchanged.
					int isFavoriteArticle = articleInfos.get(0).getFavoriteState();
					if(isFavoriteArticle == 0){
						moreIcon.setEnabled(true);
						isFavorite = false;
					}else if(isFavoriteArticle == 1){
						moreIcon.setEnabled(true);
						isFavorite = true;
					}
					// Counts arrive as strings and are parsed. Zero hides the badge, 1 to 999 show
					// the number, and 1000 or more show "999+". For example, "0" hides it and
					// "1500" shows "999+".
					if(Integer.parseInt(newsInfo.getCommentCount())==0){
						commentCountTv.setVisibility(View.INVISIBLE);
					}else{
						commentCountTv.setVisibility(View.VISIBLE);
					}
					if(Integer.parseInt(newsInfo.getCommentCount())>999){
						commentCountTv.setText("999+");
					}else{
						commentCountTv.setText(newsInfo.getCommentCount());
					}

					if(Integer.parseInt(articleInfos.get(0).getShareCount())==0){
						shareCountTv.setVisibility(View.INVISIBLE);
					}else{
						shareCountTv.setVisibility(View.VISIBLE);
					}
					if(Integer.parseInt(articleInfos.get(0).getShareCount())>999){
						shareCountTv.setText("999+");
					}else{
						shareCountTv.setText(articleInfos.get(0).getShareCount());
					}

					if(newsInfo.getLikeCount()==0){
						lastPageLikeCountTv.setVisibility(View.INVISIBLE);
					}else{
						lastPageLikeCountTv.setVisibility(View.VISIBLE);
					}
					if(newsInfo.getLikeCount()>999){
						lastPageLikeCountTv.setText("999+");
					}else{
						lastPageLikeCountTv.setText(articleInfos.get(0).getLikeCount()+"");
					}
					// Any non-negative like count enables the like area. A negative count leaves
					// it disabled.
					if(newsInfo.getLikeCount()>=0){
						likeArea.setEnabled(true);
					}
					// Sharing becomes possible only when the article has a non-blank URL, which
					// the native share buttons use.
					if(!UserHelper.isBlank(newsInfo.getUrl())){
						shareLayout.setEnabled(true);
					}
					// Commenting is enabled only for a value of exactly 1.
					if(newsInfo.getCommentAllowed()==1){
						commentTv.setEnabled(true);
					}else{
						commentTv.setEnabled(false);
					}
					// Only the four push channels set in initArticleViews are reported. A normal
					// launch leaves channel empty and sends nothing.
					if("umeng".equals(channel)){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "点击推送内容", "无|无|"+articleTitle+"|"+articleId, "资讯", 3, "友盟");
					}else if("xiaomi".equals(channel)){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "点击推送内容", "无|无|"+articleTitle+"|"+articleId, "资讯", 3, "小米");
					}else if("huawei".equals(channel)){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "点击推送内容", "无|无|"+articleTitle+"|"+articleId, "资讯", 3, "华为");
					}else if("meizu".equals(channel)){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "点击推送内容", "无|无|"+articleTitle+"|"+articleId, "资讯", 3, "魅族");
					}

					break;
				default:
					break;
			}
		}

	};


	/**
	 * Finds the views and disables the menu, like, share and comment controls until metadata
	 * arrives. It then resolves the id and tag from the extras, restores the liked state from the
	 * database and prepares the dialogs and animations.
	 */
	public void initArticleViews(){
		activityContext = this;
		backButton = (ImageView)findViewById(R.id.lay_back_up);
		backButton.setVisibility(View.VISIBLE);
		topShareLayout = (LinearLayout)findViewById(R.id.layout_top_share);
		likeArea = (RelativeLayout)findViewById(R.id.layout_like_area);
		lastPageLikeCountTv = (TextView)findViewById(R.id.tv_news_last_page_like);
		likeTv = (TextView)findViewById(R.id.tv_like);
		commentTv= (TextView)findViewById(R.id.comment_tv);
		commentTv.setEnabled(false);
		commentLayout = (RelativeLayout)findViewById(R.id.layout_comment);
		commentCountTv = (TextView)findViewById(R.id.tv_comment_count);
		webView = (BaseWebView)findViewById(R.id.webviewzuizhongye);
		shareLayout = (RelativeLayout)findViewById(R.id.article_details_share_layout);
		shareLayout.setEnabled(false);
		shareCountTv = (TextView)findViewById(R.id.news_share_details_share_tv);
		moreIcon = (ImageView)findViewById(R.id.iv_more);
		moreIcon.setEnabled(false);
		loadingProgressBar = (ProgressBar)findViewById(R.id.pb_top);
		loadingProgressBar.setVisibility(View.VISIBLE);
		loadingProgressBar.setProgress(0);
		likeIcon = (ImageView)findViewById(R.id.iv_news_last_page_like);
		noResultLayout = (LinearLayout)findViewById(R.id.ll_no_result_layout);
		likeArea.setEnabled(false);

		// Without an intent or extras it shows a toast and finishes before reading any extras.
		if(getIntent() == null){
			ToastUtils.showShortToast(this, "缺少参数");
			finish();
			return;
		}else if(getIntent().getExtras() == null){
			ToastUtils.showShortToast(this, "缺少参数");
			finish();
			return;
		}
		// The default of "" yields an empty id or URL when the key is absent.
		articleId = getIntent().getExtras().getString("ArticleId","");
		newsWholeUrl=getIntent().getExtras().getString("news_whole_url","");
		Logger2.debug("newsTag", "news id " + articleId);
		Logger2.debug("newsTag", "news news_whole_url " + newsWholeUrl);
		// A channel name in "ArticleId" means a push launch. The real id then comes from "newsId"
		// and fromSource becomes "umeng". For example, ArticleId "xiaomi" with newsId "123" gives
		// articleId "123" and channel "xiaomi".
		if("umeng".equals(articleId)){
			fromSource = "umeng";
			channel = "umeng";
			articleId = getIntent().getExtras().getString("newsId");
		}else if("xiaomi".equals(articleId)){
			fromSource = "umeng";
			channel = "xiaomi";
			articleId = getIntent().getExtras().getString("newsId");
		}else if("meizu".equals(articleId)){
			fromSource = "umeng";
			channel = "meizu";
			articleId = getIntent().getExtras().getString("newsId");
		}else if("huawei".equals(articleId)){
			fromSource = "umeng";
			channel = "huawei";
			articleId = getIntent().getExtras().getString("newsId");
		}
		tag = getIntent().getExtras().getString("tag", "");
		if("launcher".equals(tag)){
			fromSource="umeng";
		}
		// The comment-only view hides everything but the page itself.
		if(TextUtils.equals("comment", tag)){
			moreIcon.setVisibility(View.GONE);
			topShareLayout.setVisibility(View.GONE);
			findView(R.id.area_bottom).setVisibility(View.GONE);
		}

		if(TextUtils.equals(ShoppingGuideFragment.class.getSimpleName(), tag)){
			shopGuideBean = (ShopGuideBean)getIntent().getSerializableExtra(ShopGuideBean.class.getSimpleName());
			// The phone row is shown and made clickable only for a number of at least five
			// characters. Otherwise it is hidden.
			if(!TextUtils.isEmpty(shopGuideBean.getCallee400()) && shopGuideBean.getCallee400().length() >= 5){
				findViewById(R.id.area_tel).setVisibility(View.VISIBLE);
				setText(R.id.tv_tel,"  "+ shopGuideBean.getCallee400());
				findViewById(R.id.area_tel).setOnClickListener(this);
			}else{
				findViewById(R.id.area_tel).setVisibility(View.GONE);
			}
			// Shop-guide pages swap the bottom bar and menu for the dealer bar, and area_price
			// gets its click listener only here.
			findView(R.id.area_bottom).setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);
			findView(R.id.area_daogou).setVisibility(View.VISIBLE);
			findViewById(R.id.area_price).setOnClickListener(this);
			loadShopInfo();
		}

		// Receives the id after the push-channel substitution above.
		ViewBeanCache.saveNews(articleId);
		try{
			articleDao = new NewsCollectDaoProvider(activityContext).getReadHistoryDao();
			QueryBuilder<ReadHistory, Integer> ownerQB = articleDao.queryBuilder();
			// Any row with this ArticleId marks the article as liked. The like click creates
			// exactly such a row.
			ownerQB.where().eq("ArticleId", articleId);
			// now we do the query
			List<ReadHistory> list_sample = ownerQB.query();
			if(list_sample.size()>0){
				likeIcon.setImageResource(R.mipmap.global_details_like_pre);
				likeTv.setTextColor(getResources().getColor(R.color.color_ff6600));
				likeTv.setText("已赞");
				isLiked = true;
			}else{
				isLiked = false;
				likeIcon.setImageResource(R.mipmap.global_details_like_nor);
				likeTv.setTextColor(getResources().getColor(R.color.color_9917181a));
				likeTv.setText("点赞");
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
		loadingDialog = new LoadingDialog(activityContext,
				R.layout.zidingyidialog, R.style.Theme_dialog);
		// Non-cancelable so the user waits for the comment reply, and reportCompletionWithJson
		// dismisses it.
		loadingDialog.setCancelable(false);

		plusOneTv = (TextView)findViewById(R.id.tv_plus_one);
		likeInAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.news_last_page_like_plus_one);
		likeOutAnimation = AnimationUtils.loadAnimation(activityContext, R.anim.news_last_page_like_minus_one);
	}

	/**
	 * Installs the WebView client and chrome client, then registers named handlers that the page
	 * calls with a JSON string. Most handlers parse that string and print the stack trace of a
	 * JSONException without reporting back to the page.
	 */
	public void initJsBridge(){
		webView.setUmShareListener(shareListener);
		webView.setImage_default(R.mipmap.moment_article);
		webView.setDefaultHandler(new DefaultHandler());

		webView.setWebViewClient(new BridgeWebViewClient(webView){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Logger2.debug("newsTag","onReceivedSslError");
				// Cancels any load that hits a certificate error instead of proceeding, so the
				// page does not load.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				Logger2.debug("newsTag","onReceivedError");
				noResultLayout.setVisibility(View.VISIBLE);
				if(webView!=null){
					webView.stopLoading();
				}
				webView.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger2.debug("newsTag","onPageStarted");
				loadingProgressBar.setVisibility(View.VISIBLE);
				loadingProgressBar.setProgress(0);
				// Restores the WebView and hides the error layout, so a retry after a failure
				// shows the page again.
				webView.setVisibility(View.VISIBLE);
				noResultLayout.setVisibility(View.GONE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger2.debug("newsTag","onPageFinished");
				loadingProgressBar.setVisibility(View.GONE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				// A finishing activity cannot show a dialog, so the request is denied at once.
				if (isFinishing()) {
					callback.invoke(origin, false, false);
					return;
				}
				// The dialog cannot be cancelled, so the callback always gets an answer. Passing
				// false as the retain flag means the choice is not remembered for later requests.
				new AlertDialog.Builder(activityContext)
						.setMessage(origin + " 请求获取您的位置信息")
						.setCancelable(false)
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Logger2.debug("newsTag", "onProgressChanged" + newProgress);
				loadingProgressBar.setProgress(newProgress);
			}

		});

		// Expects AdUrl, AdTitle and AdPosition. It logs the click twice, once to the stats
		// endpoint and once to StatTracker, then opens the ad in ZhangHaoMiMaActivity with type
		// "1".
		webView.registerHandler("articleAdvertise", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "articleAdvertise  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
						String InforUrl = JsonUtils.getString(jsonObject, "AdUrl");
						String title = JsonUtils.getString(jsonObject, "AdTitle");
						String AdPosition = JsonUtils.getString(jsonObject, "AdPosition");
						AnalyticsTracker.trackEvent(WenZhangZuiZhongYeXinActivity.this, "阅读资讯", "推广", InforUrl);
						String url = "https://stats.autonews.example//advert_click.htm?type=article&tid=" + articleId + "&place=1";
						HttpUtils.fireAndForgetGet(activityContext,url);
						StatTracker.sendAdvertClickStat(activityContext, "阅读资讯_推广", "article",  articleId,AdPosition);
						Intent intent = new Intent(activityContext, ZhangHaoMiMaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", InforUrl);
						bundle.putString("biaoti", title);
						bundle.putString("type", "1");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		// Answers the page with an empty string before parsing. It then opens the "Url" field in
		// ZhangHaoMiMaActivity with an empty title and type "0".
		webView.registerHandler("articlePrice", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack("");
				Logger2.debug("newsTag", "articlePrice  :  " + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
						String InforUrl = JsonUtils.getString(jsonObject, "Url");
						AnalyticsTracker.trackEvent(WenZhangZuiZhongYeXinActivity.this, "点击广告", "文章最终页-广告-0", "询底价" + "|" + InforUrl + "|" +articleId);
						StatTracker.sendReferStat(activityContext,"文章最终页_询底价","xundijia",detailUrl,InforUrl);
						Intent intent = new Intent(activityContext, ZhangHaoMiMaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", InforUrl);
						bundle.putString("biaoti", "");
						bundle.putString("type", "0");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		// Opens the gallery with just the tapped image at index 0. optString gives "" when
		// "imgsrc" is absent.
		webView.registerHandler("articleImage", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "articleImage  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){

						String imgSrc = jsonObject.optString("imgsrc");

							TruckFriendsShowGalleryActivity.start(activityContext, new String[]{imgSrc}, 0,"1","");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		// Opens the related article through launch using its ArticleId and Link.
		webView.registerHandler("articleRelation", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "articleRelation  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
					String  ArticleId = JsonUtils.getString(jsonObject, "ArticleId");
					String  Link = JsonUtils.getString(jsonObject, "Link");
						launch(activityContext,ArticleId,Link);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		// Dials the "tel" value through CallUtils after an analytics call.
		webView.registerHandler("articledealer", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "articledealer  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
					String  tel = jsonObject.optString("tel");
						AnalyticsTracker.trackAction(WenZhangZuiZhongYeXinActivity.this, "点击电话按钮", "点击电话按钮");
						CallUtils.callPhone(activityContext, tel );
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});



		// Without a stored uid it opens login instead of the author's profile.
		webView.registerHandler("CompentUser", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "CompentUser  :  " + data);
				if(UserHelper.isBlank(PreferenceUtils.getUid(activityContext))){
					LoginNavigator.openLoginMain(activityContext,"0");
				}else {
					try {
						JSONObject jsonObject = new JSONObject(data);
						if(null != jsonObject){
							String  AuthorId = JsonUtils.getString(jsonObject, "AuthorId");
							TruckFriendUtils.openUserProfile(activityContext, AuthorId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// The chain is login check, then the WeChat-binding check, then the reply dialog.
		// replyParentId is stored first so a successful submission can pass the parent id back to
		// the page.
		webView.registerHandler("SubmitComment", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "SubmitComment  :  " + data);
				if(UserHelper.isBlank(PreferenceUtils.getUid(activityContext))){
					LoginNavigator.openLoginMain(activityContext,"0");
				}else {
					try {
						final JSONObject comment = new JSONObject(data);
						if(null != comment){

							DebugLog.logDebugMessage(data);
							final String parentId = comment.optString("parentId");
							final String toUserName = comment.optString("toUserName");
							replyParentId=parentId;
							if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
								showReplyDialog(comment, toUserName);
							} else {
								WeixinBindChecker.checkBindWeixin(WenZhangZuiZhongYeXinActivity.this, new WeixinBindChecker.BindResultCallback() {
									@Override
									public void onResult(boolean isBinded) {
										if (isBinded) {
											showReplyDialog(comment, toUserName);
										} else {
											startActivity(new Intent(WenZhangZuiZhongYeXinActivity.this, BindWeixinActivity.class));
										}
									}
								});
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});



		webView.registerHandler("showUrlApp", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "showUrlApp  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
						String  Tid = JsonUtils.getString(jsonObject, "Tid");
						String  urltype = JsonUtils.getString(jsonObject, "urltype");
						//1 文章   2  论坛
						if("1".equals(urltype)){
							if (UserHelper.isNetworkAvailable(getApplicationContext())) {
								//跳转回本页面
								String  Link = JsonUtils.getString(jsonObject, "Link");
								launch(activityContext,Tid,Link);
							}
						}else if("2".equals(urltype)){
							    Intent intent = new Intent(activityContext, Showthread.class);
								Bundle bundle = new Bundle();
								bundle.putString("bbs_tid", Tid);
								bundle.putString("bbs_hui", "common");
								intent.putExtras(bundle);
								activityContext.startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});


		// Opens the same article in the comment-only mode through launchWithTag.
		webView.registerHandler("OpenReply", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {

				Logger2.debug("newsTag", "OpenReply  :  " + data);

				try {
					JSONObject jsonObject = new JSONObject(data);
					if(null != jsonObject){
						String ArticleID = jsonObject.optString("ArticleID");
						String  linkUrl = jsonObject.optString("linkUrl");
						launchWithTag(activityContext, ArticleID, linkUrl, "comment");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

		// Each share handler echoes the data back at once and shares only after metadata has
		// loaded. Before that, a tap has no effect.
		webView.registerHandler("onShareToWeChat", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack(data);
				Logger2.info("newsTag", " onShareToWeChat  data  : " + data);

				if(newsInfo != null){

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信好友", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信好友", 2, newsInfo.getIconUrl());
					}
					ShareUtils.shareToWeixin(WenZhangZuiZhongYeXinActivity.this, "1", shareTitle, shareDesc, shareUrl, shareImage,shareListener,R.mipmap.moment_article);

				}


			}

		});

		webView.registerHandler("onShareToTimeLine", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack(data);
				Logger2.info("newsTag", " onShareToTimeLine  data  : " + data);

				if(newsInfo != null){

					// Unlike its sibling handlers, this one checks the channel rather than the
					// icon URL to pick the analytics variant.
					if(TextUtils.isEmpty(newsInfo.getChannel())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", "无|无|"+articleTitle+"|"+articleId, "微信朋友圈", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信朋友圈", 2, newsInfo.getIconUrl());
					}

					ShareUtils.shareToWeixinCircle(WenZhangZuiZhongYeXinActivity.this, "1", shareTitle, shareDesc, shareUrl, shareImage,shareListener,R.mipmap.moment_article);
				}



			}

		});

		webView.registerHandler("onShareToQZone", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack(data);
				Logger2.info("newsTag", " onShareToQZone  data  : " + data);

				if(newsInfo != null){

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, newsInfo.getIconUrl());
					}
					ShareUtils.shareToQzone(WenZhangZuiZhongYeXinActivity.this, "1", shareTitle, shareDesc, shareUrl, shareImage,shareListener,R.mipmap.moment_article);
				}



			}

		});
		//onShareToQQ
		webView.registerHandler("onShareToQQ", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack(data);
				Logger2.info("newsTag", " onShareToQQ  data  : " + data);

				if(newsInfo != null){

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, newsInfo.getIconUrl());
					}
					ShareUtils.shareToQq(WenZhangZuiZhongYeXinActivity.this, "1", shareTitle, shareDesc, shareUrl, shareImage,shareListener,R.mipmap.moment_article);
				}



			}

		});

		webView.registerHandler("onShareToWeibo", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction callback) {
				callback.onCallBack(data);
				Logger2.info("newsTag", " onShareToWeibo  data  : " + data);

				if(newsInfo != null){

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "新浪微博", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "新浪微博", 2, newsInfo.getIconUrl());
					}

					ShareUtils.shareToSina(WenZhangZuiZhongYeXinActivity.this, "1", shareTitle, shareDesc, shareUrl, shareImage,shareListener,R.mipmap.moment_article);
				}



			}

		});

	}

	/**
	 * Dispatches every view this activity listens to. area_price and area_tel get their listeners
	 * only in the shop-guide branch of initArticleViews, where shopGuideBean is read.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_back_up:
				StatisticsReporter.queueEvent("CHE_00000008","", "");
				CommonUtils.hideKeyboard(this);
				// A launch from a push or the launcher has no screen behind it, so MainActivity is
				// started before finishing.
				if("umeng".equals(fromSource)){
					startActivity(new Intent(activityContext, MainActivity.class));
					activityContext.finish();
				}else {
					activityContext.finish();
				}
				break;
			case R.id.iv_more:
				StatisticsReporter.queueEvent("CHE_00000029","", articleId);
				showMoreMenu();
				break;
			case R.id.comment_tv:
				StatisticsReporter.queueEvent("CHE_00000030","", articleId);
				AnalyticsTracker.trackEvent(activityContext, "APP文章最终页", "点击评论文章", articleTitle);
				// Comment flow: log in first, then make sure WeChat is bound. A null comment makes
				// showReplyDialog post a top-level article comment (code 4101).
				if(UserHelper.isBlank(PreferenceUtils.getUid(activityContext))){
					LoginNavigator.openLoginMain(activityContext,"0");
				}else{
					// 绑定微信
					if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
						showReplyDialog(null, null);
					} else {
						WeixinBindChecker.checkBindWeixin(WenZhangZuiZhongYeXinActivity.this, new WeixinBindChecker.BindResultCallback() {
							@Override
							public void onResult(boolean isBinded) {
								if (isBinded) {
									showReplyDialog(null, null);
								} else {
									startActivity(new Intent(WenZhangZuiZhongYeXinActivity.this, BindWeixinActivity.class));
								}
							}
						});
					}
				}
				break;
			case R.id.layout_comment:
				AnalyticsTracker.trackAction(activityContext, "APP文章最终页", "点击评论按钮");
				// Asks the page to scroll to its comments. The page's reply is ignored.
				webView.callHandler("goToComment", "", new CallBackFunction() {
					@Override
					public void onCallBack(String data) {
					}
				});
				break;
			case R.id.layout_like_area:
				AnalyticsTracker.trackEvent(activityContext, "APP文章最终页", "点赞-文章", articleId);
				// Allows one like per stored record. The local count is bumped for the badge, a
				// "+1" shows for 1000 ms, a ReadHistory row marks the like for later visits, and
				// the server counter is pinged with TypeId 1.
				if(isLiked){
					ToastUtils.showShortToast(activityContext,"您已赞过");
				}else{
					StatisticsReporter.queueEvent("CHE_00000024","", articleId);
					isLiked = true;
					newsInfo.setLikeCount(newsInfo.getLikeCount()+1);
					lastPageLikeCountTv.setVisibility(View.VISIBLE);
					if(newsInfo.getLikeCount()>999){
						lastPageLikeCountTv.setText("999+");
					}else{
						lastPageLikeCountTv.setText(newsInfo.getLikeCount()+"");
					}
					likeIcon.setImageResource(R.mipmap.global_details_like_pre);
					likeTv.setTextColor(getResources().getColor(R.color.color_ff6600));
					likeTv.setText("已赞");
					plusOneTv.setText("+1");
					plusOneTv.setVisibility(View.VISIBLE);
					plusOneTv.startAnimation(likeInAnimation);
					// Hides the "+1" after one second whether or not the animation has ended.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							plusOneTv.setVisibility(View.GONE);
						}
					}, 1000);

					ReadHistory article = new ReadHistory();
					article.setArticleId(articleId);
					try{
						articleDao.create(article);
					}catch (SQLException e){
						e.printStackTrace();
					}
					String shareUrl = "https://api.autonews.example/Article/ArticleHandler.aspx?ArticleId="
							+ articleId + "&TypeId=1";
					HttpUtils.fireAndForgetGet(activityContext, shareUrl);

					StatTracker.sendEventStat(activityContext,"文章详情页点赞","act","3",articleId,"1","1","","","");
				}

				break;

			case R.id.layout_top_share:
				// Uses the current share fields. For shop-guide pages these come from
				// loadShopInfo, which also makes this button visible.
				ShareUtils.showShareDialog(this, "1", "1", R.mipmap.moment_article, shareTitle, shareDesc, shareUrl, shareImage, shareListener, false);
				break;
			case R.id.article_details_share_layout:
				StatisticsReporter.queueEvent("CHE_00000026","", articleId);
				showShareDialog();
				break;
			// The no-result layout doubles as a retry button.
			case R.id.ll_no_result_layout:
				loadArticleUrl();
				break;

			case R.id.area_price:

				AnalyticsTracker.trackEvent(getApplicationContext(), "点击询底价按钮", "经销商平台_文章最终页", "APP原生吸底按钮");
				StatTracker.sendArticleStat(getApplication(), "询低价统计", "art_ibp", "" + shopGuideBean.getInfoid());
				ZhangHaoMiMaActivity.startWithTitle(this, "询底价", shopGuideBean.getAsklowpriceurl(), "0");
				break;
			case R.id.area_task:
				startActivity(new Intent(this, MineTaskActivity.class));
				break;
			case R.id.area_tel:
				CommonUtils.showMessage(this, shopGuideBean.getCallee400());
				AnalyticsTracker.trackEvent(getApplicationContext(), "点击联系经销商", "经销商平台_文章最终页", "APP原生吸底按钮");
				StatTracker.sendArticleStat(getApplication(), "打电话统计", "art_400", "" + shopGuideBean.getInfoid());
				break;
			default:
				break;
		}
	}

	/**
	 * Changes the menu label only. It does nothing before the menu has been created.
	 */
	private void refreshFavoriteIcon() {
		if (moreMenu != null) {
			if (isFavorite) {
				moreMenu.setFavoriteLabel("取消收藏");
			} else {
				moreMenu.setFavoriteLabel("收藏");
			}
		}
	}

	/**
	 * Builds a new menu on every tap. The single item toggles the favorite: cancel (4098) when
	 * isFavorite is set, otherwise an analytics call and then add (4097).
	 */
	private void showMoreMenu() {
		moreMenu = new MoreMenuDialog(activityContext, R.style.transparentFrameWindowStyle);
		if (!isFinishing()) {
			moreMenu.show();
			refreshFavoriteIcon();
			moreMenu.initItems();
			moreMenu.initListeners();
		}
		moreMenu.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreMenu.dismiss();
				if (isFavorite) {
					// 取消收藏
					syncFavorite(4098);
				} else {
					if(newsInfo == null){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "收藏资讯", "无|无|"+articleTitle+"|"+articleId, "无", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "收藏资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, newsInfo.getIconUrl(), 2, newsInfo.getIconUrl());
					}
					StatTracker.sendEventStat(activityContext,"文章详情页顶部收藏","act","3",articleId,"3","2","","","");
					// 添加收藏
					syncFavorite(4097);
				}
			}
		});
	}

	/**
	 * Only views with a listener set here, or in the shop-guide branch, reach onClick.
	 */
	public void bindClickListeners(){
		topShareLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commentTv.setOnClickListener(this);
		likeArea.setOnClickListener(this);
		noResultLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);

	}

	@Override
	public void onResume(){
		super.onResume();
		//增加百度统计页面埋点
		StatService.onResume(this);
		// WebView.onResume and onPause are called only from API 11 up.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
		//页面停留时间统计
		StatisticsReporter.addEvent("CHE_00000063","", articleId, pageName);
	}

	@Override
	public void onPause(){
		super.onPause();
		StatService.onPause(this);
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
		//页面停留时间统计
		StatisticsReporter.queueStayTime("CHE_00000063","",articleId+"|"+resumeTimestamp);
	}

	/**
	 * With comment null it posts a top-level comment on the article. Otherwise it replies using
	 * the ids the page put in the JSON. The hint names the user being answered when toUserName is
	 * not blank.
	 */
	private void showReplyDialog(final JSONObject comment, final String toUserName) {
		replyDialog = new CommentInputDialog(activityContext,
				R.style.transparentFrameWindowStyle);
		if(!isFinishing() && null != replyDialog){
			replyDialog.show();
			if(UserHelper.isBlank(toUserName)){
				replyDialog.setHint("此时我想说...");
			}else{
				replyDialog.setHint("回复 " + toUserName + " ");
			}
			replyDialog.setSendListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The input is cleared before validation, so blank text also empties the box
					// while the dialog stays open.
					commentContent = replyDialog.getInputText();
					replyDialog.clearInput();
					if (UserHelper.isBlank(commentContent)) {
						ToastUtils.showShortToast(activityContext,
								"内容不能为空！");
					} else {
						if(!isFinishing() && null != loadingDialog){
							loadingDialog.show();
						}
						// r is the current time in whole seconds, and k is the CRC32 of the cached
						// comment key followed by r. For example, key "abc" with r "100" gives the
						// checksum of "abc100". The server receives both r and k.
						String r = String.valueOf(System.currentTimeMillis() / 1000);
						String key = CommentPreferences.getPreference("key_news_comment") + r;
						String k = String.valueOf(Crc32.bytes((key).getBytes(), 0,
								(key).length()));

						if (comment != null) {
							// These locals shadow articleId and toUserName with the values from
							// the page's JSON, so a reply goes to the article and user the page
							// named.
							final String articleId = comment.optString("articleId");
							final String topicId = comment.optString("topicId");
							final String parentId = comment.optString("parentId");
							final String replyId = comment.optString("replyId");
							final String toUserId = comment.optString("toUserId");
							final String toUserName = comment.optString("toUserName");
							// 回复评论
							reportErrorEventWithTexts(4100, "https://api.autonews.example/comment/submit.aspx",
									"articleId", articleId,
									"toUserName", toUserName,
									"typeid", "1",
									"relationid", articleId,
									"topicid", topicId,
									"parentid", parentId,
									"replyid", replyId,
									"touserid", toUserId,
									"siteid", "3",
									"userid", PreferenceUtils.getUidDefault(),
									"r", r,
									"k", k,
									"content", commentContent,
									"viewterminal", "android");
						} else {
							// 评论文章
							reportErrorEventWithTexts(4101, "https://api.autonews.example/comment/submit.aspx",
									"r", r,
									"k", k,
									"typeid", "1",
									"relationid", articleId,
									"topicid", newsInfo.getTopicId(),
									"content", commentContent,
									"siteid", "3",
									"userid", PreferenceUtils.getUidDefault(),
									"viewterminal", "android"
							);
						}
						// The dialog closes as soon as the request is sent.
						// reportCompletionWithJson dismisses the loading dialog on either outcome.
						replyDialog.cancel();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the share SDK so it can complete the share flows it started.
		UMShareAPI.get(activityContext).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the article channel, or "无" before metadata loads. It is used as the first analytics
	 * field.
	 */
	private String getShareTitleOrDefault() {
		return (newsInfo == null) ? "无" : newsInfo.getChannel();
	}

	private String getPlaceholderText() {
		return "无";
	}

	private String getArticleTitleOrDefault() {
		return (TextUtils.isEmpty(articleTitle)) ? "无" : articleTitle;
	}

	private String getArticleIdOrDefault() {
		return (TextUtils.isEmpty(articleId)) ? "无" : articleId;
	}

	/**
	 * Does nothing until metadata has loaded. Otherwise it shows a full-width bottom sheet whose
	 * share buttons all report to shareListener.
	 */
	private void showShareDialog(){
		if(newsInfo != null){

			View dialogView = getLayoutInflater().inflate(R.layout.dialog_share_calories, null);

			final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle1);
			dialog.setContentView(dialogView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			//设置对话框的位置
			window.setGravity(Gravity.BOTTOM);
			//设置横向全屏
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			//保证对话框水平满屏
			dialog.onWindowAttributesChanged(params);
			//设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			//初始化控件
			LinearLayout shareCircle = (LinearLayout) dialogView.findViewById(R.id.layout_circle);
			LinearLayout shareWeixin = (LinearLayout) dialogView.findViewById(R.id.lay_chat_friend);
			LinearLayout shareQQ = (LinearLayout) dialogView.findViewById(R.id.lay_qq);
			LinearLayout layoutSina = (LinearLayout) dialogView.findViewById(R.id.lay_sina);
			LinearLayout shareMoments = (LinearLayout) dialogView.findViewById(R.id.lay_chat_circle);
			LinearLayout shareQzone = (LinearLayout) dialogView.findViewById(R.id.lay_qq_zone);
			LinearLayout copyShareLink = (LinearLayout) dialogView.findViewById(R.id.lay_link);
			LinearLayout shareRules = (LinearLayout)dialogView.findViewById(R.id.lay_rules);
			ImageView closeImageView = (ImageView)dialogView.findViewById(R.id.iv_close);
			TextView tvCaloriesNumber = (TextView) dialogView.findViewById(R.id.tv_calories_number);
			DailyShareHelper.showDailyCalories(activityContext, tvCaloriesNumber);

			// Uses the bundled article image when the article has no image URL.
			final UMImage shareThumb;
			if (UserHelper.isBlank(newsInfo.getImageUrl())) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.moment_article);
				shareThumb = new UMImage(activityContext, bitmap);
			} else {
				shareThumb = new UMImage(activityContext, newsInfo.getImageUrl());
			}

			shareCircle.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sharing to the in-app circle requires login and a bound WeChat account. It
					// opens CirclePostActivity with the current share fields as the forwarded
					// source.
					shareSlot = "1";
					StatTracker.sendEventStat(activityContext,"文章详情页分享到卡友圈", "act","3", articleId, "2","1","","7","0");
					AnalyticsTracker.trackEvent(WenZhangZuiZhongYeXinActivity.this, "分享到卡友圈", getShareTitleOrDefault() + "|" + getPlaceholderText() + "|" + getArticleTitleOrDefault() + "|" + getArticleIdOrDefault(), "资讯");
					if(UserHelper.isBlank(PreferenceUtils.getUid(activityContext))){
						LoginNavigator.openLoginMain(activityContext,"0");
					}else{
						dialog.dismiss();
						// 绑定微信
						if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
							Intent intent = new Intent(activityContext,
									CirclePostActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("post_id", "");
							bundle.putString("source", "forward_news");
							bundle.putString("sourceId", articleId);
							bundle.putString("sourceImg",shareImage);
							bundle.putString("sourceTitle", shareTitle);
							bundle.putString("sourceUrl", shareUrl);
							bundle.putString("sourceShareSlot", "1");
							intent.putExtras(bundle);
							activityContext.startActivity(intent);
						} else {
							WeixinBindChecker.checkBindWeixin(activityContext, new WeixinBindChecker.BindResultCallback() {
								@Override
								public void onResult(boolean isBinded) {
									if (isBinded) {
										Intent intent = new Intent(activityContext,
												CirclePostActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("post_id", "");
										bundle.putString("source", "forward_news");
										bundle.putString("sourceId", articleId);
										bundle.putString("sourceImg",shareImage);
										bundle.putString("sourceTitle", shareTitle);
										bundle.putString("sourceUrl", shareUrl);
										bundle.putString("sourceShareSlot", "1");
										intent.putExtras(bundle);
										activityContext.startActivity(intent);
									} else {
										startActivity(new Intent(activityContext, BindWeixinActivity.class));
									}
								}
							});
						}
					}
				}
			});

			shareRules.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The rules page opens only with a network connection. Otherwise a toast
					// explains the error.
					if (!DeviceUtils.isNetworkConnected(activityContext)) {
						ToastUtils.showShortToast(activityContext,
								getResources().getString(R.string.network_err));
						return;
					} else {
						Intent intent = new Intent(activityContext,
								ZhangHaoMiMaActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", "https://bbs.autonews.example/m/rule-page.html");
						bundle.putString("biaoti", "卡路里规则");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

			shareWeixin.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareSlot = "1";
					dialog.dismiss();
					StatTracker.sendEventStat(activityContext,"文章详情页分享到微信好友","act","3",articleId,"2","1","","1","0");

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信好友", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信好友", 2, newsInfo.getIconUrl());
					}
					// The native share buttons link to newsInfo's URL, while title and description
					// come from the share fields.
					UMWeb web = new UMWeb(newsInfo.getUrl());
					web.setTitle(shareTitle);
					web.setThumb(shareThumb);
					web.setDescription(shareDesc);
					new ShareAction(activityContext)
							.withText(shareDesc).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();

				}
			});

			shareQQ.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareSlot = "1";
					StatTracker.sendEventStat(activityContext,"文章详情页分享到qq好友", "act","3", articleId, "2","1","","5","0");

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq好友", 2, newsInfo.getIconUrl());
					}
					UMWeb web = new UMWeb(newsInfo.getUrl());
					web.setTitle(shareTitle);
					web.setThumb(shareThumb);
					web.setDescription(shareDesc);
					new ShareAction(activityContext)
							.withText(shareDesc).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();

				}
			});

			layoutSina.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareSlot = "1";
					StatTracker.sendEventStat(activityContext,"文章详情页分享到新浪微博","act","3", articleId, "2","1","","6","0");

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "新浪微博", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "新浪微博", 2, newsInfo.getIconUrl());
					}
					UMWeb web = new UMWeb(newsInfo.getUrl());
					web.setTitle(shareTitle);
					web.setThumb(shareThumb);
					web.setDescription(shareDesc);
					new ShareAction(activityContext)
							.withText(shareDesc).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();

				}
			});

			shareMoments.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareSlot = "1";
					StatTracker.sendEventStat(activityContext,"文章详情页分享到微信朋友圈","act","3", articleId, "2","1","","3","0");

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信朋友圈", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "微信朋友圈", 2, newsInfo.getIconUrl());
					}
					UMWeb web = new UMWeb(newsInfo.getUrl());
					web.setTitle(shareTitle);
					web.setThumb(shareThumb);
					web.setDescription(shareDesc);
					new ShareAction(activityContext)
							.withText(shareDesc).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
				}
			});

			shareQzone.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareSlot = "1";
					StatTracker.sendEventStat(activityContext,"文章详情页分享到qq空间","act","3", articleId, "2","1","","4","0");

					if(TextUtils.isEmpty(newsInfo.getIconUrl())){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq空间", 2, "无");
					}else {
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "qq空间", 2, newsInfo.getIconUrl());
					}
					UMWeb web = new UMWeb(newsInfo.getUrl());
					web.setTitle(shareTitle);
					web.setThumb(shareThumb);
					web.setDescription(shareDesc);
					new ShareAction(activityContext)
							.withText(shareDesc).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).share();
				}
			});

			copyShareLink.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Above API 11 the ClipData clipboard is used, and the legacy text clipboard
					// otherwise. Both copy newsInfo's URL.
					if (android.os.Build.VERSION.SDK_INT > 11) {
						// 得到剪贴板管理器
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText(shareTitle, newsInfo.getUrl());
						cmb.setPrimaryClip(clip);
					} else {
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(newsInfo.getUrl());

					}
					ToastUtils.showShortToast(activityContext, "已复制");
					AnalyticsTracker.trackEvent(WenZhangZuiZhongYeXinActivity.this, "分享资讯", newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId, "复制链接");
				}
			});

			closeImageView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Copies title, description, image and URL into the share fields. A null info keeps the
	 * previous values.
	 */
	private void applyArticleInfo(ArticleInfo info){
		if(info != null){
			shareTitle = info.getTitle();
			shareDesc = info.getDescription();
			shareImage = info.getImageUrl();
			shareUrl = info.getUrl();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back button and consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			CommonUtils.hideKeyboard(this);
			if("umeng".equals(fromSource)){
				startActivity(new Intent(activityContext, MainActivity.class));
				activityContext.finish();
			}else{
				activityContext.finish();
			}
			return true;
		}
		// Other keys return false without calling super.
		return false;
	}


	@Override
	public void onEvent(int what, Object... params) {
		switch (what){
			// Share success broadcast. With no known count it shows 1. Otherwise it shows the
			// stored count plus one, for example "41" becomes 42. Above 999 only "999+" is shown
			// and the new count is not stored. The server counter is then pinged with TypeId 7.
			case 8193:{
				// 文章分享成功
				shareCountTv.setVisibility(View.VISIBLE);
				int shareCount = 1;
				if(newsInfo == null || TextUtils.isEmpty(newsInfo.getShareCount())){
					shareCount = 1;
				}else{
					shareCount = Integer.parseInt(newsInfo.getShareCount());
					shareCount = shareCount + 1;
				}

				if(shareCount > 999){
					shareCountTv.setText("999+");
				}else if(newsInfo != null){
					newsInfo.setShareCountText("" + shareCount);
					shareCountTv.setText(newsInfo.getShareCount());
				}else {
					shareCountTv.setText("" + shareCount);
				}

				String shareUrl = "https://api.autonews.example/Article/ArticleHandler.aspx?ArticleId="
						+ articleId + "&TypeId=7";
				HttpUtils.fireAndForgetGet(activityContext, shareUrl);
				break;
			}
			// Expects a JSON string like {"type":"article","num":12}. Only the "article" type
			// updates the badge, and it does so only once metadata has loaded. Counts above 999
			// show "999+" without being stored.
			case 12388: {
				// 评论数更新
				if(params != null && params.length > 0){
					String data = (String) params[0];

					try {
						JSONObject json = new JSONObject(data);
						if(json != null){
							if(TextUtils.equals("article", json.optString("type"))){
								int count = json.optInt("num");
								if(commentCountTv != null && newsInfo != null){
									if(count > 999){
										commentCountTv.setText("999+");
									}else {
										newsInfo.setCommentCount(count + "");
										commentCountTv.setText(newsInfo.getCommentCount());
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 4097 adds the article to favorites and 4098 cancels. reportCompletionWithJson uses the same
	 * codes to tell the responses apart. With no uid, the login screen opens and nothing is sent.
	 */
	private void syncFavorite(int favoriteAction) {
		// Without a uid it opens login instead of sending. Codes other than 4097 and 4098 send
		// nothing.
		String uid = PreferenceUtils.getUidDefault();
		if (TextUtils.isEmpty(uid)) {
			LoginNavigator.openLoginMain(this, "0");
		} else {
			// The token is the hash of the hashed fixed string concatenated with the uid. The
			// server receives it with the uid.
			String token = HashUtils.hash(HashUtils.hash("YOUR_FAVORITE_SYNC_SALT") + uid);
			if (favoriteAction == 4097) {
				reportErrorEventWithTexts(favoriteAction, "https://circle-api.autonews.example/index.php?c=favorite&m=syncFavorite",
						"uid", uid,
						"id", articleId,
						"type", "0",
						"action", "add",
						"token", token
				);
			} else if (favoriteAction == 4098) {
				reportErrorEventWithTexts(favoriteAction, "https://circle-api.autonews.example/index.php?c=favorite&m=syncFavorite",
						"uid", uid,
						"id", articleId,
						"type", "0",
						"action", "cancel",
						"token", token
				);
			}
		}
	}

	/**
	 * Reply handlers keyed by the codes their requests were sent with. Favorite replies change
	 * isFavorite only on success, and comment replies always dismiss the loading dialog.
	 */
	@Override
	public void reportCompletionWithJson(int what, JSONObject response) {
		super.reportCompletionWithJson(what, response);
		switch (what){
			case 4097:
				// Assumes failure first, so only a true "status" marks the article as a favorite.
				isFavorite = false;
				if(response.optBoolean("status")) {
					CommonUtils.showToast(activityContext,"收藏成功");
					isFavorite = true;
					refreshFavoriteIcon();
				}else{
					CommonUtils.showToast(activityContext,response.optString("msg"));
				}
				break;
			case 4098:
				isFavorite = true;
				if(response.optBoolean("status")) {
					CommonUtils.showToast(activityContext,"取消收藏成功");
					isFavorite = false;
					refreshFavoriteIcon();
					// After a successful cancel, broadcasts 12337 with the article id so other
					// listeners can react to the removal.
					EventDispatcher.post(12337,articleId);
				}else{
					CommonUtils.showToast(activityContext,response.optString("msg"));
				}
				break;
			case 4100:
			case 4101:
				Logger2.info("newsTag","评论："+ response);
				// Comment replies count as successful only when "status" is exactly 1. Any other
				// value shows the server's "message" text.
				if(response.optInt("status", 0) == 1){
					AnalyticsTracker.trackEvent(activityContext, "APP文章最终页", "评论成功", articleTitle);
					if(!isFinishing() && null != loadingDialog){
						loadingDialog.dismiss();
					}

					if(newsInfo != null){
						AnalyticsTracker.trackCustomDimension(WenZhangZuiZhongYeXinActivity.this, "发表资讯评论",newsInfo.getChannel()+"|无|"+articleTitle+"|"+articleId,newsInfo.getIconUrl(), 2, newsInfo.getIconUrl());
					}
					// Only top-level comments (4101) bump the comment badge. Replies (4100) leave
					// the count alone.
					if (4101 == what) {
						int count = Integer.parseInt(newsInfo.getCommentCount()) + 1;
						newsInfo.setCommentCount(String.valueOf(count));
						commentCountTv.setVisibility(View.VISIBLE);
						if (count > 999) {
							commentCountTv.setText("999+");
						} else {
							commentCountTv.setText(newsInfo.getCommentCount());
						}
						StatisticsReporter.queueEvent("CHE_00000028", "", articleId);
					}
					//完成每日评论文章
					TruckFriendUtils.reportDailyTask("news", "reply", this);
					try{
						if(!TextUtils.isEmpty(replyParentId)){
							// Adds the parent id so the page can place the new reply under its
							// parent comment.
							response.put("parentid",replyParentId);
						}
						Logger2.info("testNews","回复评论成功 :  "+ response.toString());
						webView.callHandler("CompleteComment",response.toString(), new  CallBackFunction(){

							@Override
							public void onCallBack(String data) {
							}
						});
						replyParentId=null;
						final Dialog dialog = new CommentSuccessDialog(this, R.style.Theme_dialog);
						if(!isFinishing() && null != dialog){
							dialog.show();
						}
						// The success dialog closes itself after 2000 ms unless the activity is
						// finishing or the dialog has already gone.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing() && null != dialog && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						}, 2000);
					}catch (JSONException e){
						e.printStackTrace();
					}
				}else {
					if(!isFinishing() && null != loadingDialog){
						loadingDialog.dismiss();
					}
					CommonUtils.showToast(activityContext,response.optString("message"));
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 加载导购文章的分享信息
	 */
	public void loadShopInfo(){
		// Fetches share data for the guide article by infoid. An empty reply or "-1" is ignored.
		// With "status" "1" and a "data" object, it overwrites the four share fields and shows the
		// top share button.
		if(shopGuideBean != null){
			RequestParams params = new RequestParams();
			params.add("infoid", "" + shopGuideBean.getInfoid());
			HttpUtils.postStringCallbackNoContext(this, DealerUrls.articleShareInfoUrl, params, new HttpUtils.StringCallback() {
				@Override
				public void onResult(String response) {
					Logger2.info("Tag", "获取当前地区编号接口 : " + response);
					if (!TextUtils.isEmpty(response) && !TextUtils.equals("-1", response)) {
						try {
							JSONObject json = new JSONObject(response);
							if (json != null && TextUtils.equals("1", json.optString("status"))) {
								JSONObject obj = json.getJSONObject("data");
								if (obj != null) {
										shareTitle = obj.optString("title");
										shareDesc = obj.optString("desc");
										shareImage = obj.optString("imgUrl");
										shareUrl = obj.optString("link");
										topShareLayout.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down.
        if(webView!=null){
            webView.release();
        }
        super.onDestroy();
    }
}
