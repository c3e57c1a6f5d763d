/*
 * Ends the phone-number change flow. Every way out of this screen goes through closeAll: the back
 * arrow, the confirm button and the system back key. closeAll first dispatches event 8198 so
 * registered screens of the flow close, then finishes this one.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.util.EventDispatcher;
import com.dramevik.bbs.R;
import com.umeng.message.PushAgent;

/**
 * 更换手机号成功。离开时发出事件 8198，关闭更换流程和账号设置的各页面。
 */
public class ChangePhoneNumberSuccessActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number_success);
        PushAgent.getInstance(this).onAppStart();

        TextView tvMainTitle = (TextView) findViewById(R.id.tv_main_title);
        tvMainTitle.setText("更换手机号");
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAll();
            }
        };
        findViewById(R.id.iv_go_back).setOnClickListener(finishListener);
        findViewById(R.id.tv_commit).setOnClickListener(finishListener);
    }

    @Override
    public void onBackPressed() {
        // Overriding back without calling super makes the back key also send the close event
        // instead of only finishing this screen.
        closeAll();
    }

    private void closeAll() {
        EventDispatcher.dispatch(8198);
        finish();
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
}
