/*
 * A test screen. It fills a text field with the stored push device token, then launches other
 * screens with whatever is in the field: one button opens ZhangHaoMiMaActivity with the text as
 * "path" and an empty "biaoti", and two buttons open LiveTrailerActivity with the trimmed text as
 * the room id.
 */
package com.dramevik.bbs.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavo.lib.constants.AppConstants;
import com.dramevik.bbs.R;
import com.dramevik.bbs.live.LiveTrailerActivity;
import com.umeng.message.PushAgent;

public class TestUrlActivity extends FragmentActivity {

    private TextView tvTest;
    private TextView tvPush;
    private TextView tvPull;
    private EditText etTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_url);
        // The same private preferences file that LaunchActivity reads; when no token is stored,
        // the field starts empty.
        SharedPreferences preferences = getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);

        PushAgent.getInstance(this).onAppStart();
        tvTest = (TextView) findViewById(R.id.tv_test);
        tvPush = (TextView) findViewById(R.id.tv_push);
        tvPull = (TextView) findViewById(R.id.tv_pull);
        etTest = (EditText) findViewById(R.id.et_test);
        String token = preferences.getString("umeng_device_token","");
        etTest.setText(token);
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field text is passed untrimmed here, while the two live buttons trim it.
                Intent intent = new Intent(TestUrlActivity.this, ZhangHaoMiMaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path",etTest.getText().toString());
                bundle.putString("biaoti","");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The push and pull buttons run identical code: both open LiveTrailerActivity with the
        // trimmed field text.
        tvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LiveTrailerActivity.startWithRoomId(TestUrlActivity.this,etTest.getText().toString().trim());
            }
        });

        tvPull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTrailerActivity.startWithRoomId(TestUrlActivity.this,etTest.getText().toString().trim());
            }
        });

    }


}
