/*
 * Runs the feedback form for one help request, whose id arrives as an intent extra keyed by this
 * activity's simple class name. On start it asks the server how many replies the request has,
 * which decides whether the "solved by reading posts" choice appears, and it loads replies page by
 * page into the thank grid. Tapping a reply adds it to selectedHelpList, which the reward grid
 * reads directly, so both adapters and updateRewardSection share that list and each model's
 * selectTag and selectRewardTag flags. helpType, set through switchHelpTab, decides which section
 * is shown and which fields submitFeedback checks and posts; a successful post dispatches an event
 * and closes the screen.
 */
package com.dramevik.bbs.sos.activity;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragmentActivity;
import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.sos.model.HelpListModel;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sos 反馈页面
 */
public class SosFeedbackActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_other_help) // 看帖解决
    TextView tvOtherHelp;
    @BindView(R.id.tv_self_help) // 自己解决
    TextView tvSelfHelp;
    @BindView(R.id.layout_no_help) // 未解决
    LinearLayout layoutNoHelp;
    @BindView(R.id.iv_no_help)
    ImageView ivNoHelp;
    @BindView(R.id.tv_no_help)
    TextView tvNoHelp;
    @BindView(R.id.layout_way_top)
    LinearLayout layoutWayTop;

    @BindView(R.id.layout_thank_to)
    LinearLayout layoutThankTo; // 感谢他们布局
    @BindView(R.id.layout_reward_to)
    LinearLayout layoutRewardTo; // 悬赏他们布局
    @BindView(R.id.layout_other_help)
    LinearLayout layoutOtherHelp; // 看帖解决布局
    @BindView(R.id.layout_word_self_to)
    LinearLayout layoutWordSelfTo; // 自己的解决方法
    @BindView(R.id.layout_word_no_to)
    LinearLayout layoutWordNoTo; // 未解决时反馈内容

    @BindView(R.id.gv_thank_to)
    MyGridView gvThankTo;
    @BindView(R.id.gv_reward_to)
    MyGridView gvRewardTo;

    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_thank_to_more)
    TextView tvThankToMore;

    @BindView(R.id.et_word_thank_to)
    EditText etWordThankTo; // 感谢的内容
    @BindView(R.id.tv_word_number_thank_to)
    TextView tvWordNumberThankTo;

    @BindView(R.id.et_word_self_to)
    EditText etWordSelfTo; // 写下你的想法
    @BindView(R.id.tv_word_number_self_to)
    TextView tvWordNumberSelfTo;

    @BindView(R.id.et_word_no_to)
    EditText etWordNoTo; // 写下你的想法
    @BindView(R.id.tv_word_number_no_to)
    TextView tvWordNumberNoTo;

    private ThankToAdapter thankToAdapter; // 要感谢他们的适配器
    private RewardToAdapter rewardToAdapter; // 要悬赏他们的页面适配器

    private String sosId;
    /**
     * Replies picked on the thank grid, at most three; the reward adapter uses this list as its
     * data, and its entries are the same model objects the thank adapter holds, so flag changes
     * show in both grids.
     */
    private List<HelpListModel> selectedHelpList; // 被选中的帮助列表
    /**
     * Read from the reply list's rewordvalue field on each successful page; above zero it shows
     * the reward section and makes a reward pick required on submit.
     */
    private int rewardValue; // 悬赏的值

    /**
     * Last page requested; loadHelpList resets it to 1 or advances it before each request.
     */
    private int currentPage = 1; // 当前的页码

    /**
     * sos反馈的类型
     * 0 : 看帖解决
     * 1 : 自己解决
     * 2 : 未解决
     */
    private int helpType = 0; // sos反馈的类型。默认为 0 : 看帖解决

    @Override
    public void initViews() {
        setContentView(R.layout.sos_activity_feedback);
        ButterKnife.bind(this);
    }

    /**
     * initData runs first so that sosId and both adapters exist before initViews17 starts the
     * count request and addListeners hooks the text boxes.
     */
    @Override
    public void initEvents() {
        initData();
        initViews17();
        addListeners();
    }

    /**
     * Hides the choice row and all three sections until the help-count reply reaches
     * applyHelpState, which reveals them.
     */
    private void initViews17() {
        layoutWayTop.setVisibility(View.GONE);

        layoutOtherHelp.setVisibility(View.GONE);
        layoutWordSelfTo.setVisibility(View.GONE);
        layoutWordNoTo.setVisibility(View.GONE);
        // 获取帮助数量
        loadHelpCount();

        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so exactly one branch sets the thank hint; submitFeedback
        // posts that hint as the feedback when the thank box is left blank.
        int randomValue = random.nextInt(3); // 获取 0 - 2之间的随机数
        Logger2.error("feedbackTag", "获取的随机数是 : " + randomValue);
        if (randomValue == 0) {
            etWordThankTo.setHint("感谢卡友们的热情帮助～");
        } else if (randomValue == 1) {
            etWordThankTo.setHint("感谢示例社区这个平台，让我体会到了卡友们的热情～");
        } else if (randomValue == 2) {
            etWordThankTo.setHint("太给力了，你的答案完美解决我的问题！");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created before the id check, so the reward adapter and click handlers always find a
        // list.
        selectedHelpList = new ArrayList<>();

        // The extra's key is this class's simple name, so callers must put the request id under
        // "SosFeedbackActivity".
        sosId = getIntent().getStringExtra(getClass().getSimpleName()); // sos Id
        if (sosId == null) {
            finish();
            return;
        }
        Logger2.error("feedbackTag", "我的反馈 SOSId ： " + sosId);
        // The thank adapter starts with an empty list that loadHelpList fills; the reward adapter
        // has no list of its own and renders selectedHelpList.
        thankToAdapter = new ThankToAdapter(SosFeedbackActivity.this);
        gvThankTo.setAdapter(thankToAdapter);
        thankToAdapter.notifyDataSetChanged();

        rewardToAdapter = new RewardToAdapter(SosFeedbackActivity.this);
        gvRewardTo.setAdapter(rewardToAdapter);
        rewardToAdapter.notifyDataSetChanged();

        // Mode 1 resets paging to page 1 and replaces the grid data.
        loadHelpList(1);
    }

    /**
     * 添加事件监听
     */
    private void addListeners() {
        // Each watcher shows the current length against 200; for example, 15 typed characters give
        // "15/200".
        etWordThankTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    tvWordNumberThankTo.setText(s.length() + "/200");
                    // Emptying the thank box hides its cursor; the touch listener below shows it
                    // again on the next press.
                    if (s.length() < 1) {
                        etWordThankTo.setCursorVisible(false);
                    }
                } else {
                    tvWordNumberThankTo.setText("0/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etWordSelfTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    tvWordNumberSelfTo.setText(s.length() + "/200");
                } else {
                    tvWordNumberSelfTo.setText("0/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etWordNoTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    tvWordNumberNoTo.setText(s.length() + "/200");
                } else {
                    tvWordNumberNoTo.setText("0/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 感谢信的点击事件
        etWordThankTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press shows the cursor; returning false lets the EditText still take
                // focus and handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etWordThankTo.setCursorVisible(true);
                }

                return false;
            }
        });
    }

    /**
     * One handler serves six views; the three choice cases send analytics and then call
     * switchHelpTab, which stores helpType for submitFeedback.
     */
    @OnClick({R.id.iv_go_back, R.id.tv_other_help, R.id.tv_self_help, R.id.layout_no_help, R.id.tv_thank_to_more, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back: // 返回键
                finish();
                break;
            case R.id.tv_other_help: // 看帖解决
                StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "反馈表单看贴解决", "enter", "6", "6", sosId, "5", "0");
                AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "看帖解决");
                switchHelpTab(0);
                break;
            case R.id.tv_self_help: // 自己解决
                StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "反馈表单自己解决", "enter", "6", "6", sosId, "5", "1");
                AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "自己解决");
                switchHelpTab(1);
                break;
            case R.id.layout_no_help: // 未解决
                AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "未解决");
                switchHelpTab(2);
                break;
            case R.id.tv_thank_to_more: // 感谢他们 查看更多
                AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "查看更多");
                StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "反馈表单看贴解决", "enter", "6", "6", sosId, "5", "3");
                // Any mode other than 1 advances currentPage and appends the next page of replies.
                loadHelpList(2);
                break;
            case R.id.tv_commit: // 提交反馈
                AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "提交反馈");
                submitFeedback();

                break;
        }
    }

    /**
     * 切换帮助标签
     *
     * @param tabTag ：帮助标签
     *               0 : 看帖解决
     *               1 : 自己解决
     *               2 ：未解决
     */
    private void switchHelpTab(int tabTag) {
        // helpType is set for any value, but only 0, 1 and 2 restyle the three choices and show
        // the matching section; each branch highlights one choice and resets the other two.
        helpType = tabTag;
        if (tabTag == 0) { // 看帖解决
            tvOtherHelp.setBackgroundResource(R.drawable.shape_bg_ff9300_4);
            tvOtherHelp.setTextColor(getResources().getColor(R.color.white));

            tvSelfHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            tvSelfHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            layoutNoHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            ivNoHelp.setImageResource(R.mipmap.sos_feedback_nor);
            tvNoHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            layoutOtherHelp.setVisibility(View.VISIBLE);

            layoutWordSelfTo.setVisibility(View.GONE);
            layoutWordNoTo.setVisibility(View.GONE);
        } else if (tabTag == 1) { // 自己解决
            tvOtherHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            tvOtherHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            tvSelfHelp.setBackgroundResource(R.drawable.shape_bg_ff9300_4);
            tvSelfHelp.setTextColor(getResources().getColor(R.color.white));

            layoutNoHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            ivNoHelp.setImageResource(R.mipmap.sos_feedback_nor);
            tvNoHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            layoutOtherHelp.setVisibility(View.GONE);

            layoutWordSelfTo.setVisibility(View.VISIBLE);
            layoutWordNoTo.setVisibility(View.GONE);
        } else if (tabTag == 2) { // 未解决
            // Tabs 0 and 1 send their stat from onViewClicked, so the automatic switch in
            // applyHelpState sends none; tab 2 is reached only by a click and sends it here.
            StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "反馈表单未解决", "enter", "6", "6", sosId, "5", "2");
            tvOtherHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            tvOtherHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            tvSelfHelp.setBackgroundResource(R.drawable.common_white_linea1a9b3_4);
            tvSelfHelp.setTextColor(getResources().getColor(R.color.bg_A1A9B3));

            layoutNoHelp.setBackgroundResource(R.drawable.shape_bg_ff9300_4);
            ivNoHelp.setImageResource(R.mipmap.sos_feedback_pre);
            tvNoHelp.setTextColor(getResources().getColor(R.color.white));

            layoutOtherHelp.setVisibility(View.GONE);

            layoutWordSelfTo.setVisibility(View.GONE);
            layoutWordNoTo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载帮助列表
     *
     * @param helpLoadMode ：加载模式
     *                     1 : 从第一页重新加载
     *                     其他 : 加载下一页
     */
    private void loadHelpList(int helpLoadMode) {
        // Asks for eight replies per page for this request and the current user.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", sosId);
        requestParams.put("userid", PreferenceUtils.getUidDefault());
        requestParams.put("pagesize", 8);
        requestParams.put("isapp", "1");

        // The page number changes before the request whatever its outcome: from page 1, mode 2
        // asks for page 2, while mode 1 always asks for page 1.
        if (helpLoadMode == 1) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        requestParams.put("page", currentPage);
        Logger2.error("feedbackTag", " 获取帮助列表 params : " + requestParams.toString());

        HttpUtils.postStringCallbackNoContext(SosFeedbackActivity.this, HelpUrls.SOS_HELP_LIST, requestParams, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("feedbackTag", " 获取帮助列表 result : " + result);

                if (!UserHelper.isBlank(result)) {
                    // A reply of "-1" leaves the grid untouched.
                    if ("-1".equals(result)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "0" is handled; any other status changes nothing on screen.
                        if (TextUtils.equals("0", jsonObject.optString("status"))) { // 获取成功
                            // rewardValue is taken from every successful page, even one with no
                            // replies.
                            rewardValue = jsonObject.optInt("rewordvalue");
                            int totalPage = jsonObject.optInt("totalpage");

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty or absent data array leaves the list and the more link as
                            // they were.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<HelpListModel> helpList = new ArrayList<HelpListModel>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HelpListModel helpListModel = new HelpListModel();
                                    JSONObject jsonObjectChild = jsonArray.optJSONObject(i);

                                    helpListModel.setHid(jsonObjectChild.optString("hid"));
                                    helpListModel.setContent(jsonObjectChild.optString("content"));
                                    helpListModel.setIsvalid(jsonObjectChild.optInt("isvalid"));
                                    helpListModel.setUserid(jsonObjectChild.optString("userid"));
                                    helpListModel.setNikename(jsonObjectChild.optString("nikename"));
                                    helpListModel.setHeadpic(jsonObjectChild.optString("headpic"));
                                    // New replies start unpicked for both thanks and reward.
                                    helpListModel.setSelectTag(0);
                                    helpListModel.setSelectRewardTag(0);

                                    helpList.add(helpListModel);
                                }

                                if (helpList != null && helpList.size() > 0) {
                                    layoutThankTo.setVisibility(View.VISIBLE);
                                }

                                // The more link stays while pages remain: with totalpage 3 it
                                // shows after page 2 and hides after page 3.
                                if (currentPage < totalPage) { // 显示查看更多
                                    tvThankToMore.setVisibility(View.VISIBLE);
                                } else { // 隐藏查看更多
                                    tvThankToMore.setVisibility(View.GONE);
                                }

                                // Mode 1 replaces the grid data with this page; other modes add it
                                // after the rows already shown.
                                if (helpLoadMode == 1) {
                                    thankToAdapter.setData(helpList);
                                } else {
                                    thankToAdapter.appendData(helpList);
                                }
                                thankToAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and the screen keeps its previous state.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * 要感谢他们的适配器
     */
    class ThankToAdapter extends BaseAdapter {
        /**
         * Holds every loaded reply; whether a row is picked lives in each model's selectTag, and
         * picks are mirrored into the activity's selectedHelpList.
         */
        private Context context;
        private List<HelpListModel> helpList;
        private int itemWidth;
        private int itemHeight;

        public ThankToAdapter(Context context) {
            this.context = context;
            helpList = new ArrayList<HelpListModel>();
            // Two columns: half the screen width left after the 48 dp passed to dipToPx, with a
            // height of 85/164 of the width. If the screen is 1080 px and dipToPx returns 144, the
            // width is (1080-144)/2 = 468 and the height is 468*85/164 = 242 after integer
            // division.
            itemWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 48.0F)) / 2;
            itemHeight = itemWidth * 85 / 164;
        }

        public void setData(List<HelpListModel> list) {
            // Keeps the caller's list itself, so later appendData calls add to that same list.
            this.helpList = list;
        }

        public void appendData(List<HelpListModel> list) {
            // A null page is ignored.
            if (list != null) {
                helpList.addAll(list);
            }
        }

        @Override
        public int getCount() {
            // The count is null-safe, but getItem and getView assume the list is present.
            return helpList != null ? helpList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return helpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are inflated once and reused through the holder stored as the view tag; all row
         * state is set on every call because a reused row keeps its previous look.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sos_feedback_thank_to, null);

                // 重新设置子项的宽高
                android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) convertView.getLayoutParams();
                // Inflating with a null parent gives the row no layout params, so normally this
                // branch applies the computed width and height.
                if (params == null) {
                    convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(itemWidth, itemHeight));
                } else {
                    params.height = itemWidth;
                    params.width = itemHeight;
                }

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 绑定数据并处理对应事件逻辑
            holder.tvName.setText(helpList.get(position).getNikename());
            SpannableStringBuilder spannableStringBuilder = RichTextLinkifier.linkifyTopics(helpList.get(position).getContent(), context);
            holder.tvContent.setText(spannableStringBuilder);
            ImageLoader.displayBlurImage(helpList.get(position).getHeadpic(), holder.ivHeader, R.mipmap.default_avatar);
            // Both flag values set the background and the icon, so a recycled row never keeps
            // another reply's look.
            if (helpList.get(position).getSelectTag() == 0) { // 未被选中
                holder.rlItem.setBackgroundResource(R.drawable.bg_sos_feedback_nor);
                holder.ivSelect.setImageResource(R.mipmap.sos_sec_nor);
            } else if (helpList.get(position).getSelectTag() == 1) { // 已被选中
                holder.rlItem.setBackgroundResource(R.drawable.bg_sos_feedback_pre);
                holder.ivSelect.setImageResource(R.mipmap.sos_sec_pre);
            }
            // 子项添加点击事件
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "选择你要感谢的人");
                    // A tap toggles selectTag; picking also appends the model to selectedHelpList,
                    // and unpicking removes it by hid.
                    if (helpList.get(position).getSelectTag() == 0) { // 未被选中
                        // A size above 2 means three are already picked, so a fourth tap only
                        // shows a toast.
                        if (selectedHelpList != null && selectedHelpList.size() > 2) {
                            ToastUtils.showShortToast(context, "您最多只能选择3位感谢人～");
                            return;
                        }
                        StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "要感谢的人", "enter", "6", "6", sosId, "5", "5");
                        helpList.get(position).setSelectTag(1);
                        selectedHelpList.add(helpList.get(position));
                    } else if (helpList.get(position).getSelectTag() == 1) { // 已被选中
                        helpList.get(position).setSelectTag(0);

                        if (selectedHelpList != null && selectedHelpList.size() > 0) {
                            for (int i = 0; i < selectedHelpList.size(); i++) {
                                // Matching by hid removes the model from the picks and clears its
                                // reward flag, so a later re-pick starts unrewarded.
                                if (TextUtils.equals(selectedHelpList.get(i).getHid(), helpList.get(position).getHid())) {
                                    selectedHelpList.get(i).setSelectRewardTag(0);
                                    selectedHelpList.remove(i);
                                }
                            }
                        }
                    }

                    // The reward section is refreshed first, since it may assign the reward
                    // automatically, and then this grid redraws the new selection.
                    updateRewardSection();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.iv_header)
            ImageView ivHeader;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.iv_select)
            ImageView ivSelect;
            @BindView(R.id.rl_item)
            RelativeLayout rlItem;

            ViewHolder(View view) {
                // ButterKnife.bind fills the five fields from the row view through the generated
                // binding for this holder type.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 要悬赏他们的适配器
     */
    class RewardToAdapter extends BaseAdapter {
        /**
         * Renders the activity's selectedHelpList rather than a list of its own; a row's reward
         * pick lives in the model's selectRewardTag, and the click handler lets at most one row
         * carry it.
         */
        private Context context;
        private int itemWidth;
        private int itemHeight;

        public RewardToAdapter(Context context) {
            this.context = context;
            // Uses the same two-column sizing as the thank grid.
            itemWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 48.0F)) / 2;
            itemHeight = itemWidth * 85 / 164;
        }

        @Override
        public int getCount() {
            return selectedHelpList != null ? selectedHelpList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectedHelpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Reuses the thank row layout, so this adapter's holder binds the same five ids.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sos_feedback_thank_to, null);

                // 重新设置子项的宽高
                android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) convertView.getLayoutParams();
                if (params == null) {
                    convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(itemWidth, itemHeight));
                } else {
                    params.height = itemWidth;
                    params.width = itemHeight;
                }

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 绑定数据并处理对应事件逻辑
            holder.tvName.setText(selectedHelpList.get(position).getNikename());
            SpannableStringBuilder spannableStringBuilder = RichTextLinkifier.linkifyTopics(selectedHelpList.get(position).getContent(), context);
            holder.tvContent.setText(spannableStringBuilder);
            ImageLoader.displayBlurImage(selectedHelpList.get(position).getHeadpic(), holder.ivHeader, R.mipmap.default_avatar);
            // Here the row look follows selectRewardTag, not selectTag, because every row in this
            // grid is already a thanked reply.
            if (selectedHelpList.get(position).getSelectRewardTag() == 0) { // 未被选中
                holder.rlItem.setBackgroundResource(R.drawable.bg_sos_feedback_nor);
                holder.ivSelect.setImageResource(R.mipmap.sos_sec_nor);
            } else if (selectedHelpList.get(position).getSelectRewardTag() == 1) { // 已被选中
                holder.rlItem.setBackgroundResource(R.drawable.bg_sos_feedback_pre);
                holder.ivSelect.setImageResource(R.mipmap.sos_sec_pre);
            }
            // 子项添加点击事件
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEvent(SosFeedbackActivity.this, "求助问答", "反馈页面点击的按钮", "选择你要悬赏的人");
                    // A pick is refused while any entry is already rewarded: with A rewarded,
                    // tapping B shows a toast, and the user must first untap A.
                    if (selectedHelpList.get(position).getSelectRewardTag() == 0) { // 未被选中
                        int rewardCount = 0;

                        if (selectedHelpList != null) {
                            for (int i = 0; i < selectedHelpList.size(); i++) {
                                if (selectedHelpList.get(i).getSelectRewardTag() == 1) {
                                    rewardCount++;
                                }
                            }
                        }

                        if (rewardCount > 0) {
                            ToastUtils.showShortToast(context, "您最多只能选择1位悬赏人～");
                            return;
                        }
                        StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "要感谢的人", "enter", "6", "6", sosId, "5", "6");

                        selectedHelpList.get(position).setSelectRewardTag(1);
                    } else if (selectedHelpList.get(position).getSelectRewardTag() == 1) { // 已被选中
                        // Untapping may leave no reward; submitFeedback then refuses to post while
                        // rewardValue is above zero.
                        selectedHelpList.get(position).setSelectRewardTag(0);
                    }

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.iv_header)
            ImageView ivHeader;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.iv_select)
            ImageView ivSelect;
            @BindView(R.id.rl_item)
            RelativeLayout rlItem;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 更新悬赏部分
     */
    private void updateRewardSection() {
        // The section shows only when a reward is offered and at least one thank pick exists. If
        // no pick is rewarded, the first one becomes rewarded: picking A then B with neither
        // rewarded sets A's flag to 1 and B's to 0. An existing reward is kept, so adding more
        // picks does not move it.
        if (rewardValue > 0 && selectedHelpList.size() > 0) {
            boolean isExistReward = false;

            for (int m = 0; m < selectedHelpList.size(); m++) {
                if (selectedHelpList.get(m).getSelectRewardTag() == 1) {
                    isExistReward = true;
                }
            }

            if (!isExistReward) { // 判断数据源中是否存在悬赏的人
                for (int i = 0; i < selectedHelpList.size(); i++) {
                    if (i == 0) {
                        selectedHelpList.get(i).setSelectRewardTag(1);
                    } else {
                        selectedHelpList.get(i).setSelectRewardTag(0);
                    }
                }
            }

            rewardToAdapter.notifyDataSetChanged();
            layoutRewardTo.setVisibility(View.VISIBLE);
        } else {
            // With no picks or no reward the section hides, and the flags are left as they are.
            layoutRewardTo.setVisibility(View.GONE);
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // The commit button stays disabled for the whole request; every early return below and the
        // reply callback enable it again.
        tvCommit.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("fid", sosId); // 求助的id
        requestParams.put("userid", PreferenceUtils.getUidDefault()); // 用户的id
        requestParams.put("auth", PreferenceUtils.getAuth(SosFeedbackActivity.this)); // token

        if (helpType == 0) { // 看帖解决 获取要感谢的人
            if (selectedHelpList == null || selectedHelpList.size() <= 0) {
                ToastUtils.showShortToast(SosFeedbackActivity.this, "请选择要感谢的人");
                tvCommit.setEnabled(true);
                return;
            }

            // Collects the hids of picked entries as "h1,h2," and keeps the one rewarded hid; for
            // example, picks 11 and 12 with 12 rewarded give adoptid "11,12" and rewardid "12".
            StringBuffer thankHid = new StringBuffer();
            String rewardHid = "";
            for (int m = 0; m < selectedHelpList.size(); m++) {
                if (selectedHelpList.get(m).getSelectTag() == 1) {
                    thankHid.append(selectedHelpList.get(m).getHid()).append(",");
                }
                // The reward id is read only when rewardValue is above zero, so with no reward
                // rewardid is posted empty.
                if (selectedHelpList.get(m).getSelectRewardTag() == 1 && rewardValue > 0) {
                    rewardHid = selectedHelpList.get(m).getHid();
                }
            }
            if (thankHid == null || thankHid.length() <= 0) {
                ToastUtils.showShortToast(SosFeedbackActivity.this, "请选择要感谢的人");
                tvCommit.setEnabled(true);
                return;
            }
            // Drops the trailing comma; the check above guarantees at least one character here.
            String strThankHid = thankHid.substring(0, thankHid.length() - 1);
            requestParams.put("adoptid", strThankHid); // 要感谢的人的id

            // When a reward is on offer, one rewarded entry is required before posting.
            if (rewardValue > 0 && TextUtils.isEmpty(rewardHid)) {
                ToastUtils.showShortToast(SosFeedbackActivity.this, "请选择要悬赏的人");
                tvCommit.setEnabled(true);
                return;
            }
            requestParams.put("rewardid", rewardHid); // 要悬赏的人的id

            requestParams.put("issolve", "1"); // 是否已经解决
            requestParams.put("resultsnote", "看帖解决"); // 自定义展示的结果
            String strTy = etWordThankTo.getText().toString().trim();
            // A blank thank box sends its hint, which is one of the three set in initViews17.
            if (TextUtils.isEmpty(strTy)) {
                requestParams.put("feedback", etWordThankTo.getHint().toString().trim()); // 反馈的内容
            } else {
                requestParams.put("feedback", strTy); // 反馈的内容
            }
        } else if (helpType == 1) { // 自己解决
            // The self-solved and unsolved forms send empty thank and reward ids, and each
            // requires its own text box to be non-blank.
            requestParams.put("issolve", "1"); // 是否已经解决
            requestParams.put("resultsnote", "自己解决"); // 自定义展示的结果

            String strZj = etWordSelfTo.getText().toString().trim();
            if (TextUtils.isEmpty(strZj)) {
                ToastUtils.showShortToast(SosFeedbackActivity.this, "写下你的想法吧～");
                tvCommit.setEnabled(true);
                return;
            }
            requestParams.put("feedback", strZj); // 反馈的内容

            requestParams.put("adoptid", ""); // 要感谢的人的id
            requestParams.put("rewardid", ""); // 要悬赏的人的id
        } else if (helpType == 2) { // 未解决
            // Only this form sends issolve "0".
            requestParams.put("issolve", "0"); // 是否已经解决
            requestParams.put("resultsnote", "未解决"); // 自定义展示的结果

            String strWj = etWordNoTo.getText().toString().trim();
            if (TextUtils.isEmpty(strWj)) {
                ToastUtils.showShortToast(SosFeedbackActivity.this, "写下你的想法吧～");
                tvCommit.setEnabled(true);
                return;
            }
            requestParams.put("feedback", strWj); // 反馈的内容

            requestParams.put("adoptid", ""); // 要感谢的人的id
            requestParams.put("rewardid", ""); // 要悬赏的人的id
        }

        Logger2.error("feedbackTag", "我来反馈 提交 params ： " + requestParams.toString());

        HttpUtils.postStringCallbackNoContext(SosFeedbackActivity.this, HelpUrls.SOS_FEEDBACK_SUBMIT, requestParams, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("feedbackTag", "我来反馈 提交 result ： " + result);
                // The button is enabled again on every reply, including "-1" and malformed ones.
                tvCommit.setEnabled(true);

                if (!UserHelper.isBlank(result)) {
                    if ("-1".equals(result)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (TextUtils.equals("0", jsonObject.optString("status"))) { // 提交成功
                            ToastUtils.showShortToast(SosFeedbackActivity.this, "感谢您的反馈");
                            StatTracker.sendAppStatFiveParams(SampleApplicationLike.appContext, "反馈表单看贴解决", "enter", "6", "6", sosId, "5", "4");
                            // On success a global event goes out through EventDispatcher before
                            // the screen closes.
                            EventDispatcher.dispatchEvent(12328, new Object[0]);
                            finish();
                        } else { // 提交失败
                            // On failure the server's message is shown, and the form stays open
                            // for another try.
                            ToastUtils.showShortToast(SosFeedbackActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * 获取求助信息的帮助数量
     */
    private void loadHelpCount() {
        // The reply count decides the choice row: only status "0" with count 0 gives state 1,
        // while "-1", a blank reply, a parse error, another status or a positive count each give
        // state 0.
        RequestParams requestParams = new RequestParams();
        requestParams.put("fid", sosId);

        HttpUtils.postStringCallbackNoContext(SosFeedbackActivity.this, HelpUrls.SOS_HELP_COUNT, requestParams, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                Logger2.error("feedbackTag", " 获取帮助count  result : " + result);
                if (!UserHelper.isBlank(result)) {
                    if ("-1".equals(result)) {
                        applyHelpState(0);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            if (TextUtils.equals("0", jsonObject.optString("status"))) { // 解析成功
                                int count = jsonObject.optInt("count");
                                if (count > 0) { // 帮助数量大于0
                                    applyHelpState(0);
                                } else {
                                    applyHelpState(1);
                                }
                            } else { // 解析失败
                                applyHelpState(0);
                            }
                        } else {
                            applyHelpState(0);
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        applyHelpState(0);
                    }
                } else {
                    applyHelpState(0);
                }
            }
        });
    }

    /**
     * 应用帮助状态
     *
     * @param state : 帮助的状态
     *              0 : 有帮助（或获取失败）
     *              1 : 没有帮助
     */
    private void applyHelpState(int state) {
        // Reveals the choice row. State 0 shows the read-posts choice and selects tab 0; state 1
        // hides that choice and selects tab 1, so with no replies the user can pick only
        // self-solved or unsolved. Any other value only reveals the row.
        layoutWayTop.setVisibility(View.VISIBLE);

        if (state == 0) { // 有帮助
            tvOtherHelp.setVisibility(View.VISIBLE);
            layoutOtherHelp.setVisibility(View.VISIBLE);

            layoutWordSelfTo.setVisibility(View.GONE);
            layoutWordNoTo.setVisibility(View.GONE);

            switchHelpTab(0);
        } else if (state == 1) { // 没有帮助
            tvOtherHelp.setVisibility(View.GONE);
            layoutOtherHelp.setVisibility(View.GONE);

            layoutWordSelfTo.setVisibility(View.VISIBLE);
            layoutWordNoTo.setVisibility(View.GONE);

            switchHelpTab(1);
        }
    }
}
