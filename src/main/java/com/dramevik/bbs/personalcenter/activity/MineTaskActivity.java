/*
 * Shows the user's task center: a list of achievement and daily tasks under a header with an
 * activity-degree bar and four gift milestones. initData sends request 4097, which runs again on
 * pull-to-refresh, on restart and after each successful claim. reportCompletionWithJson fills the
 * header and the list, and reportCompletion later lays out the gift icons with a claim button or
 * tip. Claims go out as 4099 for pendingTask from the header button, or as 4098 for selectedTask
 * from a list event. Both kinds of result show the award window, add the gain to userActiveDegree
 * and reload.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.adapter.TaskListAdapter;
import com.dramevik.bbs.personalcenter.bean.TaskModel;
import com.dramevik.bbs.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineTaskActivity extends BaseFragmentActivity
        implements RefreshLayout.RefreshListener {

    private RefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private TextView tvTopMessage;
    private TextView tvDailyPower;
    private TextView tvPoint25;
    private TextView tvPoint50;
    private TextView tvPoint75;
    private TextView tvPoint100;
    private ImageView ivGift25;
    private ImageView ivGift50;
    private ImageView ivGift75;
    private ImageView ivGift100;
    private TextView tvAward;
    private TextView tvWindowCalorie;
    private TextView tvWindowStar;
    private TextView tvWindowRemain;

    /**
     * Task whose reward the header button claims; showTaskButton sets it for the first unclaimed
     * gift, and it is marked claimed when 4099 succeeds.
     */
    TaskModel pendingTask;
    /**
     * Task passed in through event 4147 from the list; it is marked claimed when its 4098 claim
     * succeeds.
     */
    TaskModel selectedTask;

    SeekBar seekBar;
    View rewardButton;
    View tipView;
    View finishedArea;
    private View seekFloatView;
    private View activeDegreeArea;
    View awardWindow;
    private TaskListAdapter adapter;
    /**
     * Activity degree from the last 4097 response; each successful claim raises it locally until
     * the reload replaces it.
     */
    private int userActiveDegree;
    /**
     * Gift milestones from the 4097 response; only the first four are drawn, and the status of the
     * last one decides whether the finished banner shows.
     */
    private List<TaskModel> activeTasks;
    /**
     * List handed to the adapter; each 4097 response refills this same instance in place,
     * achievements first and then daily tasks.
     */
    List<TaskModel> taskList = new ArrayList<>();
    /**
     * Value the seek bar is pinned to; updateProgress writes it before moving the bar.
     */
    private int progress;
    /**
     * Gift position (1 to 4) of the pending reward, 0 until one is found; a gift icon click only
     * claims when its position matches this value.
     */
    private int rewardLevel;
    /**
     * Analytics label for the claim, 25 times rewardLevel, so position 3 gives "75".
     */
    private String rewardText;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_mine_task);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.modify_nike_name_back_iv);
        refreshLayout = findView(R.id.sl_refresh);
        refreshLayout.setRefreshListener(this);
        listView = findView(R.id.lv_list);
        View topView = getLayoutInflater().inflate(R.layout.task_content_top, null);
        tvTopMessage = topView.findViewById(R.id.tv_top_message);
        tvDailyPower = topView.findViewById(R.id.task_tv_doday_power);
        tvPoint25 = topView.findViewById(R.id.task_tv_25);
        tvPoint50 = topView.findViewById(R.id.task_tv_50);
        tvPoint75 = topView.findViewById(R.id.task_tv_75);
        tvPoint100 = topView.findViewById(R.id.task_tv_100);
        ivGift25 = topView.findViewById(R.id.task_iv_25);
        ivGift50 = topView.findViewById(R.id.task_iv_50);
        ivGift75 = topView.findViewById(R.id.task_iv_75);
        ivGift100 = topView.findViewById(R.id.task_iv_100);
        rewardButton = topView.findViewById(R.id.view_get);
        tipView = topView.findViewById(R.id.view_tip);
        finishedArea = topView.findViewById(R.id.area_finished);
        rewardButton.setOnClickListener(this);
        ivGift25.setOnClickListener(this);
        ivGift50.setOnClickListener(this);
        ivGift75.setOnClickListener(this);
        ivGift100.setOnClickListener(this);

        seekBar = topView.findViewById(R.id.task_tv_seekbar);

        // the user must not drag the bar; always snap back to the computed progress
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from code or from a touch, is reset to the stored value,
                // so only updateProgress can move the bar, and it writes progress first.
                seekBar.setProgress(MineTaskActivity.this.progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        listView.addHeaderView(topView);

        adapter = new TaskListAdapter(this, taskList);
        listView.setAdapter(adapter);

        // The award popup is itself clickable, and tapping it hides it again.
        awardWindow = findClickView(R.id.task_area_window_award);

        tvAward = findView(R.id.task_tv_award);

        tvWindowCalorie = findView(R.id.task_tv_window_kaluli);
        tvWindowStar = findView(R.id.task_tv_window_star);
        tvWindowRemain = findView(R.id.task_tv_window_remain);
        seekFloatView = findView(R.id.view_seek_float);
        activeDegreeArea = findView(R.id.area_huoyuedu);

        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_nike_name_back_iv:
                finish();
                break;

            case R.id.task_area_window_award:
                awardWindow.setVisibility(View.GONE);
                break;

            case R.id.task_iv_25:
                if (rewardLevel == 1) {
                    rewardButton.performClick();
                }
                break;

            case R.id.task_iv_50:
                if (rewardLevel == 2) {
                    rewardButton.performClick();
                }
                break;

            case R.id.task_iv_75:
                if (rewardLevel == 3) {
                    rewardButton.performClick();
                }
                break;

            case R.id.task_iv_100:
                if (rewardLevel == 4) {
                    rewardButton.performClick();
                }
                break;

            case R.id.view_get:
                // Hiding the button means it cannot be tapped again while the claim is in flight;
                // the reload after the response places it again.
                rewardButton.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                showLoading();
                AnalyticsTracker.trackAction(this, "任务中心-领取奖励", rewardText);
                // claimReward sends nothing when pendingTask is null, which stays the case until a
                // gift with status 1 has been laid out.
                claimReward(pendingTask, 4099);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Hides the claim button and tip first, because refreshGiftIcons places only the first
     * incomplete gift and the first unclaimed gift by checking whether these views are GONE. They
     * must therefore start hidden on every load.
     */
    public void initData() {
        rewardButton.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        reportEventWithTexts(4097, "https://bbs-api.forum.example/interface/app/index.php?action=AppTask",
                new String[]{"uid", PreferenceUtils.getUidDefault()});
    }

    /**
     * Sends the achieveReward request with the user's auth, the task id and the uid. The code
     * passed in (4098 or 4099) decides which branch of reportCompletionWithJson handles the
     * answer, and a null task sends nothing.
     */
    private void claimReward(TaskModel task, int code) {
        if (task != null) {
            showLoading();
            reportEventWithTexts(code, "https://bbs-api.forum.example/interface/app/index.php?", new String[]{"method", "achieveReward", "action", "AppTask"
                    , "auth", PreferenceUtils.getAuth(this), "taskid", task.getId(), "uid", PreferenceUtils.getUidDefault()});
        }
    }

    /**
     * Places the tip (status 0) or the claim button (status 1) over the gift at
     * imageLocationIndex; any other status returns before any layout. The values 93 and 72 are the
     * view widths used to center the tip and the button.
     */
    private void showTaskButton(TaskModel task, int tvWidth, int imageLocationIndex, ImageView imageView) {
        int viewWidth;
        if (task.getStatus() == 0) {
            viewWidth = 93;
        } else if (task.getStatus() == 1) {
            viewWidth = 72;
        } else {
            return;
        }
        // The header width minus 60 dp is split into four slots; gift n sits at the end of slot n,
        // shifted right by 30 dp of padding.
        final int LOCATION_X = (screenWidth - CommonUtils.dp2pxAppContext(60)) / 4;
        final int paddingLeft = CommonUtils.dp2pxAppContext(30);
        // The bottom margin lifts the view above the gift by 40 dp plus the gift's width value,
        // e.g. 4 + 36 + 24 = 64 dp for the first gift.
        int locationY = CommonUtils.dp2pxAppContext(4) + CommonUtils.dp2pxAppContext(36 + tvWidth);
        // Centers the view over the gift. At 3 px per dp on a 1080 px screen, with index 2,
        // tvWidth 30 and status 1: slot = (1080 - 180) / 4 = 225, so x = 450 + 90 - 45 - 108 = 387
        // px.
        int locationX = LOCATION_X * imageLocationIndex + paddingLeft - CommonUtils.dp2pxAppContext(tvWidth) / 2 - CommonUtils.dp2pxAppContext(viewWidth) / 2;
        switch (task.getStatus()) {
            case 0://未完成
                // A visible claim button takes priority and leaves the tip hidden, but the tip's
                // margins are still updated below.
                if (rewardButton.getVisibility() != View.VISIBLE) {
                    rewardButton.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }
                setViewMargins(locationY, locationX, tipView);
                break;


            case 1://未领取
                if (rewardButton.getVisibility() != View.VISIBLE) {
                    // Only the first unclaimed gift reaches this block, because the button then
                    // becomes visible and later gifts skip it.
                    this.pendingTask = task;
                    this.rewardLevel = imageLocationIndex;

                    rewardText = String.valueOf(25 * rewardLevel);
                    rewardButton.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }

                setViewMargins(locationY, locationX, rewardButton);
                // The unclaimed gift gets a white background and a fixed drawable in place of its
                // state icon.
                setBackgroundRes(imageView, Color.WHITE);
                ImageLoader.displayResourceImage(imageView, R.drawable.mine_renwuzhongxin);
                break;

        }
    }

    private void setViewMargins(int bottom, int right, View view) {
        // The view's layout params must be RelativeLayout.LayoutParams or the cast throws; the
        // second argument is written to leftMargin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottom;
        params.leftMargin = right;
        view.setLayoutParams(params);
    }

    @Override
    public void reportCompletionWithJson(int code, JSONObject result) {
        switch (code) {
            case 4097: {
                int status = result.optInt("status", -1);
                if (status == 0) {
                    JSONObject data = result.optJSONObject("data");
                    this.userActiveDegree = data.optInt("userActiveDegree");
                    tvTopMessage.setText(data.optString("totalReward"));
                    tvDailyPower.setText("" + userActiveDegree);
                    setText(R.id.task_tv_doday_power, "" + userActiveDegree);

                    activeTasks = JSON.parseArray(data.optString("activeTask"), TaskModel.class);
                    // Runs after activeTasks is replaced, so the finished-banner check in
                    // updateProgress sees the new milestones.
                    updateProgress(userActiveDegree);
                    List<TaskModel> dailyTasks = JSON.parseArray(data.optString("dailyTask"), TaskModel.class);
                    List<TaskModel> achievementTask = JSON.parseArray(data.optString("achievementTask"), TaskModel.class);

                    // Tags each task with its source (1 for daily, 2 for achievement) before the
                    // two lists are merged.
                    if (dailyTasks != null) {
                        for (TaskModel task : dailyTasks) {
                            task.setDataType(1);
                        }
                    }
                    if (achievementTask != null) {
                        for (TaskModel task : achievementTask) {
                            task.setDataType(2);
                        }
                    }
                    // The list is replaced only when both arrays parsed; if either is missing the
                    // previous entries stay, though the adapter is still notified.
                    if (achievementTask != null && dailyTasks != null) {
                        taskList.clear();
                        taskList.addAll(achievementTask);
                        taskList.addAll(dailyTasks);
                    }

                    adapter.notifyDataSetChanged();

                }
            }
            break;

            case 4098: {
                int status = result.optInt("status", -1);
                if (status == 0) {
                    JSONObject datas = result.optJSONObject("data");
                    TaskModel model = JSON.parseObject(datas.toString(), TaskModel.class);

                    // The activity-degree and remaining rows show only when the claim gave some
                    // activity degree.
                    if (model.getActiveDegree() > 0) {
                        activeDegreeArea.setVisibility(View.VISIBLE);
                        tvWindowRemain.setVisibility(View.VISIBLE);
                    } else {
                        activeDegreeArea.setVisibility(View.GONE);
                        tvWindowRemain.setVisibility(View.GONE);
                    }

                    if (model.getExtcredits8() > 0) {
                        tvWindowCalorie.setVisibility(View.VISIBLE);
                    } else {
                        tvWindowCalorie.setVisibility(View.GONE);
                    }

                    if (model.getExtcredits7() > 0) {
                        tvWindowStar.setVisibility(View.VISIBLE);
                    } else {
                        tvWindowStar.setVisibility(View.GONE);
                    }

                    awardWindow.setVisibility(View.VISIBLE);
                    tvAward.setText(model.getActiveDegree() + "");
                    tvWindowCalorie.setText("+" + model.getExtcredits8() + "");
                    tvWindowStar.setText("+" + model.getExtcredits7() + "");

                    // The remaining points are computed from the degree held before this gain.
                    // With 40 held and 10 gained it shows 50, and the degree becomes 50. A
                    // negative result is still shown in this branch.
                    int tempWindowRemain = 100 - model.getActiveDegree() - userActiveDegree;
                    userActiveDegree += model.getActiveDegree();
                    tvDailyPower.setText("" + userActiveDegree);
                    updateProgress(userActiveDegree);

                    tvWindowRemain.setText(tempWindowRemain + "");

                    if (selectedTask != null) {
                        selectedTask.setStatus(2);
                    }
                    adapter.notifyDataSetChanged();
                    // Reloads statuses and degree from the server after the local update.
                    initData();
                } else {
                    CommonUtils.showToast(getApplicationContext(), result.optString("msg"));
                }

            }
            break;
            case 4099: {
                int status = result.optInt("status", -1);
                if (status == 0) {
                    JSONObject datas = result.optJSONObject("data");
                    TaskModel model = JSON.parseObject(datas.toString(), TaskModel.class);

                    // Same popup setup as 4098, but here the remaining row is always made visible
                    // first and is hidden only when nothing remains.
                    if (model.getActiveDegree() > 0) {
                        activeDegreeArea.setVisibility(View.VISIBLE);
                    } else {
                        activeDegreeArea.setVisibility(View.GONE);
                    }

                    if (model.getExtcredits8() > 0) {
                        tvWindowCalorie.setVisibility(View.VISIBLE);
                    } else {
                        tvWindowCalorie.setVisibility(View.GONE);
                    }

                    if (model.getExtcredits7() > 0) {
                        tvWindowStar.setVisibility(View.VISIBLE);
                    } else {
                        tvWindowStar.setVisibility(View.GONE);
                    }

                    tvWindowRemain.setVisibility(View.VISIBLE);
                    awardWindow.setVisibility(View.VISIBLE);
                    tvWindowCalorie.setText("+" + model.getExtcredits8() + "");
                    tvAward.setText(model.getActiveDegree() + "");
                    tvWindowStar.setText("+" + model.getExtcredits7() + "");

                    int tempWindowRemain = 100 - model.getActiveDegree() - userActiveDegree;
                    // For example, 90 held and 15 gained gives -5, so the row is hidden.
                    if (tempWindowRemain <= 0) {
                        tvWindowRemain.setVisibility(View.GONE);
                    }
                    userActiveDegree += model.getActiveDegree();
                    tvDailyPower.setText("" + userActiveDegree);
                    updateProgress(userActiveDegree);
                    tvWindowRemain.setText(tempWindowRemain + "");


                    // Marks the claimed gift done and redraws the gift icons at once, before the
                    // reload brings fresh data.
                    this.pendingTask.setStatus(2);
                    rewardButton.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    refreshGiftIcons(activeTasks);

                    initData();
                } else {
                    CommonUtils.showToast(getApplicationContext(), result.optString("msg"));
                }

            }

            break;

            default:
                break;
        }
    }

    private void updateProgress(int userActiveDegree) {
        // Maps the degree to a bar position. Degrees 1 to 3 all show 3, exactly 50 becomes 55,
        // exactly 75 becomes 82, and anything above 75 adds 10 (80 → 90). SeekBar clamps values
        // past its max. A degree of zero or less hides the bar and shows the float view instead.
        if (userActiveDegree > 0) {
            seekFloatView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            if (userActiveDegree <= 3) {
                progress = 3;
                seekBar.setProgress(progress);
            } else {
                progress = userActiveDegree;
                if (userActiveDegree == 50) {
                    progress = userActiveDegree + 5;
                }
                if (userActiveDegree == 75) {
                    progress = userActiveDegree + 7;
                }
                if (userActiveDegree > 75) {
                    progress = userActiveDegree + 10;
                }
                if (userActiveDegree > 90) {
                    progress = userActiveDegree + 10;
                }

                seekBar.setProgress(progress);
            }
        } else {
            seekFloatView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
        }
        // The finished banner shows once the last milestone is claimed; this method never hides it
        // again.
        if (activeTasks != null && activeTasks.size() > 0
                && activeTasks.get(activeTasks.size() - 1).getStatus() == 2) {
            finishedArea.setVisibility(View.VISIBLE);
        }
    }

    private void refreshGiftIcons(List<TaskModel> data) {
        // Walks the milestones in order and draws the first four against the 25/50/75/100 gifts.
        // The width values 24 to 44 and positions 1 to 4 feed the layout in showTaskButton.
        // Entries past the fourth are ignored, and a null or empty list returns at once.
        if (data == null || data.size() == 0) return;
        for (int i = 0; i < data.size(); i++) {
            TaskModel task = data.get(i);
            switch (i) {
                case 0:
                    updateTaskItem(task, ivGift25, R.mipmap.mine_renwuzhongxin_liwu_one_nor, R.mipmap.mine_renwuzhongxin_liwu_one_pre, tvPoint25, 24, 1);
                    break;

                case 1:
                    updateTaskItem(task, ivGift50, R.mipmap.mine_renwuzhongxin_liwu_two_nor, R.mipmap.mine_renwuzhongxin_liwu_two_pre, tvPoint50, 30, 2);
                    break;
                case 2:
                    updateTaskItem(task, ivGift75, R.mipmap.mine_renwuzhongxin_liwu_three_nor, R.mipmap.mine_renwuzhongxin_liwu_three_pre, tvPoint75, 36, 3);
                    break;

                case 3:
                    updateTaskItem(task, ivGift100, R.mipmap.mine_renwuzhongxin_liwu_four_nor, R.mipmap.mine_renwuzhongxin_liwu_four_pre, tvPoint100, 44, 4);
                    break;
            }
        }

    }

    private void updateTaskItem(TaskModel task, ImageView imageView, int icon_nor, int icon_pre, TextView pointTextView, int width, int position) {
        // Status 0 shows the normal icon and places the tip only if no earlier gift has taken it.
        // Status 1 places the claim button only if it is still hidden. Status 2 shows the pressed
        // icon and recolors the points label. Any other status leaves the icon unchanged.
        imageView.clearAnimation();
        switch (task.getStatus()) {
            case 0:
                ImageLoader.displayResourceImageSource(imageView, icon_nor);
                if (tipView.getVisibility() == View.GONE) {
                    showTaskButton(task, width, position, imageView);
                }
                break;

            case 1:
                if (rewardButton.getVisibility() == View.GONE) {
                    showTaskButton(task, width, position, imageView);
                }
                break;

            case 2:
                ImageLoader.displayResourceImageSource(imageView, icon_pre);
                pointTextView.setTextColor(getResources().getColor(R.color.color_055DA5));
                break;
        }
    }

    @Override
    public void onEvent(int code, Object... objects) {
        // Event 4147 carries the tapped list task as its first argument and starts its 4098 claim.
        switch (code) {
            case 4147:
                if (objects != null) {
                    this.selectedTask = (TaskModel) objects[0];
                    claimReward(selectedTask, 4098);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void reportCompletion(int code) {
        super.reportCompletion(code);
        refreshLayout.finishRefresh();
        switch (code) {
            case 4097:
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshGiftIcons(activeTasks);
                    }
                }, 1400);
                break;
        }
    }
}
