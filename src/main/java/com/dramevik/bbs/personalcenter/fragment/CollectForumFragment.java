/*
 * Lists the forum threads the user has collected, 20 per page, with pull-to-refresh, load-more,
 * long-press removal and a no-network view with a retry link. loadData starts the refresh when
 * online; offline, it shows the no-network view if the list is empty, or a toast if items are
 * already listed. onRefresh and onLoadMore both call loadFavorites, which fetches one page, builds
 * each ForumNewRecommendModel field by field, and then replaces the adapter's models for page 1 or
 * appends them for later pages. Removal runs through a confirm dialog and a server call, and
 * handleEvent code 12338 removes a thread by tid. Both removal paths show the empty message once
 * the adapter holds nothing.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.LazyFragment;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.adapter.ForumNewRecommendAdapter;
import com.dramevik.bbs.forum.model.ForumNewRecommendModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.bean.UserInfoModel;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectForumFragment extends LazyFragment implements RefreshLayout.RefreshListener, LoadMoreListView.LoadListener {

    /**
     * Handed to the adapter at construction. Later updates go through the adapter's replaceModels,
     * addModels and removeModel, and item counts are read from the adapter.
     */
    private List<ForumNewRecommendModel> forumList = new ArrayList<>();
    private LoadMoreListView listView;
    private ForumNewRecommendAdapter forumAdapter;
    private RefreshLayout refreshLayout;//下拉刷新布局
    private RelativeLayout progressLayout;//查看进度
    private TextView noResultText;
    private LinearLayout noResultLayout;//查无数据
    private LinearLayout noNetworkLayout;
    private TextView retryText;
    private LinearLayout loadingLayout;

    /**
     * 1-based page number shared by onRefresh, onLoadMore and the loadFavorites callback. The
     * callback lowers it again when a later page fails, so the next load-more asks for the same
     * page.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fra;
    }

    @Override
    protected void initViews() {
        refreshLayout = (RefreshLayout) findView(R.id.ten_hot_forum_refresh_layout);
        listView = (LoadMoreListView) findView(R.id.xListView);
        progressLayout = (RelativeLayout) findView(R.id.chakanjindu);
        noResultLayout = (LinearLayout) findView(R.id.layout_no_result);
        noResultText = (TextView) findView(R.id.tv_no_result);
        noNetworkLayout = (LinearLayout) findView(R.id.layout_no_network);
        retryText = (TextView) findView(R.id.tv_again_refresh);
        loadingLayout = (LinearLayout) findView(R.id.layout_loading);
        // The progress view is unused here. The loading overlay stays up until the first reply
        // arrives or loadData finds no network.
        progressLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshListener(this);
        // Hides the no-network view, then refreshes. If the device is still offline and the list
        // is empty, onRefresh shows the view again after its delay.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetworkLayout.setVisibility(View.GONE);
                onRefresh();
            }
        });

        forumAdapter = new ForumNewRecommendAdapter(getHostActivity(), forumList, R.layout.layout_forum_common_image_text);
        listView.setAdapter(forumAdapter);
        listView.setLoadListener(this);
        refreshLayout.setRefreshListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                Logger2.info("collectTag", "长按");
                // Returning true consumes the long press, so the tap handler below does not also
                // open the thread.
                showCancelFavoriteDialog((ForumNewRecommendModel) forumAdapter.getItem(position));
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Logger2.info("collectTag", "点击进入详情页");
                ForumLauncher.openThread(getActivity(),
                        ((ForumNewRecommendModel) forumAdapter.getItem(position)).getTid(), "");
            }
        });
    }

    @Override
    protected void loadData() {
        // 刷新收藏数据
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            //有网络
            refreshLayout.startRefresh();
        } else {
            refreshLayout.finishRefresh();
            loadingLayout.setVisibility(View.GONE);
            if(forumAdapter.getCount()==0){
                //没网络
                noNetworkLayout.setVisibility(View.VISIBLE);
            }else {
                noNetworkLayout.setVisibility(View.GONE);
                ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (getHostActivity() != null) {

            // Both branches wait 600 ms before acting, so the refresh indicator stays visible
            // briefly even when offline.
            if (DeviceUtils.isNetworkUnavailable(getHostActivity())) {
                //没网络
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //没网络
                        refreshLayout.finishRefresh();
                        if(forumAdapter.getCount()==0){
                            //没网络
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        }else {
                            noNetworkLayout.setVisibility(View.GONE);
                            ToastUtils.showLongToast(getActivity(), "网络异常，请检查网络设置");
                        }
                    }
                }, 600);
            } else {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Scrolls to the top and resets page before asking for page 1, whose reply
                        // replaces all models.
                        listView.setSelection(0);
                        page = 1;
                        loadFavorites(page);
                    }
                }, 600);
            }
        }
    }

    @Override
    public void onLoadMore() {

        // When offline, after one second a toast is shown, the footer is hidden and load-more is
        // re-armed so the user can try again. page is left unchanged.
        if (!DeviceUtils.isNetworkAvailable(getHostActivity())) {
            //没网络
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(getHostActivity(), getHostActivity().getResources().getString(R.string.network_err));
                    listView.hideFooter();
                    listView.resumeLoading();
                }
            }, 1000);
        } else {
            // page rises before the request; a failed reply in loadFavorites lowers it back.
            page++;
            loadFavorites(page);

        }
    }


    /**
     * desc:  获取收藏的帖子
     */
    private void loadFavorites(final int page2) {
        // page2 is the page this call asked for. The callback uses it, not the shared page field,
        // to decide between replacing (page 1) and appending (any other page).
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("uid", PreferenceUtils.getUid(getHostActivity()));
        params.put("platform", "1");
        params.put("type", "1");
        //每页条数
        params.put("items", 20);
        //页码
        params.put("page", page2);
        Logger2.error("collectTag", " collect params  :  " + params.toString());
        HttpUtils.getWithParamsCallback(getHostActivity(), "https://circle-api.example/index.php?c=favorite&m=favList", params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String json) {
                // Every reply, good or bad, first ends the spinner, re-arms load-more and hides
                // the no-result view and overlay. The branches below then set the final state.
                refreshLayout.finishRefresh();
                listView.resumeLoading();
                noResultLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                Logger2.error("collectTag", " collect result  :  " + json);
                // An empty body or the text "-1" falls through to the final else branch, the same
                // path as a failed status.
                if (!TextUtils.isEmpty(json) && !"-1".equals(json)) {
                    try {
                        JSONObject isFollowResultJson = new JSONObject(json);
                        if (isFollowResultJson != null) {
                            // Only a status of "1" counts as success; any other value takes the
                            // failure branch below.
                            if ("1".equals(JsonUtils.getString(isFollowResultJson, "status"))) {
                                List<ForumNewRecommendModel> list = new ArrayList<ForumNewRecommendModel>();
                                JSONArray dataJsonObject = isFollowResultJson.getJSONArray("data");
                                if (dataJsonObject != null && dataJsonObject.length() > 0) {
                                    for (int i = 0; i < dataJsonObject.length(); i++) {
                                        // getString, getJSONObject and getJSONArray throw when a
                                        // key is missing, so one incomplete item makes the whole
                                        // page fail in the catch block.
                                        JSONObject object = dataJsonObject.getJSONObject(i);
                                        ForumNewRecommendModel forumModel = new ForumNewRecommendModel();

                                        forumModel.setTid(object.getString("tid"));
                                        forumModel.setTitle(object.getString("title"));
                                        forumModel.setContent(object.getString("content"));
                                        forumModel.setType(object.getString("type"));
                                        UserInfoModel userInfoModel = new UserInfoModel();
                                        JSONObject userInfoJson = object.getJSONObject("userinfo");
                                        userInfoModel.setUid(userInfoJson.getString("uid"));
                                        userInfoModel.setNickName(userInfoJson.getString("nickname"));
                                        forumModel.setUserInfo(userInfoModel);

                                        List<String> images = new ArrayList<String>();
                                        JSONArray imagesArr = object.getJSONArray("images");
                                        for (int j = 0; j < imagesArr.length(); j++) {
                                            images.add(imagesArr.getString(j));
                                        }
                                        forumModel.setImageList(images);

                                        forumModel.setDateTime(object.getString("datetime"));
                                        forumModel.setLastTime(object.getString("lasttime"));
                                        forumModel.setViewNum(object.getString("views"));
                                        forumModel.setReviewNum(object.getString("reviewNum"));
                                        forumModel.setRaiseNum(object.getString("raiseNum"));
                                        forumModel.setShareNum(object.getString("shareNum"));
                                        forumModel.setDigest(object.getString("digest"));
                                        forumModel.setThreadType(object.getString("threadType"));

                                        list.add(forumModel);
                                    }
                                    // Page 1 replaces every model. Later pages are added after the
                                    // existing ones, so page 2 fills positions 21 to 40.
                                    if (page2 == 1) {
                                        forumAdapter.replaceModels(list);
                                    } else {
                                        forumAdapter.addModels(list);
                                    }
                                    listView.resumeLoading();
                                } else {
                                    // An empty later page means there is no more data, so
                                    // load-more is paused. An empty page 1 replaces the models
                                    // with an empty list, so earlier items disappear.
                                    if (page2 != 1) {
                                        listView.pauseLoading();
                                    } else {
                                        forumAdapter.replaceModels(list);
                                    }
                                }

                                // After page 1 an empty adapter shows the no-result message. After
                                // later pages only the loading footer is hidden.
                                if (page2 == 1) {
                                    if (forumAdapter == null || forumAdapter.getCount() == 0) {
                                        noResultLayout.setVisibility(View.VISIBLE);
                                        noResultText.setText("您还没有收藏帖子哦~");

                                    }

                                } else {
                                    listView.hideLoadingView();
                                }

                            } else {
                                // A failure on page 1 shows the no-network view. On a later page
                                // the footer is hidden and page is stepped back, so a failed page
                                // 3 leaves page at 2 and the next load-more asks for 3 again.
                                if (page2 == 1) {
                                    noNetworkLayout.setVisibility(View.VISIBLE);

                                } else {

                                    listView.hideFooter();
                                    page--;
                                }

                            }
                        }

                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        if (page2 == 1) {
                            noNetworkLayout.setVisibility(View.VISIBLE);

                        } else {

                            listView.hideFooter();
                            page--;
                        }
                    }

                } else {//没网络
                    if (page2 == 1) {
                        noNetworkLayout.setVisibility(View.VISIBLE);

                    } else {

                        listView.hideFooter();
                        page--;
                    }


                }
            }
        });

    }

    /**
     * 取消收藏
     */
    private void showCancelFavoriteDialog(final ForumNewRecommendModel entity) {
        // Same confirm-dialog pattern as elsewhere: Cancel only closes the dialog, while confirm
        // sends the removal request for this thread.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
        tv_message.setText("确定要取消收藏吗？");
        TextView tv_commit = (TextView) window.findViewById(R.id.tv_commit);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks the server to delete the favourite of type tid whose id is this thread's
                // tid, with the stored uid and oauth.
                RequestParams params = new RequestParams();
                params.put("action", "AddFavorties");
                params.put("uid", PreferenceUtils.getUid(getActivity()));
                params.put("oauth", PreferenceUtils.getOauth(getActivity()));
                params.put("idtype", "tid");
                params.put("id", entity.getTid());
                params.put("operation", "delfavorites");

                Logger2.info("collectTag", "https://circle-api.example/index.php?c=favorite&m=syncFavorite");
                HttpUtils.postStringCallbackNoContext(getActivity(), "https://bbs-api.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String json) {
                        // Here a status of "0" means removed, unlike the list request where "1"
                        // means success. Other statuses show the server's msg as a toast. An empty
                        // or "-1" reply changes nothing.
                        if (!TextUtils.isEmpty(json) && !"-1".equals(json)) {
                            try {

                                Logger2.info("collectTag", "取消收藏：" + json);
                                JSONObject object = new JSONObject(json);
                                if ("0".equals(object.optString("status"))) {
                                    forumAdapter.removeModel(entity);
                                    if(forumAdapter.getCount()==0){
                                        noResultLayout.setVisibility(View.VISIBLE);
                                        noResultText.setText("您还没有收藏帖子哦~");
                                    }

                                } else {
                                    ToastUtils.showLongToast(getActivity(), object.getString("msg"));
                                }

                            } catch (JSONException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.cancel();

            }
        });
    }


    @Override
    public void handleEvent(int code, Object... args) {
        switch (code) {
            //删除指定id
            case 12338:
                // Code 12338 carries the thread id as a String in args[0]. The cast throws
                // ClassCastException if another type is passed.
                String tid = (String) args[0];
                // Removes the thread from the adapter. If none remain, the no-result message is
                // shown, as after a delete from the dialog.
                forumAdapter.removeByTid(tid);
                if(forumAdapter.getCount()==0){
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("您还没有收藏帖子哦~");
                }
                break;

        }
    }
}
