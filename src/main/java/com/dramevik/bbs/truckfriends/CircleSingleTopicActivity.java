/*
 * Shows one topic of the truck friends circle: a header with the topic's title, content, count and
 * image, a pinned-post list attached as a list header, and a paged feed of posts, all from one
 * endpoint. Pull-to-refresh reaches onRefresh, which loads page 1 and replaces the feed; scrolling
 * to the end reaches onLoadMore, which requests the next page and appends it. The "type" extra
 * picks whether the topic is identified by an id or by a title, and the request parameter follows
 * that choice. Receivers on the application context keep the feed in step with deletes, edits,
 * logins and admin actions, and onEvent opens a full-screen image viewer that the back key closes
 * first.
 */
package com.dramevik.bbs.truckfriends;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.common.endpoints.MainApiUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.entity.CircleSingleTopicEntity;
import com.dramevik.bbs.entity.CircleTopPostEntity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.receiver.BroadcastHelper;
import com.dramevik.bbs.truckfriends.adapter.CircleFeedAdapter;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.SmileyManager;
import com.dramevik.bbs.utils.TextViewFixTouchConsume;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.utils.DailyShareHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.dramevik.bbs.view.NoScrollListView;
import com.dramevik.bbs.view.ViewPagerFixed;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡友圈单个话题
 */
public class CircleSingleTopicActivity extends BaseFragmentActivity implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
	private TextView backText;
	private ImageView addPostButton;
	private RefreshLayout refreshLayout;
	private LoadMoreListView listView;
	private TextView titleText;
	private TextView numberText;
	private ImageView headerImage;
	private TextView contentText;
	private LinearLayout listUpContainer;
	private LinearLayout listUpLayout;
	private NoScrollListView listUpList;
	private RelativeLayout noConnectLayout;
	private TextView noConnectText;
	/**
	 * Feed adapter holding the loaded posts; its item count decides whether the empty or
	 * no-connection layout is shown after each response.
	 */
	private CircleFeedAdapter adapter;

	private String topicTitle;
	/**
	 * Page last requested: reset to 1 by a refresh and incremented before each load-more request,
	 * so two load-mores after a refresh send page 2 and then page 3.
	 */
	private int page = 1;
	
	/**大图*/
	private ViewPagerFixed imageViewPager; 
    private View launchView;
    private View bigImageArea;
    private TextView saveText;
    private TextView bigBackText;
    private TextView galleryIndexText;
    /**
     * Set only while an image viewer opened through onEvent is active; onBackPressed checks it to
     * decide whether back closes the viewer or the activity.
     */
    private ImageBrowser galleryHelper;
    
	/**
	 * "1" identifies the topic by postId and "2" by topicTitle; any other value sends neither
	 * parameter with the feed request.
	 */
	private String topicType = "1";
	private String postId;


	/**
	 * Only the layout is set here; the view lookups are done in initViews21, which needs this
	 * layout to be in place first.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_cricle_single_topic_page);
	}

	/**
	 * The order matters: loadIntentData touches refreshLayout and noConnectLayout, which
	 * initViews21 must have looked up first.
	 */
	@Override
	public void initEvents() {
		initViews21();
		loadIntentData();
		setBackListener();
		registerReceivers();
	}

	
	public void initViews21() {
		headerImage = (ImageView) findViewById(R.id.iv_topic_header);
		backText = (TextView) findViewById(R.id.tv_back);
		titleText = (TextView) findViewById(R.id.tv_topic_title);
		numberText = (TextView) findViewById(R.id.tv_topic_number);
		contentText = (TextView) findViewById(R.id.tv_topic_content);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because it is added to the list as a header below; it stays
		// hidden until showTopList receives pinned posts.
		listUpContainer = (LinearLayout) inflater.inflate(R.layout.activity_single_topic_list_up_item, null, false);
		listUpContainer.setVisibility(View.GONE);
		listUpLayout = (LinearLayout) listUpContainer.findViewById(R.id.lay_list_up);
		listUpList = (NoScrollListView) listUpContainer.findViewById(R.id.lv_list_up);
		
		noConnectLayout = (RelativeLayout) findViewById(R.id.rl_no_connect);
		noConnectText = (TextView) findViewById(R.id.tv_no_connect);
		addPostButton = (ImageView) findViewById(R.id.iv_circle_post);
		addPostButton.setVisibility(View.VISIBLE);

		refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
		refreshLayout.setRefreshListener(this);
		listView = (LoadMoreListView) findViewById(R.id.lv_list);
		listView.setLoadListener(this);
		listView.addHeaderView(listUpContainer);
		

		// The share listener is handed to the feed adapter so that shares started from feed items
		// report back through shareListener.
		adapter = new CircleFeedAdapter(this, "1",shareListener);
		adapter.setAdStyle(4119);
		listView.setAdapter(adapter);
		
		
		launchView = findViewById(R.id.main_lunch_view);
        bigImageArea = findViewById(R.id.img_big_area);
        saveText = (TextView) findViewById(R.id.tv_save);

        // Looked up inside bigImageArea because the page has its own tv_back, which a lookup on
        // the whole activity would return instead.
        bigBackText = (TextView) bigImageArea.findViewById(R.id.tv_back);
        galleryIndexText = (TextView) findViewById(R.id.tv_gallery_index); 
        imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
        
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void loadIntentData() {
		// Requires the activity to be started with extras; a missing "type" falls back to "1".
		topicType = getIntent().getExtras().getString("type", "1");
		if (topicType.equals("1")) {
			postId = getIntent().getExtras().getString("", "");
		} else if(topicType.equals("2")) {
			topicTitle = getIntent().getExtras().getString("topic_title", "");
		}

		// Offline, no request is made and the no-connection layout is shown at once. Online, the
		// refresh is posted so it runs after the current layout pass rather than during view
		// setup.
		if (!UserHelper.isNetworkAvailable(this)) {
			refreshLayout.stopRefreshing();
			noConnectLayout.setVisibility(View.VISIBLE);
			noConnectText.setText("");
		} else {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.startRefreshing();
				}
			});

		}

	}

	public void setBackListener() {
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * whichPage 1 means refresh: page and load-more state are reset and the response replaces the
	 * feed. 2 means next page: page is incremented and the response is appended. Any other value
	 * sends the current page and neither replaces nor appends.
	 */
	public void loadTopicList(final int whichPage, String url) {
		if (whichPage == 1) {
			listView.resetLoadMore();
			page = 1;
		} else if (whichPage == 2) {
			page++;
		}

		final RequestParams requestParams = new RequestParams();
		requestParams.put("type", "ajax");
		requestParams.put("page", page);
		if (topicType.equals("1")) {
			requestParams.put("", postId);
		} else if(topicType.equals("2")) {
			requestParams.put("title", topicTitle);
		}

		HttpUtils.postStringCallback(this, url, requestParams, new HttpUtils.StringCallback() {
			@Override
			public void onResult(String result) {
				// The refresh indicator is stopped whatever the response turns out to be.
				refreshLayout.stopRefreshing();
				// "-1" is handled as a failed request: the loaded feed is kept, and the
				// no-connection layout appears only when nothing is loaded yet.
				if (result.equals("-1")) {
					listView.hideFooter();
					if (adapter.getCount() > 0) {
						noConnectLayout.setVisibility(View.GONE);
					} else {
						noConnectLayout.setVisibility(View.VISIBLE);
					}

				} else if (UserHelper.isBlank(result)) {
					listView.hideFooter();
				} else {
					List<CircleDynamicLogEntity> data = new ArrayList<CircleDynamicLogEntity>();

					try {
						JSONObject object = new JSONObject(result);
						CircleSingleTopicEntity entity = new CircleSingleTopicEntity();

						// The topic header is rebuilt from every response that carries "topic",
						// load-more pages included.
						if (object != null && object.has("topic")) {
							JSONObject obj = object.getJSONObject("topic");
							entity.setAid(JsonUtils.getString(obj, ""));
							entity.setTitle(JsonUtils.getString(obj, "title"));
							entity.setContent(JsonUtils.getString(obj, "content"));
							entity.setImg(JsonUtils.getString(obj, "img"));
							entity.setAc(JsonUtils.getString(obj, ""));
							showTopicHeader(entity);
						}

						List<CircleTopPostEntity> topList = new ArrayList<CircleTopPostEntity>();
						// The pinned list changes only when the response carries "top"; without
						// it, the list shown earlier stays.
						if (object != null && object.has("top")) {
							JSONArray array = object.getJSONArray("top");

							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CircleTopPostEntity topEntity = new CircleTopPostEntity();
								topEntity.setAid(JsonUtils.getString(obj, ""));
								topEntity.setTitle(JsonUtils.getString(obj, "title"));
								topList.add(topEntity);
							}
							showTopList(topList);
						}

						// A missing "log" array throws JSONException, caught below, so data stays
						// empty while a header or pinned list already applied above remains shown.
						List<CircleDynamicLogEntity> feedEntities = JSON.parseArray(object.getJSONArray("log").toString(), CircleDynamicLogEntity.class);
						if (feedEntities != null && feedEntities.size() > 0) {
							data.addAll(feedEntities);
						}
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}

					// Copied into a List<Object> because the feed adapter takes untyped items.
					List<Object> list = new ArrayList<Object>();
					list.addAll(data);

					if (whichPage == 1) {
						adapter.setItems(list);
					} else if (whichPage == 2) {
						adapter.appendItems(list);
					}

					// After a successful response that leaves the feed empty, the layout shows the
					// "no topics yet" text instead.
					if (adapter.getCount() > 0) {
						noConnectLayout.setVisibility(View.GONE);
					} else {
						noConnectLayout.setVisibility(View.VISIBLE);
						noConnectText.setText("暂时还没有话题");
					}

					// A page with posts only hides the loading view; an empty page calls
					// onDataLoaded(false). Both branches log the same load-next-page event when
					// whichPage is 2.
					if (data.size() > 0) {
						if (whichPage == 2) {
							AnalyticsTracker.trackEvent(CircleSingleTopicActivity.this, "卡友圈交互行为", "帖子流加载下一页",
									"");
						}
						listView.hideLoadingView();
					} else {
						if (whichPage == 2) {
							AnalyticsTracker.trackEvent(CircleSingleTopicActivity.this, "卡友圈交互行为", "帖子流加载下一页",
									"");
						}
						listView.onDataLoaded(false);
					}
				}
			}
		});
	}
	
	
	public void showTopicHeader(final CircleSingleTopicEntity topic) {
		// The title is wrapped in hash marks, so "Road" shows as "#Road#".
		titleText.setText("#" + topic.getTitle()+ "#");
		contentText.setText(topic.getContent());
		numberText.setText("" + topic.getAc() + "");
		
		ImageLoader.displayPlainImage(topic.getImg(), headerImage, R.mipmap.friends_message_header);
		

		// The listener is attached only here, so the add-post button does nothing until a response
		// with a topic header has arrived.
		addPostButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEvent(
						CircleSingleTopicActivity.this,
						"卡友圈交互行为", 
						"", 
						"");
				
				String uid = PreferenceUtils.getUid(CircleSingleTopicActivity.this);
				// Without a uid the login screen opens. With one, the post editor opens with the
				// topic id and the title "#title# " prefilled, once the WeChat binding is known;
				// an unbound account is sent to BindWeixinActivity instead.
				if (UserHelper.isBlank(uid)) {
					LoginNavigator.openLoginMain(CircleSingleTopicActivity.this, "");
				} else {
					if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
						Intent i = new Intent(CircleSingleTopicActivity.this, CirclePostActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("post_id",topic.getAid());
						bundle.putString("post_topic_title", "#" + topic.getTitle() + "# ");
						i.putExtras(bundle);
						startActivity(i);
					} else {
						WeixinBindChecker.checkBindWeixin(CircleSingleTopicActivity.this, new WeixinBindChecker.BindResultCallback() {
							
							@Override
							public void onResult(boolean isBinded) {
								if (isBinded) {
									Intent i = new Intent(CircleSingleTopicActivity.this, CirclePostActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("post_id",topic.getAid());
									bundle.putString("post_topic_title", "#" + topic.getTitle() + "# ");
									i.putExtras(bundle);
									startActivity(i);
								} else {
									startActivity(new Intent(CircleSingleTopicActivity.this, BindWeixinActivity.class));
								}
							}
						});
					}
					
				}
			}
		});
	}

	/**
	 * A new TopItemAdapter is built on every call, so pinned posts are replaced, never merged; a
	 * null or empty list hides the whole header.
	 */
	public void showTopList(List<CircleTopPostEntity> topList) {

		if (topList != null && topList.size() > 0) {
			listUpContainer.setVisibility(View.VISIBLE);
			listUpLayout.setVisibility(View.VISIBLE);

			TopItemAdapter adapter = new TopItemAdapter(this);
			listUpList.setAdapter(adapter);
			adapter.setItems(topList);
			adapter.notifyDataSetChanged();
		} else {
			listUpContainer.setVisibility(View.GONE);
			listUpLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore() {
		// Offline, a toast is shown and the footer hidden without calling loadTopicList, so page
		// does not advance.
		if (!DeviceUtils.isNetworkAvailable(this)) {
			ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
			listView.hideFooter();
		} else {
			loadTopicList(2, MainApiUrls.singleHotUrl);
		}
	}

	@Override
	public void onRefresh() {
		Logger2.info("Tag", "话题===onRefresh");
		// After 600 ms the list scrolls to the top and page 1 is loaded.
		refreshLayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.setSelection(0);
				loadTopicList(1, MainApiUrls.singleHotUrl);
			}
		},600);
	}

	/**
	 * Rows for the pinned posts; tapping either the row or its title opens
	 * CircleDynamicDetailsActivity with that post's aid.
	 */
	class TopItemAdapter extends BaseAdapter {

		private Context context;
		private List<CircleTopPostEntity> items;
		SmileyManager helper;

		public TopItemAdapter(Context c) {
			context = c;
			items = new ArrayList<CircleTopPostEntity>();
			// SmileyManager is initialised with the context before its instance is fetched.
			SmileyManager.init(c);
			helper = SmileyManager.getInstance();
		}

		/**
		 * A null list is ignored and the previous items are kept; a non-null list is stored by
		 * reference.
		 */
		public void setItems(List<CircleTopPostEntity> list) {
			if (list != null) {
				this.items = list;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_list_up_item, parent, false);

				holder.stickLayout = (LinearLayout) convertView.findViewById(R.id.lay_stick_up);
				holder.titleText = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_stick_title);

				convertView.setTag(holder);
			}
			// count estimates how many characters fit on one line as width divided by text size.
			// Example: width 600 px and text size 40 px give 15, so a 20-character title shows its
			// first 14 characters plus "...". Before the first layout the width is 0, count is 0
			// and the full title is shown.
			int measuredWidth = holder.titleText.getMeasuredWidth();
			int count = (int) (measuredWidth / holder.titleText.getTextSize());
			
			SpannableStringBuilder value = RichTextLinkifier.linkifyAll(items.get(position).getTitle(), context);
			if(count > 0){
				if(value.length() > count){
					holder.titleText.setText(RichTextLinkifier.linkifyAll(value.subSequence(0, count-1) + "...", context));
				}else{
					holder.titleText.setText(value);
				}
			}else{
				holder.titleText.setText(value);
			}
			// This movement method lets links in the title take touches while the custom click
			// listener below still fires.
			holder.titleText.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
			holder.titleText.setMyOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, CircleDynamicDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("",items.get(position).getAid());
					i.putExtras(bundle);
					context.startActivity(i);
				}
			});
			
			holder.stickLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, CircleDynamicDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("",items.get(position).getAid());
					i.putExtras(bundle);
					context.startActivity(i);					
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout stickLayout;
			TextViewFixTouchConsume titleText;
		}
	}

	
	/* 订阅图片浏览消息 */
	@Override
	public void onEvent(int type, Object... data) {
		super.onEvent(type, data);
		switch (type) {
			case 4117:
			case 4119:
				if (resumed) {
					galleryHelper = (ImageBrowser) data[0];	// 开始浏览
			        // 配置视图
			        galleryHelper.setupViews(this, imageViewPager, bigBackText, saveText, galleryIndexText, launchView, bigImageArea);
			        showGalleryViews(); // 显示视图
				}
				break;
			case 8197 :
				if(refreshLayout != null)
					refreshLayout.startRefreshing();
				break;
			default:
				break;
		}
	}
	
	/** 返回事件处理（显示主页面） */
	@Override
	public void onBackPressed() {
		// Back closes the image viewer only when its area is visible and a viewer is active;
		// otherwise normal back handling runs.
		if (bigImageArea.getVisibility() != View.VISIBLE || galleryHelper == null) {
			super.onBackPressed();
			return;
		}
		
		galleryHelper.closeViewer();
		// Cleared so the next back press leaves the activity.
		galleryHelper = null;
	}
	
	private void showGalleryViews() {
        saveText.setVisibility(View.VISIBLE);
        galleryIndexText.setVisibility(View.VISIBLE);
        bigBackText.setVisibility(View.VISIBLE);
        bigImageArea.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	
	
	/**
	 * Delete actions remove the post with the given id from the feed, a change replaces the
	 * matching entity with the one sent in "log_item", and login or the other admin actions start
	 * a full refresh.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	String action = intent.getAction();
        	if ("bbs_circle_log_delete".equals(action)) {
        		if (intent != null) {
					String postId = intent.getStringExtra("");
					adapter.removeEntityById(postId);
					adapter.notifyDataSetChanged();
				}
        	}else if ("bbs_circle_log_change".equals(action)) {
        		if (intent != null) {
					CircleDynamicLogEntity logItem = (CircleDynamicLogEntity) intent.getSerializableExtra("log_item");
					adapter.replaceEntity(logItem);
					adapter.notifyDataSetChanged();
				}
        	}else if ("personal_login".equals(action)) {
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.startRefreshing();
					}
				});
			}else if("admin_manage_since_hi".equals(action)){
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.startRefreshing();
					}
				});
			}else if("admin_manage_setting_the_devil".equals(action)){
				refreshLayout.post(new Runnable() {
					@Override
					public void run() {
						refreshLayout.startRefreshing();
					}
				});
			}else if("admin_manage_delete".equals(action)){
				String postId = intent.getStringExtra("");
				adapter.removeEntityById(postId);
				adapter.notifyDataSetChanged();
			}
        }  
          
    }; 
	
	/**
	 * One filter per action, each registered with the same receiver.
	 */
	private void registerReceivers() {
		IntentFilter logIntentFilter = new IntentFilter();
		logIntentFilter.addAction("personal_login");
		registerAppReceiver(logIntentFilter);
		
		IntentFilter changeDeleteIntentFilter = new IntentFilter();
		changeDeleteIntentFilter.addAction("bbs_circle_log_change");
		registerAppReceiver(changeDeleteIntentFilter);
		
		IntentFilter deleteFilter = new IntentFilter();
		deleteFilter.addAction("bbs_circle_log_delete");
		registerAppReceiver(deleteFilter);
		
		IntentFilter sinceHiFilter = new IntentFilter();
		sinceHiFilter.addAction("admin_manage_since_hi");
		registerAppReceiver(sinceHiFilter);
		
		IntentFilter setTheDevilFilter = new IntentFilter();
		setTheDevilFilter.addAction("admin_manage_setting_the_devil");
		registerAppReceiver(setTheDevilFilter);
		
		IntentFilter adminManageDeleteFilter = new IntentFilter();
		adminManageDeleteFilter.addAction("admin_manage_delete");
		registerAppReceiver(adminManageDeleteFilter);
	}

	/**
	 * RECEIVER_NOT_EXPORTED, available from Android 13, keeps broadcasts sent by other apps out.
	 * The receiver is registered on the application context, so it stays registered until it is
	 * removed explicitly.
	 */
	private void registerAppReceiver(IntentFilter filter) {
		Context appContext = this.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}

	
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is removed here because the application-context registration is not tied to
		// this activity's lifetime.
		BroadcastHelper.unregister(this, receiver);
	}
	
	/**
	 * A finished share reports the platform name to the feed adapter and shows the daily-share
	 * prompt; errors and cancels only show a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            adapter.reportShare(platform.name());
            DailyShareHelper.promptDailyShare(CircleSingleTopicActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(CircleSingleTopicActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(CircleSingleTopicActivity.this, getResources().getString(R.string.share_cancel));
        }
	};


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share SDK so that it can deliver share outcomes to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
