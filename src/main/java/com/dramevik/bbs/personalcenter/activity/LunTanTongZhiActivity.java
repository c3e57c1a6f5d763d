/*
 * Shows the signed-in user's forum notifications as a paged list with pull-to-refresh and
 * load-more. A refresh or load-more callback sets isRefresh and calls loadNotices, which adjusts
 * page and posts a request whose reply arrives in messageHandler. The handler parses the JSON into
 * ForumNotice objects and then either replaces or extends the adapter's list. page is shared
 * state: load-more raises it before the request, and the handler lowers it again when a page comes
 * back empty or the request fails. Tapping a row decodes its dis field to open a user profile or a
 * thread.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.entity.ForumNotice;
import com.dramevik.bbs.forum.model.DeckInfo;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.message.PushAgent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LunTanTongZhiActivity extends Activity implements
        RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {
    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;

    private LinearLayout emptyLayout;
    private TextView emptyView;

    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private NoticeAdapter adapter;
    private TextView titleView;
    /**
     * Page number sent with each request, starting at 1. loadNotices sets it to 1 on refresh and
     * adds one on load-more, and messageHandler steps it back when a load yields nothing, so after
     * a load-more to page 3 that returns an empty array it is 2 again.
     */
    private int page = 1;
    /**
     * Holds only the rows parsed from the latest reply; a new list is made for each non-empty body
     * before it goes to the adapter.
     */
    private List<ForumNotice> notices;

    /**
     * 当前登陆用户id*/
    private String userId;
    /**
     * 下拉刷新还是上拉加载*/
    private boolean isRefresh = true;


    /**
     * 网络请求回调*/
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or failure, first stops the pull-to-refresh indicator and hides
            // the loading overlay, so neither is left showing whatever the outcome.
            refreshLayout.stopRefresh();
            loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
            // what 1 carries the response body as a String in obj.
            case 1:
                String content = (String) msg.obj;
                Logger2.info("Tag", "论坛通知：" + content);
                // An empty body is handled like a page with no rows: load-more stops and page
                // steps back, but the empty-state view is left as it was.
                if (!TextUtils.isEmpty(content)) {
                    notices = new ArrayList<ForumNotice>();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // status "0" means success; any other status is handled like an empty
                        // page, and on a refresh it shows the empty-state message.
                        if (jsonObject.getString("status").equals("0")) {
                            JSONArray namount = jsonObject.getJSONArray("data");

                            if (namount != null) {
                                if (namount.length() > 0) {
                                    // JSONObject.getString throws JSONException when a key is
                                    // absent, so one row missing a field read this way aborts the
                                    // whole loop, and the catch below leaves the adapter
                                    // unchanged.
                                    for (int i = 0; i < namount.length(); i++) {
                                        ForumNotice notice = new ForumNotice();
                                        JSONObject data = namount
                                                .getJSONObject(i);
                                        String noticeId = data.getString("id");
                                        notice.setId(noticeId);
                                        // 用户id
                                        String uid = data.getString("uid");
                                        notice.setUid(uid);
                                        String type = data.getString("type");
                                        notice.setType(type);
                                        String newNotice = data.getString("new");
                                        notice.setIsNew(newNotice);
                                        String authorId = data
                                                .getString("authorid");
                                        notice.setAuthorId(authorId);
                                        String author = data.getString("author");
                                        notice.setAuthor(author);
                                        String note = data.getString("note");
                                        notice.setNote(note);
                                        String dateline = data
                                                .getString("dateline");
                                        notice.setDateline(dateline);
                                        String fromId = data.getString("from_id");
                                        notice.setFromId(fromId);
                                        String fromType = data
                                                .getString("from_idtype");
                                        notice.setFromIdType(fromType);
                                        String fromNum = data
                                                .getString("from_num");
                                        notice.setFromNum(fromNum);
                                        String category = data
                                                .getString("category");
                                        notice.setCategory(category);
                                        String status = data
                                                .getString("status");
                                        notice.setStatus(status);
                                        String page_new = data.getString("page");
                                        notice.setPage(page_new);
                                        String newpage = JsonUtils.getString(data, "newpage");
                                        notice.setNewPage(newpage);
                                        String tid=data.getString("tid");
                                        notice.setTid(tid);
                                        String pid=data.getString("dis");
                                        notice.setDis(pid);

                                        // deckinfo is optional; without it the notice keeps a null
                                        // DeckInfo, which the row click treats as the old thread
                                        // page.
                                        if (data.has("deckinfo")) {
                                            DeckInfo deckInfo = new DeckInfo();
                                            JSONObject decks = data.getJSONObject("deckinfo");
                                            deckInfo.setIndoubledeck(JsonUtils.getInt(decks, "indoubledeck"));
                                            deckInfo.setDoubledeckurl(JsonUtils.getString(decks, "doubledeckurl"));
                                            deckInfo.setFloor(JsonUtils.getString(decks, "floor"));
                                            notice.setDeckInfo(deckInfo);
                                        }
                                        notices.add(notice);
                                    }
                                    // arg1 1 (refresh) replaces the adapter's rows with this page;
                                    // arg1 2 (load more) appends them after the rows already
                                    // shown.
                                    if (msg.arg1 == 1)
                                        adapter.setNotices(notices);
                                    if (msg.arg1 == 2)
                                        adapter.appendNotices(notices);
                                    adapter.notifyDataSetChanged();
                                    listView.hideLoadingView();
                                } else {
                                    // An empty data array ends load-more and undoes the page
                                    // increment: page 4 becomes 3, while page 1 stays 1.
                                    listView.onDataLoaded(false);
                                    if (page > 1) {
                                        page--;
                                    } else {
                                        page = 1;
                                    }
                                    // Only a refresh shows the empty-state text; on a load-more
                                    // the rows already shown stay and the empty layout is hidden.
                                    if (isRefresh) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyView.setText("您还没有收到过通知哦~");
                                    } else {
                                        emptyLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            listView.onDataLoaded(false);
                            if (page > 1) {
                                page--;
                            } else {
                                page = 1;
                            }
                            if (isRefresh) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyView.setText("您还没有收到过通知哦~");
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error only prints the stack trace; page and the adapter's rows
                        // stay as they were.
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    listView.onDataLoaded(false);
                    if (page > 1) {
                        page--;
                    } else {
                        page = 1;
                    }
                }
                break;
            // On failure a toast is shown, and a load-more hides its footer and steps page back to
            // undo its increment.
            case 0:
                if (msg.arg1 == 2 && page > 1) {
                    listView.hideLoadingView();
                    page--;
                }
                ToastUtils.showShortToast(LunTanTongZhiActivity.this,
                        "网络请求失败");
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and initViews must run
        // before initList, which uses refreshLayout, listView and adapter.
        setContentView(R.layout.mymessage);
        PushAgent.getInstance(this).onAppStart();
        initViews();
        initList();
        // backButton is assigned in initViews, so its listener can only be attached after that
        // call.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AnalyticsTracker.trackAction(this, "查看论坛通知", "消息页");
        //统计添加
        StatTracker.sendAppStatTwoParams(this,"论坛通知","enter","4",
                "2");
    }

    public void initViews() {
        // The uid read here is sent with every request, so requests use the user signed in when
        // the screen was created.
        userId=PreferenceUtils.getUid(this);
        adapter=new NoticeAdapter(this);
        backButton = (ImageView) findViewById(R.id.iv_go_back);
        backButton.setVisibility(View.VISIBLE);
        titleView=(TextView) findViewById(R.id.tv_main_title);
        titleView.setText("论坛通知 ");
        emptyLayout = (LinearLayout) findViewById(R.id.layout_no_result);
        emptyView = (TextView) findViewById(R.id.tv_no_result);
        loadingLayout = (RelativeLayout) findViewById(R.id.chakanjindu);
        refreshLayout = (RefreshLayout) findViewById(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findViewById(R.id.xListView);
        // Registering this activity as both listeners routes a pull-down to onRefresh and the end
        // of the list to onLoadMore.
        refreshLayout.setRefreshListener(this);
        listView.setLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // isRefresh tells messageHandler whether an empty result should show the empty-state text.
        isRefresh=true;
        loadNotices(1);
    }

    /**
     * 论坛通知列表*/

    private void loadNotices(int loading) {
        // loading is 1 for refresh and 2 for load more. The handler expects msg.arg1 to carry this
        // same value. When offline no request is sent; the indicators are stopped and a refresh
        // resets page.
        if (!UserHelper.isNetworkAvailable(this)) {
            // Offline, a refresh resets page to 1 and a load-more leaves page unchanged, because
            // no reply will arrive to step it back.
            if (loading == 1) {
                refreshLayout.stopRefresh();
                page = 1;
            } else if (loading == 2) {
                listView.hideLoadingView();
            }
           //有网络走网络
        }else{
            if (loading == 1) {
                // A refresh restarts paging at 1 and resets the list's loading footer.
                listView.resetLoadingView();
                page = 1;
            } else if (loading == 2) {
                // Load-more asks for the next page; messageHandler undoes this step if that page
                // is empty or the request fails.
                page++;
            }
            RequestParams params = new RequestParams();
            params.put("action", "member");
            params.put("method", "notifies");
            params.put("uid", userId);
            params.put("isread", "");
            params.put("page", page);
            // Each request asks for 10 notices of the given page.
            params.put("items","10");
            params.put("version", "10000");
            Logger2.error("guoTag", "论坛通知 params ： " + params.toString());
            HttpUtils.postWithHandlerArg(this, "https://bbs-api.example/interface/app/index.php?",params, messageHandler, loading);
        }
    }

    @Override
    public void onLoadMore() {
        // Marks this as a load-more so an empty reply keeps the existing rows instead of showing
        // the empty-state message.
        isRefresh = false;
        loadNotices(2);
    }

    public void initList() {
        // The first load starts only when a network is available; otherwise the list stays empty
        // until the user pulls to refresh. autoRefresh is posted so it runs once the refresh
        // layout is attached.
        if (UserHelper.isNetworkAvailable(getApplicationContext())) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        }
        // The adapter is attached whatever the network state, so the list exists even when no load
        // was started.
        listView.setAdapter(adapter);
    }

    /**
     * Keeps its own list, which starts empty, so getCount is 0 until the first reply is applied.
     */
    class NoticeAdapter extends BaseAdapter {
        private Context context;
        private List<ForumNotice> notices = null; 

        public NoticeAdapter(Context context) {
            this.context = context;
            notices = new ArrayList<ForumNotice>();
        }

        /**
         * Ignores null or empty input, so a page with no rows leaves the list as it is.
         */
        public void appendNotices(List<ForumNotice> temp) {
            if (temp != null && temp.size() != 0) {
                this.notices.addAll(temp);
            }
        }



        /**
         * Replaces the list reference instead of copying it; null is ignored and the old rows
         * stay.
         */
        public void setNotices(List<ForumNotice> temp) {
            if (temp != null)
                this.notices = temp;
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int arg0) {
            return notices.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the id.
            return arg0;
        }

        @Override
        public View getView(final int arg0, View convertView, ViewGroup arg2) {
            final NoticeViewHolder holder;
            // Rows are recycled: a view is inflated and its holder attached only when convertView
            // is null; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.luntantongzhilay, arg2, false);
                holder = new NoticeViewHolder();
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.textView2);// 用户评论时间
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.textView3); // 评论内容
                holder.sourceView = (TextView) convertView
                        .findViewById(R.id.textView1);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
			holder.dateView.setText(DateUtils2.formatTimestamp(notices.get(arg0).getDateline(),
                    "MM-dd HH:mm"));
            // Every row shows the same value from PreferenceUtils.getUser rather than any field of
            // the notice.
            holder.sourceView.setText(PreferenceUtils.getUser(context));
            // A dis without '-' shows the note as plain text; with one, for example "2-88", the
            // text gets a prefix prompting a tap, and the click handler below acts on it.
            if(notices.get(arg0).getDis().split("-").length==1){
                holder.contentView.setText(notices.get(arg0).getNote());
            }else{
                holder.contentView.setText("点击查看  "+notices.get(arg0).getNote());
            }

            // A new listener is set on each bind, so a recycled view always acts on the position
            // it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dis "1-42" opens the profile of user 42 and "2-42" opens a thread at reply
                    // 42; any other flag, or no '-', does nothing.
                    String[] newpage = notices.get(arg0).getDis().split("-");
                    if (newpage.length != 1) {
                        String pageflag = newpage[0];//为1 打开用户氢页，2打开帖子
                        String pageid = newpage[1]; //用户id或者回复id
                        if (pageflag.equals("1")) {
                            TruckFriendUtils.openUserProfile(context, pageid);
                        } else if (pageflag.equals("2")) {
                            //根据indoubledeck判断跳转新页面还是老页面
                            if (notices.get(arg0).getDeckInfo() != null && notices.get(arg0).getDeckInfo().getIndoubledeck() == 1) {
                                // indoubledeck 1 opens DoubleDeckActivity with the floor, URL and
                                // tid; a missing DeckInfo or indoubledeck 0 opens Showthread; any
                                // other value opens nothing.
                                DoubleDeckActivity.launch(LunTanTongZhiActivity.this,
                                        notices.get(arg0).getDeckInfo().getFloor(), notices.get(arg0).getDeckInfo().getDoubledeckurl(), notices.get(arg0).getTid());
                            } else if (notices.get(arg0).getDeckInfo() == null || notices.get(arg0).getDeckInfo().getIndoubledeck() == 0) {
                                //老页面
                                Intent intent = new Intent(LunTanTongZhiActivity.this, Showthread.class);
                                // Showthread gets the thread id, a fixed reply marker, the reply's
                                // newpage value and the id after the '-', so it can land on that
                                // reply.
                                Bundle bundle = new Bundle();
                                bundle.putString("bbs_tid", notices.get(arg0).getTid());
                                bundle.putString("bbs_hui", "bbs_reply");
                                bundle.putString("bbsPage", notices.get(arg0).getNewPage());//指定页码
                                bundle.putString("bbsReplyId", pageid);//指定pid
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's three TextViews so recycled views skip findViewById.
     */
    static class NoticeViewHolder {
        TextView sourceView,dateView, contentView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause and resume calls to StatService are paired, marking when this screen is
        // visible.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
}
