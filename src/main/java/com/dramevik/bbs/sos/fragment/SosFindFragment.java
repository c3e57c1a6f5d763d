/*
 * Builds a help-discovery screen from two HTTP requests started in initViews: a banner request
 * fills a list of notice rows, and a ranking request fills a horizontal thank-you list and three
 * fixed three-slot ranking panels for day, week and month. ButterKnife binds the view fields in
 * createContentView and releases them in onDestroyView, so network callbacks that arrive late
 * check a bound view for null before touching the layout. The ranking callback stores three panel
 * URLs that the panel click listeners read at click time. A follow button posts a follow change
 * and, on success, reloads the whole ranking.
 */
package com.dramevik.bbs.sos.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragment;
import com.common.util.ImageLoader;
import com.common.util.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.model.RankModel;
import com.dramevik.bbs.sos.model.ThankToModel;
import com.dramevik.bbs.sos.model.TopBannerModel;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosFindFragment extends BaseFragment {

    @BindView(R.id.tv_top_back)
    TextView tvTopBack;
    private Unbinder unbinder;
    @BindView(R.id.layout_top_notice)
    LinearLayout layoutTopNotice;
    @BindView(R.id.lv_top_notice)
    NoScrollListView lvTopNotice;
    /**
     * Replaced by a new adapter each time a banner response carries at least one notice.
     */
    TopBannerAdapter topBannerAdapter;
    /**
     * Shows the thank-you entries; showThankToList gives it a horizontal LinearLayoutManager and a
     * fresh ThankToAdapter on every successful load.
     */
    @BindView(R.id.hor_recycler_view)
    RecyclerView horRecyclerView;
    @BindView(R.id.layout_thank_to)
    LinearLayout layoutThankTo;
    /**
     * Each period panel has three fixed slots (image, name, follow button); showRankList fills
     * slot k from array element k-1 and binds no slot for later elements.
     */
    @BindView(R.id.iv_day_img1)
    ImageView ivDayImg1;
    @BindView(R.id.tv_day_name1)
    TextView tvDayName1;
    @BindView(R.id.tv_day_attention1)
    TextView tvDayAttention1;
    @BindView(R.id.iv_day_img2)
    ImageView ivDayImg2;
    @BindView(R.id.tv_day_name2)
    TextView tvDayName2;
    @BindView(R.id.tv_day_attention2)
    TextView tvDayAttention2;
    @BindView(R.id.iv_day_img3)
    ImageView ivDayImg3;
    @BindView(R.id.tv_day_name3)
    TextView tvDayName3;
    @BindView(R.id.tv_day_attention3)
    TextView tvDayAttention3;
    @BindView(R.id.layout_day)
    LinearLayout layoutDay;
    @BindView(R.id.iv_week_img1)
    ImageView ivWeekImg1;
    @BindView(R.id.tv_week_name1)
    TextView tvWeekName1;
    @BindView(R.id.tv_week_attention1)
    TextView tvWeekAttention1;
    @BindView(R.id.iv_week_img2)
    ImageView ivWeekImg2;
    @BindView(R.id.tv_week_name2)
    TextView tvWeekName2;
    @BindView(R.id.tv_week_attention2)
    TextView tvWeekAttention2;
    @BindView(R.id.iv_week_img3)
    ImageView ivWeekImg3;
    @BindView(R.id.tv_week_name3)
    TextView tvWeekName3;
    @BindView(R.id.tv_week_attention3)
    TextView tvWeekAttention3;
    @BindView(R.id.layout_week)
    LinearLayout layoutWeek;
    @BindView(R.id.iv_month_img1)
    ImageView ivMonthImg1;
    @BindView(R.id.tv_month_name1)
    TextView tvMonthName1;
    @BindView(R.id.tv_month_attention1)
    TextView tvMonthAttention1;
    @BindView(R.id.iv_month_img2)
    ImageView ivMonthImg2;
    @BindView(R.id.tv_month_name2)
    TextView tvMonthName2;
    @BindView(R.id.tv_month_attention2)
    TextView tvMonthAttention2;
    @BindView(R.id.iv_month_img3)
    ImageView ivMonthImg3;
    @BindView(R.id.tv_month_name3)
    TextView tvMonthName3;
    @BindView(R.id.tv_month_attention3)
    TextView tvMonthAttention3;
    @BindView(R.id.layout_month)
    LinearLayout layoutMonth;
    @BindView(R.id.tv_week_more)
    TextView tvWeekMore;
    @BindView(R.id.tv_day_more)
    TextView tvDayMore;
    @BindView(R.id.tv_month_more)
    TextView tvMonthMore;
    /**
     * Stay null until a ranking response with status "0" arrives; openRankUrl ignores null or
     * empty values, so tapping a panel before that does nothing.
     */
    private String dayUrl, weekUrl, monthUrl;//查看排行url

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // fragment base class decides where the view is attached.
        View view = inflater.inflate(R.layout.fragment_sos_find, null);
        // Must run before initViews, which reads the bound fields; the returned Unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void initViews(View viewRoot) {
        // Both requests start at once without waiting on each other, so their callbacks may run in
        // either order; listeners are attached right away because they only read the URL fields
        // when clicked.
        loadBannerData();//加载广告条
        loadRankData();
        bindClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null, which is what the null checks in the callbacks
        // detect.
        unbinder.unbind();
    }

    /**
     * Wires the back button and the three ranking panels; each panel passes its own URL field,
     * read when the click happens rather than when the listener is attached.
     */
    private void bindClickListeners() {
        tvTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity instead of popping this fragment.
                getHostActivity().finish();
            }
        });
        layoutDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifth argument is "0" here, "1" for the week panel and "2" for the month
                // panel, matching the type index that showRankList uses.
                StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext, "",
                        "enter", "6", "5", "0", "2");

                openRankUrl(dayUrl);

            }
        });

        layoutWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext, "",
                        "enter", "6", "5", "1", "2");

                openRankUrl(weekUrl);

            }
        });
        layoutMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext, "",
                        "enter", "6", "5", "2", "2");

                openRankUrl(monthUrl);

            }
        });

    }

    /**
     * Null or empty URLs are ignored, so the call is a no-op until loadRankData has stored a
     * value.
     */
    private void openRankUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            ZhangHaoMiMaActivity.start(getHostActivity(), "", url, "0");

        }
    }

    /**
     * Runs at start-up and again after every successful follow change, so each follow reloads all
     * four ranking sections.
     */
    private void loadRankData() {
        //获取接口排行版数据
        RequestParams params = new RequestParams();
        params.put("userid", PreferenceUtils.getUidDefault());
        // The user id comes from stored preferences on each call, so a reload after login sends
        // the new id.
        HttpUtils.postStringCallbackNoContext(getHostActivity(),
                "https://help-api.360che.com/v2/rank.ashx?action=getrank", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // An empty body or the literal "-1" counts as a failed request; the
                        // handler hides the top notice layout if it is still bound and returns
                        // without changing the ranking views.
                        if (TextUtils.isEmpty(result) || TextUtils.equals("-1", result)) {
                            if (layoutTopNotice != null) {
                                layoutTopNotice.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // The view has been destroyed and unbound; every later step writes to
                        // bound views, so stop here.
                        if (layoutThankTo == null) {//页面已销毁，视图已解绑
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // A response without a "status" key changes nothing.
                            if (object != null && object.has("status")) {
                                // Only status "0" counts as success; the URLs are stored before
                                // the lists are drawn.
                                if (TextUtils.equals("0", object.optString("status"))) {
                                    dayUrl = object.optString("dayurl");
                                    weekUrl = object.optString("");
                                    monthUrl = object.optString("monthurl");
                                    // A missing key gives null from optJSONArray, which the show
                                    // methods treat like an empty array and hide that section.
                                    JSONArray tokenArray = object.optJSONArray("thank");
                                    JSONArray datedayArray = object.optJSONArray("rankday");
                                    JSONArray dateweekArray = object.optJSONArray("rankweek");
                                    JSONArray datemonthArray = object.optJSONArray("rankmonth");
                                    showThankToList(tokenArray);
                                    // Type indices used throughout: 0 for day, 1 for week, 2 for
                                    // month.
                                    showRankList(0, datedayArray);
                                    showRankList(1, dateweekArray);
                                    showRankList(2, datemonthArray);
                                } else {//状态码!=0  隐藏所有子视图
                                    // Any non-"0" status hides the thank-you section and all three
                                    // ranking panels.
                                    layoutThankTo.setVisibility(View.GONE);
                                    layoutDay.setVisibility(View.GONE);
                                    layoutWeek.setVisibility(View.GONE);
                                    layoutMonth.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; every view keeps its current state.
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });


    }

    /**
     * Turns each array element into a ThankToModel and shows the list in a new adapter; a null or
     * empty array hides the section instead.
     */
    private void showThankToList(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                List<ThankToModel> listThankTo = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ThankToModel model = new ThankToModel();
                    // getJSONObject throws when an element is not an object, which jumps to the
                    // catch and hides the whole section, including entries already read.
                    JSONObject object = array.getJSONObject(i);
                    model.setContnet(object.optString("contnet"));
                    model.setThanknikename(object.optString("thanknikename"));
                    // The author line is stored with a dash prefix, so the adapter can show it
                    // as-is.
                    model.setNikename("——" + object.optString("nikename"));
                    listThankTo.add(model);
                }
                if (listThankTo != null && listThankTo.size() > 0) {
                    // A new layout manager and adapter are installed on each call, so a reload
                    // replaces the previous list instead of appending to it.
                    LinearLayoutManager ms = new LinearLayoutManager(getHostActivity());
                    ms.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为左右滑动
                    horRecyclerView.setLayoutManager(ms);
                    ThankToAdapter adapter = new ThankToAdapter(getHostActivity());
                    horRecyclerView.setAdapter(adapter);
                    adapter.setData(listThankTo);
                    adapter.notifyDataSetChanged();
                }
            } else {
                layoutThankTo.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            layoutThankTo.setVisibility(View.GONE);
        }

    }

    /**
     * type picks the panel (0 day, 1 week, 2 month); a non-empty array makes that panel visible
     * and binds its first three elements. Example: five week entries with type 1 fill week slots
     * 1, 2 and 3 from elements 0 to 2, while elements 3 and 4 are parsed but bind no slot. With
     * only two entries, slot 3 keeps whatever it showed before.
     */
    private void showRankList(int type, JSONArray array) {
        try {

            if (array != null && array.length() > 0) {
                if (type == 0) {
                    layoutDay.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    layoutWeek.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    layoutMonth.setVisibility(View.VISIBLE);
                }
                List<RankModel> listRank = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    RankModel model = new RankModel();
                    // A non-object element throws here; the catch prints it, and the panel stays
                    // visible with the slots filled so far.
                    JSONObject object = array.getJSONObject(i);
                    model.setNikename(object.optString("nikename"));
                    model.setHeadpic(object.optString("headpic"));
                    // optInt returns 0 when the key is missing, so a missing flag is treated as
                    // not followed.
                    model.setIsfocuson(object.optInt("isfocuson"));
                    model.setUid(object.optString("uid"));
                    listRank.add(model);
                    if (i == 0) {
                        if (type == 0) {
                            bindRankItem(type, model.getHeadpic(), ivDayImg1, tvDayName1, model.getNikename(), tvDayAttention1, model.getIsfocuson(), model.getUid());
                        } else if (type == 1) {
                            bindRankItem(type, model.getHeadpic(), ivWeekImg1, tvWeekName1, model.getNikename(), tvWeekAttention1, model.getIsfocuson(), model.getUid());
                        } else if (type == 2) {
                            bindRankItem(type, model.getHeadpic(), ivMonthImg1, tvMonthName1, model.getNikename(), tvMonthAttention1, model.getIsfocuson(), model.getUid());

                        }
                    } else if (i == 1) {
                        if (type == 0) {
                            bindRankItem(type, model.getHeadpic(), ivDayImg2, tvDayName2, model.getNikename(), tvDayAttention2, model.getIsfocuson(), model.getUid());
                        } else if (type == 1) {
                            bindRankItem(type, model.getHeadpic(), ivWeekImg2, tvWeekName2, model.getNikename(), tvWeekAttention2, model.getIsfocuson(), model.getUid());
                        } else if (type == 2) {
                            bindRankItem(type, model.getHeadpic(), ivMonthImg2, tvMonthName2, model.getNikename(), tvMonthAttention2, model.getIsfocuson(), model.getUid());

                        }

                    } else if (i == 2) {
                        if (type == 0) {
                            bindRankItem(type, model.getHeadpic(), ivDayImg3, tvDayName3, model.getNikename(), tvDayAttention3, model.getIsfocuson(), model.getUid());
                        } else if (type == 1) {
                            bindRankItem(type, model.getHeadpic(), ivWeekImg3, tvWeekName3, model.getNikename(), tvWeekAttention3, model.getIsfocuson(), model.getUid());
                        } else if (type == 2) {
                            bindRankItem(type, model.getHeadpic(), ivMonthImg3, tvMonthName3, model.getNikename(), tvMonthAttention3, model.getIsfocuson(), model.getUid());

                        }
                    }
                }
            } else {
                if (type == 0) {
                    layoutDay.setVisibility(View.GONE);
                } else if (type == 1) {
                    layoutWeek.setVisibility(View.GONE);
                } else if (type == 2) {
                    layoutMonth.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills one ranking slot: a blurred avatar with the default avatar while loading or on
     * failure, the name, and the follow button's state. A new click listener replaces the old one
     * on each bind, so after a reload the button acts on the newly bound uid.
     */
    private void bindRankItem(final int type, String imgUrl, ImageView imgView, TextView tvName, String name,
                              final TextView tvAttention, int focused, final String uid) {
        ImageLoader.displayBlurImage(imgUrl, imgView, R.mipmap.default_avatar);
        tvName.setText(name);
        // Only the value 1 counts as already followed.
        if (1 == focused) {
            tvAttention.setText("");
            // A disabled view does not deliver touch clicks, so a followed user's button cannot be
            // tapped here.
            tvAttention.setEnabled(false);
        } else {
            tvAttention.setText("");
        }

        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the analytics label from the panel type; it stays null for any type other
                // than 0, 1 or 2.
                String type_name = null;
                if (type == 0) {
                    type_name = "";
                } else if (type == 1) {
                    type_name = "";
                } else if (type == 2) {
                    type_name = "";
                }

                // The follow state sent to the stats call is read back from the button text: 0
                // when it equals a fixed label, otherwise 1.
                int isfocus = 0;
                if (TextUtils.equals("", tvAttention.getText().toString().trim())) {
                    isfocus = 0;
                } else {
                    isfocus = 1;
                }

                //发现-关注用户 统计
                StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "", "enter", "6", "5",
                        "" + type, "" + isfocus, uid);

                AnalyticsTracker.trackEvent(getHostActivity(), "", "发现-关注用户", type_name);//类型

                // A blank stored user id means no login, so the login screen opens and no request
                // is sent.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    //去登录
                    LoginNavigator.openLoginMain(getHostActivity(), "");
                } else {
                    //关注/取消关注
                    tvAttention.setEnabled(false);
                    setFocus(tvAttention, uid);
                }
            }
        });
    }

    /**
     * Posts one follow change for uid. The current button text decides both the isfocus value sent
     * and which label to show on success: isfocus 0 pairs with index 1, and isfocus 1 pairs with
     * index 0.
     */
    private void setFocus(final TextView tvAttention, String uid) {
        // Final so the callback can read which label to show once the request succeeds.
        final int index;
        RequestParams params = new RequestParams();
        params.put("userid", PreferenceUtils.getUidDefault());
        params.put("focususerid", uid);
        if (TextUtils.equals("", tvAttention.getText().toString().trim())) {
            params.put("isfocus", 0);
            index = 1;
        } else {
            params.put("isfocus", 1);
            index = 0;
        }
        HttpUtils.postStringCallbackNoContext(getHostActivity(),
                "https://help-api.360che.com/v2/rank.ashx?action=setfocus", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // An empty body or "-1" means the request failed; re-enabling the button
                        // lets the user retry.
                        if (TextUtils.isEmpty(result) || TextUtils.equals("-1", result)) {
                            tvAttention.setEnabled(true);
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object != null) {
                                if (TextUtils.equals("0", object.optString("status"))) {
                                    // A successful change reloads every ranking section, then sets
                                    // this button's label according to index.
                                    loadRankData();
                                    if (1 == index) {
                                        tvAttention.setText("");
                                    } else {
                                        tvAttention.setText("");
                                    }
                                } else {
                                    tvAttention.setEnabled(true);
                                    // For a non-"0" status, the server's message is shown as a
                                    // long toast and the button becomes usable again.
                                    ToastUtils.showLongToast((Context) getHostActivity(), object.optString("message"));
                                }
                            } else {
                                tvAttention.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            // Malformed JSON also re-enables the button, so the user is never left
                            // with a dead button after a failed response.
                            tvAttention.setEnabled(true);
                        }

                    }
                });
    }

    //获取广告
    private void loadBannerData() {
        // Sends no request parameters; the raw result is logged before parsing.
        HttpUtils.postStringCallbackNoContext(getHostActivity(),
                "https://help-api.360che.com/v2/Basic.ashx?action=banner", null, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        LogUtils.debug("", "get Banner result : " + result);
                        // A failed request hides the notice block, but only if the view is still
                        // bound.
                        if (TextUtils.isEmpty(result) || TextUtils.equals("-1", result)) {
                            if (layoutTopNotice != null) {
                                layoutTopNotice.setVisibility(View.GONE);
                            }
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object != null && object.has("status")) {
                                if (TextUtils.equals("0", object.optString("status"))) {
                                    JSONArray array = object.optJSONArray("notice");
                                    if (array != null && array.length() > 0) {
                                        // fastjson maps each notice object onto TopBannerModel by
                                        // field name, after a round trip through the array's
                                        // string form.
                                        List<TopBannerModel> list = JSON.parseArray(array.toString(), TopBannerModel.class);

                                        // Checking layoutTopNotice for null skips drawing when the
                                        // fragment's views were unbound before the response
                                        // arrived.
                                        if (list != null && list.size() > 0 && layoutTopNotice != null) {
                                            topBannerAdapter = new TopBannerAdapter(getHostActivity());
                                            topBannerAdapter.setBanners(list);
                                            lvTopNotice.setAdapter(topBannerAdapter);
                                            topBannerAdapter.notifyDataSetChanged();
                                            // The notice block is made visible only here, after a
                                            // non-empty list is set.
                                            layoutTopNotice.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response changes nothing on screen.
                            ThrowableExtension.printStackTrace(e);
                        }

                    }
                });
    }

    /**
     * Adapter for the notice ListView; it is an inner class, so row clicks can use the fragment's
     * host activity to navigate.
     */
    public class TopBannerAdapter extends BaseAdapter {

        private Context context;
        private List<TopBannerModel> banners;

        public TopBannerAdapter(Context context) {
            this.context = context;
            this.banners = new ArrayList<>();
        }

        /**
         * Replaces the list reference without notifying; the caller must call notifyDataSetChanged
         * and must not pass null, because getCount reads size() directly.
         */
        private void setBanners(List<TopBannerModel> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object getItem(int position) {
            return banners.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TopBannerViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its child views are
            // cached in a holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_sos_city_top, null);
                holder = new TopBannerViewHolder();
                holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                // 通过ViewHolder将控件缓存起来
                convertView.setTag(holder);
            } else {
                holder = (TopBannerViewHolder) convertView.getTag();
            }
            // The row shows getName, while the click's analytics event records getTitle.
            holder.tvTitle.setText(banners.get(position).getName());
            // The listener is reattached on every getView so a recycled row opens the banner at
            // its current position.
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TopBannerModel model = banners.get(position);
                    AnalyticsTracker.trackAction(getHostActivity(), "", "" + banners.get(position).getTitle());
                    // viewterminal 0 opens the URL in ZhangHaoMiMaActivity titled with the banner
                    // name; any other value routes by getType, and types outside 1 to 7 do
                    // nothing.
                    if (model.getViewterminal() == 0) {
                        Logger2.logDebugMessage("");
                        ZhangHaoMiMaActivity.start(getHostActivity(), model.getName(), banners.get(position).getUrl(), "0");
                    } else {
                        Logger2.logDebugMessage("内部中中打开" + model.getType());
                        switch (model.getType()) {
                            case 1://帖子
                                Intent intent = new Intent(getHostActivity(), Showthread.class);
                                intent.putExtra("", model.getArticleid());
                                startActivity(intent);
                                break;
                            case 2://文章
                                WenZhangZuiZhongYeXinActivity.launch(getHostActivity(), model.getArticleid(), model.getUrl());
                                break;
                            case 3://动态详情
                                Intent intent1 = new Intent(getHostActivity(), CircleDynamicDetailsActivity.class);
                                intent1.putExtra("", model.getArticleid());
                                startActivity(intent1);
                                break;
                            case 4://求助详情
                                SosDetailsActivity.start(getHostActivity(), model.getArticleid());
                                break;
                            case 5: // h5
                                ZhangHaoMiMaActivity.start(getHostActivity(), "", model.getUrl(), "0");
                                break;
                            case 6: // 需登录后打开网页
                                // Type 6 needs a login; a blank user id opens the login screen and
                                // returns, so the user has to tap the banner again after logging
                                // in.
                                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                                    LoginNavigator.openLoginMain(getHostActivity(), "");
                                    return;
                                }
                                YouznWebviewActivity.start(getHostActivity(), "", model.getUrl());
                                break;
                            case 7:
                                ZhangHaoMiMaActivity.start(getHostActivity(), "", model.getUrl(), "0");
                                break;
                        }

                    }
                }
            });
            return convertView;
        }

        class TopBannerViewHolder {
            LinearLayout layoutItem;
            TextView tvTitle;
        }

    }


    /**
     * Untyped RecyclerView adapter for the thank-you list; onCreateViewHolder and onBindViewHolder
     * delegate to typed helpers, and the cast in onBindViewHolder holds because createHolder
     * creates every holder.
     */
    class ThankToAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ThankToModel> items;
        private LayoutInflater inflater;

        public ThankToAdapter(Context con) {
            context = con;
            items = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored, so items keeps its previous contents; the caller must call
         * notifyDataSetChanged afterward.
         */
        public void setData(List<ThankToModel> list) {
            if (list != null) {
                items = list;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when items is null, though setData never stores null.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ThankToViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindHolder(final ThankToViewHolder holder, final int position) {

            // The three texts come straight from the model; the author text already carries the
            // dash prefix added in showThankToList.
            holder.tvName.setText(items.get(position).getThanknikename());
            holder.tvContent.setText(items.get(position).getContnet());
            holder.tvAuthor.setText(items.get(position).getNikename());
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

        public ThankToViewHolder createHolder(ViewGroup parent, int viewType) {

            // Inflated with the parent for correct layout params but not attached, since
            // RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.layout_sos_thank_item, parent, false);
            ThankToViewHolder viewHolder = new ThankToViewHolder(view);

            return viewHolder;
        }

        /**
         * Caches the four item views once per inflated row so binding does not call findViewById
         * again.
         */
        class ThankToViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layoutItem;
            public TextView tvName, tvContent, tvAuthor;


            public ThankToViewHolder(View itemView) {
                super(itemView);
                layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            }
        }

    }

}
