/*
 * Lets the user choose when images or videos play by themselves: on mobile data too, on Wi-Fi
 * only, or never. The intent extra decides which one: "picture" edits the GIF flags in
 * PreferenceUtils, and any other value edits the video flags. initEvents turns the two flags of
 * that media type into one visible check icon, and each tap sets both flags, moves the check and
 * sends its own event code.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.util.EventDispatcher;
import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;

/**
 * 多媒体自动播放设置
 */
public class SetMediaActivity extends BaseFragmentActivity {
    //仅通过移动数据播放
    private ImageView mobileDataIcon;
    //仅通过wifi播放
    private ImageView wifiIcon;
    //关闭自动播放
    private ImageView closeIcon;
    /**
     * Set only in initEvents and read in onClick to choose which flag pair to write; it stays
     * false for video mode.
     */
    private boolean pictureMode;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_set_media);
    }

    @Override
    public void initEvents() {
        // The views found here are the ones handled in onClick.
        findClickView(R.id.iv_go_back).setVisibility(View.VISIBLE);
        findClickView(R.id.set_area_liuliang);
        findClickView(R.id.set_area_wifi);
        findClickView(R.id.close);
        wifiIcon = (ImageView) findView(R.id.set_img_wifi);
        mobileDataIcon = (ImageView) findView(R.id.set_img_liuliangs);
        closeIcon = (ImageView) findView(R.id.set_img_close);

        // The extra is keyed by CurrencySettingActivity's simple class name; a missing extra, or
        // any value other than "picture", opens video mode.
        if (TextUtils.equals(
                getIntent().getStringExtra(CurrencySettingActivity.class.getSimpleName()),
                "picture")) {
            setText(R.id.tv_main_title, "图片自动播放");
            //图片自动播放
            pictureMode = true;
            // Image state: traffic on and not closed shows mobile data, closed shows the close
            // icon, anything else shows Wi-Fi only. Traffic true with close true therefore still
            // shows close.
            if (PreferenceUtils.isCircleAutoPlayGifTraffic(this) && !PreferenceUtils.isCircleAutoPlayGifTrafficClose(this)) {
                mobileDataIcon.setVisibility(View.VISIBLE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
            } else if (PreferenceUtils.isCircleAutoPlayGifTrafficClose(this)) {
                mobileDataIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
            } else {
                mobileDataIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
            }
        } else {
            setText(R.id.tv_main_title, "视频自动播放");
            //视频自动播放
            if (PreferenceUtils.isAutoPlayVideoClose(this)) {
                mobileDataIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
            } else if (PreferenceUtils.isCircleAutoPlayVideoTraffic(this)) {
                mobileDataIcon.setVisibility(View.VISIBLE);
                wifiIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
            } else {
                mobileDataIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);
                wifiIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_area_wifi: // 仅在WIFI非使用流量下播放
                // Wi-Fi only is the state where both flags are false.
                wifiIcon.setVisibility(View.VISIBLE);
                mobileDataIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.GONE);

                if (pictureMode) {
                    PreferenceUtils.setCircleAutoPlayGifTraffic(this, false);
                    PreferenceUtils.setCircleAutoPlayGifTrafficClose(this, false);
                    // Each choice sends its own event code, one per media type and option, six in
                    // all.
                    EventDispatcher.dispatch(12304);
                } else {
                    PreferenceUtils.setCircleAutoPlayVideoTraffic(this, false);
                    PreferenceUtils.setAutoPlayVideoClose(this, false);
                    EventDispatcher.dispatch(12307);
                }
                break;
            case R.id.set_area_liuliang: // 无Wifi连接下播放,使用流量
                wifiIcon.setVisibility(View.GONE);
                mobileDataIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);

                if (pictureMode) {
                    // Mobile data sets traffic true and clears close, so initEvents shows the
                    // mobile data icon next time.
                    PreferenceUtils.setCircleAutoPlayGifTraffic(this, true);
                    PreferenceUtils.setCircleAutoPlayGifTrafficClose(this, false);
                    EventDispatcher.dispatch(12305);
                } else {
                    PreferenceUtils.setCircleAutoPlayVideoTraffic(this, true);
                    PreferenceUtils.setAutoPlayVideoClose(this, false);
                    EventDispatcher.dispatch(12308);
                }
                break;
            case R.id.close: // 关闭自动播放
                wifiIcon.setVisibility(View.GONE);
                mobileDataIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);

                if (pictureMode) {
                    // Only the close flag is set here and the traffic flag is kept as it was;
                    // initEvents shows close anyway, since close takes priority there.
                    PreferenceUtils.setCircleAutoPlayGifTrafficClose(this, true);
                    EventDispatcher.dispatch(12306);
                } else {
                    PreferenceUtils.setAutoPlayVideoClose(this, true);
                    EventDispatcher.dispatch(12309);
                }
                break;
            case R.id.iv_go_back:
                finish();
                break;
        }
    }
}
