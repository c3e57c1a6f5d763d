/*
 * Messages hub with five entries; four open list screens and one opens the chat message list.
 * Entry from elsewhere should go through start, which sends users without a saved uid to the login
 * screen instead.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.util.ChatLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 消息中心：论坛通知、赞过我的、关注我的、系统通知四个列表，以及私信
 */
public class MineMessageActivity extends BaseFragmentActivity {

    /**
     * 未登录时先去登录，登录页以 "msg" 为跳转标记，登录成功后再回到这里
     */
    public static void start(Context context) {
        // A blank stored uid counts as signed out.
        if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
            LoginNavigator.openLoginMain(context, "msg");
            return;
        }
        context.startActivity(new Intent(context, MineMessageActivity.class));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_mine_message);
    }

    @Override
    public void initEvents() {
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        setText(R.id.tv_main_title, "我的消息");
        // setClickListeners sends taps on these rows to onClick, which picks the target by view
        // id.
        setClickListeners(R.id.layout_forum_notice, R.id.layout_praise_me, R.id.layout_attention_me,
                R.id.layout_system_notice, R.id.layout_private_msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.layout_forum_notice://论坛通知
                startActivity(new Intent(this, LunTanTongZhiActivity.class));
                break;
            case R.id.layout_praise_me://赞过我的
                startActivity(new Intent(this, PraiseMeActivity.class));
                break;
            case R.id.layout_attention_me://关注我的
                startActivity(new Intent(this, AttentionMeActivity.class));
                break;
            case R.id.layout_system_notice://系统通知
                startActivity(new Intent(this, SystemNoticeActivity.class));
                break;
            case R.id.layout_private_msg://私信
                // Private messages open through ChatLauncher instead of an activity in this
                // package.
                ChatLauncher.openMessageList(this);
                break;
        }
    }
}
