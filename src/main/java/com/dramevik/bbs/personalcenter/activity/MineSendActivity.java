/*
 * Profile screen for another user, opened with a uid extra. It requests that user's tab list, then
 * builds one tab and one fragment per known tab id in a sliding tab strip over a ViewPager. The
 * request goes through UserTabRequest with flag 4097 and returns in onResult. onResult casts the
 * data to UserTab objects and calls setupTabs, which in turn calls setupFragments. A fragment can
 * hand an ImageBrowser back through onEvent with type 4117, which shows a full-screen image area.
 * Back closes that viewer first, and videos are released on stop and on leaving.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.common.callbacks.ResponseListener;
import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.LogUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.bean.UserTab;
import com.dramevik.bbs.personalcenter.fragment.CircleDynamicFragment;
import com.dramevik.bbs.personalcenter.fragment.HistoryDataFragment;
import com.dramevik.bbs.personalcenter.fragment.MineOpinionsFragment;
import com.dramevik.bbs.personalcenter.fragment.PersonNewsFragment;
import com.dramevik.bbs.personalcenter.fragment.PersonVideoFragment;
import com.dramevik.bbs.personalcenter.fragment.UserSosFragment;
import com.dramevik.bbs.personalcenter.presenter.UserTabRequest;
import com.dramevik.bbs.truckfriends.adapter.TabPagerAdapter;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.dramevik.bbs.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSendActivity extends BaseFragmentActivity implements ResponseListener{
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Set only by a successful tab request. setupTabs, the tab view provider and setupFragments
     * all read it, so they can only run after onResult fills it.
     */
    private List<UserTab> tabs;
    private String userId;
    private TextView titleLine;
    private HistoryDataFragment infoFragment;
    CircleDynamicFragment postsFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * Stays null until setupFragments runs, which is why the page listener checks it before
     * indexing.
     */
    String[] tabTitles;
    private View launchView;
    /**
     * Supplied by a fragment through onEvent and null until then, so back falls through to normal
     * navigation.
     */
    private ImageBrowser imageBrowser;
    private View bigImageArea;
    private TextView backText, saveText, galleryIndexText;
    private ViewPagerFixed imageViewPager;
    /**
     * Created with this activity as its listener, so replies arrive in onResult.
     */
    UserTabRequest presenter=new UserTabRequest(this);
    @Override
    public void initViews() {
        setContentView(R.layout.activity_mine_send);
    }
    @Override
    public void initEvents() {
        userId = getIntent().getStringExtra("uid");
        setText(R.id.tv_logo_nick, "");
        // This is logged before the null check, so a missing uid is still tracked, with a null
        // value.
        AnalyticsTracker.trackCustomDimension(this,"查看个人信息","查看个人信息",userId,2,userId);
        // Without a uid nothing can be requested, so the screen shows a toast and closes;
        // returning here keeps bindViews and loadUserData from running.
        if (userId == null) {
            ToastUtils.showShortToast(this, "数据参数不全");
            finish();
            return;
        }
        bindViews();
        loadUserData();
    }

    /**
     * 加载用户数据
     */
    private void loadUserData() {
        // When offline, only an empty toast is shown and no tabs are ever built, so the title line
        // is never made visible.
        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "");
        } else {
            Map<String, String> map=new HashMap<>();
            map.put("uid",userId);
            // Flag 4097 must match the case in onResult, which is how the reply is routed back.
            presenter.requestUserTabs(4097, map);
        }
    }

    private void bindViews() {
        findClickView(R.id.iv_logo_portrait);
        launchView = findViewById(R.id.main_lunch_view);
        bigImageArea = findView(R.id.img_big_area);
        this.saveText = (TextView) findView(R.id.tv_save);
        this.backText = (TextView) findView(R.id.tv_back);
        galleryIndexText = (TextView) findView(R.id.tv_gallery_index);
        imageViewPager = (ViewPagerFixed) findView(R.id.image_viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleLine = (TextView) findViewById(R.id.tv_title_line);
        // Hidden until setupFragments has built the tabs and shows it again.
        titleLine.setVisibility(View.GONE);
        //统计翻页切换菜单选中内容
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page is reported by its tab name, where tabTitles[i] is the name
                // of the i-th tab from the server.
                if (tabTitles != null && tabTitles.length>0){
                    AnalyticsTracker.trackEvent(MineSendActivity.this, "", "", tabTitles[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playing video from the video tabs once the screen is no longer visible.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The portrait view acts as a back button and goes through the same viewer check as
            // the system back key.
            case R.id.iv_logo_portrait:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // While the full-screen image area is showing, back only closes the viewer; otherwise
        // videos are released and the activity leaves.
        if (bigImageArea.getVisibility() == View.VISIBLE && imageBrowser != null) {
            imageBrowser.closeViewer();
        } else {
            JZVideoPlayer.releaseAllVideos();
            super.onBackPressed();
        }
    }

    @Override
    public void onEvent(int eventType, Object... datas) {
        switch (eventType) {
            case 4117:
                // Ignored unless resumed is true, so a browser sent at any other time never opens
                // the image area.
                if (resumed) {
                    LogUtils.error("Lorin", "");
                    imageBrowser = (ImageBrowser) datas[0];
                    // The browser is given the image pager, the buttons, the index text and both
                    // containers, and showViews then makes them visible.
                    imageBrowser.setupViews(this, imageViewPager, backText, saveText, galleryIndexText, launchView,
                            bigImageArea);
                    showViews();
                }
                break;
        }
    }

    private void showViews() {
        saveText.setVisibility(View.VISIBLE);
        galleryIndexText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        bigImageArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(int flag, ApiResponse result) {
        switch (flag){
            case 4097:
                // Code 0 is treated as success; any other code shows the server message. Empty or
                // non-list data leaves the screen without tabs.
                if(result.code==0){
                    tabs = castList(result.data, UserTab.class);
                    if (tabs!=null&&tabs.size()>0){
                        setupTabs();
                    }
                }else {
                    ToastUtils.showShortToast(this,result.msg);
                }

                break;
        }
    }

    // 非 List 时返回 null
    public static <T> List<T> castList(Object obj, Class<T> clazz)

    {
        List<T> result = new ArrayList<T>();
        if (obj instanceof List<?>)
        {
            for (Object o : (List<?>) obj)
            {
                result.add(clazz.cast(o));
            }
            return result;
        }
        return null;
    }
    private void setupTabs() {
        tabStrip.clearTabs();
        tabStrip.setProvider(new PagerSlidingTabStrip.TabViewProvider() {

            @Override
            public View getTabView(int position) {
                // Each tab view shows the item's count, formatted by CommonUtils.formatCount,
                // above its name.
                View view = getLayoutInflater().inflate(R.layout.user_item_nav_info, null);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(CommonUtils.formatCount(tabs.get(position).getNum()));
                TextView content = (TextView) view.findViewById(R.id.content);
                content.setText(tabs.get(position).getName());
                return view;
            }
        });
        tabStrip.setSelectTypeface(Typeface.BOLD);
        setupFragments();


    }

    // 设置 Fragment
    private void setupFragments() {
        // One title per tab, in server order, even when its id matches no fragment type.
        tabTitles = new String[tabs.size()];
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < tabs.size(); i++) {
            tabTitles[i] = tabs.get(i).getName();
            // Tab ids "1" to "6" each pick a fragment type. The uid reaches the first three
            // through setters and the last three through an otherUid argument. An unknown id adds
            // no fragment.
            if(TextUtils.equals("1",tabs.get(i).getTabId())){
                //资料
                infoFragment=new HistoryDataFragment();
                infoFragment.setUid(userId);
                fragments.add(infoFragment);
            }else if(TextUtils.equals("2",tabs.get(i).getTabId())){
                //帖子
                postsFragment=new CircleDynamicFragment();
                postsFragment.setUserId(userId);
                fragments.add(postsFragment);
            }else if(TextUtils.equals("3",tabs.get(i).getTabId())){
                //SOS
                UserSosFragment userSosFragment = new UserSosFragment();
                userSosFragment.setUid(userId);
                fragments.add(userSosFragment);
            }else if(TextUtils.equals("4",tabs.get(i).getTabId())){
                //资讯
                PersonNewsFragment personNewsFragment=new PersonNewsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("otherUid",userId);
                personNewsFragment.setArguments(bundle1);
                fragments.add(personNewsFragment);
            }else if(TextUtils.equals("5",tabs.get(i).getTabId())){
                //观点
                MineOpinionsFragment opinionsFragment=new MineOpinionsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("otherUid",userId);
                opinionsFragment.setArguments(bundle1);
                fragments.add(opinionsFragment);
            }else if(TextUtils.equals("6",tabs.get(i).getTabId())){
                //视频
                PersonVideoFragment personVideoFragment=new PersonVideoFragment();
                Bundle bundle6 = new Bundle();
                bundle6.putString("otherUid",userId);
                personVideoFragment.setArguments(bundle6);
                fragments.add(personVideoFragment);
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the fragment count keeps every page alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);

        // Starts on the first tab, then makes the strip, the title line and the pager visible.
        viewPager.setCurrentItem(0);
        tabStrip.setScrollOffset(3);
        tabStrip.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }
}
