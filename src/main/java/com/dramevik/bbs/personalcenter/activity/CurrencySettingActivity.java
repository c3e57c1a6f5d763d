/*
 * Shows the general settings screen. Two rows display the current video and animation auto-play
 * modes and open SetMediaActivity, and a pair of images acts as a switch stored under the
 * "dongtai_local_key" preference. initViews sets the layout and binds the views. initEvents relies
 * on those bound views: it sets the title, fills both labels from stored preferences, registers
 * the activity as click listener and chooses which switch image is visible. Clicks toggle the
 * preference. onEvent updates the labels from numeric event codes, and onDestroy releases the
 * bindings.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.ui.BaseFragmentActivity;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;

/**
 * 通用设置页面
 */
public class CurrencySettingActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_go_back)
    protected ImageView backIv;

    @BindView(R.id.tv_main_title)
    protected TextView titleTv;

    //视频自动播放
    @BindView(R.id.setarea_video)
    protected LinearLayout setAreaVideoLayout;
    @BindView(R.id.setarea_video_tv)
    protected TextView setAreaVideoTv;

    //动画自动播放
    @BindView(R.id.setarea_picture)
    protected LinearLayout setAreaPictureLayout;
    @BindView(R.id.setarea_picture_tv)
    protected TextView setAreaPictureTv;

    /**
     * The two switch images are never both visible. The image with id iv_switch_open_local shows
     * when the preference is false, and the "off" image shows when it is true.
     */
    @BindView(R.id.iv_switch_open_local)
    protected ImageView iv_switch_open_local;
    @BindView(R.id.iv_switch_open_local_off)
    protected ImageView iv_switch_open_local_off;

    private Unbinder unbinder;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_currency_setting);
        // The returned Unbinder is kept so that onDestroy can release the bindings. Binding must
        // follow setContentView, or the required views are not found.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {

        initTitleBar();

        //判断 是 自动播放视频、图片 设置
        refreshAutoPlayTexts();

        //设置 点击 监听
        setClickListeners();

        //根据 "dongtai_local_key" 显示开关状态
        if (PreferenceUtils.getBoolean("dongtai_local_key")) {
            iv_switch_open_local.setVisibility(View.GONE);
            iv_switch_open_local_off.setVisibility(View.VISIBLE);
        } else {
            iv_switch_open_local.setVisibility(View.VISIBLE);
            iv_switch_open_local_off.setVisibility(View.GONE);
        }
    }

    /**
     * Every target routes to this activity's onClick, which tells the views apart by id.
     */
    private void setClickListeners() {
        backIv.setOnClickListener(this);
        setAreaVideoLayout.setOnClickListener(this);
        setAreaPictureLayout.setOnClickListener(this);
        iv_switch_open_local.setOnClickListener(this);
        iv_switch_open_local_off.setOnClickListener(this);
    }

    //判断 是 自动播放视频、图片 设置
    private void refreshAutoPlayTexts() {
        //自动播放视频
        if (PreferenceUtils.isAutoPlayVideoClose(this)) {
            setAreaVideoTv.setText("关闭");
        } else if (PreferenceUtils.isCircleAutoPlayVideoTraffic(this)) {
            setAreaVideoTv.setText("使用移动流量和WiFi");
        } else {
            setAreaVideoTv.setText("仅WiFi");
        }

        //自动播放动画
        if (PreferenceUtils.isCircleAutoPlayGifTrafficClose(this)) {
            setAreaPictureTv.setText("关闭");
        } else if (PreferenceUtils.isCircleAutoPlayGifTraffic(this)) {
            setAreaPictureTv.setText("使用移动流量和WiFi");
        } else {
            setAreaPictureTv.setText("仅WiFi");
        }
    }

    private void initTitleBar() {
        backIv.setVisibility(View.VISIBLE);
        titleTv.setText("通用设置");
    }

    @Override
    public void onClick(View view) {
        // The base class's handling runs first, and this switch then handles the ids of this
        // screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_go_back:
                finish();
                break;
            case R.id.setarea_video:
                Logger2.info("Tag", "视频自动播放");
                // The video row starts SetMediaActivity with no extra. Only the "picture" extra
                // below tells the two launches apart.
                Intent intent1 = new Intent(this, SetMediaActivity.class);
                startActivity(intent1);
                break;
            case R.id.setarea_picture:
                Logger2.info("Tag", "动画自动播放");
                Intent intent = new Intent(this, SetMediaActivity.class);
                // The extra key is this class's simple name, "CurrencySettingActivity", and its
                // value is "picture".
                intent.putExtra(CurrencySettingActivity.class.getSimpleName(), "picture");
                startActivity(intent);
                break;
            case R.id.iv_switch_open_local:
            case R.id.iv_switch_open_local_off:
                // The preference is read again on each tap rather than kept in a field, and the
                // visible image and the stored value flip together. Example: stored true gives
                // "off" image visible, and one tap shows the other image and saves false.
                if (PreferenceUtils.getBoolean("dongtai_local_key")) {
                    iv_switch_open_local.setVisibility(View.VISIBLE);
                    iv_switch_open_local_off.setVisibility(View.GONE);
                    PreferenceUtils.saveBoolean("dongtai_local_key", false);
                } else {
                    iv_switch_open_local.setVisibility(View.GONE);
                    iv_switch_open_local_off.setVisibility(View.VISIBLE);
                    PreferenceUtils.saveBoolean("dongtai_local_key", true);
                }
                break;
        }
    }

    @Override
    public void onEvent(int code, Object... objs) {
        // refresh texts
        switch (code) {
            //动画
            case 12304:
                setAreaPictureTv.setText("仅WiFi");
                break;
            case 12305:
                setAreaPictureTv.setText("使用移动流量和WiFi");
                break;
            case 12306:
                setAreaPictureTv.setText("关闭");
                break;

            //视频
            case 12307:
                setAreaVideoTv.setText("仅WiFi");
                break;
            case 12308:
                setAreaVideoTv.setText("使用移动流量和WiFi");
                break;
            case 12309:
                setAreaVideoTv.setText("关闭");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the view fields bound in initViews, and after it they are null.
        unbinder.unbind();
    }
}
