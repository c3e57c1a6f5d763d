/*
 * Shows the phone number saved in preferences and starts the screen for entering a new one,
 * passing the old number along. It registers with EventDispatcher for its whole life, from
 * onCreate to onDestroy. That way the close event fired at the end of the change flow reaches it
 * even while later screens cover it. Baidu statistics are paired in onResume and onPause.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.util.EventDispatcher;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.umeng.message.PushAgent;

/**
 * 更换手机号第一步：显示当前绑定的手机号，点击更换后进入 ChangeNewPhoneNumberActivity 填写新号码。
 * 更换成功后收到事件 8198 时关闭。
 */
public class ChangePhoneNumberActivity extends Activity implements EventDispatcher.LifecycleListener {
    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        // Umeng push is told the app started on this screen.
        PushAgent.getInstance(this).onAppStart();
        // Registration must come before any screen of the flow can dispatch 8198, and it stays
        // active until onDestroy unregisters it.
        EventDispatcher.register(this);

        TextView tvMainTitle = (TextView) findViewById(R.id.tv_main_title);
        tvMainTitle.setText("更换手机号");
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        // One listener serves both clickable views and picks the action by view id.
        findViewById(R.id.iv_go_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_change_phone_number).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_go_back:
                    finish();
                    break;
                case R.id.tv_change_phone_number:
                    //填写新手机号，带上原绑定的号码
                    Intent intent = new Intent(ChangePhoneNumberActivity.this, ChangeNewPhoneNumberActivity.class);
                    Bundle bundle = new Bundle();
                    // The old number is read from preferences at the moment of the tap, so it is
                    // the value stored then.
                    bundle.putString("old_phone_number", PreferenceUtils.getMobile(ChangePhoneNumberActivity.this));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onEvent(int eventId, Object... data) {
        switch (eventId) {
            // 更换成功，关闭页面
            case 8198:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The number is refreshed on every resume rather than once in onCreate, so a value changed
        // while this screen was covered is shown on return.
        tvPhoneNumber.setText(PreferenceUtils.getMobile(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.unregister(this);
    }
}
