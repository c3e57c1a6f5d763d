/*
 * Searches users by name and lists them, with a control on each row to follow or unfollow. Typing
 * shows a clear button. The keyboard's search action or the retry button calls search(), which
 * empties the list, hides the keyboard and calls requestUsers with load type 1. Reaching the end
 * of the list calls onLoadMore, which calls requestUsers with type 2 for the next page.
 * requestUsers posts the trimmed name and the shared page counter, parses the JSON reply into
 * UserEntity rows, then replaces or appends them in UserAdapter and switches between the list, a
 * blank state with a retry button and a no-match message. Each row opens the user's profile on tap
 * and changes follow state locally before sending the matching request.
 */
package com.dramevik.bbs.truckfriends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.common.endpoints.MainApiUrls;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.entity.UserEntity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 * @see LoadListener 加载更多
 */
public class CircleSearchActivity extends Activity implements LoadMoreListView.LoadListener {

    /**
     * The search box; its trimmed text is sent as the username on every request, load-more pages
     * included, so editing it between pages changes the query partway through paging.
     */
    private EditText nameEdit;
    /**
     * Visible only while the search box holds text; clicking it empties the box, which in turn
     * hides it through the text watcher.
     */
    private ImageView clearButton;
    private TextView cancelButton;

    /**
     * Image, text and retry button inside defaultLayout; showBlankState and showNoUserFound each
     * set all three, so either state fully overwrites the other.
     */
    private ImageView defaultImage;
    private TextView defaultText;
    private ImageView defaultButton;

    /**
     * defaultLayout covers the empty and error states and is hidden at the start of every request;
     * loadingLayout is shown by search() and hidden first thing in each reply.
     */
    private View defaultLayout;
    private View loadingLayout;

    private LoadMoreListView listView;
    private UserAdapter adapter;
    /**
     * Pull-to-refresh is switched off in initViews, yet the reply handlers still call stopRefresh
     * on their finishing paths.
     */
    private RefreshLayout refreshLayout;

    /**
     * Page number sent with the next request. Load type 1 resets it to 1 and type 2 increments it
     * before sending, so a search followed by two load-mores sends page 3.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners, because the listeners are attached to views
        // that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_search);

        PushAgent.getInstance(this).onAppStart();
        initViews();
        bindListeners();
    }

    public void initViews() {
        loadingLayout = findViewById(R.id.layout_loading);
        defaultLayout = findViewById(R.id.layout_global_default);
        defaultImage = (ImageView) findViewById(R.id.iv_global_default);
        defaultButton = (ImageView) findViewById(R.id.iv_global_default_button);
        // Retry button of the blank state: with a network it reruns the search; without one it
        // shows the loading layout for 500 ms and hides it again, giving feedback without sending
        // a request.
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.isAppNetworkAvailable()) {
                    search();
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        });
        defaultText = (TextView) findViewById(R.id.tv_global_default);


        nameEdit = (EditText) findViewById(R.id.et_user_name);
        clearButton = (ImageView) findViewById(R.id.iv_clear_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        refreshLayout = (RefreshLayout) findViewById(R.id.sl_refresh);
        refreshLayout.setEnabled(false);
        listView = (LoadMoreListView) findViewById(R.id.lv_list);
        // The list calls onLoadMore on this activity when it reaches its end, which drives page 2
        // onwards.
        listView.setLoadListener(this);
        adapter = new UserAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Starts a fresh query. The adapter is cleared first, so the reply handlers, which check
     * adapter.getCount(), see an empty list and show a state screen when nothing comes back. It
     * then hides the keyboard from the focused view and, if online, requests page 1.
     */
    private void search() {
        List<UserEntity> users = new ArrayList<UserEntity>();
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(CircleSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (!UserHelper.isNetworkAvailable(CircleSearchActivity.this)) {
            // Offline: nothing is requested and the blank state with its retry button is shown.
            refreshLayout.stopRefresh();
            showBlankState();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            String url = MainApiUrls.searchUrl;
            requestUsers(1, url);
        }
    }

    /**
     * Error or empty-reply state: the retry button is shown and the message cleared. It is used
     * when the network is down, or when the server answers "-1" or blank and no rows are loaded.
     */
    private void showBlankState() {
        defaultLayout.setVisibility(View.VISIBLE);
        defaultImage.setImageResource(R.mipmap.default_global_cutting_current);
        defaultButton.setVisibility(View.VISIBLE);
        defaultText.setText("");
    }

    /**
     * Shown when the server answered but no users match: the retry button is hidden and the
     * message says no matching user was found.
     */
    private void showNoUserFound() {
        defaultLayout.setVisibility(View.VISIBLE);
        defaultImage.setImageResource(R.mipmap.default_global_research);
        defaultButton.setVisibility(View.GONE);
        defaultText.setText("没有您要找的用户");
    }

    public void bindListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed by returning
                // true; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the text length: visible for one or more characters,
                // gone when empty.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });
    }

    /**
     * Sends one search page and merges the reply. loadType 1 starts over at page 1 and resets the
     * list's loading view, 2 advances page first, and any other value keeps page as it is. The
     * username, the fixed type "ajax" and the page go out as POST parameters; the callback chooses
     * between replacing rows (1) and appending them (2) and picks the state screen.
     */
    public void requestUsers(final int loadType, String url) {

        // Hidden up front so a state screen from an earlier reply does not cover the list while
        // this request is pending.
        defaultLayout.setVisibility(View.GONE);
        if (loadType == 1) {
            listView.resetLoadingView();
            page = 1;
        } else if (loadType == 2) {
            page++;
        }

        RequestParams params = new RequestParams();
        params.put("username", nameEdit.getText().toString().trim());
        params.put("type", "ajax");
        params.put("page", page);

        HttpUtils.postStringCallback(CircleSearchActivity.this, url, params,
                new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {

                        // The loading overlay is dropped first so it goes away on every reply
                        // path, the JSON error path below included.
                        loadingLayout.setVisibility(View.GONE);
                        // "-1" and blank replies are handled the same way: the footer is hidden,
                        // existing rows are kept if there are any, and otherwise the blank state
                        // with retry is shown.
                        if (result.equals("-1")) {
                            listView.hideFooter();
                            if (adapter.getCount() > 0) {
                                defaultLayout.setVisibility(View.GONE);
                                refreshLayout.stopRefresh();
                            } else {
                                refreshLayout.stopRefresh();
                                showBlankState();
                            }
                            return;
                        }
                        if (UserHelper.isBlank(result)) {

                            listView.hideFooter();
                            if (adapter.getCount() > 0) {
                                defaultLayout.setVisibility(View.GONE);
                                refreshLayout.stopRefresh();
                            } else {
                                refreshLayout.stopRefresh();
                                showBlankState();
                            }
                            return;
                        }

                        // The reply is a JSON object with a "status" string: "0" carries a "user"
                        // array of rows, and any other value is handled as no result.
                        try {
                            List<UserEntity> users = new ArrayList<UserEntity>();
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if (status.equals("0")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("user");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element becomes one UserEntity; uid is stored
                                        // twice, through JsonUtils into userId and through
                                        // optString into uid, and the adapter reads getUid for
                                        // profile and self checks but getId for follow requests.
                                        JSONObject jobject = jsonArray.getJSONObject(i);
                                        UserEntity user = new UserEntity();
                                        user.setUserId(JsonUtils.getString(jobject, "uid"));
                                        user.setAvatar(JsonUtils.getString(jobject, "avatar"));
                                        user.setUsername(JsonUtils.getString(jobject, "username"));
                                        user.setConcern(JsonUtils.getString(jobject, "concern"));
                                        user.setConcernReverse(JsonUtils.getString(jobject, "concernReverse"));
                                        user.setOwnConcernCount(JsonUtils.getString(jobject, "count_ownconcern"));
                                        user.setOtherConcernCount(JsonUtils.getString(jobject, "count_othconcern"));
                                        user.setUserLevel(JsonUtils.getString(jobject, "userlevel"));
                                        user.setMedalId(JsonUtils.getString(jobject, "medalid"));
                                        user.setUid(jobject.optString("uid"));
                                        user.setCertification(JsonUtils.getString(jobject, "certification"));
                                        user.setVerifyIconUrl(jobject.optString("verifyIconUrl"));
                                        users.add(user);
                                    }
                                }

                                // Type 1 replaces the adapter's list with this page; type 2
                                // appends to it, and addUsers ignores an empty page, so the
                                // earlier rows stay as they were.
                                if (loadType == 1) {
                                    adapter.setUsers(users);
                                } else if (loadType == 2) {
                                    adapter.addUsers(users);
                                }

                                adapter.notifyDataSetChanged();
                                refreshLayout.stopRefresh();

                                // Checked after merging, so an empty load-more page still leaves
                                // earlier rows on screen; the no-match message appears only when
                                // the total is zero.
                                if (adapter.getCount() > 0) {
                                    defaultLayout.setVisibility(View.GONE);
                                } else {
                                    showNoUserFound();
                                }

                                // A page with rows just hides the loading view; an empty page is
                                // reported to the list through onDataLoaded(false).
                                if (users.size() > 0) {
                                    listView.hideLoadingView();
                                } else {
                                    listView.onDataLoaded(false);
                                }
                            } else {
                                // Non-"0" status: nothing was parsed, so users is empty here and
                                // the list is told the page brought no rows; the no-match message
                                // appears only if no rows remain from earlier pages.
                                if (adapter.getCount() > 0) {
                                    defaultLayout.setVisibility(View.GONE);
                                    refreshLayout.stopRefresh();
                                } else {
                                    refreshLayout.stopRefresh();
                                    showNoUserFound();
                                }

                                if (users.size() > 0) {
                                    listView.hideLoadingView();
                                } else {
                                    listView.onDataLoaded(false);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSONException is only logged; the loading overlay is already
                            // hidden, but refresh, footer and state screens are left as they were.
                            e.printStackTrace();
                        }
                    }// end onResult
                });
    }

    @Override
    public void onLoadMore() {
        // Called by the list at its end. Offline, it shows a toast and hides the footer without
        // touching page; online, it requests the next page with load type 2.
        if (!DeviceUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.network_err));
            listView.hideFooter();
        } else {
            String url = MainApiUrls.searchUrl;
            requestUsers(2, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService resume and pause calls are paired in onResume and onPause so the statistics
        // library sees each visit.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Adapter over a list of UserEntity rows. setUsers swaps the list and addUsers appends to it,
     * and the caller must call notifyDataSetChanged afterwards. Row clicks change follow state on
     * the entities directly.
     */
    class UserAdapter extends BaseAdapter {

        private Context context;
        private List<UserEntity> users;

        public UserAdapter(Context context) {
            this.context = context;
            this.users = new ArrayList<UserEntity>();
        }

        /**
         * Keeps the given list object itself rather than a copy, so later addUsers calls grow that
         * same list; null is ignored and the current rows stay.
         */
        public void setUsers(List<UserEntity> users) {
            if (users != null) {
                this.users = users;
            }
        }

        public void addUsers(List<UserEntity> users) {
            if (users != null && users.size() != 0) {
                this.users.addAll(users);
            }
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id refers to a user only until the list is
            // replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_circle_all_concern_fan_item,
                        parent, false);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_item);
                holder.headImage = (ImageView) convertView.findViewById(R.id.iv_user_header);
                holder.relationImage = (ImageView) convertView.findViewById(R.id.iv_user_relation);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                // The name colour is set once when the row is created; no bind changes it, so it
                // holds for reused rows too.
                holder.nameText.setTextColor(getResources().getColor(R.color.dh_text2_nor));
                holder.concernText = (TextView) convertView.findViewById(R.id.tv_concern);
                holder.fansText = (TextView) convertView.findViewById(R.id.tv_fans);
                holder.line = convertView.findViewById(R.id.line);
                holder.levelImage = (ImageView) convertView.findViewById(R.id.img_level);
                holder.fuhaoImage = (ImageView) convertView.findViewById(R.id.img_level_fuhao);
                holder.shoufuImage = (ImageView) convertView.findViewById(R.id.img_level_shoufu);
                holder.laosijiImage = (ImageView) convertView.findViewById(R.id.img_level_laosiji);
                holder.laosijiLine = convertView.findViewById(R.id.img_level_user_line_laosiji);
                holder.laosijiIcon = (ImageView) convertView.findViewById(R.id.img_level_user_icon_laosiji);
                holder.renzhengImage = (ImageView) convertView.findViewById(R.id.iv_renzheng);
                convertView.setTag(holder);
            }

            // 设置用户头像
            Glide.with(SampleApplicationLike.appContext)
                    .load(users.get(position).getAvatar())
                    .transform(new Transformation[]{new CropCircleTransformation(context)})
                    .error(R.mipmap.global_default_head)
                    .into(holder.headImage);

            //设置头像、认证、壕、首富、老司机等级
            UserEntity  user = users.get(position);
            // The level icon is set on every row; the other badges below are switched on or off by
            // their own checks.
            holder.levelImage.setImageResource(user.getLevelIcon());
            //设置认证图标
            if(!TextUtils.isEmpty(user.getVerifyIconUrl())){
                // The verification badge appears only when the entity has a non-empty icon URL,
                // which ImageLoader loads; otherwise it is hidden, so a reused row loses the
                // previous badge.
                holder.renzhengImage.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(user.getVerifyIconUrl(), holder.renzhengImage);
            }else{
                holder.renzhengImage.setVisibility(View.GONE);
            }
            //壕图标
            if (user.getFuhaoIcon() > 0) {
                // An icon resource id of 0 from the entity means no badge and any positive id is
                // shown; the shoufu icon below follows the same rule.
                holder.fuhaoImage.setVisibility(View.VISIBLE);
                holder.fuhaoImage.setImageResource(user.getFuhaoIcon());
            } else {
                holder.fuhaoImage.setVisibility(View.GONE);
            }

            //首富图标
            if (user.getShoufuIcon() > 0) {
                holder.shoufuImage.setVisibility(View.VISIBLE);
                holder.shoufuImage.setImageResource(user.getShoufuIcon());
            } else {
                holder.shoufuImage.setVisibility(View.GONE);
            }

            //老司机
            if(user.getLaosijiIcon()>0){
                // When the laosiji icon is set, the row also shows its line and a second circular
                // avatar loaded from the same URL with a placeholder; otherwise all three views
                // are hidden together.
                holder.laosijiImage.setVisibility(View.VISIBLE);
                holder.laosijiIcon.setVisibility(View.VISIBLE);
                holder.laosijiLine.setVisibility(View.VISIBLE);
                Glide.with(SampleApplicationLike.appContext)
                        .load(user.getAvatar())
                        .transform(new Transformation[]{new CropCircleTransformation(context)})
                        .placeholder(R.mipmap.default_avatar)
                        .into(holder.laosijiIcon);

            }else{
                holder.laosijiImage.setVisibility(View.GONE);
                holder.laosijiIcon.setVisibility(View.GONE);
                holder.laosijiLine.setVisibility(View.GONE);
            }

            TruckFriendUtils.setTruncatedGbk(holder.nameText, users.get(position).getUsername());

            // Concatenating with "" passes a String to setText, which keeps a numeric count from
            // being taken as a string resource id.
            holder.concernText.setText(users.get(position).getConcernCount() + "");
            holder.fansText.setText(users.get(position).getFansCount() + "");

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TruckFriendUtils.jiaoquanSource is set to 1 before openUserProfile is called
                    // with this row's uid, so the static value is already in place during that
                    // call.
                    TruckFriendUtils.jiaoquanSource = 1;
                    TruckFriendUtils.openUserProfile(context, users.get(position).getUid());
                }
            });

            // The follow icon is hidden on the signed-in user's own row, matched by uid.
            if (PreferenceUtils.getUidDefault().equals(users.get(position).getUid())) {
                holder.relationImage.setVisibility(View.GONE);
            } else {
                holder.relationImage.setVisibility(View.VISIBLE);
            }

            // Icon choice: when not signed in, or when either value is blank, the add icon is
            // shown. Otherwise concernReverse "yes" gives the mutual icon and any other value the
            // one-way icon. For example, concern "yes" with concernReverse "no" gives
            // global_add_pre. The display needs concern only to be non-blank, while the click
            // handler tests it for "yes".
            String concern = users.get(position).getConcern().trim();// 你关注他
            String concernReverse = users.get(position).getConcernReverse().trim();// 他关注你

            if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                holder.relationImage.setImageResource(R.mipmap.global_add_recommend);
            } else if (UserHelper.isBlank(concern) || UserHelper.isBlank(concernReverse)) {
                holder.relationImage.setImageResource(R.mipmap.global_add_recommend);
            } else {
                if (concern.equals("")) {
                    holder.relationImage.setImageResource(R.mipmap.global_add_recommend);
                } else {
                    if (concernReverse.equals("yes")) {
                        holder.relationImage.setImageResource(R.mipmap.global_add_each);
                    } else {
                        holder.relationImage.setImageResource(R.mipmap.global_add_pre);
                    }
                }
            }

            // The divider is hidden under the last row only.
            if (position==users.size()-1)
                holder.line.setVisibility(View.GONE);
            else
                holder.line.setVisibility(View.VISIBLE);

            // Captured in a final local so the click listener changes the image of the row it was
            // bound to; the listener is replaced on each bind, so position always matches the user
            // shown.
            final ImageView relationImage = holder.relationImage;
            holder.relationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not signed in: opens the login screen and changes nothing.
                    if (UserHelper.isBlank(PreferenceUtils.getUid(context))) {
                        LoginNavigator.openLoginMain(context, "");
                    } else {
                        // 判断是否已经关注，以及是否互相关注
                        String concern = users.get(position).getConcernReverse().trim();// 他关注你
                        // In both branches, a user already followed ("yes") gets a confirmation
                        // dialog for unfollowing; otherwise the user is followed, with the mutual
                        // icon when they follow back and the one-way icon when they do not.
                        if ("yes".equals(concern)) {
                            if ("yes".equals(users.get(position).getConcern().trim())) {
                                // 出现弹窗
                                showCancelDialog(position, relationImage);
                            } else {
                                // Local state and icon change before the request goes out. The
                                // reply callback only returns, so the row keeps the new state
                                // whatever the server answers. The request URL ends with the
                                // entity's getId().
                                users.get(position).setConcern("yes");
                                relationImage.setImageResource(R.mipmap.global_add_each);
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + users.get(position).getId(),
                                        new HttpUtils.StringCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                if (result.equals("-1")) {
                                                    return;
                                                }
                                                if (UserHelper.isBlank(result)) {
                                                    return;
                                                }
                                            }
                                        });
                            }
                        } else {
                            if ("yes".equals(users.get(position).getConcern().trim())) {
                                // 出现弹窗
                                showCancelDialog(position, relationImage);
                            } else {
                                // Same follow step for a user who does not follow back, so the
                                // one-way icon is shown.
                                users.get(position).setConcern("yes");
                                relationImage.setImageResource(R.mipmap.global_add_pre);
                                HttpUtils.getWithStringCallback(context, MainApiUrls.logAddConcernUrl + users.get(position).getId(),
                                        new HttpUtils.StringCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                if (result.equals("-1")) {
                                                    return;
                                                }
                                                if (UserHelper.isBlank(result)) {
                                                    return;
                                                }
                                            }
                                        });

                            }

                        }
                    }
                }
            });

            return convertView;
        }

        private void showCancelDialog(final int position, final ImageView relationImage) {
            // Confirmation dialog for unfollowing. show() runs before setContentView because an
            // AlertDialog builds its own content when first shown; replacing the window content
            // afterwards keeps the custom layout. Cancel only closes the dialog.
            final AlertDialog dlg = new AlertDialog.Builder(context, R.style.Theme_dialog).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.dialog_logout);
            TextView cancelText = (TextView) window.findViewById(R.id.tv_cancle);
            final TextView messageText = (TextView) window.findViewById(R.id.tv_message);
            messageText.setText("");
            TextView okText = (TextView) window.findViewById(R.id.tv_commit);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });

            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfollowing mirrors following: concern is emptied so the next bind shows the
                    // add icon, the icon changes at once, and the delete request with getId() is
                    // sent. Its reply is not acted on, and the dialog closes without waiting for
                    // it.
                    users.get(position).setConcern("");
                    relationImage.setImageResource(R.mipmap.global_add_recommend);
                    HttpUtils.getWithStringCallback(context, MainApiUrls.logDeleteConcernUrl + users.get(position).getId(),
                            new HttpUtils.StringCallback() {
                                @Override
                                public void onResult(String result) {
                                    if (result.equals("-1")) {
                                        return;
                                    }
                                    if (UserHelper.isBlank(result)) {
                                        return;
                                    }
                                }
                            });
                    dlg.cancel();
                }
            });
        }

        /**
         * Holds a row's looked-up views so reused rows skip findViewById; the fields are filled
         * once, when the row is inflated.
         */
        class ViewHolder {

            RelativeLayout itemLayout;
            ImageView headImage, relationImage;
            TextView nameText, concernText, fansText;
            ImageView levelImage, laosijiImage, shoufuImage, fuhaoImage, laosijiIcon,renzhengImage;
            View line, laosijiLine;
        }
    }
}
