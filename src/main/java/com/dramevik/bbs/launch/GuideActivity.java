/*
 * Shows a five-page fullscreen guide when the app version differs from the one last saved, and
 * otherwise forwards to MainActivity at once. The version check runs before any layout is set, so
 * the skip path never inflates the guide. Each page is a GuideFragment that is told its index
 * through a "position" argument.
 */
package com.dramevik.bbs.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;

/**
 * 功能引导页：安装或升级后第一次启动时展示，点击最后一页进入首页；当前版本已展示过则直接进入首页
 */
public class GuideActivity extends FragmentActivity {

    private static final int GUIDE_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = SettingsUtils.getAppVersion(this);
        // A matching version means the guide was already shown, so the activity goes straight to
        // the main screen and closes.
        if (TextUtils.equals(version, PreferenceUtils.getAppVersion(this))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Saved before the guide is shown, so leaving the guide early still counts as seen on the
        // next launch.
        PreferenceUtils.setAppVersion(this, version);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ViewPager guidePager = (ViewPager) findViewById(R.id.vp_guide);
        guidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                GuideFragment fragment = new GuideFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // The pager creates this many pages, with positions 0 to GUIDE_COUNT - 1.
                return GUIDE_COUNT;
            }
        });
    }
}
