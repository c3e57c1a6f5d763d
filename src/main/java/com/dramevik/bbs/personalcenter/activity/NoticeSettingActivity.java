/*
 * Shows the notification settings screen and keeps one on/off preference, "app_notice_user_key",
 * which defaults to on. initViews sets the layout and binds the views; initEvents sets the title,
 * draws the switch from the stored preference and attaches click listeners. Tapping the
 * notification row flips the stored value and redraws, which shows or hides the sound and vibrate
 * rows and their divider lines.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.constants.AppConstants;
import com.dramevik.bbs.R;

/**
 * 通知设置界面
 */
public class NoticeSettingActivity extends BaseFragmentActivity {
    /**
     * Kept so that onDestroy can release the bound views.
     */
    private Unbinder unbinder;
    @BindView(R.id.iv_go_back)
    protected ImageView backIv;//返回按钮
    @BindView(R.id.tv_main_title)
    protected TextView titleTv;//标题

    @BindView(R.id.rl_switch_notification)
    protected RelativeLayout rl_switch_notification;//通知开关容器
    @BindView(R.id.iv_switch_open_notification)
    protected ImageView iv_switch_open_notification;//打开通知
    @BindView(R.id.iv_switch_close_notification)
    protected ImageView iv_switch_close_notification;//关闭通知

    @BindView(R.id.forum_like_notice_layout)
    protected RelativeLayout forumLikeNoticeLayout;//论坛点赞通知
    @BindView(R.id.forum_like_notice_open_iv)
    protected ImageView forumLikeNoticeOpenIv;
    @BindView(R.id.forum_like_notice_close_iv)
    protected ImageView forumLiekNoticeCloseIv;

    @BindView(R.id.forum_share_notice_layout)
    protected RelativeLayout forumShareNoticeLayout;//论坛分享通知
    @BindView(R.id.forum_share_notice_open_iv)
    protected ImageView forumShareNoticeOpenIv;
    @BindView(R.id.forum_share_notice_close_iv)
    protected ImageView forumShareNoticeCloseIv;

    @BindView(R.id.rl_switch_sound)
    protected RelativeLayout rl_switch_sound;//声音开关容器
    @BindView(R.id.iv_switch_open_sound)
    protected ImageView iv_switch_open_sound;//打开声音
    @BindView(R.id.iv_switch_close_sound)
    protected ImageView iv_switch_close_sound;//关闭声音
    @BindView(R.id.switch_sound_line_tv)
    protected TextView switchSoundLineTv;

    @BindView(R.id.rl_switch_vibrate)
    protected RelativeLayout rl_switch_vibrate;//震动开关容器
    @BindView(R.id.iv_switch_open_vibrate)
    protected ImageView iv_switch_open_vibrate;//打开震动
    @BindView(R.id.iv_switch_close_vibrate)
    protected ImageView iv_switch_close_vibrate;//关闭震动
    @BindView(R.id.switch_vibrate_line_tv)
    protected TextView switchVibrateLineTv;

    @BindView(R.id.rl_switch_speaker)
    protected RelativeLayout rl_switch_speaker;//扬声器开关容器
    @BindView(R.id.iv_switch_open_speaker)
    protected ImageView iv_switch_open_speaker;//打开扬声器
    @BindView(R.id.iv_switch_close_speaker)
    protected ImageView iv_switch_close_speaker;//关闭扬声器

    /**
     * Assigned in initSwitchState. onClick reads it, so a click before initEvents has run would
     * find it null.
     */
    private SharedPreferences preferences;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice_setting);
        // initEvents uses these bound fields, so it must run after this method.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // initSwitchState has to come before bindListeners, because a tap on the notification row
        // reads the preferences that initSwitchState loads.
        initTitleBar();
        initSwitchState();
        bindListeners();
    }

    private void bindListeners() {
        // Every row routes to this onClick. It calls super first, then acts on the back arrow
        // and the notification row.
        backIv.setOnClickListener(this);
        rl_switch_notification.setOnClickListener(this);
        rl_switch_sound.setOnClickListener(this);
        rl_switch_vibrate.setOnClickListener(this);
        rl_switch_speaker.setOnClickListener(this);
    }

    /**
     * 初始化开关状态
     */
    private void initSwitchState() {
        // Uses a private preferences file named by AppConstants.HOST, so other screens that read
        // that file see the same flag.
        preferences = getSharedPreferences(AppConstants.HOST, MODE_PRIVATE);

        // 设置新消息通知提示
        if(preferences.getBoolean("app_notice_user_key", true)){
            iv_switch_open_notification.setVisibility(View.VISIBLE);
            iv_switch_close_notification.setVisibility(View.INVISIBLE);
            rl_switch_sound.setVisibility(View.VISIBLE);
            rl_switch_vibrate.setVisibility(View.VISIBLE);
            switchSoundLineTv.setVisibility(View.VISIBLE);
            switchVibrateLineTv.setVisibility(View.VISIBLE);
        }else {
            iv_switch_open_notification.setVisibility(View.INVISIBLE);
            iv_switch_close_notification.setVisibility(View.VISIBLE);
            // GONE, not INVISIBLE, is used here so that the hidden sound and vibrate rows take no
            // space and the rows below move up. The speaker row is left as it is.
            rl_switch_sound.setVisibility(View.GONE);
            rl_switch_vibrate.setVisibility(View.GONE);
            switchSoundLineTv.setVisibility(View.GONE);
            switchVibrateLineTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        backIv.setVisibility(View.VISIBLE);
        titleTv.setText("通知提醒");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.rl_switch_notification:
                // Writes the inverse of the current value synchronously with commit, so the redraw
                // below reads the new value. For example, true becomes false, which hides the
                // sound and vibrate rows.
                preferences.edit().putBoolean("app_notice_user_key", !preferences.getBoolean("app_notice_user_key", true)).commit();
                initSwitchState();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity is torn down; unbinding a second time
        // would throw.
        unbinder.unbind();
    }
}
